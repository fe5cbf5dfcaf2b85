/*
 * Builds a ToolbarProgressBinding for a layout with a LinearLayout root. mapBindings fills seven
 * slots from the id table. The private constructor casts them into the parent's six fields, then
 * tags the root and calls invalidateAll to schedule a first rebind. No variables or observed
 * fields exist, so executeBindings only clears dirtyFlags, and hasPendingBindings reports that
 * flag.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class ToolbarProgressBindingImpl extends ToolbarProgressBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The root takes slot 0, and toolbar, banner_ad, progress_frame, progressbar, process and
     * adbar take slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.banner_ad, 2);
        sViewsWithIds.put(R.id.progress_frame, 3);
        sViewsWithIds.put(R.id.progressbar, 4);
        sViewsWithIds.put(R.id.process, 5);
        sViewsWithIds.put(R.id.adbar, 6);
    }
    // views
    private final android.widget.LinearLayout root;

    public ToolbarProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, 
                View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ToolbarProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings
            ) {
        // The casts follow ToolbarProgressBinding's parameter order, adbar through toolbar, so
        // they read slots 6, 2, 5, 3, 4, 1. Any new view needs a table entry, a higher slot count
        // in mapBindings and a cast in its parameter position.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (flutter.android.view.CircleProgressBar) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // If the root element in the layout is not a LinearLayout, this cast throws.
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // dirty flag
    private  long dirtyFlags = -1;
    /**
     * Any call marks the whole binding dirty, because a single bit covers everything, and then
     * schedules a rebind.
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
