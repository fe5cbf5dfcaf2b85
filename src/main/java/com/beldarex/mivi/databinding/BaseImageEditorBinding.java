/*
 * Exposes the image editor's views as public final fields for the code that runs the editor. A
 * concrete subclass hands over the views once through the constructor, and the first three
 * arguments go to ViewDataBinding. The editor holds two distinct drawing layers, a DrawView and a
 * PaintView, plus a sticker layer stacked in the frames.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import flutter.android.view.PaintView;
import flutter.android.view.ViewPager;
import flutter.android.view.draw.DrawView;
import flutter.android.view.sticker.StickerView;

/**
 * Common base for the image editor: source and filtered images, draw, paint and sticker layers and
 * the menu pager and list; fields are set once in the constructor.
 */
public abstract class BaseImageEditorBinding extends ViewDataBinding {
    public final DrawView drawView;
    public final ImageView filterImage;
    public final ImageView overlayImage;
    public final FrameLayout imageContainer;
    public final FrameLayout mainFrame;
    public final ImageView sourceImage;
    public final ViewPager viewPager;
    /**
     * doodleView is a PaintView, while drawView is a separate DrawView, so the two fields are
     * different layers and not aliases.
     */
    public final PaintView doodleView;
    public final RecyclerView menuList;
    public final StickerView stickerView;

    /**
     * Views come in as drawView, filterImage, overlayImage, imageContainer, mainFrame,
     * sourceImage, viewPager, doodleView, menuList, stickerView; subclasses must pass them in this
     * order.
     */
    protected BaseImageEditorBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final DrawView drawView, final ImageView filterImage, final ImageView overlayImage, final FrameLayout imageContainer, final FrameLayout mainFrame, final ImageView sourceImage, final ViewPager viewPager, final PaintView doodleView, final RecyclerView menuList, final StickerView stickerView) {
        // The super call passes on only the binding component, root and local field count; the ten
        // views are stored after it.
        super(_bindingComponent, _root, _localFieldCount);
        this.drawView = drawView;
        // filterImage, overlayImage and sourceImage are all ImageViews, so their order in the
        // subclass call decides which view each field points to.
        this.filterImage = filterImage;
        this.overlayImage = overlayImage;
        this.imageContainer = imageContainer;
        this.mainFrame = mainFrame;
        this.sourceImage = sourceImage;
        this.viewPager = viewPager;
        this.doodleView = doodleView;
        this.menuList = menuList;
        this.stickerView = stickerView;
    }
}
