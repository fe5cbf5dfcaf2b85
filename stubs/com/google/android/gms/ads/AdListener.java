/*
 * Only two of the library's callbacks exist.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads 19.x AdListener: the callbacks the app overrides, each doing
 * nothing by default.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
