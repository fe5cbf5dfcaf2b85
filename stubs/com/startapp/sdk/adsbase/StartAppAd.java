package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * Stand-in for StartApp SDK 4.x StartAppAd: no ad is ever shown.
 */
public class StartAppAd {

    public static void disableAutoInterstitial() {
    }

    public static void disableSplash() {
    }

    public static boolean showAd(Context context) {
        return false;
    }
}
