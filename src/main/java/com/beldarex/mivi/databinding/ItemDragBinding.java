/*
 * Holds the views of a list-item layout in public final fields, all set once by the protected
 * constructor from a concrete subclass. These are a LinearLayout container, drag, remove and
 * thumbnail ImageViews, and name and detail TextViews.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemDragBinding extends ViewDataBinding {
  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView drag;

  @NonNull
  public final LinearLayout mainLinear;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final ImageView thumbnail;

  /**
   * drag, remove and thumbnail share the ImageView type, so the compiler cannot catch them being
   * passed in the wrong order.
   */
  protected ItemDragBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detail, ImageView drag, LinearLayout mainLinear, TextView name, ImageView remove,
      ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detail = detail;
    this.drag = drag;
    this.mainLinear = mainLinear;
    this.name = name;
    this.remove = remove;
    this.thumbnail = thumbnail;
  }
}
