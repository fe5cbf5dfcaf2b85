package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.9's DefaultTrackSelector. */
public class DefaultTrackSelector extends TrackSelector {

    /**
     * Ignores the factory and selects nothing.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
