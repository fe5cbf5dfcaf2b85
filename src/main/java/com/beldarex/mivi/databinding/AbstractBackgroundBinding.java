/*
 * Holds final, typed references to 22 views of one layout, so callers reach views through fields
 * instead of lookups. The views are frames, image views, radio buttons, a plain and a color seek
 * bar, three RecyclerViews and the LinearLayouts around them. The references are set once in the
 * constructor, in its parameter order, by a subclass such as BackgroundBindingImpl, which takes
 * them from a slot array filled by view id.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import flutter.android.view.ColorSeekBar;

public abstract class AbstractBackgroundBinding extends ViewDataBinding {
  public final LinearLayout actionButton;

  public final ImageView actionIcon;

  public final TextView actionText;

  /**
   * BackgroundBindingImpl fills this from R.id.background, so the field and id names differ.
   */
  public final ImageView backgroundImage;

  public final LinearLayout backgroundLinear;

  /**
   * Filled from R.id.color, while patternRadioButton comes from R.id.pattern.
   */
  public final RadioButton colorRadioButton;

  public final ColorSeekBar colorSeekBar;

  /**
   * Filled from R.id.edit.
   */
  public final Button editButton;

  /**
   * Filled from R.id.fragment.
   */
  public final FrameLayout fragmentFrame;

  public final ImageView image;

  public final FrameLayout imageFrame;

  public final LinearLayout intervalLinear;

  public final SeekBar intervalSeekBar;

  public final TextView intervalText;

  public final FrameLayout mainFrame;

  public final RadioButton patternRadioButton;

  public final RadioGroup radioGroup;

  public final RecyclerView recyclerView;

  public final RecyclerView recyclerViewBack;

  public final RecyclerView recyclerViewScale;

  public final LinearLayout scaleLinear;

  public final LinearLayout settingLinear;

  /**
   * Parameters are positional and many share a type, so passing two LinearLayouts or RecyclerViews
   * in swapped order still compiles but leaves fields pointing at the wrong views. For example,
   * BackgroundBindingImpl passes slot 20 first and slot 6 last, and both must stay aligned with
   * this list.
   */
  protected AbstractBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionButton, ImageView actionIcon, TextView actionText,
      ImageView backgroundImage, LinearLayout backgroundLinear, RadioButton colorRadioButton,
      ColorSeekBar colorSeekBar, Button editButton, FrameLayout fragmentFrame, ImageView image,
      FrameLayout imageFrame, LinearLayout intervalLinear, SeekBar intervalSeekBar,
      TextView intervalText, FrameLayout mainFrame, RadioButton patternRadioButton,
      RadioGroup radioGroup, RecyclerView recyclerView, RecyclerView recyclerViewBack,
      RecyclerView recyclerViewScale, LinearLayout scaleLinear, LinearLayout settingLinear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
    this.backgroundImage = backgroundImage;
    this.backgroundLinear = backgroundLinear;
    this.colorRadioButton = colorRadioButton;
    this.colorSeekBar = colorSeekBar;
    this.editButton = editButton;
    this.fragmentFrame = fragmentFrame;
    this.image = image;
    this.imageFrame = imageFrame;
    this.intervalLinear = intervalLinear;
    this.intervalSeekBar = intervalSeekBar;
    this.intervalText = intervalText;
    this.mainFrame = mainFrame;
    this.patternRadioButton = patternRadioButton;
    this.radioGroup = radioGroup;
    this.recyclerView = recyclerView;
    this.recyclerViewBack = recyclerViewBack;
    this.recyclerViewScale = recyclerViewScale;
    this.scaleLinear = scaleLinear;
    this.settingLinear = settingLinear;
  }
}
