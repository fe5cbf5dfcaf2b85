package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for Unity Ads 3.x UnityAds: no placement is ever ready, so nothing is shown.
 */
public class UnityAds {

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
