/*
 * Holds twelve views of a playback layout as final public fields on ViewDataBinding. They include
 * a VideoView, a SimpleExoPlayerView, a SeekBar, four TextViews and the containing layouts. The
 * protected constructor stores the views a subclass has found.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public abstract class VideoPlayerBinding extends ViewDataBinding {
  public final LinearLayout actionButton;

  public final ImageView actionIcon;

  public final TextView actionText;

  public final SimpleExoPlayerView exoPlayer;

  public final LinearLayout speedLinear;

  public final TextView speedValue;

  public final SeekBar speedSeekBar;

  public final TextView time1;

  public final TextView time2;

  public final LinearLayout valueLinear;

  public final FrameLayout videoFrame;

  public final VideoView videoview;

  /**
   * The SeekBar arrives as speedseekbar and is stored in the field speedSeekBar. The four TextView
   * parameters (actionText, speedValue, time1, time2) share a type, so their order must match
   * exactly.
   */
  protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionButton, ImageView actionIcon, TextView actionText,
      SimpleExoPlayerView exoPlayer, LinearLayout speedLinear, TextView speedValue,
      SeekBar speedseekbar, TextView time1, TextView time2, LinearLayout valueLinear,
      FrameLayout videoFrame, VideoView videoview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
    this.exoPlayer = exoPlayer;
    this.speedLinear = speedLinear;
    this.speedValue = speedValue;
    this.speedSeekBar = speedseekbar;
    this.time1 = time1;
    this.time2 = time2;
    this.valueLinear = valueLinear;
    this.videoFrame = videoFrame;
    this.videoview = videoview;
  }
}
