/*
 * Draws an animated prayer counter from 90 frame images over a background, and turns touches into
 * counting. The frames are loaded and scaled on a worker thread once the view has a size, and
 * until then onDraw draws nothing and touches get default handling. A level or downward drag on
 * the rotator plays 15 frames forward and adds one to the shared count in
 * StaticObjects.mesbahaStatusObject. An upward drag plays them back and subtracts one. Other zones
 * reset the count or light the LED for five seconds. After each step, checkNotify sounds or
 * vibrates according to the saved preferences, and for an awrad it advances through the items and
 * calls the MesbahaViewListener.
 */
package com.pritetix.altasbih.ui.mesbaha;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.preference.PreferenceManager;

import com.pritetix.altasbih.R;
import com.pritetix.altasbih.business.CommonMethods;
import com.pritetix.altasbih.business.StaticObjects;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.TasbeehObj;

public class MesbahaView extends View {

    /**
     * Results of checkTheAction, which onTouchEvent switches on.
     */
    private static final int ROLE_THE_ROTATOR = 0;
    private static final int RESET_THE_MESBAHA = 1;
    private static final int LIGHT_THE_LED = 2;

    /**
     * Frames 0 to 89 of the rotation, loaded from images/image00.png through images/image89.png.
     * cleanMemory sets the array to null.
     */
    Bitmap[] bitmaps = new Bitmap[90];
    private Bitmap bitmapBg;
    private RectF mBounds;
    /**
     * Set by the loader thread once all bitmaps are scaled. onDraw and onTouchEvent do nothing
     * special until it is true.
     */
    private boolean loadAndResizeComplete;
    private boolean ledLight;
    /**
     * True while a frame animation thread runs, so further move events start no second animation.
     */
    private boolean motionRunning;
    /**
     * Set when an animation ends and cleared on the next ACTION_DOWN in the rotator, so one touch
     * gives at most one count step.
     */
    private boolean actionDone;
    /**
     * Y of the last ACTION_DOWN in the rotator; later moves compare against it to choose the
     * direction.
     */
    private float downRotatorY;

    /**
     * Index into bitmaps of the frame on screen. It starts at 5 and wraps within 0 to 89.
     */
    int currentFrame = 5;
    private SharedPreferences preferences;
    private String alertCasesPref;
    private boolean eveyTabeehPref, eveyTabeeh33Pref, eveyTabeeh100Pref, eveyTabeeh1000Pref;
    private int themePref;
    private PorterDuffColorFilter filter;

    private ProgressDialog progressDialog;

    Typeface typeface;
    /**
     * Stays 0 until onDraw first calls calculateFontSize. After that it is nonzero, so the size
     * search runs only once.
     */
    int fontSize = 0;
    private float textHeight;
    private final Paint paint = new Paint();
    private MesbahaViewListener mesbahaViewListener;

    public MesbahaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/digits.ttf");
        paint.setTypeface(typeface);
        paint.setColor(Color.WHITE);

        setKeepScreenOn(true);

