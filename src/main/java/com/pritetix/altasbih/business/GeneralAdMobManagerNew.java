/*
 * Loads and shows full-screen interstitial ads for the whole app. The constructor registers the
 * object for activity lifecycle callbacks, which keep currentActivity pointing at the last started
 * or resumed activity, and for process lifecycle events. Each process start calls
 * showAdIfAvailable. With no loaded ad, that call starts fetchAd; otherwise it puts up an
 * uncancellable wait dialog and, half a second later on the UI thread, shows the ad if the
 * activity is still visible. When an ad is shown, dismissed or fails to show, its callback calls
 * fetchAd so that the next ad starts loading.
 */
package com.pritetix.altasbih.business;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pritetix.altasbih.R;

public class GeneralAdMobManagerNew implements LifecycleObserver, Application.ActivityLifecycleCallbacks
{
    //region private properties

    //region const

    private static final String LOG_TAG = "AppOpenManager";

    //endregion

    //region vars

    private InterstitialAd mInterstitialAd;
    /**
     * The last started or resumed activity. It is cleared when that activity is destroyed.
     */
    private Activity currentActivity;
    /**
     * The ad unit id used by every load; it is static but assigned in the constructor, so it holds
     * whatever the latest instance set.
     */
    private static String ADD_ID;
    private final MyApplication myApplication;
    /**
     * True only between a successful load and the next fetchAd or show; showAdIfAvailable needs
     * this flag and a non-null mInterstitialAd before it will show anything.
     */
    private boolean isAdLoaded;

    /**
     * When false, fetchAd only clears isAdLoaded and returns without loading.
     */
    private boolean enabled = true;
    //endregion

    //endregion

    //region public methods

    //region ctor

    public GeneralAdMobManagerNew(MyApplication myApplication)
    {
        ADD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        this.myApplication = myApplication;
        // Registering with the Application keeps currentActivity up to date; observing
        // ProcessLifecycleOwner delivers ON_START when the app as a whole comes to the foreground,
        // not once per activity.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        MobileAds.initialize(myApplication.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    //endregion

    //region public services

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        // Runs on each app-level start, so an ad that is already loaded appears when the app
        // returns to the foreground.
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    //endregion

    //region Work With Ads

    public void fetchAd()
    {
        Log.d(GeneralAdMobManagerNew.class.getName(), "void loadNewAd");
        // Cleared before the checks, so an ad held from an earlier load is not shown while this
        // load is pending or after it is skipped.
        isAdLoaded = false;
        if (!enabled)
            return;

        // With no active network no request is made; the next showAdIfAvailable tries again
        // through fetchAd.
        if (!isNetworkAvailable())
            return;

        // Loads with the application object, so the request does not depend on any activity
        // staying alive.
        InterstitialAd.load(myApplication, ADD_ID,
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Log.d(GeneralAdMobManagerNew.class.getName(), "onAdLoaded");
                        isAdLoaded = true;
                        mInterstitialAd = interstitialAd;

                        // Load the next ad whatever happens to this one
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                fetchAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                fetchAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                fetchAd();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load is only logged; isAdLoaded stays false until a later
                        // fetchAd succeeds.
                        Log.i(GeneralAdMobManagerNew.class.getName(), "onAdFailedToLoad Error=" + loadAdError.toString());
                    }

                });
    }

    public void showAdIfAvailable()
    {
        // There is no activity to show the ad over, so this returns at once without starting a
        // fetch.
        if (this.currentActivity == null) {
            return;
        }
        if (currentActivity.isDestroyed()) {
            return;
        }
        // Either no ad has loaded yet or the held one was already shown, so this starts a load and
        // shows nothing this time.
        if (mInterstitialAd == null || !isAdLoaded) {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
            return;
        }
        // The dialog can't be cancelled, so every path below either dismisses it or replaces it
        // with the ad.
        ProgressDialog waitDialog = ProgressDialog.show(currentActivity, currentActivity.getString(R.string.loading),
                currentActivity.getString(R.string.please_wait), true);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);

        // Show the ad after a short wait, only while the activity is still visible
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait runs on a background thread so that the UI thread stays free while
                    // the dialog is up.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // currentActivity is read again after the wait, so if another activity started in
                // the meantime, the checks and the show use that one.
                if (currentActivity == null || currentActivity.isFinishing()
                        || !currentActivity.getWindow().getDecorView().getRootView().isShown()) {
                    // No ad now, but the wait dialog, which can't be cancelled, goes too.
                    new Handler(Looper.getMainLooper()).post(() -> dismissWaitDialog(waitDialog));
                    return;
                }

                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because the activity can finish or be
                        // hidden between the post and this run.
                        if (waitDialog != null && waitDialog.isShowing() && !currentActivity.isFinishing()
                                && currentActivity.getWindow().getDecorView().getRootView().isShown()) {
                            try {
                                waitDialog.dismiss();
                                Log.d(GeneralAdMobManagerNew.class.getName(), "showAd");

                                Log.d(GeneralAdMobManagerNew.class.getName(), "mInterstitialAd.show");
                                mInterstitialAd.show(currentActivity);
                                // Marks the ad as used right after show, so a later start won't
                                // show the same object before the callback's fetchAd replaces it.
                                isAdLoaded = false;
                            } catch (Exception e) {
                            }
                        } else {
                            dismissWaitDialog(waitDialog);
                        }
                    }
                });
            }
        }).start();
    }

    //endregion

    //region private methods

    /**
     * Runs on the UI thread. A destroyed activity has already removed the dialog's window, and
     * dismissing it then would throw.
     */
    private static void dismissWaitDialog(ProgressDialog waitDialog)
    {
        if (waitDialog.getWindow().getDecorView().isAttachedToWindow()) {
            waitDialog.dismiss();
        }
    }

    private boolean isNetworkAvailable()
    {
        // With no activity to ask, the network is treated as available and the load is attempted;
        // a missing ConnectivityManager below is treated the same way.
        if (currentActivity == null) {
            return true;
        }
        boolean isNetworkConnected = false;
        ConnectivityManager cm = (ConnectivityManager) currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            isNetworkConnected = true;
        }
        return isNetworkConnected;
    }

    //endregion

    //endregion

    //region override methods

    @Override
    public void onActivityStarted(Activity activity)
    {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Cleared only when the destroyed activity is the tracked one; if another activity has
        // already replaced it, that reference stays.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    //region Unused override methods

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
    }

    //endregion

    //endregion
}
