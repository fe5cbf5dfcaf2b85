/*
 * Binds the range seek layout. The id table gives slots 1 to 14 to the main container, the header,
 * the line, the two frames with their duration labels, the RangeSeekbar, the bottom bar with
 * cancel and done, and adbar. mapBindings fills a 15-slot array with the root FrameLayout in slot
 * 0, and the private constructor casts the slots into AbstractRangeSeekBinding. The binding's only
 * state is one dirty flag, with no variables or observed fields.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

import flutter.android.view.RangeSeekbar;

public class RangeSeekBinding extends AbstractRangeSeekBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_linear, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.line, 3);
        // uper_frame is the id as the layout spells it; its slot 4 fills upperFrame.
        sViewsWithIds.put(R.id.uper_frame, 4);
        sViewsWithIds.put(R.id.gap_start_duration, 5);
        sViewsWithIds.put(R.id.gap_end_duration, 6);
        sViewsWithIds.put(R.id.range_seekbar, 7);
        sViewsWithIds.put(R.id.lower_frame, 8);
        sViewsWithIds.put(R.id.start_duration, 9);
        sViewsWithIds.put(R.id.end_duration, 10);
        sViewsWithIds.put(R.id.bottom_linear, 11);
        sViewsWithIds.put(R.id.cancel, 12);
        sViewsWithIds.put(R.id.done, 13);
        // adbar takes the last slot, 14, yet it is the first superclass argument, so it is cast
        // first.
        sViewsWithIds.put(R.id.adbar, 14);
    }
    
    private final FrameLayout mRoot;

    private long mDirtyFlags = -1L;

    public RangeSeekBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private RangeSeekBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // As an example of the order, slot 10 (end_duration) feeds endDuration before slots 6 and
        // 5 feed gapEndDuration and gapStartDuration, matching the superclass parameters.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[14]
            , (LinearLayout) bindings[11]
            , (Button) bindings[12]
            , (Button) bindings[13]
            , (TextView) bindings[10]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (FrameLayout) bindings[8]
            , (LinearLayout) bindings[1]
            , (RangeSeekbar) bindings[7]
            , (TextView) bindings[9]
            , (FrameLayout) bindings[4]
            );
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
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
        // Returns false: with a local field count of 0, no field is registered for change reports.
        return false;
    }
}
