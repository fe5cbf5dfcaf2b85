/*
 * Keeps the one ImageView of a splash layout in a public final field, set once by the protected
 * constructor.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SplashBinding extends ViewDataBinding {
  @NonNull
  public final ImageView splash;

  protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView splash) {
    super(_bindingComponent, _root, _localFieldCount);
    this.splash = splash;
  }
}
