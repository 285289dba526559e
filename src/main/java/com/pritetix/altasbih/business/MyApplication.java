/*
 * An Application subclass that, when the process starts, initializes Firebase and the Mobile Ads
 * SDK and then builds the ad manager. It publishes the manager in the static appOpenManager field,
 * which stays null until this onCreate has run.
 */
package com.pritetix.altasbih.business;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;

// This subclass contains a handle to the application-level ad manager instance.
public class MyApplication extends Application
{
    private static Context context;
    public static GeneralAdMobManagerNew appOpenManager;

    @Override
    public void onCreate()
    {
        super.onCreate();
        FirebaseApp.initializeApp(getApplicationContext());

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Built last, once SDK initialization has been requested; its constructor registers it for
        // activity and process lifecycle events.
        appOpenManager = new GeneralAdMobManagerNew(this);
    }
}
