/*
 * Holds the FrameLayout and ProgressBar of a progress layout in public final fields. Both are
 * assigned once by the protected constructor, using views a concrete subclass has found.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressFrameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final ProgressBar progressBar;

  protected ProgressFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mainFrame, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainFrame = mainFrame;
    this.progressBar = progressBar;
  }
}
