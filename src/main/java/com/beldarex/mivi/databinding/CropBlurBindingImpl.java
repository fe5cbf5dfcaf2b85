/*
 * Builds the crop-and-blur binding from an inflated root view. mapBindings collects the views
 * listed in sViewsWithIds into an array, and each slot is cast and handed to the parent
 * constructor. The layout has no variables or observed fields, so the rebind cycle only moves
 * mDirtyFlags. invalidateAll sets it to 1 and requests a rebind, hasPendingBindings reports
 * whether it is nonzero, and executeBindings clears it. Every read and write of the flag happens
 * inside synchronized(this).
 */
package com.beldarex.mivi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldarex.mivi.R;

public class CropBlurBindingImpl extends CropBlurBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots 1 through 14 with no gaps; slot 0 stays free for the root view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_frame, 1);
        sViewsWithIds.put(R.id.cropView, 2);
        sViewsWithIds.put(R.id.blur_type_linear, 3);
        sViewsWithIds.put(R.id.blur_text, 4);
        sViewsWithIds.put(R.id.inside_blur_frame, 5);
        sViewsWithIds.put(R.id.inside_blur_icon, 6);
        sViewsWithIds.put(R.id.inside_blur_checked, 7);
        sViewsWithIds.put(R.id.outside_blur_frame, 8);
        sViewsWithIds.put(R.id.outside_blur_icon, 9);
        sViewsWithIds.put(R.id.outside_blur_checked, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
        sViewsWithIds.put(R.id.action_button, 12);
        sViewsWithIds.put(R.id.action_icon, 13);
        sViewsWithIds.put(R.id.action_text, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CropBlurBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 15 is the root slot plus the 14 id slots. Adding a view to the table also
        // means raising this number, or its slot would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private CropBlurBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order: actionButton takes slot 12
        // (action_button) and blurText takes slot 4. The 0 means no observable local fields are
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.theartofdev.edmodo.cropper.CropImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            );
        // Slot 0 holds the layout root, a LinearLayout; a different root type would make this cast
        // throw ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Leaves the dirty flag set, so a first rebind pass is scheduled right after construction.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    /**
     * No view here has a binding expression, so a pass only resets the flag to 0. After that,
     * hasPendingBindings returns false until the next invalidateAll.
     */
    @Override
        protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * There are no layout variables: the id and value are ignored, nothing is stored, and true is
     * returned for any id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No fields are observed, so a change report never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
