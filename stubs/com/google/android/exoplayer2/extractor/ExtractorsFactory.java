package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2.9's ExtractorsFactory (container parsers; none in the stand-in). */
public interface ExtractorsFactory {
}
