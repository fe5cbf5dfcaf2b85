/*
 * Exposes a single ViewPager as a final field, stored once by the protected constructor.
 */
package com.beldarex.mivi.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ViewPagerBinding extends ViewDataBinding {
  public final ViewPager viewpager;

  protected ViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewpager = viewpager;
  }
}
