/*
 * Gathers the collage editor's views as public final fields: background and overlay images, the
 * photo container, paint and sticker layers and the tool pager and list. A concrete subclass
 * supplies them once through the constructor, and they are fixed afterwards. The first three
 * arguments go to ViewDataBinding.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import flutter.android.view.PaintView;
import flutter.android.view.ViewPager;
import flutter.android.view.sticker.StickerView;

/**
 * Common base for the photo collage editor: background and overlay images, photo container, paint
 * and sticker layers and the tool pager and list; fields are set once in the constructor.
 */
public abstract class PhotoCollageBinding extends ViewDataBinding {
    public final ImageView backgroundImage;
    public final RelativeLayout photoContainer;
    public final ImageView overlayView;
    public final FrameLayout collageLayout;
    public final FrameLayout mainFrame;
    /**
     * This is the flutter.android.view ViewPager type, not the androidx one.
     */
    public final ViewPager viewPager;
    /**
     * drawingView is a PaintView, the same type that other editor bindings call paintView or
     * doodleView.
     */
    public final PaintView drawingView;
    public final RecyclerView toolList;
    public final StickerView stickerView;

    /**
     * Views come in as backgroundImage, photoContainer, overlayView, collageLayout, mainFrame,
     * viewPager, drawingView, toolList, stickerView; subclasses must pass them in this order.
     */
    protected PhotoCollageBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final ImageView backgroundImage, final RelativeLayout photoContainer, final ImageView overlayView, final FrameLayout collageLayout, final FrameLayout mainFrame, final ViewPager viewPager, final PaintView drawingView, final RecyclerView toolList, final StickerView stickerView) {
        // Only the binding component, root and local field count go to ViewDataBinding; the views
        // are stored after it.
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.photoContainer = photoContainer;
        this.overlayView = overlayView;
        // collageLayout and mainFrame are both FrameLayouts, so a swapped order in the subclass
        // call would still compile.
        this.collageLayout = collageLayout;
        this.mainFrame = mainFrame;
        this.viewPager = viewPager;
        this.drawingView = drawingView;
        this.toolList = toolList;
        this.stickerView = stickerView;
    }
}
