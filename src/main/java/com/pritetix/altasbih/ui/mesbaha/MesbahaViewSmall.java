/*
 * Draws a small prayer-bead counter: one of 90 preloaded bead frames in the middle, a progress
 * ring on the left for the current tasbeeh's count, and a ring on the right for the share of the
 * whole awrad done, each with its number drawn inside. A downward drag inside the bead area plays
 * a 16-frame animation on a worker thread and then adds one to the shared count in
 * StaticObjects.mesbahaStatusObject; an upward drag plays it backwards and subtracts one. After
 * each step a second worker thread compares the count with the current tasbeeh's target, moves to
 * the next or previous tasbeeh, sounds or vibrates according to saved preferences, and reports to
 * the MesbahaViewListener on the UI thread. The frame index, the touch flags and the counters are
 * written on worker threads and read by onDraw, and every redraw is posted to the UI thread.
 */
package com.pritetix.altasbih.ui.mesbaha;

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
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.preference.PreferenceManager;

import com.pritetix.altasbih.R;
import com.pritetix.altasbih.business.CommonMethods;
import com.pritetix.altasbih.business.StaticObjects;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.TasbeehObj;

public class MesbahaViewSmall extends View {

    /**
     * Value checkTheAction returns for a touch inside the bead area; any other touch gives -1.
     */
    private static final int ROLE_THE_ROTATOR = 0;

    /**
     * Y of the ACTION_DOWN that started the gesture; each move is compared with it to pick the
     * direction.
     */
    private float downRotatorY;
        private final Paint paint;
    /**
     * Frame images; 91 slots, of which indices 0 to 89 are filled and cycled through.
     */
    Bitmap[] bitmaps = new Bitmap[91];
    private RectF mBounds;
    /**
     * Index of the frame drawn now; the animation threads wrap it within 0 to 89.
     */
    int currentFrame = 5;
    int fontSize = 0;

    private float textHeight = 0;

    private final Paint progressPaint,backgroundPaint;
    /**
     * Bounds of the two rings: index 0 is the left ring (current tasbeeh), index 1 the right ring
     * (whole awrad).
     */
    private final RectF[] rect = new RectF[2];

    /**
     * -90 degrees puts the start of each arc at twelve o'clock.
     */
    private final float startAngle = -90;
    private final float maxAngle = 360;
    private final float maxProgress = 100;
    private float diameter = 0;

    /**
     * Sweep angles for the two rings; onDraw recomputes both from the counters on every draw.
     */
    private float[] angle = new float[2];

    /**
     * True while an animation thread runs, so further move events start no new one.
     */
    private boolean motionRunning;//stop repeate touch
    /**
     * Set false on each ACTION_DOWN and true when an animation ends, which allows one step per
     * touch gesture.
     */
    private boolean actionDone = true;
    /**
     * Share of the whole awrad, in percent, that one tap is worth.
     */
    private float percentPerTab;
    /**
     * Taps counted across the whole awrad so far; multiplied by percentPerTab for the right ring.
     */
    private int currenttabsOfCurrentZekr;

    private int themePref;
    private boolean betweenAzkar;
    private String alertCasesPref;

    public MesbahaViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Frames load before any size is known; they are scaled later in onSizeChanged.
        loadImages();

        paint = new Paint();
        paint.setColor(0xFF229DBC);
        // The same paint draws both the frames and the digits, so the theme filter set in
        // loadPrefValues tints both.
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/digits.ttf"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics()));

        this.setKeepScreenOn(true);

        // Must run after paint is created, because it sets a color filter on it.
        loadPrefValues();

        // The listener removes itself on its first callback and does nothing else.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        rect[0] = new RectF();
        rect[1] = new RectF();

        angle[0] = 0;
        angle[1] = 0;

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        // The setters below also call invalidate, which only schedules a redraw.
        setRounded(true);
        setProgressColor(0xFF229DBC);
        setProgressBackgroundColor(getResources().getColor(R.color.progress_bg,context.getTheme()));

