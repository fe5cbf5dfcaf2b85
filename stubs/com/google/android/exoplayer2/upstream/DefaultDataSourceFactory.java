package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory. */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * Ignores both arguments; nothing is ever read.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
