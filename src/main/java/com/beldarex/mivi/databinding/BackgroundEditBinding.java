/*
 * Binds the background editing layout to the fields of AbstractBackgroundEditBinding. A static
 * table gives each view id a slot, ViewDataBinding.mapBindings fills a 14-slot array from the view
 * tree, and the private constructor casts the slots into the fields. The root LinearLayout sits in
 * slot 0. A dirty flag, set by invalidateAll and cleared by executeBindings, drives
 * hasPendingBindings; there are no variables or observed fields.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;

import flutter.android.view.ColorSeekBar;

public class BackgroundEditBinding extends AbstractBackgroundEditBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_frame, 1);
        sViewsWithIds.put(R.id.image_frame, 2);
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.fragment, 5);
        sViewsWithIds.put(R.id.blur_seekbar, 6);
        sViewsWithIds.put(R.id.color_seek_bar, 7);
        // recyclerViewBack (slot 8) ends up in patternRecyclerView and recyclerView (slot 10) in
        // recyclerView. Both are RecyclerViews, so swapping them in the cast list would still
        // compile but bind the wrong list.
        sViewsWithIds.put(R.id.recyclerViewBack, 8);
        sViewsWithIds.put(R.id.pick_color, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
        sViewsWithIds.put(R.id.action_button, 11);
        sViewsWithIds.put(R.id.action_icon, 12);
        sViewsWithIds.put(R.id.action_text, 13);
    }
    
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public BackgroundEditBinding(DataBindingComponent bindingComponent, View root) {
        // 14 is the 13 ids of the table plus slot 0 for the root; an id added to the table needs
        // this count raised to match.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private BackgroundEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 matches onFieldChange returning false, since no observable
        // field is watched.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[12]
            , (TextView) bindings[13]
            , (ImageView) bindings[3]
            , (SeekBar) bindings[6]
            , (ColorSeekBar) bindings[7]
            , (FrameLayout) bindings[5]
            , (ImageView) bindings[4]
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[9]
            , (RecyclerView) bindings[10]
            , (RecyclerView) bindings[8]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Marks everything dirty and asks for a rebind, so the first rebind pass runs
        // executeBindings.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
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
