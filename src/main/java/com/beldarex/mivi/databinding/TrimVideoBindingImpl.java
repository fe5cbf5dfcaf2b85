/*
 * Creates the video-trimming binding from an inflated root view. mapBindings fills a 31-slot array
 * from the id table, and the private constructor casts slots 1 to 30 into the parent's fields
 * while keeping the LinearLayout root from slot 0. The layout binds no data. invalidateAll sets
 * mDirtyFlags to 1 and requests a rebind, hasPendingBindings tests it, and executeBindings clears
 * it, each under synchronized(this).
 */
package com.beldarex.mivi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldarex.mivi.R;

public class TrimVideoBindingImpl extends TrimVideoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 30 follow the listed order; slot 0 is the root view.
        sViewsWithIds.put(R.id.video_frame, 1);
        sViewsWithIds.put(R.id.videoview, 2);
        sViewsWithIds.put(R.id.exo_player, 3);
        sViewsWithIds.put(R.id.detail, 4);
        sViewsWithIds.put(R.id.range_seekbar, 5);
        sViewsWithIds.put(R.id.range_frame, 6);
        sViewsWithIds.put(R.id.timeLineView, 7);
        sViewsWithIds.put(R.id.RangeSeekBarView, 8);
        sViewsWithIds.put(R.id.range_linear, 9);
        sViewsWithIds.put(R.id.start_text, 10);
        sViewsWithIds.put(R.id.start_linear, 11);
        sViewsWithIds.put(R.id.start_down, 12);
        sViewsWithIds.put(R.id.start_value, 13);
        sViewsWithIds.put(R.id.start_up, 14);
        sViewsWithIds.put(R.id.border, 15);
        sViewsWithIds.put(R.id.end_text, 16);
        sViewsWithIds.put(R.id.end_linear, 17);
        sViewsWithIds.put(R.id.end_down, 18);
        sViewsWithIds.put(R.id.end_value, 19);
        sViewsWithIds.put(R.id.end_up, 20);
        sViewsWithIds.put(R.id.original_value, 21);
        sViewsWithIds.put(R.id.speed_linear, 22);
        sViewsWithIds.put(R.id.speed_value, 23);
        sViewsWithIds.put(R.id.speedseekbar, 24);
        sViewsWithIds.put(R.id.frame_linear, 25);
        sViewsWithIds.put(R.id.frame_value, 26);
        sViewsWithIds.put(R.id.frameseekbar, 27);
        sViewsWithIds.put(R.id.action_button, 28);
        sViewsWithIds.put(R.id.action_icon, 29);
        sViewsWithIds.put(R.id.action_text, 30);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TrimVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 31 is root slot 0 plus the 30 id slots, so a new view needs slot 31 and a
        // length of 32.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private TrimVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments come in the parent's parameter order, not slot order. RangeSeekBarView comes
        // from slot 8, actionButton from 28, frameseekbar from 27 and speedseekbar from 24, and
        // the last one, videoview, comes from slot 2. Each custom view type and
        // SimpleExoPlayerView must match the class the layout inflates, or the cast throws.
        super(bindingComponent, root, 0
            , (flutter.android.view.videotrimmer.RangeSeekBarView) bindings[8]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (com.google.android.exoplayer2.ui.SimpleExoPlayerView) bindings[3]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.SeekBar) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (flutter.android.view.RangeSeekbar) bindings[5]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.SeekBar) bindings[24]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (flutter.android.view.videotrimmer.TimeLineView) bindings[7]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.VideoView) bindings[2]
            );
        // The root in slot 0 is a LinearLayout; the cast throws if the layout's root changes type.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Sets the flag so a first rebind pass is scheduled.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used; any nonzero value counts as pending.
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
     * None of the thirty views has a binding expression, so a pass only resets the flag to 0.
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
     * The layout declares no variables; the arguments are ignored and true is returned for any id.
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
