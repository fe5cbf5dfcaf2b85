/*
 * Process-wide setup. It records the application context, opens the "effect_video" preferences
 * behind the static image-effect flag, and starts the ad, notification and StrictMode setup once
 * per process.
 */
package com.beldarex.mivi.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import flutter.android.helper.OpenAds;

public class BaseApplication extends Application {


    /**
     * Set in onCreate, which runs before any activity, so the static getters are ready once the
     * app has started.
     */
    static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean adsEnabled = true;
    public static boolean adsRemoved = false;

    public static boolean getImageEffect() {
        return effectPrefs.getBoolean("image_effect", false);
    }

    public static void setImageEffect(boolean value) {
        // commit writes synchronously, so the value is on disk when this returns.
        effectPrefsEditor.putBoolean("image_effect", value).commit();
    }

    static SharedPreferences effectPrefs;
    static SharedPreferences.Editor effectPrefsEditor;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        effectPrefs = getSharedPreferences("effect_video", MODE_PRIVATE);
        effectPrefsEditor = effectPrefs.edit();

        // Each SDK start is wrapped in its own try block, so a failure in one still lets the
        // others initialize.
        try {
            MobileAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new OpenAds(this);

        try {
            // A builder with no detections produces an empty VM policy, which replaces whatever
            // policy was in effect.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AudienceNetworkAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OneSignal.Builder b = OneSignal.startInit(this);
            // Notifications that arrive while the app is in front are shown as system
            // notifications.
            b.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
            b.unsubscribeWhenNotificationsAreDisabled(true);
            b.init();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
