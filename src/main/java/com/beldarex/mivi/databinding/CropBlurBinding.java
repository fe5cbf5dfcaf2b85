/*
 * Holds typed references to the views of a crop-and-blur layout. These are a CropImageView in a
 * FrameLayout, two option groups (each a FrameLayout with an icon ImageView and a checked
 * ImageView), a RecyclerView, and an action LinearLayout with its icon and text. A concrete
 * subclass finds these views in the inflated layout and passes them to the protected constructor.
 * The constructor keeps each one in a public final field, so callers use the fields instead of
 * looking views up by id. Beyond ViewDataBinding's own state, the class holds nothing.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageView;

public abstract class CropBlurBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionButton;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView blurText;

  @NonNull
  public final LinearLayout blurTypeLinear;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final ImageView insideBlurChecked;

  @NonNull
  public final FrameLayout insideBlurFrame;

  @NonNull
  public final ImageView insideBlurIcon;

  @NonNull
  public final ImageView outsideBlurChecked;

  @NonNull
  public final FrameLayout outsideBlurFrame;

  @NonNull
  public final ImageView outsideBlurIcon;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Each argument is stored in the field of the same name, in parameter order. Five parameters are
   * ImageViews and three are FrameLayouts, so swapping two of the same type still compiles but
   * wires the fields to the wrong views.
   */
  protected CropBlurBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionButton, ImageView actionIcon, TextView actionText, TextView blurText,
      LinearLayout blurTypeLinear, CropImageView cropView, FrameLayout imageFrame,
      ImageView insideBlurChecked, FrameLayout insideBlurFrame, ImageView insideBlurIcon,
      ImageView outsideBlurChecked, FrameLayout outsideBlurFrame, ImageView outsideBlurIcon,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
    this.blurText = blurText;
    this.blurTypeLinear = blurTypeLinear;
    this.cropView = cropView;
    this.imageFrame = imageFrame;
    this.insideBlurChecked = insideBlurChecked;
    this.insideBlurFrame = insideBlurFrame;
    this.insideBlurIcon = insideBlurIcon;
    this.outsideBlurChecked = outsideBlurChecked;
    this.outsideBlurFrame = outsideBlurFrame;
    this.outsideBlurIcon = outsideBlurIcon;
    this.recyclerView = recyclerView;
  }
}
