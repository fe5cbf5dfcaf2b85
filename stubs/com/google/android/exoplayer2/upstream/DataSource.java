package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2.9's DataSource (media reads; none in the stand-in). */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {
    }
}
