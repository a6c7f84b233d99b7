/*
 * At process start, stores the application context in a static field, initializes Facebook
 * Audience Network, the Facebook SDK and app event logging, then records the real screen size in
 * pixels into static fields.
 */
package com.syneno.beautymaker.config;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.a.c_2;

public class PhotoApp extends Application {
    public static Context appContext;
    /**
     * 1080×1920 is used only until onCreate replaces it with the display metrics, so code reading
     * these values earlier gets the defaults.
     */
    public static int screenWidth = 1080;
    public static int screenHeight = 1920;
    public int count;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
        AudienceNetworkAds.initialize(this);
        FacebookSdk.sdkInitialize(this, "YOUR_FACEBOOK_APP_ID");
        AppEventsLogger.activateApp(this);

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        c_2.a(this);
    }
}
