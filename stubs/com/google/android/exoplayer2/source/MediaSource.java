package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer 2.9's MediaSource: the media a player prepares. */
public interface MediaSource {
}
