/*
 * Builds a VideoPlayerBinding for a layout with a LinearLayout root. mapBindings gathers the root
 * and twelve id-tagged views into thirteen slots. The private constructor casts each slot into the
 * parent constructor in parameter order, then tags the root and schedules a rebind through
 * invalidateAll. No variables or observed fields are declared, so executeBindings only clears the
 * dirty state.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class VideoPlayerBindingImpl extends VideoPlayerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Twelve ids take slots 1 to 12 after the root in slot 0, so mapBindings is asked for 13.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_frame, 1);
        sViewsWithIds.put(R.id.videoview, 2);
        sViewsWithIds.put(R.id.exo_player, 3);
        sViewsWithIds.put(R.id.speed_linear, 4);
        sViewsWithIds.put(R.id.speed_value, 5);
        sViewsWithIds.put(R.id.value_linear, 6);
        sViewsWithIds.put(R.id.time1, 7);
        sViewsWithIds.put(R.id.time2, 8);
        sViewsWithIds.put(R.id.speedseekbar, 9);
        sViewsWithIds.put(R.id.action_button, 10);
        sViewsWithIds.put(R.id.action_icon, 11);
        sViewsWithIds.put(R.id.action_text, 12);
    }
    // views
    private final android.widget.LinearLayout root;

    public VideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, 
                View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private VideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings
            ) {
        // Slots follow the parent's parameter order rather than table order: action_button,
        // action_icon and action_text come first from slots 10, 11 and 12. The speedseekbar id in
        // slot 9 lands in the speedSeekBar field. time1 and time2 (slots 7 and 8) are both
        // TextViews, so the compiler cannot catch a swap.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.exoplayer2.ui.SimpleExoPlayerView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.SeekBar) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.VideoView) bindings[2]
            );
        // Slot 0 is the root; its plain tag is cleared before setRootTag attaches this binding to
        // the parameter root.
        this.root = (android.widget.LinearLayout) bindings[0];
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
