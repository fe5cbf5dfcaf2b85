/*
 * Creates the binding for a layout rooted in a LinearLayout holding 25 id'd views. The public
 * constructor has ViewDataBinding.mapBindings scan the inflated tree once and drop each view into
 * the slot sViewsWithIds gives its id, giving a 26-slot array. The private constructor casts those
 * slots into AbstractVideoSelectBinding's fields in its parameter order. With no variables or
 * observed fields, mDirtyFlags is the only state: invalidateAll sets it, executeBindings clears
 * it, and hasPendingBindings checks it, each synchronized on the binding.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class VideoSelectBindingImpl extends AbstractVideoSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no nested bindings are created.
        sIncludes = null;
        // Assigns each id a slot from 1 to 25; slot 0 is not mapped and holds the root.
        sViewsWithIds = new SparseIntArray();
        // R.id.select_video goes to slot 1, which the constructor passes as the eighth argument,
        // so it becomes selectVideoCard.
        sViewsWithIds.put(R.id.select_video, 1);
        sViewsWithIds.put(R.id.select_video_btn, 2);
        sViewsWithIds.put(R.id.select_video_icon, 3);
        sViewsWithIds.put(R.id.select_video_text, 4);
        sViewsWithIds.put(R.id.selected_video_main_linear, 5);
        sViewsWithIds.put(R.id.selected_video_text, 6);
        sViewsWithIds.put(R.id.selected_video_linear, 7);
        sViewsWithIds.put(R.id.selected_video_thumbnail, 8);
        sViewsWithIds.put(R.id.selected_video_name, 9);
        sViewsWithIds.put(R.id.selected_video_detail, 10);
        sViewsWithIds.put(R.id.selected_video_remove, 11);
        sViewsWithIds.put(R.id.select_audio, 12);
        sViewsWithIds.put(R.id.select_audio_btn, 13);
        sViewsWithIds.put(R.id.select_audio_icon, 14);
        sViewsWithIds.put(R.id.select_audio_text, 15);
        sViewsWithIds.put(R.id.selected_audio_main_linear, 16);
        sViewsWithIds.put(R.id.selected_audio_text, 17);
        sViewsWithIds.put(R.id.selected_audio_linear, 18);
        sViewsWithIds.put(R.id.selected_audio_thumbnail, 19);
        sViewsWithIds.put(R.id.selected_audio_name, 20);
        sViewsWithIds.put(R.id.selected_audio_detail, 21);
        sViewsWithIds.put(R.id.selected_audio_remove, 22);
        // The action views take the last three slots, 23 to 25, yet are the first three arguments
        // passed to the superclass.
        sViewsWithIds.put(R.id.action_button, 23);
        sViewsWithIds.put(R.id.action_icon, 24);
        sViewsWithIds.put(R.id.action_text, 25);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public VideoSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the root slot plus 25 id slots; adding an id without raising this would overrun
        // the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private VideoSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields. Each cast must match the inflated view's class or construction
        // fails with ClassCastException, and the argument order must follow the superclass
        // parameter list rather than slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            );
        // Slot 0 holds the root LinearLayout; its view tag is cleared after mapping.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root so DataBindingUtil.getBinding(root) finds it.
        setRootTag(root);
        // Sets the dirty flag and requests the first pass right away.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 stands for the whole layout since nothing has a finer-grained bit; the
                // initial all-ones value is replaced here.
                mDirtyFlags = 0x1L;
        }
        // Schedules, through ViewDataBinding, the pending pass that calls executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, such as the 1 written by invalidateAll, means a pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so the value is discarded and true is returned for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change notice returns false and triggers no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view receives data; clearing the flags is the entire pass, making
            // hasPendingBindings false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
