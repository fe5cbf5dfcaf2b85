/*
 * Holds final, typed references to eleven views of one layout, among them a ColorSeekBar, a
 * SeekBar with a TextView beside it, four ImageViews, three LinearLayouts and a FrameLayout. A
 * subclass supplies them once through the constructor, and nothing here reads or changes them.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import flutter.android.view.ColorSeekBar;

public abstract class AbstractSettingBinding extends ViewDataBinding {
  /**
   * Declared as a LinearLayout despite its name, so only View and LinearLayout methods are
   * available on it.
   */
  public final LinearLayout saveButton;

  public final ImageView leftIcon;

  public final TextView titleText;

  public final LinearLayout bodyLayout;

  public final ColorSeekBar colorSeekBar;

  public final ImageView previewImage;

  public final FrameLayout frameContainer;

  public final LinearLayout footerLayout;

  public final TextView opacityText;

  public final SeekBar opacitySeekBar;

  public final ImageView overlayView;

  /**
   * Stores each argument as given, with no null checks, after ViewDataBinding receives the
   * component, root and field count.
   */
  protected AbstractSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout saveButton, ImageView leftIcon, TextView titleText, LinearLayout bodyLayout,
      ColorSeekBar colorSeekBar, ImageView previewImage, FrameLayout frameContainer,
      LinearLayout footerLayout, TextView opacityText, SeekBar opacitySeekBar, ImageView overlayView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.leftIcon = leftIcon;
    this.titleText = titleText;
    this.bodyLayout = bodyLayout;
    this.colorSeekBar = colorSeekBar;
    this.previewImage = previewImage;
    this.frameContainer = frameContainer;
    this.footerLayout = footerLayout;
    this.opacityText = opacityText;
    this.opacitySeekBar = opacitySeekBar;
    this.overlayView = overlayView;
  }
}
