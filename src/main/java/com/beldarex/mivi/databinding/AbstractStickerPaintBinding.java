/*
 * Collects the overlay editor's views as public final fields: images, containers, the paint and
 * sticker layers and the tool pager and list. A concrete subclass supplies them once through the
 * constructor, and they stay fixed for the binding's lifetime. The first three arguments belong to
 * ViewDataBinding.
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
 * Common base for the overlay editor: background and overlay images, photo container, paint and
 * sticker layers and the tool pager and list; fields are set once in the constructor.
 */
public abstract class AbstractStickerPaintBinding extends ViewDataBinding {
    public final ImageView backgroundView;
    public final RelativeLayout photoContainer;
    public final ImageView overlayImage;
    public final FrameLayout previewFrame;
    public final FrameLayout mainFrame;
    /**
     * This is flutter.android.view.ViewPager, not the androidx class, so pager calls made on it
     * follow that class.
     */
    public final ViewPager viewPager;
    public final PaintView paintView;
    public final RecyclerView toolList;
    public final StickerView stickerView;

    /**
     * Views come in as backgroundView, photoContainer, overlayImage, previewFrame, mainFrame,
     * viewPager, paintView, toolList, stickerView; subclasses must pass them in this order.
     */
    protected AbstractStickerPaintBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final ImageView backgroundView, final RelativeLayout photoContainer, final ImageView overlayImage, final FrameLayout previewFrame, final FrameLayout mainFrame, final ViewPager viewPager, final PaintView paintView, final RecyclerView toolList, final StickerView stickerView) {
        // ViewDataBinding receives the binding component, root and local field count before the
        // views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.photoContainer = photoContainer;
        this.overlayImage = overlayImage;
        // previewFrame and mainFrame are both FrameLayouts, so their argument order must be kept
        // exactly; a swap would compile silently.
        this.previewFrame = previewFrame;
        this.mainFrame = mainFrame;
        this.viewPager = viewPager;
        this.paintView = paintView;
        this.toolList = toolList;
        this.stickerView = stickerView;
    }
}
