package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2.9's TrackSelector (chooses tracks; the stand-in plays none). */
public abstract class TrackSelector {
}
