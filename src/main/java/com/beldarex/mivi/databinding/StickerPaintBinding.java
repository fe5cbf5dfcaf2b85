/*
 * Binds the sticker and paint screen: a main frame and an image frame, a background image, a
 * RelativeLayout, a PaintView, a StickerView, a frame image, a ViewPager from
 * flutter.android.view, and a RecyclerView. mapBindings fills a 10-slot array with the root
 * LinearLayout at slot 0, the private constructor casts the slots into
 * AbstractStickerPaintBinding, and one dirty flag tracks pending rebinds.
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

public class StickerPaintBinding extends AbstractStickerPaintBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_frame, 1);
        sViewsWithIds.put(R.id.image_frame, 2);
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.containerLayout, 4);
        sViewsWithIds.put(R.id.paint_view, 5);
        sViewsWithIds.put(R.id.sticker_view, 6);
        sViewsWithIds.put(R.id.frame, 7);
        // pager is cast to flutter.android.view.ViewPager, which is a different class from the
        // androidx ViewPager that HomeBinding uses.
        sViewsWithIds.put(R.id.pager, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
    }
    
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public StickerPaintBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private StickerPaintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, starting with the background ImageView in
        // slot 3 and ending with the StickerView in slot 6.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[4]
            , (ImageView) bindings[7]
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (ViewPager) bindings[8]
            , (PaintView) bindings[5]
            , (RecyclerView) bindings[9]
            , (StickerView) bindings[6]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty until the first executeBindings, so hasPendingBindings is true
        // right after construction.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
