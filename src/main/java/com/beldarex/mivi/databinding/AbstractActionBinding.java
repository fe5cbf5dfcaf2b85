/*
 * Holds typed references to six views of one layout: four ImageViews, a FrameLayout and a
 * TextView. A subclass hands them to the constructor once, and nothing here reads or changes the
 * views.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractActionBinding extends ViewDataBinding {
  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final FrameLayout frameContainer;

  public final ImageView fourthIcon;

  public final TextView label;

  /**
   * Hands the binding component, root view and observed-field count to ViewDataBinding, then
   * stores each view as given, with no null checks.
   */
  protected AbstractActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, FrameLayout frameContainer,
      ImageView fourthIcon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.frameContainer = frameContainer;
    this.fourthIcon = fourthIcon;
    this.label = label;
  }
}
