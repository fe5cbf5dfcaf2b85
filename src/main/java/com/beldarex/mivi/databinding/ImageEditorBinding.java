/*
 * Gives typed access to an editor layout rooted in a LinearLayout: mapBindings fills eleven slots,
 * and the private constructor casts ten of them to the view types BaseImageEditorBinding takes,
 * keeps the root and marks the binding dirty. No variables or observed fields exist, so a rebind
 * only clears the dirty flag.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class ImageEditorBinding extends BaseImageEditorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so these ten ids take slots 1 through 10.
        sViewsWithIds.put(R.id.main_frame, 1);
        sViewsWithIds.put(R.id.image_frame, 2);
        sViewsWithIds.put(R.id.original, 3);
        sViewsWithIds.put(R.id.filtered, 4);
        sViewsWithIds.put(R.id.draw_view, 5);
        sViewsWithIds.put(R.id.paint_view, 6);
        sViewsWithIds.put(R.id.sticker_view, 7);
        sViewsWithIds.put(R.id.frame, 8);
        sViewsWithIds.put(R.id.pager, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
    }

    // nonzero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ImageEditorBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus ten ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ImageEditorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows BaseImageEditorBinding's parameters, not slots: draw_view in slot 5
        // comes first, filtered in slot 4 second, and the id frame in slot 8 is cast to ImageView
        // as the third argument.
        super(bindingComponent, root, 0
            , (flutter.android.view.draw.DrawView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (flutter.android.view.ViewPager) bindings[9]
            , (flutter.android.view.PaintView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (flutter.android.view.sticker.StickerView) bindings[7]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Cleared before setRootTag, which may store this binding in root's plain tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Set before requestRebind so the scheduled pass sees pending work.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // No variable is stored; every id is reported as set.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
