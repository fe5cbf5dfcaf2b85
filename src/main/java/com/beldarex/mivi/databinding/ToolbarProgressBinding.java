/*
 * Stores six views of a layout as final public fields on ViewDataBinding: a Toolbar, a
 * CircleProgressBar, an ImageView, a TextView and two FrameLayouts. A subclass supplies them
 * through the protected constructor.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import flutter.android.view.CircleProgressBar;

public abstract class ToolbarProgressBinding extends ViewDataBinding {
  public final FrameLayout adbar;

  public final ImageView bannerAd;

  public final TextView process;

  public final FrameLayout progressFrame;

  public final CircleProgressBar progressbar;

  public final Toolbar toolbar;

  /**
   * adbar and progressFrame are both FrameLayouts, so their argument order must be kept by hand.
   */
  protected ToolbarProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adbar, ImageView bannerAd, TextView process, FrameLayout progressFrame,
      CircleProgressBar progressbar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adbar = adbar;
    this.bannerAd = bannerAd;
    this.process = process;
    this.progressFrame = progressFrame;
    this.progressbar = progressbar;
    this.toolbar = toolbar;
  }
}
