package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * Stand-in for StartApp SDK 4.x StartAppSDK: there is no ad service to start.
 */
public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
