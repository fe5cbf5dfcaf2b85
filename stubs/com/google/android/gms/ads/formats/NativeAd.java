package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Google Mobile Ads 19.x formats.NativeAd: only its Image type, which
 * UnifiedNativeAd's icon uses.
 */
public abstract class NativeAd {

    /**
     * Image lacks the library's getUri and getScale.
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
