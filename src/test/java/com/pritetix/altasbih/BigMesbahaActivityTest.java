/*
 * Robolectric tests that count on the big mesbaha screen through the Mesbaha helpers and read the
 * results from StaticObjects.mesbahaStatusObject. Each test either sets the status itself or opens
 * the counter from a row of the main screen. open() then runs the activity through its start-up
 * calls, where it restores that status, and waits for the view's images, because touches are
 * ignored before the frames load. countFrom sets a count, clears the recorded sounds and drags
 * once, so its return value is the number of sounds that single count played.
 */
package com.pritetix.altasbih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.pritetix.altasbih.business.StaticObjects;
import com.pritetix.altasbih.models.MesbahaStatusObject;
import com.pritetix.altasbih.models.TasbeehObj;
import com.pritetix.altasbih.ui.mesbaha.Mesbaha;
import com.pritetix.altasbih.ui.mesbaha.MesbahaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BigMesbahaActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BigMesbahaActivity activity;
    private MesbahaView view;
    private List<MediaPlayer> sounds;

    @Before
    public void countSounds() {
        // countFrom clears and sizes this list, and the milestone test checks each MediaPlayer in
        // it.
        sounds = Mesbaha.countSounds();
    }

    private void open(Intent intent) {
        // setup runs create, start and resume, and onStart and onResume restore the status, so the
        // status has to be set before this call.
        activity = Robolectric.buildActivity(BigMesbahaActivity.class, intent).setup().get();
        view = activity.findViewById(R.id.mesbahaView);
        // Touches sent before the images load are not handled, so every test waits here first.
        Mesbaha.waitForImages(view);
    }

    private void openTasbeeh() {
        // The tasbeeh's count is 33, so counting from 32 reaches the first milestone.
        StaticObjects.mesbahaStatusObject = new MesbahaStatusObject(new TasbeehObj(1, "سبحان الله", 33, 0, 0), 0, 0);
        open(null);
    }

    private String text() {
        return ((TextView) activity.findViewById(R.id.textViewTasbeehText)).getText().toString();
    }

    private static MesbahaStatusObject status() {
        return StaticObjects.mesbahaStatusObject;
    }

    /** Counts one from the given count with a drag down; returns the sounds it played. */
    private int countFrom(int count) {
        status().setCurrentCount(count);
        sounds.clear();
        // A drag of 30 down, waited on until the count is exactly one higher.
        Mesbaha.count(view, 30, () -> status().getCurrentCount() == count + 1);
        return sounds.size();
    }

    /** A tapped tasbeeh row opens the big counter on it, where a drag down counts one. */
    @Test
    public void tappedTasbeehRowIsCountedOnTheBigCounter() {
        ActivityController<MainActivity> main = Screens.start();
        Screens.row(Screens.list(main, 0), 1, R.id.textViewTasbeeh).performClick();
        open(shadowOf(main.get()).getNextStartedActivity());
        // Row 1 of the tasbeeh tab opens the counter on that row's text.
        assertEquals("الحمد لله", text());

        countFrom(0);
        assertEquals(1, status().getCurrentCount());
    }

    /** A drag up counts back but never below 0, the reset area sets 0, the LED area lights for 5 s. */
    @Test
    public void countsBackResetsAndLightsTheLed() {
        openTasbeeh();
        status().setCurrentCount(1);
        Mesbaha.count(view, -30, () -> status().getCurrentCount() == 0);
        // A second drag up from 0 must leave the count at 0.
        Mesbaha.dragAndSettle(view, -30);
        assertEquals(0, status().getCurrentCount());

        status().setCurrentCount(7);
        Mesbaha.tap(view, "getResetRect");
        assertEquals(0, status().getCurrentCount());

        Mesbaha.tap(view, "getLedRect");
        assertTrue((Boolean) Mesbaha.field(view, "ledLight"));
        // Waits for the LED to go dark again, which the test expects after 5 s.
        Mesbaha.waitFor(() -> !(Boolean) Mesbaha.field(view, "ledLight"));
    }

    /** A touch that comes before the frames are loaded is not the counter's. */
    @Test
    public void touchBeforeTheFramesAreLoadedIsIgnored() {
        // Built with create only, so the activity never starts or lays out and the frames are
        // never loaded.
        view = Robolectric.buildActivity(BigMesbahaActivity.class).create().get().findViewById(R.id.mesbahaView);
        // false means the view did not consume the touch.
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /**
     * Alerts at 33, 66 and 99, every 100 and every 1000 (both at 1000), each sound's player
     * released once it has played; every_once_pref alerts on each count.
     */
    @Test
    public void alertsAtTheMilestones() {
        openTasbeeh();
        List<Integer> alerts = new ArrayList<>();
        // Alert counts: 32→33 gives 1, 33→34 gives 0, 65→66 gives 1, 98→99 gives 1, 199→200 gives
        // 1, and 999→1000 gives 2 because it is both a hundred and a thousand.
        for (int from : new int[]{32, 33, 65, 98, 199, 999}) alerts.add(countFrom(from));
        assertEquals(List.of(1, 0, 1, 1, 1, 2), alerts);
        // Lets a second pass so each player finishes and is released into the END state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (MediaPlayer player : sounds) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("every_once_pref", true).commit();
        // The view holds its preferences until loadPrefValues re-reads them, so each edit is
        // followed by this call.
        view.loadPrefValues();
        // 40→41 is not a milestone, so this alert comes only from every_once_pref.
        assertEquals(1, countFrom(40));
    }

    /** alerts_cases_pref: 1 plays the sound, 2 vibrates, 3 does both. */
    @Test
    public void alertsCasesChooseSoundVibrationOrBoth() {
        openTasbeeh();
        ShadowVibrator vibrator = shadowOf(context.getSystemService(Vibrator.class));
        for (String cases : new String[]{"1", "2", "3"}) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("alerts_cases_pref", cases).commit();
            view.loadPrefValues();
            // Cleared on each pass so the vibration time read below belongs to this case only.
            ShadowVibrator.reset();
            int played = countFrom(32);
            // The message names the case, so a failure shows which setting broke.
            assertEquals(cases, cases.equals("2") ? 0 : 1, played);
            assertEquals(cases, cases.equals("1") ? 0 : 200, vibrator.getMilliseconds());
        }
    }

    /** An awrad's dialog lists its tasbeeh, Start counts them in order, and its end resets it. */
    @Test
    public void awradRunsThroughItsTasbeehToItsEnd() {
        ActivityController<MainActivity> main = Screens.start();
        // Row 0 of the awrad tab opens a dialog that lists the awrad's three tasbeeh.
        Screens.row(Screens.list(main, 1), 0, R.id.textViewTasbeeh).performClick();
        MaterialDialog look = Screens.dialog();
        assertEquals(3, DialogListExtKt.getListAdapter(look).getItemCount());
        Screens.press(look, WhichButton.POSITIVE);
        open(shadowOf(main.get()).getNextStartedActivity());
        assertEquals("سبحان الله", text());

        status().setCurrentCount(32);
        // From 32, one more count ends the first tasbeeh, and the screen moves on to index 1 with
        // the count back at 0.
        Mesbaha.count(view, 30, () -> text().equals("الحمد لله"));
        assertEquals(1, status().getCuurentTasbeehIndexForAwraf());
        assertEquals(0, status().getCurrentCount());

        // Jumps to the third and last tasbeeh so that one drag ends the whole awrad and shows the
        // end dialog.
        status().setCuurentTasbeehIndexForAwraf(2);
        status().setCurrentCount(33);
        Mesbaha.count(view, 30, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        Screens.press((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE);
        assertEquals(0, status().getCuurentTasbeehIndexForAwraf());
        // The saved count under current_counter in MyPref must be the reset 0.
        assertEquals(0, context.getSharedPreferences("MyPref", 0).getInt("current_counter", -1));
        assertTrue(activity.isFinishing());
    }
}
