package com.pritetix.altasbih;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pritetix.altasbih.business.MyApplication;
import com.pritetix.altasbih.business.StateSaver;
import com.pritetix.altasbih.business.StaticObjects;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.MesbahaStatusObject;
import com.pritetix.altasbih.models.TasbeehObj;
import com.pritetix.altasbih.ui.mesbaha.AboutDialog;
import com.pritetix.altasbih.ui.mesbaha.MesbahaViewListener;
import com.pritetix.altasbih.ui.mesbaha.MesbahaViewSmall;

import java.util.Locale;

/**
 * Screen that shows the current tasbeeh of an awrad above the small mesbaha view. It reads and
 * writes the shared status in StaticObjects.mesbahaStatusObject.
 */
public class SmallMesbahaActivity extends AppCompatActivity implements MesbahaViewListener
{
    /*
        Private Members
        TextView that to display the current Tasbeeh
    */

    private TextView mTextViewTasbeehText, mTextViewAzkarMaintitle;
    private ScrollView scrollView;
    private ConstraintLayout constraintLayout;
    private MesbahaViewSmall mesbahaViewSmall;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Read user option to configure the UI using user prefrences
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Read User setting for Language
        String locate = mPrefs.getString("language","ar");
        // The locale is applied before setContentView so the inflated layout takes its strings in
        // the chosen language, which is "ar" when the preference is unset.
        Locale locale = new Locale(locate);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // Asked to restore its status, the activity reloads it from disk before anything reads
        // StaticObjects.mesbahaStatusObject: the mesbaha view that setContentView builds, and the
        // title below.
        if (getIntent().getBooleanExtra("restore_status",false))
            StateSaver.restoreSavedTasbeehAwrad(this);

        // Set the Content View
        setContentView(R.layout.activity_small_mesbaha);

        // Must run before the title is set below, because it assigns the view fields.
        defineViews();

        // Keep the screen aawake
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Name of awrad
        mTextViewAzkarMaintitle.setText(((AwradObj)StaticObjects.mesbahaStatusObject
                .getCuurentTasbeehAwradObject()).getText());

        // Ready to show Add
        if (MyApplication.appOpenManager != null)
            MyApplication.appOpenManager.showAdIfAvailable();

        /*
            When the activity is asked to restore its status
            we need to restore the current tasbeeh text from the saved data.
         */
        if (getIntent().getBooleanExtra("restore_status",false))
        {
            // The status itself was reloaded from disk before setContentView.
            restoreStatus();
        }

        // Sizes are fractions of the container, which is only known after layout. The listener
        // removes itself so the sizing runs once.
        constraintLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // gets called after layout has been done but before display
                        // so the children can be sized relative to the container

                        constraintLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // With lh=1000 and lw=600, the title gets top 80 and sides 78, and its
                        // target band is 56 px. A 70 px title moves up by (70-56)/2=7 to top 73,
                        // so it stays centered on that band.
                        int lh = constraintLayout.getHeight();
                        int lw = constraintLayout.getWidth();

                        // Title
                        ConstraintLayout.LayoutParams lmp = (ConstraintLayout.LayoutParams)
                                mTextViewAzkarMaintitle.getLayoutParams();
                        lmp.topMargin = (int)(lh * 0.08);
                        lmp.leftMargin = (int)(lw * 0.13);
                        lmp.rightMargin = (int)(lw * 0.13);
                        int desiredHeight_title = (int)(0.05618 * lh);
                        if (mTextViewAzkarMaintitle.getHeight() > desiredHeight_title)
                            lmp.topMargin = lmp.topMargin -
                                    (mTextViewAzkarMaintitle.getHeight() - desiredHeight_title) / 2;
                        else
                            lmp.topMargin = lmp.topMargin +
                                    (desiredHeight_title - mTextViewAzkarMaintitle.getHeight()) / 2;
                        mTextViewAzkarMaintitle.setLayoutParams(lmp);

                        // Scroll view
                        lmp = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
                        // The scroll view spans 22% to 71% of the height and the mesbaha view
                        // spans 74% to 98%, so they never overlap.
                        lmp.topMargin = (int)(lh * 0.22);
                        lmp.leftMargin = (int)(lw * 0.05);
                        lmp.rightMargin = (int)(lw * 0.05);
                        lmp.height = (int)(lh * 0.49);
                        scrollView.setLayoutParams(lmp);

