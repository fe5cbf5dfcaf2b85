/*
 * Holds public final references to the views of the video trim layout. It has the same player
 * frame, range seekbar with start and end rows, and action button fields as
 * VideoFormatBaseBinding, plus a RadioGroup and two RadioButtons. The constructor forwards the
 * binding component, root and observed-field count to ViewDataBinding and stores each view
 * argument in the same-named field. VideoTrimBinding supplies the views by position.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import flutter.android.view.RangeSeekbar;

public abstract class VideoTrimBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionButton;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView border;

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

  /**
   * Comes from id original (slot 18 in VideoTrimBinding); reverseButton comes from id reverse
   * (slot 19), and radioGroup from id radiogroup (slot 17).
   */
  @NonNull
  public final RadioButton originalButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final LinearLayout rangeLinear;

  @NonNull
  public final RangeSeekbar rangeSeekbar;

  @NonNull
  public final RadioButton reverseButton;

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
  public final FrameLayout videoFrame;

  @NonNull
  public final VideoView videoView;

  /**
   * The order is positional, and the two RadioButton parameters sit apart (originalButton before
   * radioGroup, reverseButton after rangeSeekbar); swapping same-typed arguments still compiles
   * but binds the wrong views.
   */
  protected VideoTrimBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionButton, ImageView actionIcon, TextView actionText, ImageView border,
      ImageView endDown, LinearLayout endLinear, TextView endText, ImageView endUp,
      TextView endValue, SimpleExoPlayerView exoPlayer, RadioButton originalButton,
      RadioGroup radioGroup, LinearLayout rangeLinear, RangeSeekbar rangeSeekbar,
      RadioButton reverseButton, ImageView startDown, LinearLayout startLinear, TextView startText,
      ImageView startUp, TextView startValue, FrameLayout videoFrame, VideoView videoView) {
    // VideoTrimBinding passes 0, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
    this.border = border;
    this.endDown = endDown;
    this.endLinear = endLinear;
    this.endText = endText;
    this.endUp = endUp;
    this.endValue = endValue;
    this.exoPlayer = exoPlayer;
    this.originalButton = originalButton;
    this.radioGroup = radioGroup;
    this.rangeLinear = rangeLinear;
    this.rangeSeekbar = rangeSeekbar;
    this.reverseButton = reverseButton;
    this.startDown = startDown;
    this.startLinear = startLinear;
    this.startText = startText;
    this.startUp = startUp;
    this.startValue = startValue;
    this.videoFrame = videoFrame;
    this.videoView = videoView;
  }
}
