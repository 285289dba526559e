/*
 * Tests the app-open ad flow held by MyApplication.appOpenManager. The ad is fetched at start, and
 * when the process returns to the foreground it is shown after a wait dialog. The tests also cover
 * what happens offline and when the activity finishes during the wait. adLoaded reads the
 * manager's private isAdLoaded flag by reflection. Ad loads arrive as posts to the main looper, so
 * the test idles the looper or polls it with Mesbaha.waitFor.
 */
package com.pritetix.altasbih.business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.pritetix.altasbih.MainActivity;
import com.pritetix.altasbih.ui.mesbaha.Mesbaha;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static boolean adLoaded() {
        return (Boolean) Mesbaha.field(MyApplication.appOpenManager, "isAdLoaded");
    }

    /**
     * The app's start fetches an ad; when the process comes back to the foreground, the
     * ready ad is shown once after the wait dialog; offline, no next ad is fetched.
     */
    @Test
    public void readyAdIsShownOnceOnTheProcessStartAndNoneIsFetchedOffline() {
        // Robolectric does not start the androidx-startup provider itself; setting it up lets the
        // process lifecycle see this activity's start and stop.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.pritetix.altasbih.androidx-startup");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adLoaded());

        main.pause();
        // ProcessLifecycleOwner reports the process as stopped only after a delay following the
        // last pause, so the second's wait makes the later start count as a return to the
        // foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.stop();
        // With no active network, the fetch that would follow the shown ad is not made.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        main.start();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        Mesbaha.waitFor(() -> !wait.isShowing());
        // The dialog closes once the ad has been shown, and with no network the loaded flag stays
        // false.
        assertFalse(adLoaded());

        MyApplication.appOpenManager.showAdIfAvailable();
        // With no ad loaded, a further request opens no dialog, so the latest dialog is still the
        // old one.
        assertSame(wait, ShadowDialog.getLatestDialog());
        assertFalse(adLoaded());
    }

    /** The wait dialog goes, and the ad stays for later, when the activity finishes during the wait. */
    @Test
    public void waitDialogGoesWhenTheActivityFinishesDuringTheWait() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Here the show is requested directly, once the load posted at start has landed.
        Mesbaha.waitFor(AdsTest::adLoaded);
        MyApplication.appOpenManager.showAdIfAvailable();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        main.get().finish();
        Mesbaha.waitFor(() -> !wait.isShowing());
        // Finishing during the wait closes the dialog without showing the ad, so the ad stays
        // loaded for a later show.
        assertTrue(adLoaded());
    }
}
