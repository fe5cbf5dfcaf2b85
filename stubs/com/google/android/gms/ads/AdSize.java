package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads 19.x AdSize: a banner size, which the stand-in AdView ignores.
 */
public class AdSize {

    private AdSize() {
    }

    /**
     * Both arguments are ignored and no dimensions are kept.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
