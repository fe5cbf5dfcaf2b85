/*
 * Builds a MediaPickerBinding for a layout whose root is a LinearLayout. The public constructor
 * lets mapBindings fill fifteen slots from the inflated tree, using the id table below. The
 * private constructor then casts the slots into the parent's fields in its parameter order. After
 * that it tags the root and calls invalidateAll. No variables or observed fields exist, so
 * executeBindings has nothing to write into the views and only clears the dirty state.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class MediaPickerBindingImpl extends MediaPickerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 14 go to the id-tagged views and slot 0 to the root, which is why mapBindings
     * requests 15.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.folder, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.arrow, 4);
        sViewsWithIds.put(R.id.banner_ad, 5);
        sViewsWithIds.put(R.id.main_frame, 6);
        sViewsWithIds.put(R.id.recyclerView_folder, 7);
        sViewsWithIds.put(R.id.recyclerView_media, 8);
        sViewsWithIds.put(R.id.bottom_linear, 9);
        sViewsWithIds.put(R.id.button_linear, 10);
        sViewsWithIds.put(R.id.text, 11);
        sViewsWithIds.put(R.id.done, 12);
        sViewsWithIds.put(R.id.recyclerView, 13);
        sViewsWithIds.put(R.id.adbar, 14);
    }
    // views
    private final android.widget.LinearLayout root;

    public MediaPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, 
                View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MediaPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings
            ) {
        // The casts follow MediaPickerBinding's parameters, so the slot numbers jump: adbar is
        // cast from slot 14 first, then arrow from 4 and bannerAd from 5. To add a view, give its
        // id a new slot in the table, raise the count passed to mapBindings and insert the cast at
        // the matching parameter position.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.Button) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        // The name root here is the constructor parameter, which shadows the field assigned two
        // lines above.
        setRootTag(root);
        invalidateAll();
    }
    // dirty flag
    private  long dirtyFlags = -1;
    /**
     * Sets the dirty bit under the lock, then asks the base class to schedule a rebind, which ends
     * in executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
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