        // Reads the current awrad from StaticObjects, so that object must already be set when the
        // view is built.
        calculatePersentForeachRol();
    }
    @Override
    public boolean onCapturedPointerEvent(MotionEvent motionEvent) {
        // Only logs the action and leaves handling to the default.
        Log.d("onCapturedPointerEvent",motionEvent.getAction()+"");

        return super.onCapturedPointerEvent(motionEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full offered size regardless of measure mode, but never less than the
        // suggested minimum.
        int w = Math.max(getSuggestedMinimumWidth(), MeasureSpec.getSize(widthMeasureSpec));
        int h = Math.max(getSuggestedMinimumHeight(), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {

        // Kept for every size change, even the first.
        mBounds = new RectF(0, 0, width, height);

        // On the first size assignment (old height 0) frames are not resized and the ring bounds
        // are not laid out; that happens on a later size change.
        if(oldh == 0){
            return;
        }

        resizeAllImages();
        updateRect();

        // A tag of "restore" asks for the whole-awrad tap count to be rebuilt once from the saved
        // tasbeeh index and count; the tag is then cleared so it runs only once.
        if (getTag().equals("restore")) {
            restoreCounterAndPercent();
            setTag("");
        }
    }

    private void resizeAllImages() {
        // Scales each of the 90 frames to the view size; slot 90 stays empty.
        for(int i=0;i<90;i++) {
            bitmaps[i] = CommonMethods.resize(bitmaps[i], getWidth(), getHeight());
        }
    }

    private void loadImages() {
        for(int i=0;i<90;i++) {
            // frame number padded to two digits
            String imageName = "00".substring(("" + (i + 1)).length()) + (i + 1);
            bitmaps[i] = CommonMethods.getBitmapFromAsset(getContext(), "smallimg/00100" + imageName + ".png");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Guards against an index past the array.
        if(currentFrame >= bitmaps.length) {
            return;
        }

        // Frames are centered horizontally and drawn at the top.
        int xLocetion = ((getWidth()-(bitmaps[currentFrame]).getWidth())/2);
        canvas.drawBitmap(bitmaps[currentFrame],xLocetion,0,paint);

        int currentTasbeehForAwrad = StaticObjects.mesbahaStatusObject.getCuurentTasbeehIndexForAwraf();
        AwradObj awradObj = (AwradObj)
                StaticObjects.mesbahaStatusObject.getCuurentTasbeehAwradObject();
        int currentTasbeehCount = awradObj.getTasbeehObjs().get(currentTasbeehForAwrad).getCount();
        // Example: count 11 of a target of 33 gives 33.3 percent, which calculateAngle turns into
        // 120 degrees.
        float persentCount = (float) StaticObjects.mesbahaStatusObject.getCurrentCount() / currentTasbeehCount * 100;
        angle[0] = calculateAngle(persentCount);
        // Example: with percentPerTab 1.0 and 50 taps, 50 percent gives 180 degrees.
        angle[1] = calculateAngle(currenttabsOfCurrentZekr*percentPerTab);
        //current zekr
        drawCircle(0,maxAngle,canvas,backgroundPaint);
        drawCircle(0,angle[0],canvas,progressPaint);
        //tabs
        drawCircle(1,maxAngle,canvas,backgroundPaint);
        drawCircle(1,angle[1],canvas,progressPaint);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // A quarter of the text height is added to the ring center below, so the digits sit
        // roughly centered in each ring.
        textHeight = fm.descent - fm.ascent;
        String currentCountStr = Integer.toString(StaticObjects.mesbahaStatusObject.getCurrentCount());
        int xName = (int) rect[0].centerX();
        float yName = (int) rect[0].centerY() + textHeight/4;
        canvas.drawText(currentCountStr,xName,yName,paint);

        // The right ring's label is capped at 100 percent.
        int percentInt = Math.round(currenttabsOfCurrentZekr*percentPerTab);
        percentInt = percentInt > 100 ? 100 : percentInt;
        xName = (int) rect[1].centerX();
        yName = (int) rect[1].centerY() + textHeight/4;
        canvas.drawText(percentInt+"%",xName,yName,paint);

    }

    private void updateRect() {
        // Rings are 4 dp thick and 100 dp across, converted to pixels for this screen.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        diameter = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().getDisplayMetrics());

        setProgressWidth(width);

        float topY = ((getHeight() - diameter) / 2); // centering vertically
        float bottomY = topY + diameter;

        //first circle
        float leftX = (((getWidth()/2) - ((bitmaps[0]).getWidth()/2)) - (diameter))/2;

        //sec circle
        float leftX2 = (getWidth() - leftX) - (diameter);
        float rightX2 = getWidth() - leftX;

        rect[0].set(leftX,topY,leftX + diameter,bottomY);
        rect[1].set(leftX2,topY,rightX2,bottomY);
    }

    private void drawCircle(int index,float angle,Canvas canvas,Paint paint) {
        // The arc is open (no center wedge) and is drawn clockwise from startAngle.
        canvas.drawArc(rect[index],startAngle,angle,false,paint);
    }

    /**
     * Get the angle from maxAngle and maxProgress
     *
     * @param progress the progress between 0 and 100
     * @return The angle which drawArc function needs
     */
    private float calculateAngle(float progress) {
        // Scales 0 to 100 to 0 to 360 degrees; example: 25 gives 90.
        return (maxAngle / maxProgress) * progress;
    }

    /**
     * Set progress to view. This need to be a value between 0 and 100
     *
     * @param index    Index of the circle
     * @param progress The progress between 0 and 100
     */
    public void setProgress(int index, float progress) {
        // Converts the value like onDraw does and schedules a redraw.
        angle[index] = calculateAngle(progress);
        invalidate();
    }

    /**
     * Set the progress width
     *
     * @param width Width as float
     */
    private void setProgressWidth(float width) {
        progressPaint.setStrokeWidth(width);
        backgroundPaint.setStrokeWidth(width);
    }

    /**
     * If <code>true</code> the progress has a rounded ends, otherwise ends are flat
     */
    private void setRounded(Boolean isRounded) {
        // Only the progress arc gets the cap; the background ring keeps its default cap.
        progressPaint.setStrokeCap(isRounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    /**
     * Set the color of the progress
     *
     * @param color Color as integer
     */

    private void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * Set the background color of the progress
     *
     * @param color Color as integer
     */
    private void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event returns true, so the view takes the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDone = false;
                Log.d("onTouchEvent","MotionEvent.ACTION_DOWN");
                // Only a press inside the bead area records a start Y; a press outside leaves the
                // previous value.
                if(checkTheAction(event) == ROLE_THE_ROTATOR){
                    downRotatorY = event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
                Log.d("onTouchEvent","MotionEvent.ACTION_UP");
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d("onTouchEvent","MotionEvent.ACTION_MOVE");
                if (checkTheAction(event) == ROLE_THE_ROTATOR) {
                    // Skipped while an animation runs, and after one has finished within the same
                    // gesture.
                    if (motionRunning)
                        break;

                    if(actionDone)
                        break;

                    // A move level with or below the start point steps forward; a move above it
                    // steps back.
                    if ((event.getY() == downRotatorY) || (event.getY() > downRotatorY)) {
                        playSequence();
                    } else if (event.getY() < downRotatorY) {
                        playSequenceReverse();
                    }
                }
                break;
        }

        return true;
    }

    private int checkTheAction(MotionEvent event) {
        int x = (int) event.getX();

        int y = (int) event.getY();

        // Coordinates are truncated to whole pixels before the hit test.
        boolean checkRotator = getRotatorRect().contains(x, y);

        if (checkRotator) {
            return ROLE_THE_ROTATOR;
        }

        return -1;
    }

    private RectF getRotatorRect() {
        // The hit area starts 20 percent of a frame width left of the frame and is 1.4 widths
        // wide, so it reaches 20 percent past each side; example: width 1080, frame 480 gives 300
        // - 96 = 204 to 876.
        int left = (int) (((getWidth() - (bitmaps[0]).getWidth())/2)-((bitmaps[0]).getWidth()*.2));
        int rightX = (int) (left + ((bitmaps[0]).getWidth()*1.4));
        int top = 0;
        // It spans the frame's height from the top.
        int bottom = top + bitmaps[0].getHeight();

        return new RectF(left, top, rightX, bottom);
    }

    private void playSequence() {
        // Set before the thread starts, so the move events that follow at once start no other.
        motionRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int startFrame = currentFrame;
                // Shows 16 frames (start to start + 15 inclusive) about 10 ms apart.
                int endFrameNumber = startFrame + 15;
                for (int i = startFrame; i <= endFrameNumber; i++) {
                    currentFrame = i;
                    // Wraps past the last frame; example: from 80 the frames run 80 to 89, then 0
                    // to 5.
                    if (currentFrame > 89)
                        currentFrame -= 90;
                    // The frame index changes on this thread, and the redraw is posted to the UI
                    // thread.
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
                // Flags clear only after the whole animation, so a gesture cannot overlap a
                // running step.
                motionRunning = false;
                actionDone = true;

                // Both the whole-awrad taps and the current tasbeeh count rise by one per step.
                currenttabsOfCurrentZekr++;
                StaticObjects.mesbahaStatusObject.setCurrentCount(StaticObjects.mesbahaStatusObject.getCurrentCount()+1);
                post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        // Runs on the UI thread after the redraw.
                        checkNotify();
                    }
                });
            }
        }).start();
    }

    private void playSequenceReverse() {
        // No backward step at all while the first tasbeeh of the awrad is current, whatever its
        // count.
        if(StaticObjects.mesbahaStatusObject.getCuurentTasbeehIndexForAwraf() == 0){
            return;
        }

        motionRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int startFrame = currentFrame;
                int endFrameNumber = startFrame - 15;
                // Mirrors playSequence with 16 frames going down, about 16 ms apart.
                for (int i = startFrame; i >= endFrameNumber; i--) {
                    currentFrame = i;
                    // Wraps below zero; example: from 5 the frames run 5 to 0, then 89 to 80.
                    if (currentFrame < 0)
                        currentFrame += 90;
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
                // Both counters drop by one; the count can reach -1, which
                // checkCountForAwradThread handles.
                currenttabsOfCurrentZekr--;
                StaticObjects.mesbahaStatusObject.setCurrentCount(StaticObjects.mesbahaStatusObject.getCurrentCount()-1);
                post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        checkNotify();
                    }
                });
            }
        }).start();
    }

    private void checkNotify() {
        // A count of 0 needs no check: it is neither at a target nor below zero.
        if(StaticObjects.mesbahaStatusObject.getCurrentCount() == 0){
            return;
        }

        checkCountForAwrad();
    }

    private void checkCountForAwrad() {
        // Redraws at once, then checks on a worker thread because that check may pause.
        invalidate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkCountForAwradThread();
            }
        }).start();
    }

    private void checkCountForAwradThread() {
        int currentTasbeehForAwrad = StaticObjects.mesbahaStatusObject.getCuurentTasbeehIndexForAwraf();
        AwradObj awradObj = (AwradObj) StaticObjects.mesbahaStatusObject.
                getCuurentTasbeehAwradObject();

        // Example: targets 33, 33, 34 with index 0; when the count reaches 33 the next tasbeeh
        // begins.
        if (StaticObjects.mesbahaStatusObject.getCurrentCount() >= awradObj.getTasbeehObjs().get(currentTasbeehForAwrad).getCount()) {

            try {
                // The half-second pause leaves the full count on screen before it resets.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //check if awrad finished
            if (currentTasbeehForAwrad < awradObj.getTasbeehObjs().size() - 1) {
                //next tasbeeh
                currentTasbeehForAwrad++;
                StaticObjects.mesbahaStatusObject.setCuurentTasbeehIndexForAwraf(currentTasbeehForAwrad);
                StaticObjects.mesbahaStatusObject.setCurrentCount(0);

                // Sound and vibration between tasbeehs depend on the between-azkar preference;
                // playNotify and vibrateNow then apply the alert type.
                if (betweenAzkar) {
                    playNotify();
                    vibrateNow();
                }

                post(new Runnable() {
                    @Override
                    public void run() {
                        // Listener calls run on the UI thread, and the listener must be set before
                        // the first step.
                        mesbahaViewListener.endOfTasbeehOfAwrad();
                        invalidate();
                    }
                });

            } else {

                // Last tasbeeh reached: the index and count stay as they are, and the listener is
                // told the awrad ended.
                if (betweenAzkar) {
                    playNotify();
                    vibrateNow();
                }

                post(new Runnable() {
                    @Override
                    public void run() {
                        mesbahaViewListener.endOfAwrad();
                        invalidate();
                    }
                });
            }
        } else if(StaticObjects.mesbahaStatusObject.getCurrentCount() < 0){
            if(currentTasbeehForAwrad > 0) {
                //back to prev one
                currentTasbeehForAwrad--;
                StaticObjects.mesbahaStatusObject.setCuurentTasbeehIndexForAwraf(currentTasbeehForAwrad);

                TasbeehObj currentObj = awradObj.getTasbeehObjs().get(currentTasbeehForAwrad);
                // The step that went below zero undoes the last tap of the previous tasbeeh;
                // example: going back to a target of 33 sets the count to 32.
                StaticObjects.mesbahaStatusObject.setCurrentCount(currentObj.getCount() - 1);

                // Alerts here do not depend on betweenAzkar; only the alert type preference
                // applies.
                playNotify();
                vibrateNow();

                post(new Runnable() {
                    @Override
                    public void run() {
                        mesbahaViewListener.endOfTasbeehOfAwrad();
                        invalidate();
                    }
                });
            }
        }

    }

    /**
     * Public so saved settings can be applied again; it rereads all three and reapplies the
     * filter.
     */
    public void loadPrefValues() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        themePref = sharedPref.getInt("theme_pref_1", Color.WHITE);
        alertCasesPref = sharedPref.getString("alerts_cases_pref", "1");

        betweenAzkar = sharedPref.getBoolean("between_azkar_pref", true);

        // Multiply tints the frames and digits with the theme color; the white default leaves them
        // unchanged.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(themePref, PorterDuff.Mode.MULTIPLY);
        paint.setColorFilter(porterDuffColorFilter);

        // Posted, so the redraw happens on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    private void playNotify(){
        // Alert type "1" or "3" plays the sound, "2" or "3" vibrates, and any other value does
        // neither.
        if(alertCasesPref.equals("1") || alertCasesPref.equals("3")) {
            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.notify);
            // Each player releases itself when playback ends, so repeated alerts do not keep
            // players open.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    private void vibrateNow(){
        if(alertCasesPref.equals("2") || alertCasesPref.equals("3")) {
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 200 milliseconds
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(200);
            }
        }
    }

    private MesbahaViewListener mesbahaViewListener;
    public void setOnTabeehAwradFinishedListiner(MesbahaViewListener listener){
        this.mesbahaViewListener = listener;
    }

    /**
     * Example: targets 33, 33, 34 total 100, giving 1.0 percent per tap; a total of 0 gives
     * Infinity because the division is in floats.
     */
    public void calculatePersentForeachRol() {
        int countAllZekr = 0;

        AwradObj awradObj = (AwradObj) StaticObjects.mesbahaStatusObject.
                getCuurentTasbeehAwradObject();

        for(int i=0;i<awradObj.getTasbeehObjs().size();i++) {
            countAllZekr += awradObj.getTasbeehObjs().get(i).getCount();
        }

        percentPerTab = (float) 100 /countAllZekr;
    }

    /**
     * Call only when the view will no longer draw or handle touches, since both read this array.
     */
    public void cleanMemory(){
        if(bitmaps == null){
            return;
        }

        for(int i=0;i<90;i++){
            bitmaps[i] = null;
        }

        bitmaps = null;
    }

    /**
     * Rebuilds the whole-awrad tap count by summing the targets of all tasbeehs before the current
     * one and adding the current count.
     */
    public void restoreCounterAndPercent() {
        AwradObj awradObj = (AwradObj) StaticObjects.mesbahaStatusObject.
                getCuurentTasbeehAwradObject();

        int currentCount = 0;
        boolean found = false;
        // Example: targets 33, 33, 34, index 2 and count 10 give 66 + 10 = 76 taps.
        for(int i=0;i<awradObj.getTasbeehObjs().size();i++){
            if(i == StaticObjects.mesbahaStatusObject.getCuurentTasbeehIndexForAwraf()){
                found = true;
                break;
            }
            currentCount += awradObj.getTasbeehObjs().get(i).getCount();
        }
        // If the saved index is not in the list, the tap count stays unchanged.
        if(found){
            currenttabsOfCurrentZekr = currentCount + StaticObjects.mesbahaStatusObject.getCurrentCount();
        }
    }
}
