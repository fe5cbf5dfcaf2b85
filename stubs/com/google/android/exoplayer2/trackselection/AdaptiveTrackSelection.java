package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection: only its Factory is used. */
public class AdaptiveTrackSelection implements TrackSelection {

    private AdaptiveTrackSelection() {
    }

    /** Makes adaptive selections fed by a bandwidth meter. */
    public static final class Factory implements TrackSelection.Factory {

        /**
         * Ignores the meter; no tracks are selected here.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
