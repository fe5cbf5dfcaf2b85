package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads 19.x VideoOptions: there is no ad video to apply them to.
 */
public class VideoOptions {

    public static class Builder {

        /**
         * The muted flag is not kept.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
