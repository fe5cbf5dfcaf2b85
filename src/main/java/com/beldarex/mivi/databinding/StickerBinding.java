/*
 * Binds the sticker editing layout into the fields of PhotoCollageBinding. mapBindings fills a
 * ten-slot array with the root and nine views, and the private constructor casts them, including
 * the paint, sticker and pager views. It then attaches itself to the root and marks itself dirty.
 * There are no variables or observed fields, so a binding pass only clears mDirtyFlags.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;

import flutter.android.view.PaintView;
import flutter.android.view.ViewPager;
import flutter.android.view.sticker.StickerView;

public class StickerBinding extends PhotoCollageBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1;

    static {
        // Slots 1 to 9 plus the root at slot 0 make the ten entries requested below.
        sViewsWithIds.put(R.id.main_frame, 1);
        sViewsWithIds.put(R.id.image_frame, 2);
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.containerLayout, 4);
        sViewsWithIds.put(R.id.paint_view, 5);
        sViewsWithIds.put(R.id.sticker_view, 6);
        sViewsWithIds.put(R.id.frame, 7);
        sViewsWithIds.put(R.id.pager, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
    }

    public StickerBinding(final DataBindingComponent _bindingComponent, final View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 10, sIncludes, sViewsWithIds));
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

    private StickerBinding(final DataBindingComponent _bindingComponent, final View _root, final Object[] _bindings) {
        // Arguments go in the base constructor's order, not slot order: slot 3 (R.id.background)
        // is cast to ImageView and passed first, and slot 6 (R.id.sticker_view) is passed last as
        // a StickerView. A view of a different type at any of these ids throws ClassCastException.
        super(_bindingComponent, _root, 0, (ImageView) _bindings[3], (RelativeLayout) _bindings[4], (ImageView) _bindings[7], (FrameLayout) _bindings[2], (FrameLayout) _bindings[1], (ViewPager) _bindings[8], (PaintView) _bindings[5], (RecyclerView) _bindings[9], (StickerView) _bindings[6]);
        // Slot 0 must be a LinearLayout.
        this.rootLayout = (LinearLayout) _bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    /**
     * Always returns true without storing the value.
     */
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
