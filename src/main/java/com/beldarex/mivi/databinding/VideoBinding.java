/*
 * Binds the video screen layout into the fields of VideoEditorBinding. mapBindings fills a
 * twelve-slot array with the root and eleven views, and the private constructor casts each one to
 * its type, including two SimpleExoPlayerView players and a ProgressBar. It then attaches the
 * binding to the root and marks it dirty. As in the other concrete bindings, executeBindings only
 * clears mDirtyFlags.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideoBinding extends VideoEditorBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.banner_ad, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.video_linear, 4);
        // Both player views have the type SimpleExoPlayerView, and slot 5 is passed before slot 6,
        // so their order in the super call decides which base field gets which player.
        sViewsWithIds.put(R.id.exo_player, 5);
        sViewsWithIds.put(R.id.exo_player2, 6);
        sViewsWithIds.put(R.id.recyclerView_linear, 7);
        sViewsWithIds.put(R.id.image2, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.progressbar, 10);
        sViewsWithIds.put(R.id.adbar, 11);
    }

    public VideoBinding(final DataBindingComponent _bindingComponent, final View _root) {
        // Twelve covers the root at slot 0 and the eleven mapped ids.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private VideoBinding(final DataBindingComponent _bindingComponent, final View _root, final Object[] _bindings) {
        // Slot 11 (R.id.adbar) is cast to FrameLayout and passed first. Slot 1 (R.id.toolbar) goes
        // second to last, ahead of slot 4.
        super(_bindingComponent, _root, 0, (FrameLayout) _bindings[11], (ImageView) _bindings[2], (SimpleExoPlayerView) _bindings[5], (SimpleExoPlayerView) _bindings[6], (ImageView) _bindings[3], (ImageView) _bindings[8], (ProgressBar) _bindings[10], (RecyclerView) _bindings[9], (LinearLayout) _bindings[7], (Toolbar) _bindings[1], (LinearLayout) _bindings[4]);
        // Slot 0 must be a LinearLayout.
        this.rootLayout = (LinearLayout) _bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
