/*
 * Resolves an inflated filter layout into the typed views that FilterBaseBinding holds. The public
 * constructor asks ViewDataBinding.mapBindings to fill a 28-slot array using the static id table.
 * The private constructor then casts each slot, stores the root, attaches the binding to it and
 * marks it dirty. setVariable stores nothing and onFieldChange never reacts, so the binding cycle
 * only toggles mDirtyFlags: invalidateAll sets it and schedules a rebind, executeBindings clears
 * it, and hasPendingBindings reports it.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import flutter.android.view.ColorSeekBar;

public class FilterBinding extends FilterBaseBinding {
    /**
     * Null, so there are no included sub-layouts for mapBindings to resolve.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;

    /**
     * Starts at -1, with all bits set, so a new binding reports pending work until executeBindings
     * first runs; it is read and written only under this object's lock.
     */
    private long mDirtyFlags = -1;

    static {
        // Slots 1 to 27 each appear once and slot 0 is the root, which is why mapBindings is asked
        // for 28 entries.
        sViewsWithIds.put(com.beldarex.mivi.R.id.image_linear, 1);
        sViewsWithIds.put(com.beldarex.mivi.R.id.main_frame, 2);
        sViewsWithIds.put(com.beldarex.mivi.R.id.preview, 3);
        sViewsWithIds.put(com.beldarex.mivi.R.id.vignette_linear, 4);
        sViewsWithIds.put(com.beldarex.mivi.R.id.vignette_text, 5);
        sViewsWithIds.put(com.beldarex.mivi.R.id.vignetteseekbar, 6);
        sViewsWithIds.put(com.beldarex.mivi.R.id.blur_linear, 7);
        sViewsWithIds.put(com.beldarex.mivi.R.id.blur_text, 8);
        sViewsWithIds.put(com.beldarex.mivi.R.id.blurseekbar, 9);
        sViewsWithIds.put(com.beldarex.mivi.R.id.canny1_linear, 10);
        sViewsWithIds.put(com.beldarex.mivi.R.id.canny1_text, 11);
        sViewsWithIds.put(com.beldarex.mivi.R.id.cannyseekbar1, 12);
        sViewsWithIds.put(com.beldarex.mivi.R.id.canny2_linear, 13);
        sViewsWithIds.put(com.beldarex.mivi.R.id.canny2_text, 14);
        sViewsWithIds.put(com.beldarex.mivi.R.id.cannyseekbar2, 15);
        sViewsWithIds.put(com.beldarex.mivi.R.id.noise_linear, 16);
        sViewsWithIds.put(com.beldarex.mivi.R.id.noise_text, 17);
        sViewsWithIds.put(com.beldarex.mivi.R.id.noiseseekbar, 18);
        sViewsWithIds.put(com.beldarex.mivi.R.id.color_seek_bar, 19);
        sViewsWithIds.put(com.beldarex.mivi.R.id.frame_linear, 20);
        sViewsWithIds.put(com.beldarex.mivi.R.id.frame_text, 21);
        sViewsWithIds.put(com.beldarex.mivi.R.id.frameseekbar, 22);
        sViewsWithIds.put(com.beldarex.mivi.R.id.vignette_checkbox, 23);
        sViewsWithIds.put(com.beldarex.mivi.R.id.recyclerView, 24);
        sViewsWithIds.put(com.beldarex.mivi.R.id.action_button, 25);
        sViewsWithIds.put(com.beldarex.mivi.R.id.action_icon, 26);
        sViewsWithIds.put(com.beldarex.mivi.R.id.action_text, 27);
    }

    public FilterBinding(final DataBindingComponent _bindingComponent, final View _root) {
        // Any id not found under _root leaves its slot null, and the matching field then stays
        // null.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 28, sIncludes, sViewsWithIds));
    }

    /**
     * There are no expressions to evaluate, so a pass only clears the flags.
     */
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

    /**
     * The flag is set before requestRebind so the scheduled pass has work to clear.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Slot order differs from argument order: slot 25 (R.id.action_button) is cast to LinearLayout
     * and becomes the first argument, actionButton. A view of another type at any of these ids
     * throws ClassCastException here.
     */
    private FilterBinding(final DataBindingComponent _bindingComponent, final View _root, final Object[] _bindings) {
        super(_bindingComponent, _root, 0, (LinearLayout) _bindings[25], (ImageView) _bindings[26], (TextView) _bindings[27], (LinearLayout) _bindings[7], (TextView) _bindings[8], (SeekBar) _bindings[9], (LinearLayout) _bindings[10], (TextView) _bindings[11], (LinearLayout) _bindings[13], (TextView) _bindings[14], (SeekBar) _bindings[12], (SeekBar) _bindings[15], (ColorSeekBar) _bindings[19], (LinearLayout) _bindings[20], (TextView) _bindings[21], (SeekBar) _bindings[22], (LinearLayout) _bindings[1], (FrameLayout) _bindings[2], (LinearLayout) _bindings[16], (TextView) _bindings[17], (SeekBar) _bindings[18], (ImageView) _bindings[3], (RecyclerView) _bindings[24], (CheckBox) _bindings[23], (LinearLayout) _bindings[4], (TextView) _bindings[5], (SeekBar) _bindings[6]);
        // Slot 0 is the root, which must be a LinearLayout.
        this.rootLayout = (LinearLayout) _bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No local fields were registered, so no field change triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
