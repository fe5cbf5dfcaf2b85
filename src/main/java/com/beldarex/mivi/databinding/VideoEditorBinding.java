/*
 * Holds eleven views of a video editing layout as final public fields on ViewDataBinding. The
 * views include two SimpleExoPlayerViews, a RecyclerView, a ProgressBar, a Toolbar and three
 * ImageViews. A subclass passes them to the protected constructor, which stores each one for
 * direct access.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public abstract class VideoEditorBinding extends ViewDataBinding {
  public final LinearLayout controlsBottom;

  public final LinearLayout controlsLinear;

  public final SimpleExoPlayerView exoPlayer;

  public final RecyclerView frameRecyclerView;

  public final ImageView doneIcon;

  public final ProgressBar loadingBar;

  public final ImageView playIcon;

  public final SimpleExoPlayerView previewPlayer;

  public final ImageView thumbnail;

  public final Toolbar toolbar;

  public final FrameLayout videoFrame;

  /**
   * The parameter order differs from the field order: videoFrame comes first and controlsLinear
   * last. Callers must follow this parameter list. exoPlayer and previewPlayer share a type, as do
   * the three ImageViews and the two LinearLayouts, so a swap would compile unnoticed.
   */
  protected VideoEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout videoFrame, ImageView doneIcon, SimpleExoPlayerView exoPlayer,
      SimpleExoPlayerView previewPlayer, ImageView playIcon, ImageView thumbnail,
      ProgressBar loadingBar, RecyclerView frameRecyclerView, LinearLayout controlsBottom,
      Toolbar toolbar, LinearLayout controlsLinear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlsBottom = controlsBottom;
    this.controlsLinear = controlsLinear;
    this.exoPlayer = exoPlayer;
    this.frameRecyclerView = frameRecyclerView;
    this.doneIcon = doneIcon;
    this.loadingBar = loadingBar;
    this.playIcon = playIcon;
    this.previewPlayer = previewPlayer;
    this.thumbnail = thumbnail;
    this.toolbar = toolbar;
    this.videoFrame = videoFrame;
  }
}
