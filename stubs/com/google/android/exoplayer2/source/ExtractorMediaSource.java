package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** Stand-in for ExoPlayer 2.9's ExtractorMediaSource: holds the media uri for the player. */
public final class ExtractorMediaSource implements MediaSource {

    /** Told of load errors; the stand-in loads nothing. */
    public interface EventListener {
    }

    private final Uri uri;

    /**
     * Keeps only the uri and ignores the rest, which ExoPlayer uses for loading and error
     * reporting.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            ExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    /** The media uri (stand-in accessor, read by the stand-in player). */
    public Uri getUri() {
        return uri;
    }
}
