/*
 * Wires a layout with a FrameLayout root into AbstractCircleProgressBinding. It maps six id-tagged
 * views, among them a CircleProgressBar, into a seven-slot array. The constructor pair runs
 * mapBindings first and then casts the slots into the superclass. It sets the root tags and calls
 * invalidateAll, which schedules one rebind. Because nothing is bound from data, executeBindings
 * only clears the dirty state that hasPendingBindings reads.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class ProcessingBindingImpl extends AbstractCircleProgressBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 holds the root, and the six ids use slots 1 to 6, so mapBindings gets a count of 7.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_linear, 1);
        sViewsWithIds.put(R.id.progress_frame, 2);
        sViewsWithIds.put(R.id.progressbar, 3);
        sViewsWithIds.put(R.id.process, 4);
        sViewsWithIds.put(R.id.processing, 5);
        sViewsWithIds.put(R.id.adbar, 6);
    }
    // views
    private final android.widget.FrameLayout root;

    public ProcessingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, 
                View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProcessingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings
            ) {
        // The casts are in the superclass's parameter order. They are FrameLayout from slot 6
        // (adbar), LinearLayout from 1 (main_linear), TextViews from 4 (process) and 5
        // (processing), FrameLayout from 2 (progress_frame) and CircleProgressBar from 3
        // (progressbar). The two TextViews share a type, so their order is not checked by the
        // compiler.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (flutter.android.view.CircleProgressBar) bindings[3]
            );
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        // The constructor parameter root is used here, not the field of the same name.
        setRootTag(root);
        invalidateAll();
    }
    // dirty flag
    private  long dirtyFlags = -1;
    /**
     * The flag is written under the lock because hasPendingBindings and executeBindings read and
     * clear it under the same lock.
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
