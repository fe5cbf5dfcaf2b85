package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Stand-in for Google Mobile Ads 19.x NativeAdOptions: there is no native ad to apply them to.
 */
public class NativeAdOptions {

    public static class Builder {

        /**
         * The video options are not kept.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
