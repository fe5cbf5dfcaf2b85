/*
 * Fills an OptionsMenuBinding from a layout whose root is a FrameLayout. mapBindings collects the
 * root plus seventeen id-tagged views into an 18-slot array. The private constructor reorders
 * those slots into the parent's alphabetical parameter list. It then tags the root and marks the
 * binding dirty so a first rebind is scheduled. Nothing is bound from data, so the rebind only
 * resets dirtyFlags.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class OptionsMenuBindingImpl extends OptionsMenuBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots run group by group (change, edit, remove, cancel), with each group's button1 numbered
     * before its button. Slot 0 is the root, so 17 ids need 18 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_linear, 1);
        sViewsWithIds.put(R.id.change_button1, 2);
        sViewsWithIds.put(R.id.change_button, 3);
        sViewsWithIds.put(R.id.change_icon, 4);
        sViewsWithIds.put(R.id.change_text, 5);
        sViewsWithIds.put(R.id.edit_button1, 6);
        sViewsWithIds.put(R.id.edit_button, 7);
        sViewsWithIds.put(R.id.edit_icon, 8);
        sViewsWithIds.put(R.id.edit_text, 9);
        sViewsWithIds.put(R.id.remove_button1, 10);
        sViewsWithIds.put(R.id.remove_button, 11);
        sViewsWithIds.put(R.id.remove_icon, 12);
        sViewsWithIds.put(R.id.remove_text, 13);
        sViewsWithIds.put(R.id.cancel_button1, 14);
        sViewsWithIds.put(R.id.cancel_button, 15);
        sViewsWithIds.put(R.id.cancel_icon, 16);
        sViewsWithIds.put(R.id.cancel_text, 17);
    }
    // views
    private final android.widget.FrameLayout root;

    public OptionsMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, 
                View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private OptionsMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings
            ) {
        // Example of the reordering: cancelButton, the first parameter, is cast from slot 15
        // (cancel_button) and cancelButton1 from slot 14 (cancel_button1). Exchanging those two
        // would still compile because both are LinearLayouts.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        // The root slot is cast to FrameLayout, while mainLinear in slot 1 is a LinearLayout. If
        // the layout's root type changes, this cast throws at construction.
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // dirty flag
    private  long dirtyFlags = -1;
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
