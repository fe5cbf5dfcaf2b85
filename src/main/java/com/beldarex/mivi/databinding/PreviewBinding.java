/*
 * Binds the preview layout to the fields of AbstractPreviewBinding. The id table places
 * image_frame, preview, recyclerView and the three action views in slots 1 to 6, mapBindings fills
 * a 7-slot array with the root LinearLayout at slot 0, and the private constructor casts each
 * slot. A dirty flag, set by invalidateAll and cleared by executeBindings, is the only binding
 * state.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;

public class PreviewBinding extends AbstractPreviewBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image_frame, 1);
        sViewsWithIds.put(R.id.preview, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.action_button, 4);
        sViewsWithIds.put(R.id.action_icon, 5);
        sViewsWithIds.put(R.id.action_text, 6);
    }
    
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public PreviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The action views come first (slots 4 to 6) because the superclass takes actionButton,
        // actionIcon and actionText before the frame, the preview and the list.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[3]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // The flag is guarded by this binding's lock, as it is in hasPendingBindings and
        // executeBindings, so a change to the flag and a read of it never interleave.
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
