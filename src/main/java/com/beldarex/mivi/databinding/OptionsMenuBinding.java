/*
 * Holds seventeen views of a menu layout as final public fields. They form four groups, cancel,
 * change, edit and remove, each made of two LinearLayouts, an ImageView and a TextView, plus the
 * mainLinear container. A subclass finds the views and hands them to the protected constructor,
 * which stores each one. Callers then reach the views through the fields rather than by id lookup.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class OptionsMenuBinding extends ViewDataBinding {
  public final LinearLayout cancelButton;

  public final LinearLayout cancelButton1;

  public final ImageView cancelIcon;

  public final TextView cancelText;

  public final LinearLayout changeButton;

  public final LinearLayout changeButton1;

  public final ImageView changeIcon;

  public final TextView changeText;

  public final LinearLayout editButton;

  public final LinearLayout editButton1;

  public final ImageView editIcon;

  public final TextView editText;

  public final LinearLayout mainLinear;

  public final LinearLayout removeButton;

  public final LinearLayout removeButton1;

  public final ImageView removeIcon;

  public final TextView removeText;

  /**
   * Within every group, button and button1 are both LinearLayouts, and every icon and text share
   * types across groups. The compiler cannot catch a swapped argument, so the order must match the
   * field declarations exactly.
   */
  protected OptionsMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cancelButton, LinearLayout cancelButton1, ImageView cancelIcon,
      TextView cancelText, LinearLayout changeButton, LinearLayout changeButton1,
      ImageView changeIcon, TextView changeText, LinearLayout editButton, LinearLayout editButton1,
      ImageView editIcon, TextView editText, LinearLayout mainLinear, LinearLayout removeButton,
      LinearLayout removeButton1, ImageView removeIcon, TextView removeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.cancelButton1 = cancelButton1;
    this.cancelIcon = cancelIcon;
    this.cancelText = cancelText;
    this.changeButton = changeButton;
    this.changeButton1 = changeButton1;
    this.changeIcon = changeIcon;
    this.changeText = changeText;
    this.editButton = editButton;
    this.editButton1 = editButton1;
    this.editIcon = editIcon;
    this.editText = editText;
    this.mainLinear = mainLinear;
    this.removeButton = removeButton;
    this.removeButton1 = removeButton1;
    this.removeIcon = removeIcon;
    this.removeText = removeText;
  }
}
