/*
 * Holds the photo-to-video screen's views as public final fields: the time labels, the preview
 * texture, the play button, seek bar, control bar and the tool pager and list. Subclasses,
 * including BasePhotoMovieBinding, pass the views once through the constructor, and the first
 * three arguments go on to ViewDataBinding.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import flutter.android.photomovie.render.GLTextureView;
import flutter.android.view.ViewPager;

/**
 * Common base for the photo-to-video screen: preview texture, play controls and the tool pager and
 * list; fields are set once in the constructor.
 */
public abstract class PhotoVideoFragmentBinding extends ViewDataBinding {
    public final TextView currentTimeText;
    public final TextView totalTimeText;
    public final FrameLayout previewContainer;
    /**
     * textureView is the GLTextureView from flutter.android.photomovie.render, the surface the
     * preview is drawn on.
     */
    public final GLTextureView textureView;
    public final FrameLayout mainFrame;
    public final ViewPager toolPager;
    public final ImageView play;
    public final RecyclerView toolList;
    public final LinearLayout controlBar;
    public final SeekBar progressSeekBar;

    /**
     * Views come in as currentTimeText, totalTimeText, previewContainer, textureView, mainFrame,
     * toolPager, play, toolList, controlBar, progressSeekBar; subclasses must pass them in this
     * order.
     */
    protected PhotoVideoFragmentBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final TextView currentTimeText, final TextView totalTimeText, final FrameLayout previewContainer, final GLTextureView textureView, final FrameLayout mainFrame, final ViewPager toolPager, final ImageView play, final RecyclerView toolList, final LinearLayout controlBar, final SeekBar progressSeekBar) {
        // The super call must come first; it takes only the binding component, root and local
        // field count.
        super(_bindingComponent, _root, _localFieldCount);
        // currentTimeText and totalTimeText share a type, so only their argument position tells
        // them apart.
        this.currentTimeText = currentTimeText;
        this.totalTimeText = totalTimeText;
        this.previewContainer = previewContainer;
        this.textureView = textureView;
        this.mainFrame = mainFrame;
        this.toolPager = toolPager;
        this.play = play;
        this.toolList = toolList;
        this.controlBar = controlBar;
        this.progressSeekBar = progressSeekBar;
    }
}
