/*
 * Holds typed references to the thirty views of a video-trimming layout. Playback uses a VideoView
 * and an ExoPlayer SimpleExoPlayerView, and a range area has a RangeSeekbar, a TimeLineView and a
 * RangeSeekBarView. Start and end rows each have down and up ImageViews with value text, speed and
 * frame rows each pair a SeekBar with value text, and there is an action button. A concrete
 * subclass hands all thirty views to the protected constructor, which stores each in a public
 * final field. The class keeps no other state.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import flutter.android.view.RangeSeekbar;
import flutter.android.view.videotrimmer.RangeSeekBarView;
import flutter.android.view.videotrimmer.TimeLineView;

public abstract class TrimVideoBinding extends ViewDataBinding {
  /**
   * The field shares its name with its type. Inside this class, an ambiguous use of the simple
   * name RangeSeekBarView resolves to the field, so static members of the type need the qualified
   * class name.
   */
  @NonNull
  public final RangeSeekBarView RangeSeekBarView;

  @NonNull
  public final LinearLayout actionButton;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView border;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView endDown;

  @NonNull
  public final LinearLayout endLinear;

  @NonNull
  public final TextView endText;

  @NonNull
  public final ImageView endUp;

  @NonNull
  public final TextView endValue;

  @NonNull
  public final SimpleExoPlayerView exoPlayer;

  @NonNull
  public final LinearLayout frameLinear;

  @NonNull
  public final TextView frameValue;

  @NonNull
  public final SeekBar frameSeekbar;

  @NonNull
  public final TextView originalValue;

  @NonNull
  public final FrameLayout rangeFrame;

  @NonNull
  public final LinearLayout rangeLinear;

  @NonNull
  public final RangeSeekbar rangeSeekbar;

  @NonNull
  public final LinearLayout speedLinear;

  @NonNull
  public final TextView speedValue;

  @NonNull
  public final SeekBar speedSeekbar;

  @NonNull
  public final ImageView startDown;

  @NonNull
  public final LinearLayout startLinear;

  @NonNull
  public final TextView startText;

  @NonNull
  public final ImageView startUp;

  @NonNull
  public final TextView startValue;

  @NonNull
  public final TimeLineView timeLineView;

  @NonNull
  public final FrameLayout videoFrame;

  @NonNull
  public final VideoView videoview;

  /**
   * Thirty views arrive in field order, including nine TextViews, six ImageViews, six
   * LinearLayouts, two FrameLayouts and two SeekBars. Any two of one type can be swapped without a
   * compile error, so the subclass must keep this order exactly.
   */
  protected TrimVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RangeSeekBarView RangeSeekBarView, LinearLayout actionButton, ImageView actionIcon,
      TextView actionText, ImageView border, TextView detail, ImageView endDown,
      LinearLayout endLinear, TextView endText, ImageView endUp, TextView endValue,
      SimpleExoPlayerView exoPlayer, LinearLayout frameLinear, TextView frameValue,
      SeekBar frameseekbar, TextView originalValue, FrameLayout rangeFrame, LinearLayout rangeLinear,
      RangeSeekbar rangeSeekbar, LinearLayout speedLinear, TextView speedValue,
      SeekBar speedseekbar, ImageView startDown, LinearLayout startLinear, TextView startText,
      ImageView startUp, TextView startValue, TimeLineView timeLineView, FrameLayout videoFrame,
      VideoView videoview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RangeSeekBarView = RangeSeekBarView;
    this.actionButton = actionButton;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
    this.border = border;
    this.detail = detail;
    this.endDown = endDown;
    this.endLinear = endLinear;
    this.endText = endText;
    this.endUp = endUp;
    this.endValue = endValue;
    this.exoPlayer = exoPlayer;
    this.frameLinear = frameLinear;
    this.frameValue = frameValue;
    // The lowercase parameter frameseekbar is stored in the camel-case field frameSeekbar.
    this.frameSeekbar = frameseekbar;
    this.originalValue = originalValue;
    this.rangeFrame = rangeFrame;
    this.rangeLinear = rangeLinear;
    this.rangeSeekbar = rangeSeekbar;
    this.speedLinear = speedLinear;
    this.speedValue = speedValue;
    // The same case change applies here: speedseekbar goes into speedSeekbar.
    this.speedSeekbar = speedseekbar;
    this.startDown = startDown;
    this.startLinear = startLinear;
    this.startText = startText;
    this.startUp = startUp;
    this.startValue = startValue;
    this.timeLineView = timeLineView;
    this.videoFrame = videoFrame;
    this.videoview = videoview;
  }
}
