/*
 * Adds no fields of its own: its constructor passes all ten views straight to
 * PhotoVideoFragmentBinding. Code holding either type therefore reads the same fields.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import flutter.android.photomovie.render.GLTextureView;
import flutter.android.view.ViewPager;

/**
 * The photo movie layout's base; it hands its views on to PhotoVideoFragmentBinding, the type the
 * fragment holds.
 */
public abstract class BasePhotoMovieBinding extends PhotoVideoFragmentBinding {

    /**
     * Views come in the order of PhotoVideoFragmentBinding.
     */
    protected BasePhotoMovieBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final TextView currentTimeText, final TextView totalTimeText, final FrameLayout previewContainer, final GLTextureView textureView, final FrameLayout mainFrame, final ViewPager toolPager, final ImageView play, final RecyclerView toolList, final LinearLayout controlBar, final SeekBar progressSeekBar) {
        // The argument order must match PhotoVideoFragmentBinding's constructor exactly. Swapping
        // two arguments of the same type, such as the two TextViews, would compile but bind the
        // wrong views.
        super(_bindingComponent, _root, _localFieldCount, currentTimeText, totalTimeText, previewContainer, textureView, mainFrame, toolPager, play, toolList, controlBar, progressSeekBar);
    }
}
