/*
 * Exposes fourteen views of a layout as final public fields on top of ViewDataBinding: three
 * RecyclerViews, a Toolbar, a Button, two ImageViews, two TextViews and the frames and linear
 * layouts that hold them. A subclass locates the views and passes them to the protected
 * constructor, which stores each one once. Callers then use the fields instead of findViewById.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MediaPickerBinding extends ViewDataBinding {
  public final FrameLayout adbar;

  public final ImageView arrow;

  public final ImageView bannerAd;

  public final LinearLayout bottomLinear;

  public final LinearLayout buttonLinear;

  public final Button done;

  public final LinearLayout folder;

  public final FrameLayout mainFrame;

  public final TextView name;

  public final RecyclerView recyclerView;

  public final RecyclerView recyclerViewFolder;

  public final RecyclerView recyclerViewMedia;

  public final TextView text;

  public final Toolbar toolbar;

  /**
   * Arguments must follow field declaration order. The three RecyclerView parameters share a type,
   * so swapping recyclerView, recyclerViewFolder and recyclerViewMedia would compile but attach
   * the wrong lists.
   */
  protected MediaPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adbar, ImageView arrow, ImageView bannerAd, LinearLayout bottomLinear,
      LinearLayout buttonLinear, Button done, LinearLayout folder, FrameLayout mainFrame,
      TextView name, RecyclerView recyclerView, RecyclerView recyclerViewFolder,
      RecyclerView recyclerViewMedia, TextView text, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adbar = adbar;
    this.arrow = arrow;
    this.bannerAd = bannerAd;
    this.bottomLinear = bottomLinear;
    this.buttonLinear = buttonLinear;
    this.done = done;
    this.folder = folder;
    this.mainFrame = mainFrame;
    this.name = name;
    this.recyclerView = recyclerView;
    this.recyclerViewFolder = recyclerViewFolder;
    this.recyclerViewMedia = recyclerViewMedia;
    this.text = text;
    this.toolbar = toolbar;
  }
}
