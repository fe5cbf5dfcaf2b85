package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayerView: a frame showing the default artwork in an
 * ImageView, fitted by the resize mode. No video frames are drawn and no controller is shown.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private final ImageView artworkView;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        artworkView = new ImageView(context);
        artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(artworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Only stored; ExoPlayer's view attaches the player's video output and controls.
        this.player = player;
    }

    public void setDefaultArtwork(Bitmap defaultArtwork) {
        artworkView.setImageBitmap(defaultArtwork);
    }

    /** One of AspectRatioFrameLayout.RESIZE_MODE_*. */
    public void setResizeMode(int resizeMode) {
        // FILL stretches the artwork, ZOOM crops it, and FIT, FIXED_WIDTH and FIXED_HEIGHT all
        // letterbox it.
        if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FILL)
            artworkView.setScaleType(ImageView.ScaleType.FIT_XY);
        else if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            artworkView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        else
            artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

}
