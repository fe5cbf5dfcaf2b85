package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.9's TrackSelection. */
public interface TrackSelection {

    /** Makes track selections. */
    interface Factory {
    }
}
