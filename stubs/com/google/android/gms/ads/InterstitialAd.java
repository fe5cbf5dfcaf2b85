package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads 19.x InterstitialAd: no ad ever loads, so isLoaded stays false
 * and each load reports "failed to load" to the listener.
 */
public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** The failure comes later on the main thread, so a listener set after this call gets it. */
    public void loadAd(AdRequest request) {
        // Never checks for an ad unit id, which the library requires before loadAd.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onAdFailedToLoad(LoadAdError.NO_FILL);
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
