/*
 * Holds public final references to the views of the video format layout. These are a VideoView and
 * a SimpleExoPlayerView inside a frame, a RangeSeekbar with start and end rows, input and output
 * rows, and an action button. The constructor forwards the component, root and observed-field
 * count to ViewDataBinding, then stores each view argument in the field of the same name.
 * VideoFormatBinding supplies the views by position from its slot array.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import flutter.android.view.RangeSeekbar;

public abstract class VideoFormatBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionButton;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionText;

  /**
   * Comes from id border (slot 11 in VideoFormatBinding); border2 comes from slot 21.
   */
  @NonNull
  public final ImageView border;

  @NonNull
  public final ImageView border2;

  @NonNull
  public final ImageView dropDown;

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

  /**
   * The slot for id exo_player (slot 3 in VideoFormatBinding) must hold this class, or the cast
   * there throws.
   */
  @NonNull
  public final SimpleExoPlayerView exoPlayer;

  @NonNull
  public final LinearLayout formatLinear;

  @NonNull
  public final LinearLayout inputLinear;

  @NonNull
  public final TextView inputText;

  @NonNull
  public final TextView inputValue;

  @NonNull
  public final LinearLayout outputFormatLinear;

  @NonNull
  public final LinearLayout outputLinear;

  @NonNull
  public final TextView outputText;

  @NonNull
  public final TextView outputValue;

  @NonNull
  public final LinearLayout rangeLinear;

  /**
   * Taken from id range_seekbar (slot 4); the type is the flutter.android.view RangeSeekbar class.
   */
  @NonNull
  public final RangeSeekbar rangeSeekbar;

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
   * Parameters map to fields one to one by name and position; because several ImageView and
   * TextView parameters sit next to each other, a reordered call still compiles and binds views to
   * the wrong fields.
   */
  protected VideoFormatBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionButton, ImageView actionIcon, TextView actionText, ImageView border,
      ImageView border2, ImageView dropDown, ImageView endDown, LinearLayout endLinear,
      TextView endText, ImageView endUp, TextView endValue, SimpleExoPlayerView exoPlayer,
      LinearLayout formatLinear, LinearLayout inputLinear, TextView inputText, TextView inputValue,
      LinearLayout outputFormatLinear, LinearLayout outputLinear, TextView outputText,
      TextView outputValue, LinearLayout rangeLinear, RangeSeekbar rangeSeekbar, ImageView startDown,
      LinearLayout startLinear, TextView startText, ImageView startUp, TextView startValue,
      FrameLayout videoFrame, VideoView videoView) {
    // VideoFormatBinding passes 0 here, so the library tracks no observable fields for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
    this.border = border;
    this.border2 = border2;
    this.dropDown = dropDown;
    this.endDown = endDown;
    this.endLinear = endLinear;
    this.endText = endText;
    this.endUp = endUp;
    this.endValue = endValue;
    this.exoPlayer = exoPlayer;
    this.formatLinear = formatLinear;
    this.inputLinear = inputLinear;
    this.inputText = inputText;
    this.inputValue = inputValue;
    this.outputFormatLinear = outputFormatLinear;
    this.outputLinear = outputLinear;
    this.outputText = outputText;
    this.outputValue = outputValue;
    this.rangeLinear = rangeLinear;
    this.rangeSeekbar = rangeSeekbar;
    this.startDown = startDown;
    this.startLinear = startLinear;
    this.startText = startText;
    this.startUp = startUp;
    this.startValue = startValue;
    this.videoFrame = videoFrame;
    this.videoView = videoView;
  }
}