        loadPrefValues();

        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the larger of the suggested minimum and the spec size on each side, whatever the
        // spec mode, so the view fills the space it is offered.
        int width = Math.max(getSuggestedMinimumWidth(), MeasureSpec.getSize(widthMeasureSpec));
        int height = Math
                .max(getSuggestedMinimumHeight(), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        mBounds = new RectF(0, 0, w, h);

        // On the first layout oldh is 0, so no frames load here. Only a later size change from a
        // nonzero height starts the loader.
        if (oldh == 0) {
            return;
        }

        // Loading and scaling 91 bitmaps runs off the UI thread. The redraw is posted back because
        // invalidate must be called from the UI thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                loadImages();
                resizeAllImages();
                loadAndResizeComplete = true;

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        });

        // Dismisses a dialog left by an earlier size change before showing a new one, so
        // progressDialog always refers to the latest dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getText(R.string.please_wait));
        progressDialog.show();
        // The dialog is shown before the thread starts, so the loader's isShowing check finds it.
        thread.start();
    }

    /**
     * Replaces each frame, then the background, with CommonMethods.resize applied at the view's
     * current width and height.
     */
    private void resizeAllImages() {
        for (int i = 0; i < 90; i++) {
            bitmaps[i] = CommonMethods.resize(bitmaps[i], getWidth(), getHeight());
        }
        bitmapBg = CommonMethods.resize(bitmapBg, getWidth(), getHeight());
    }

    private void loadImages() {
        for (int i = 0; i < 90; i++) {
            String index = "" + i;
            String zero = "00";
            // Pads the index to two digits. For i = 7, "00".substring(1) gives "0", so the name is
            // "07". For i = 42, substring(2) gives "", so the name is "42".
            String mImageFrame = zero.substring(index.length()) + i;

            bitmaps[i] = CommonMethods.getBitmapFromAsset(getContext(), "images/image" + mImageFrame + ".png");
        }
        bitmapBg = CommonMethods.getBitmapFromAsset(getContext(), "images/imagebg.png");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!loadAndResizeComplete) {
            return;
        }
        // Each bitmap is centred horizontally and drawn from the top edge. The background goes
        // first so the frame and the LED cover it.
        canvas.drawBitmap(bitmapBg, (getWidth() - bitmapBg.getWidth()) / 2, 0, paint);

        canvas.drawBitmap(bitmaps[currentFrame], (getWidth() - bitmaps[currentFrame].getWidth()) / 2, 0, paint);


        if (ledLight) {
            Bitmap redLed = CommonMethods.getBitmapFromAsset(getContext(), "images/imageled.png");
            redLed = CommonMethods.resize(redLed, getWidth(), getHeight());
            canvas.drawBitmap(redLed, (getWidth() - redLed.getWidth()) / 2, 0, paint);

        }

        if (fontSize == 0)
            calculateFontSize();

        // The count is right-aligned at 80% of the frame width. Example: a 1000-pixel view with an
        // 800-pixel frame gives left 100 and right 740, so a 60-pixel-wide text starts at 680,
        // with its baseline at 14% of the view height.
        int left = (getWidth() - bitmaps[currentFrame].getWidth()) / 2;
        int right = (int) (left + bitmaps[currentFrame].getWidth() * 0.80);
        int horizontalOffset = right;
        String countText = "" + StaticObjects.mesbahaStatusObject.getCurrentCount();
        horizontalOffset -= paint.measureText(countText);
        // The colour filter is removed so the digits stay white, then restored so the bitmaps on
        // the next draw are tinted again.
        paint.setColorFilter(null);
        canvas.drawText(countText, horizontalOffset, (float) (getHeight() * 0.14), paint);
        paint.setColorFilter(filter);

    }

    /**
     * Grows the text size from 20 in steps of 2 until the line height (descent minus ascent)
     * passes 7% of the view height, and keeps that size in paint and fontSize. Example: a
     * 1000-pixel view stops at the first size whose line height exceeds 70. A view of height 0
     * stops at 20.
     */
    private void calculateFontSize() {
        int foundSize = 20;
        while (true) {
            paint.setTextSize(foundSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // gets the height of the text line.
            textHeight = fm.descent - fm.ascent;
            // check if the font height is more than the wanted share of the view height.
            if (textHeight > getHeight() * 0.07) {
                fontSize = foundSize;
                return;
            } else {
                foundSize += 2;
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the frames are loaded and resized, and after cleanMemory, touches fall back to
        // default handling.
        if (bitmaps == null || !loadAndResizeComplete) {
            return super.onTouchEvent(event);
        }
        // A down event picks one action by the zone it lands in. A touch outside all zones gives
        // -1 and does nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (checkTheAction(event)) {
                case ROLE_THE_ROTATOR: {
                    actionDone = false;
                    downRotatorY = event.getY();
                    break;
                }
                case RESET_THE_MESBAHA: {
                    resetMesbaha();
                    break;
                }
                case LIGHT_THE_LED: {
                    lightLed();
                    break;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves act only inside the rotator. An upward move must exceed 0.7% of the view
            // height to play backwards, for example 14 pixels on a 2000-pixel view; smaller upward
            // moves do nothing.
            int action = checkTheAction(event);
            switch (action) {
                case ROLE_THE_ROTATOR:
                    if (!motionRunning) {
                        if (!actionDone) {
                            if (event.getY() == downRotatorY || event.getY() > downRotatorY){
                                playSequence();
                            }
                            else if (event.getY() + (getHeight() * 0.007 ) < downRotatorY){
                                playSequenceReverse();
                            }


                        }
                    }
                    break;
            }
        }


        // Returns true for every event once the frames are loaded, so the view keeps receiving the
        // move events of the gesture.
        return true;
    }

    /**
     * Turns the LED on at once, and a new thread turns it off after 5 seconds. Each call starts
     * its own timer.
     */
    private void lightLed() {
        ledLight = true;
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    ledLight = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Zeroes only the count; the current object and the awrad index stay as they are.
     */
    private void resetMesbaha() {
        StaticObjects.mesbahaStatusObject.setCurrentCount(0);
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * Tests the zones in the order rotator, reset, LED, so a point in overlapping zones gets the
     * first match. The result is -1 when no zone matches.
     */
    private int checkTheAction(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        RectF rectF = getRotatorRect();
        if (rectF.contains(x, y)) {
            return ROLE_THE_ROTATOR;
        }
        rectF = getResetRect();
        if (rectF.contains(x, y)) {
            return RESET_THE_MESBAHA;
        }
        rectF = getLedRect();
        if (rectF.contains(x, y)) {
            return LIGHT_THE_LED;
        }
        return -1;
    }

    /**
     * Zones are fractions of frame 0's size, offset by the same horizontal centring onDraw uses.
     * The rotator spans 24% to 75% of the frame width and 28% to 61% of its height.
     */
    private RectF getRotatorRect() {
        int left = (getWidth() - bitmaps[0].getWidth()) / 2;
        left = (int) (left + bitmaps[0].getWidth() * 0.24);
        int right = (int) (left + bitmaps[0].getWidth() * 0.51);
        int top = (int) (bitmaps[0].getHeight() * 0.28);
        int bottom = (int) (top + bitmaps[0].getHeight() * 0.33);
        return new RectF(left, top, right, bottom);
    }

    /**
     * The reset zone spans 12.5% to 42.5% of the frame width and 17.2% to 27.2% of its height.
     */
    private RectF getResetRect() {
        int left = (getWidth() - bitmaps[0].getWidth()) / 2;
        left = (int) (left + bitmaps[0].getWidth() * 0.125);
        int right = (int) (left + bitmaps[0].getWidth() * 0.3);
        int top = (int) (bitmaps[0].getHeight() * 0.172);
        int bottom = (int) (top + bitmaps[0].getHeight() * 0.1);
        return new RectF(left, top, right, bottom);
    }

    /**
     * The LED zone spans 54.3% to 84.3% of the frame width, at the same height band as the reset
     * zone.
     */
    private RectF getLedRect() {
        int left = (getWidth() - bitmaps[0].getWidth()) / 2;
        left = (int) (left + bitmaps[0].getWidth() * 0.543);
        int right = (int) (left + bitmaps[0].getWidth() * 0.3);
        int top = (int) (bitmaps[0].getHeight() * 0.172);
        int bottom = (int) (top + bitmaps[0].getHeight() * 0.1);
        return new RectF(left, top, right, bottom);
    }

    /**
     * Steps through 16 frames, from currentFrame to currentFrame + 15 inclusive, with 10 ms
     * between them, wrapping past 89. It then adds one to the count and runs checkNotify on the UI
     * thread. Example: starting at 80 it shows 80 to 89, then 0 to 5, and ends on 5.
     */
    private void playSequence() {

        // Set before the thread starts, so the move events that follow at once start no other.
        motionRunning = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The loop runs on i and not on currentFrame, so the wrap to 0 does not restart
                // the loop.
                int lastFrame = currentFrame + 15;
                for (int i = currentFrame; i <= lastFrame; i++) {
                    currentFrame = i;
                    if (currentFrame > 89) {
                        currentFrame -= 90;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                motionRunning = false;
                actionDone = true;
                // The count changes on this worker thread, and checkNotify then runs through post
                // on the UI thread.
                StaticObjects.mesbahaStatusObject.setCurrentCount(StaticObjects.mesbahaStatusObject.getCurrentCount() + 1);
                post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();

                        checkNotify();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Mirrors playSequence backwards at 16 ms per frame and subtracts one. It returns at once when
     * the count is already 0, so this path never takes the count below 0. Example: starting at 5
     * it shows 5 to 0, then 89 to 80, and ends on 80.
     */
    private void playSequenceReverse() {

        if (StaticObjects.mesbahaStatusObject.getCurrentCount() == 0) {
            return;
        }

        motionRunning = true;
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int lastFrame = currentFrame - 15;
                for (int i = currentFrame; i >= lastFrame; i--) {
                    currentFrame = i;
                    if (currentFrame < 0) {
                        currentFrame += 90;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                motionRunning = false;
                actionDone = true;
                StaticObjects.mesbahaStatusObject.setCurrentCount(StaticObjects.mesbahaStatusObject.getCurrentCount() - 1);
                post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();

                        checkNotify();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * A count of 0 gives no alerts, which also covers a reverse step back to zero. The check to
     * run is chosen by the runtime type of the current object.
     */
    private void checkNotify() {
        if (StaticObjects.mesbahaStatusObject.getCurrentCount() == 0)
            return;

        if (StaticObjects.mesbahaStatusObject.getCuurentTasbeehAwradObject() instanceof TasbeehObj) {
            checkCountForTasbeeh();
        } else if (StaticObjects.mesbahaStatusObject.getCuurentTasbeehAwradObject() instanceof AwradObj) {
            checkCountForAwrad();
        }

    }

    /**
     * Redraws, then runs the target check on a new thread because that check sleeps 500 ms before
     * advancing.
     */
    private void checkCountForAwrad() {
        invalidate();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                checkCountForAwradThread();
            }
        });
        thread.start();
    }

    private void checkCountForAwradThread() {
        int cuurentTasbeehIndexForAwraf = StaticObjects.mesbahaStatusObject.getCuurentTasbeehIndexForAwraf();
        AwradObj awradObj = (AwradObj) StaticObjects.mesbahaStatusObject.getCuurentTasbeehAwradObject();

        // Reaching or passing the current item's target ends that item. Example: with targets 33,
        // 33, 34 and index 0, a count of 33 moves to index 1 with the count at 0. At index 2, a
        // count of 34 ends the whole awrad.
        if (StaticObjects.mesbahaStatusObject.getCurrentCount() >= awradObj.getTasbeehObjs().get(cuurentTasbeehIndexForAwraf).getCount()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // When this is not the last item, the index advances and the count resets. On the last
            // item both are left unchanged. The listener is called without a null check, so
            // setOnTabeehAwradFinishedListiner must have been called first.
            if (cuurentTasbeehIndexForAwraf < awradObj.getTasbeehObjs().size() - 1) {
                StaticObjects.mesbahaStatusObject.setCuurentTasbeehIndexForAwraf(cuurentTasbeehIndexForAwraf + 1);
                StaticObjects.mesbahaStatusObject.setCurrentCount(0);
                playNotify();
                vibrateNow();
                post(new Runnable() {
                    @Override
                    public void run() {
                        mesbahaViewListener.endOfTasbeehOfAwrad();
                        invalidate();
                    }
                });
            } else {
                playNotify();
                vibrateNow();
                post(new Runnable() {
                    @Override
                    public void run() {
                        mesbahaViewListener.endOfAwrad();
                        invalidate();
                    }
                });

            }
        }
    }

    /**
     * With every_once_pref on, every step alerts and the other flags are ignored. Otherwise the 33
     * flag fires only at exactly 33, 66 and 99, and the 100 and 1000 flags fire on multiples. At a
     * count of 1000 with both of those flags on, two alerts play.
     */
    private void checkCountForTasbeeh() {

        if (eveyTabeehPref) {
            playNotify();
            vibrateNow();
        } else {
            if (eveyTabeeh33Pref && StaticObjects.mesbahaStatusObject.getCurrentCount() == 33) {
                playNotify();
                vibrateNow();
            }
            if (eveyTabeeh33Pref && StaticObjects.mesbahaStatusObject.getCurrentCount() == 66) {
                playNotify();
                vibrateNow();
            }
            if (eveyTabeeh33Pref && StaticObjects.mesbahaStatusObject.getCurrentCount() == 99) {
                playNotify();
                vibrateNow();
            }
            if (eveyTabeeh100Pref && StaticObjects.mesbahaStatusObject.getCurrentCount() % 100 == 0) {
                playNotify();
                vibrateNow();
            }
            if (eveyTabeeh1000Pref && StaticObjects.mesbahaStatusObject.getCurrentCount() % 1000 == 0) {
                playNotify();
                vibrateNow();
            }
        }
    }

    /**
     * Reads the alert and theme settings. The defaults are: per-step alerts off; the 33, 100 and
     * 1000 alerts on; a white theme; and alert mode "1". The theme colour tints every bitmap
     * through the paint's MULTIPLY filter, and a redraw is posted so a changed theme shows.
     */
    public void loadPrefValues() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        eveyTabeehPref = preferences.getBoolean("every_once_pref", false);
        eveyTabeeh33Pref = preferences.getBoolean("every_33_pref", true);
        eveyTabeeh100Pref = preferences.getBoolean("every_100_pref", true);
        eveyTabeeh1000Pref = preferences.getBoolean("every_1000_pref", true);
        themePref = preferences.getInt("theme_pref_1", Color.WHITE);
        alertCasesPref = preferences.getString("alerts_cases_pref", "1");
        filter = new PorterDuffColorFilter(themePref, PorterDuff.Mode.MULTIPLY);
        paint.setColorFilter(filter);
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });

    }

    /**
     * Plays the sound in alert mode "1" or "3", while vibrateNow acts in mode "2" or "3"; any
     * other value does neither. Each call creates a MediaPlayer that releases itself when playback
     * completes.
     */
    private void playNotify() {
        if (alertCasesPref.equals("1") || alertCasesPref.equals("3")) {
            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.notify);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }

    private void vibrateNow() {
        if (alertCasesPref.equals("2") || alertCasesPref.equals("3")) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // vibrate(long) is deprecated from API 26
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(200);
            }
        }
    }

    public void setOnTabeehAwradFinishedListiner(MesbahaViewListener mesbahaViewListener) {
        this.mesbahaViewListener = mesbahaViewListener;

    }

    /**
     * Drops the frame references so their memory can be reclaimed. Afterwards onTouchEvent falls
     * back to default handling, and any further call returns at once.
     */
    public void cleanMemory() {
        if (bitmaps == null)
            return;
        for (int i = 0; i < 90; i++) {
            bitmaps[i] = null;
        }
        bitmaps = null;
        bitmapBg = null;
    }
}
