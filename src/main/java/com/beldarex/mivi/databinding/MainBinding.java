/*
 * Binds the main screen layout. mapBindings fills a five-slot array from the id table, and the
 * private constructor casts the toolbar, the banner image and two frames into ToolbarBaseBinding's
 * fields. It then attaches itself to the root and marks itself dirty, and a binding pass only
 * clears the flag.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class MainBinding extends ToolbarBaseBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1;

    static {
        // Uses slots 1 to 4, with slot 0 kept for the root, which gives the length of 5 below.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.banner_ad, 2);
        sViewsWithIds.put(R.id.main_frame, 3);
        sViewsWithIds.put(R.id.adbar, 4);
    }

    public MainBinding(final DataBindingComponent _bindingComponent, final View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 5, sIncludes, sViewsWithIds));
    }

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

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private MainBinding(final DataBindingComponent _bindingComponent, final View _root, final Object[] _bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 4 (R.id.adbar) comes
        // first as adbar, and slot 1 (R.id.toolbar) comes last as toolbar.
        super(_bindingComponent, _root, 0, (FrameLayout) _bindings[4], (ImageView) _bindings[2], (FrameLayout) _bindings[3], (Toolbar) _bindings[1]);
        // The root must be a LinearLayout or this cast fails.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
