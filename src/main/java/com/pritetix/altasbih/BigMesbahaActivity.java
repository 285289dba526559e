/*
 * Shows the current tasbeeh's text full screen above the MesbahaView, giving the text the top
 * fifth of the height and the view the rest once the layout is measured. StateSaver reloads the
 * shared status in onStart and again in onResume, and saves it in onPause, onBackPressed and
 * onDestroy, so each return to the screen starts from the saved state. The view reports progress
 * through MesbahaViewListener: endOfTasbeehOfAwrad re-reads the status to show the next text, and
 * endOfAwrad asks the user before it resets the awrad, saves it and closes the screen.
 */
package com.pritetix.altasbih;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pritetix.altasbih.business.StateSaver;
import com.pritetix.altasbih.business.StaticObjects;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.MesbahaStatusObject;
import com.pritetix.altasbih.models.TasbeehObj;
import com.pritetix.altasbih.ui.mesbaha.MesbahaView;
import com.pritetix.altasbih.ui.mesbaha.MesbahaViewListener;

/**
 * Screen that shows the current tasbeeh, alone or of an awrad, above the big mesbaha view. It
 * reads and writes the shared status in StaticObjects.mesbahaStatusObject.
 */
public class BigMesbahaActivity extends AppCompatActivity implements MesbahaViewListener
{
    private TextView mTextViewTasbeehText;
    private MesbahaView mesbahaView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws,
        // so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_big_mesbaha);

        mesbahaView = findViewById(R.id.mesbahaView);
        // Registers this activity for the view's end-of-tasbeeh and end-of-awrad callbacks below.
        mesbahaView.setOnTabeehAwradFinishedListiner(this);
        mTextViewTasbeehText = findViewById(R.id.textViewTasbeehText);

        // Same font and text size preferences as the small mesbaha
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (mPrefs.getBoolean("use_alqalam_font_1", false))
            mTextViewTasbeehText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arabic.ttf"));
        // The size is in sp, with a default of 24 when the preference was never set.
        mTextViewTasbeehText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPrefs.getInt("text_size", 24));

        // MesbahaView loads its images on a size change from a non-zero height, so once the
        // container is laid out the text gets its top fifth and the mesbaha view the rest.
        ConstraintLayout container = findViewById(R.id.bigMesbahaContainer);
        container.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so it runs once, because each setLayoutParams below
                        // triggers another layout pass that would call it again.
                        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int lh = container.getHeight();

                        ConstraintLayout.LayoutParams lmp = (ConstraintLayout.LayoutParams)
                                mTextViewTasbeehText.getLayoutParams();
                        // With a container height of 1000 px the text gets 200 px, and the mesbaha
                        // view gets a 200 px top margin and 800 px of height.
                        lmp.height = (int)(lh * 0.2);
                        mTextViewTasbeehText.setLayoutParams(lmp);

                        lmp = (ConstraintLayout.LayoutParams) mesbahaView.getLayoutParams();
                        lmp.topMargin = (int)(lh * 0.2);
                        // Subtracting the truncated margin keeps the two parts summing to lh
                        // exactly: for 1003 px the margin is 200 and the height is 803.
                        lmp.height = lh - lmp.topMargin;
                        mesbahaView.setLayoutParams(lmp);
                    }
                });
    }

    @Override
    protected void onDestroy()
    {
        // State is saved before the view releases its memory and before the activity goes.
        StateSaver.saveCurrentTasbeehAwrad(this);
        mesbahaView.cleanMemory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        StateSaver.saveCurrentTasbeehAwrad(this);
        super.onBackPressed();
    }

    @Override
    protected void onStart()
    {
        StateSaver.restoreSavedTasbeehAwrad(this);
        // restoreStatus reads the status without a null check, so it runs only once a status
        // exists.
        if (StaticObjects.mesbahaStatusObject != null)
            restoreStatus();
        super.onStart();
    }

    @Override
    protected void onPause()
    {
        StateSaver.saveCurrentTasbeehAwrad(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        StateSaver.restoreSavedTasbeehAwrad(this);
        if (StaticObjects.mesbahaStatusObject != null)
            restoreStatus();
        super.onResume();
    }

    /*
        Shows the text of the tasbeeh being counted: the status's own tasbeeh, or the current one
        of its awrad.
     */
    private void restoreStatus()
    {
        // The status holds either a single TasbeehObj or an AwradObj; for an awrad, the index
        // picks the tasbeeh being counted, and the cast below expects a TasbeehObj in either case.
        Object current = StaticObjects.mesbahaStatusObject.getCuurentTasbeehAwradObject();
        if (current instanceof AwradObj)
            current = ((AwradObj) current).getTasbeehObjs().get(
                    StaticObjects.mesbahaStatusObject.getCuurentTasbeehIndexForAwraf());

        mTextViewTasbeehText.setText(((TasbeehObj) current).getText());
        // Redraws the view so it shows the restored count along with the new text.
        mesbahaView.invalidate();
    }

    //************** mesbahaView Listener Methods **************//
    @Override
    public void endOfTasbeehOfAwrad()
    {
        // By this point the status already points at the awrad's next tasbeeh, so re-reading it
        // shows that text.
        restoreStatus();
    }

    @Override
    public void endOfAwrad()
    {
        Context context = this;

        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        // Only the OK button closes the dialog, so the reset below happens only when the user
        // confirms.
        dialog.cancelOnTouchOutside(false);
        dialog.title(R.string.alert, null);
        dialog.message(R.string.end_of_awrad, null, null);
        dialog.positiveButton(R.string.ok, null, material_dialog ->
        {
            // Reset the same awrad to its beginning, save it and close
            StaticObjects.mesbahaStatusObject = new MesbahaStatusObject(
                    StaticObjects.mesbahaStatusObject.getCuurentTasbeehAwradObject(), 0, 0);
            StateSaver.saveCurrentTasbeehAwrad(context);
            finish();
            return null;
        });

        dialog.show();
    }
}
