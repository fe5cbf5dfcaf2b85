/*
 * Holds typed references to the views of the crop layout, so callers reach them as public final
 * fields instead of looking them up by id. The abstract constructor forwards the binding
 * component, root view and observed-field count to ViewDataBinding, then stores one view per
 * field. CropBinding finds those views in the inflated tree and passes them in this constructor's
 * fixed positional order. No field changes after construction.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CropBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionButton;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final LinearLayout buttonLinear;

  @NonNull
  public final RadioButton fixButton;

  @NonNull
  public final LinearLayout flipHButton;

  @NonNull
  public final ImageView flipHIcon;

  @NonNull
  public final TextView flipHText;

  @NonNull
  public final LinearLayout flipVButton;

  @NonNull
  public final ImageView flipVIcon;

  @NonNull
  public final TextView flipVText;

  @NonNull
  public final LinearLayout heightLinear;

  /**
   * Filled from the constructor parameter heightValue, which CropBinding takes from the view with
   * id height_value (slot 11).
   */
  @NonNull
  public final TextView heightLabel;

  @NonNull
  public final SeekBar heightSeekBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final LinearLayout leftButton;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final RadioButton noFixButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final LinearLayout ratioLayout;

  /**
   * Filled from parameter ratioText, the view with id ratio_text (slot 14 in CropBinding).
   */
  @NonNull
  public final TextView ratioLabel;

  @NonNull
  public final LinearLayout rightButton;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightText;

  /**
   * Filled from parameter seekLinear, which CropBinding takes from id seek_linear (slot 6), so
   * this field name does not match its id.
   */
  @NonNull
  public final LinearLayout freeScaleLayout;

  /**
   * Filled from parameter speedLinear (id speed_linear, slot 3); scaleLabel and scaleSeekBar
   * likewise come from speedValue and speedSeekbar (ids speed_value and speedseekbar).
   */
  @NonNull
  public final LinearLayout scaleLayout;

  @NonNull
  public final TextView scaleLabel;

  @NonNull
  public final SeekBar scaleSeekBar;

  @NonNull
  public final LinearLayout widthLinear;

  @NonNull
  public final TextView widthLabel;

  @NonNull
  public final SeekBar widthSeekBar;

  /**
   * Arguments are positional and many share a type, for example the nine TextView parameters, so a
   * caller that swaps two of them still compiles and silently puts the wrong view in a field.
   */
  protected CropBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionButton, ImageView actionIcon, TextView actionText,
      LinearLayout buttonLinear, RadioButton fixButton, LinearLayout flipHButton,
      ImageView flipHIcon, TextView flipHText, LinearLayout flipVButton, ImageView flipVIcon,
      TextView flipVText, LinearLayout heightLinear, TextView heightValue, SeekBar heightSeekbar,
      ImageView imageView, FrameLayout imageFrame, LinearLayout leftButton, ImageView leftIcon,
      TextView leftText, RadioButton noFixButton, RadioGroup radioGroup, LinearLayout ratioLinear,
      TextView ratioText, LinearLayout rightButton, ImageView rightIcon, TextView rightText,
      LinearLayout seekLinear, LinearLayout speedLinear, TextView speedValue, SeekBar speedSeekbar,
      LinearLayout widthLinear, TextView widthValue, SeekBar widthSeekbar) {
    // localFieldCount sets how many observable fields the library tracks; CropBinding passes 0
    // because it observes none.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
    this.buttonLinear = buttonLinear;
    this.fixButton = fixButton;
    this.flipHButton = flipHButton;
    this.flipHIcon = flipHIcon;
    this.flipHText = flipHText;
    this.flipVButton = flipVButton;
    this.flipVIcon = flipVIcon;
    this.flipVText = flipVText;
    this.heightLinear = heightLinear;
    // From here on, several parameter names differ from their field names (heightValue,
    // ratioLinear, seekLinear, speedValue and others), so match assignments by position, not by
    // name.
    this.heightLabel = heightValue;
    this.heightSeekBar = heightSeekbar;
    this.imageView = imageView;
    this.imageFrame = imageFrame;
    this.leftButton = leftButton;
    this.leftIcon = leftIcon;
    this.leftText = leftText;
    this.noFixButton = noFixButton;
    this.radioGroup = radioGroup;
    this.ratioLayout = ratioLinear;
    this.ratioLabel = ratioText;
    this.rightButton = rightButton;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.freeScaleLayout = seekLinear;
    this.scaleLayout = speedLinear;
    this.scaleLabel = speedValue;
    this.scaleSeekBar = speedSeekbar;
    this.widthLinear = widthLinear;
    this.widthLabel = widthValue;
    this.widthSeekBar = widthSeekbar;
  }
}
