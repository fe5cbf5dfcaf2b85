package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
