/*
 * Creates the binding for a layout rooted in a LinearLayout. The public constructor has
 * ViewDataBinding.mapBindings walk the inflated tree once and put each view whose id appears in
 * sViewsWithIds into a fixed slot of a 23-slot array; the private constructor casts those slots
 * into AbstractBackgroundBinding's fields. The layout has no variables or observed fields, so the
 * only state is mDirtyFlags. invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings tests it, each under the binding's own lock.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class BackgroundBindingImpl extends AbstractBackgroundBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings creates no nested bindings.
        sIncludes = null;
        // Maps each view id to its array slot; slot 0 is not listed because it holds the root,
        // read into mboundView0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_frame, 1);
        sViewsWithIds.put(R.id.image_frame, 2);
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.fragment, 5);
        sViewsWithIds.put(R.id.setting_linear, 6);
        sViewsWithIds.put(R.id.interval_linear, 7);
        sViewsWithIds.put(R.id.interval_text, 8);
        sViewsWithIds.put(R.id.edit, 9);
        sViewsWithIds.put(R.id.interval_seekbar, 10);
        sViewsWithIds.put(R.id.background_linear, 11);
        sViewsWithIds.put(R.id.recyclerViewBack, 12);
        sViewsWithIds.put(R.id.color_seek_bar, 13);
        sViewsWithIds.put(R.id.radiogroup, 14);
        sViewsWithIds.put(R.id.pattern, 15);
        sViewsWithIds.put(R.id.color, 16);
        sViewsWithIds.put(R.id.scale_linear, 17);
        sViewsWithIds.put(R.id.recyclerViewScale, 18);
        sViewsWithIds.put(R.id.recyclerView, 19);
        sViewsWithIds.put(R.id.action_button, 20);
        sViewsWithIds.put(R.id.action_icon, 21);
        sViewsWithIds.put(R.id.action_text, 22);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public BackgroundBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the root slot plus the 22 id slots, so an id added to sViewsWithIds without
        // raising this count would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private BackgroundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, matching the empty onFieldChange; each cast must agree with
        // the view's real type or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RadioButton) bindings[16]
            , (flutter.android.view.ColorSeekBar) bindings[13]
            , (android.widget.Button) bindings[9]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioGroup) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since no variable or field has a bit of its own; the field
                // starts all ones, so it is already nonzero before the first call.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and true comes back for any id
        // and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to copy into views, the pass only clears the flags, after which
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
