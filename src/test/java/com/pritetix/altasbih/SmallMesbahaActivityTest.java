/*
 * Drives SmallMesbahaActivity under Robolectric through three cases: an azkar opened from the main
 * screen and run to its end dialog, a status restored from disk, and the language, tint and
 * between-azkar alert taken from preferences. Each case first fills the shared
 * StaticObjects.mesbahaStatusObject, either directly or through the app's screens and StateSaver,
 * and only then calls open to build the activity. Touches go through the Mesbaha helper, which
 * drags on the rotator and idles the main looper while the counter works on its own thread. drawn
 * records the texts the view paints by overriding Canvas.drawText.
 */
package com.pritetix.altasbih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.pritetix.altasbih.business.StateSaver;
import com.pritetix.altasbih.business.StaticObjects;
import com.pritetix.altasbih.data.TasabeehDataManager;
import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.MesbahaStatusObject;
import com.pritetix.altasbih.ui.mesbaha.Mesbaha;
import com.pritetix.altasbih.ui.mesbaha.MesbahaViewSmall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SmallMesbahaActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<SmallMesbahaActivity> controller;
    private MesbahaViewSmall view;
    /**
     * Players created after countSounds hooked MediaPlayer creation; an empty list means no alert
     * sound was made.
     */
    private List<MediaPlayer> sounds;

    @Before
    public void countSounds() {
        // Runs before each test so every player the activity creates is recorded and can play
        // under Robolectric.
        sounds = Mesbaha.countSounds();
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(SmallMesbahaActivity.class, intent).setup();
        view = controller.get().findViewById(R.id.mesbahaViewSmall);
        // The view fills its rect array after layout; waiting until the first entry has a width
        // keeps later drags from aiming at unsized areas.
        Mesbaha.waitFor(() -> ((RectF[]) Mesbaha.field(view, "rect"))[0].width() > 0);
    }

    private void openMorningAzkar(int index, int count) {
        // The database must be imported before getAzkar can return rows; entry 0 is the morning
        // azkar, whose title the first test checks.
        TasabeehDataManager.startImportAzkarDb(context);
        StaticObjects.mesbahaStatusObject = new MesbahaStatusObject(TasabeehDataManager.getAzkar(context).get(0), index, count);
        // With no intent, the activity works from the status just placed in StaticObjects.
        open(null);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private static MesbahaStatusObject status() {
        return StaticObjects.mesbahaStatusObject;
    }

    /** The texts the view draws: the current count and the whole azkar's percent. */
    private List<String> drawn() {
        List<String> texts = new ArrayList<>();
        // The canvas is backed by a bitmap of the view's size, and its drawText only records each
        // string, so the list holds the drawn counter and percent in drawing order.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /**
     * An azkar started from its tab runs on the small counter, text by text, to its end
     * dialog; counting back is refused on its first text.
     */
    @Test
    public void azkarRunsOnTheSmallCounterToItsEnd() {
        ActivityController<MainActivity> main = Screens.start();
        // Clicking row 0 of list 2 and confirming the dialog starts SmallMesbahaActivity; that
        // started intent is read from the shadow and opened here.
        Screens.row(Screens.list(main, 2), 0, R.id.textViewTasbeeh).performClick();
        Screens.press(Screens.dialog(), WhichButton.POSITIVE);
        open(shadowOf(main.get()).getNextStartedActivity());
        assertEquals("أذكار الصباح", text(R.id.textViewAzkarMaintitle));
        assertTrue(controller.get().findViewById(R.id.textViewAzkarMaintitle).isSelected());
        assertEquals("أصبحنا وأصبح الملك لله", text(R.id.textViewTasbeehText));
        assertEquals("ar", Locale.getDefault().getLanguage());

        // A drag of -30 turns the rotator backwards; on the first text at count 0 the count must
        // not go below 0.
        Mesbaha.dragAndSettle(view, -30);
        assertEquals(0, status().getCurrentCount());

        // A forward drag steps onto the second text, where the counter restarts at 0 while the
        // percent over the whole azkar already reads 1%.
        Mesbaha.count(view, 30, () -> text(R.id.textViewTasbeehText).equals("سبحان الله وبحمده"));
        assertEquals(List.of("0", "1%"), drawn());

        // At 99, one more turn brings up the end MaterialDialog, which the next drag waits for.
        status().setCurrentCount(99);
        Mesbaha.count(view, 30, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        Screens.press((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE);
        // Confirming the end dialog resets the text index to 0 and finishes the activity.
        assertEquals(0, status().getCuurentTasbeehIndexForAwraf());
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Started with restore_status and no status in memory, as after the process was
     * recreated, the counter shows the status saved on disk, its title and percent
     * counting the texts before (capped at 100), and saves it again on pause.
     */
    @Test
    public void restoresTheSavedStatusAndSavesItOnPause() {
        TasabeehDataManager.startImportAzkarDb(context);
        AwradObj morning = TasabeehDataManager.getAzkar(context).get(0);
        StaticObjects.mesbahaStatusObject = new MesbahaStatusObject(morning, 1, 10);
        // The status is saved to disk and then cleared from memory, so only the saved copy can
        // reach the activity.
        StateSaver.saveCurrentTasbeehAwrad(context);
        StaticObjects.mesbahaStatusObject = null;
        open(new Intent(context, SmallMesbahaActivity.class).putExtra("restore_status", true));

        assertEquals("أذكار الصباح", text(R.id.textViewAzkarMaintitle));
        assertEquals("سبحان الله وبحمده", text(R.id.textViewTasbeehText));
        // Index 1 with count 10 shows 10 and 11%: the same base that gave 1% at index 1, count 0
        // in the first test, plus the ten counts.
        assertEquals(List.of("10", "11%"), drawn());
        status().setCurrentCount(150);
        view.restoreCounterAndPercent();
        // A count of 150 would give more than 100 percent; restoreCounterAndPercent recomputes
        // from the status, and the percent is capped at 100%.
        assertEquals(List.of("150", "100%"), drawn());

        controller.pause();
        // Pausing saves the status again; the -1 default would show if current_counter were
        // missing from MyPref.
        assertEquals(150, context.getSharedPreferences("MyPref", 0).getInt("current_counter", -1));
    }

    /** The language, the counters' tint and the alert between azkar follow the preferences. */
    @Test
    public void followsLanguageThemeAndBetweenAzkarPreferences() {
        // The preferences are committed before the activity is built so that it reads them on
        // creation.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language", "en")
                .putInt("theme_pref_1", 0xFF00FF00).putBoolean("between_azkar_pref", false).commit();
        openMorningAzkar(0, 0);
        assertEquals("en", Locale.getDefault().getLanguage());
        // The chosen colour tints the view's paint as a MULTIPLY colour filter; the assertion
        // compares both the colour and the mode.
        assertEquals(new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY),
                ((Paint) Mesbaha.field(view, "paint")).getColorFilter());

        Mesbaha.count(view, 30, () -> text(R.id.textViewTasbeehText).equals("سبحان الله وبحمده"));
        // Stepping to the next text would play the between-azkar alert; with that preference off,
        // no player is created.
        assertEquals(0, sounds.size());
    }
}