                        // Small Mesbaha View
                        lmp = (ConstraintLayout.LayoutParams) mesbahaViewSmall.getLayoutParams();
                        lmp.topMargin = (int)(lh * 0.74);
                        lmp.leftMargin = 0;
                        lmp.rightMargin = 0;
                        lmp.height = (int)(lh * 0.24);
                        mesbahaViewSmall.setLayoutParams(lmp);
                    }
                });
    }

    private void defineViews()
    {
        // Custom tasbeeh/awrad view
        mesbahaViewSmall = findViewById(R.id.mesbahaViewSmall);
        // This activity receives the endOfTasbeehOfAwrad and endOfAwrad callbacks.
        mesbahaViewSmall.setOnTabeehAwradFinishedListiner(this);

        // TextView that presents the current tabeeh
        mTextViewTasbeehText = findViewById(R.id.textViewTasbeehText);
        mTextViewAzkarMaintitle = findViewById(R.id.textViewAzkarMaintitle);

        // Read user option to configure the UI using user prefrences
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Without the preference the default typeface stays.
        if (mPrefs.getBoolean("use_alqalam_font_1", false)) {
            Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/arabic.ttf");
            mTextViewTasbeehText.setTypeface(myFont);
            mTextViewAzkarMaintitle.setTypeface(myFont);
        }

        // Set text size
        mTextViewTasbeehText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                PreferenceManager.getDefaultSharedPreferences(this).getInt("text_size", 24));
        // Both texts use the same "text_size" preference, in sp, default 24.
        mTextViewAzkarMaintitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                PreferenceManager.getDefaultSharedPreferences(this).getInt("text_size", 24));

        // Color
        mTextViewTasbeehText.setTextColor(getResources().
                getColor(R.color.row_items_text_color, this.getTheme()));
        mTextViewAzkarMaintitle.setTextColor(getResources().
                getColor(R.color.white, this.getTheme()));

        // Justify
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mTextViewTasbeehText.
                    setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD);

        // Scroll
        mTextViewAzkarMaintitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee scrolls only on a single line while the view is selected. A repeat limit of -1
        // makes it scroll forever.
        mTextViewAzkarMaintitle.setSingleLine(true);
        mTextViewAzkarMaintitle.setMarqueeRepeatLimit(-1);
        mTextViewAzkarMaintitle.setFocusableInTouchMode(true);
        mTextViewAzkarMaintitle.setFocusable(true);
        mTextViewAzkarMaintitle.setSelected(true);

        // These two are used only by the layout listener in onCreate.
        constraintLayout = findViewById(R.id.linearLayoutContainer);
        scrollView = findViewById(R.id.scrollView);
    }

    private void showAboutBox()
    {
        AboutDialog ab = new AboutDialog(this);
        ab.show();
    }

    /**
     * Save before the view memory is freed and before super.
     */
    @Override
    protected void onDestroy()
    {
        // Save status to the disk
        StateSaver.saveCurrentTasbeehAwrad(this);

        mesbahaViewSmall.cleanMemory();
        super.onDestroy();
    }

    /**
     * Back also saves here. The save repeats in onPause and onDestroy, and the latest status wins.
     */
    @Override
    public void onBackPressed()
    {
        // Save status to the disk
        StateSaver.saveCurrentTasbeehAwrad(this);

        mesbahaViewSmall.cleanMemory();
        super.onBackPressed();
    }

    /**
     * The on-disk status replaces the in-memory one on every start and resume. apply() updates the
     * in-memory SharedPreferences at once, so a save in onPause is visible here. If nothing was
     * ever stored, the status stays as it was, and it may still be null.
     */
    @Override
    protected void onStart()
    {
        // Get saved status from the disk
        StateSaver.restoreSavedTasbeehAwrad(this);

        // If there is a current saved status
        if (StaticObjects.mesbahaStatusObject != null)
            restoreStatus();

        super.onStart();
    }

    @Override
    protected void onPause()
    {
        // Save status to the disk
        StateSaver.saveCurrentTasbeehAwrad(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Get saved status from the disk
        StateSaver.restoreSavedTasbeehAwrad(this);

        // If there is a current saved status
        if (StaticObjects.mesbahaStatusObject != null)
            restoreStatus();

        super.onResume();
    }

    /*
        This method is responsible for showing the text of the current tasbeeh of the awrad
        taken from the central status object.
     */
    private void restoreStatus()
    {
        // Setup Textview
        AwradObj currentAwrad = (AwradObj) StaticObjects.mesbahaStatusObject.
                getCuurentTasbeehAwradObject();
        // Requires the status to hold an AwradObj, with a tasbeeh index inside its list.
        TasbeehObj currentTasbeeh = currentAwrad.getTasbeehObjs().get(
                StaticObjects.mesbahaStatusObject. getCuurentTasbeehIndexForAwraf());

        mTextViewTasbeehText.setText(currentTasbeeh.getText());

        mesbahaViewSmall.setTag("restore");
    }

    //************** mesbahaViewSmall Listener Methods **************//
    @Override
    public void endOfTasbeehOfAwrad()
    {
        // Each finished tasbeeh refreshes the text from the status that has already advanced.
        restoreStatus();
    }

    @Override
    public void endOfAwrad()
    {
        // GET CONTEXT
        Context context = this;

        // Tell the user that the awrad has ended
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        // Tapping outside can't dismiss the dialog, so OK is the only way to reset.
        dialog.cancelOnTouchOutside(false);
        dialog.title(R.string.alert, null);
        dialog.message(R.string.end_of_awrad, null, null);
        dialog.positiveButton(R.string.ok, null, material_dialog ->
        {
            // Reset the same awrad to its beginning
            StaticObjects.mesbahaStatusObject = new MesbahaStatusObject(
                    StaticObjects.mesbahaStatusObject.getCuurentTasbeehAwradObject(), 0, 0);
            // Then save this state
            StateSaver.saveCurrentTasbeehAwrad(context);
            // And then restore it
            restoreStatus();
            // The reset state is saved before finish. The onDestroy that follows saves the same
            // state again.
            finish();
            // The Kotlin callback's Unit result is returned as null from Java.
            return null;
        });

        dialog.show();
    }
}
