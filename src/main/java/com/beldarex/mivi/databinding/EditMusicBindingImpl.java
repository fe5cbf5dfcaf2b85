/*
 * Creates the music-editing binding from an inflated root view. mapBindings places each view named
 * in sViewsWithIds into the slot given there, and the private constructor casts those slots into
 * the parent's fields. Nothing in the layout is data-bound, so the only runtime state is
 * mDirtyFlags. It is set to 1 by invalidateAll, tested by hasPendingBindings and cleared by
 * executeBindings, each time inside synchronized(this).
 */
package com.beldarex.mivi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldarex.mivi.R;

public class EditMusicBindingImpl extends EditMusicBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers 1 to 13 follow the order listed here; slot 0 is reserved for the root view.
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.time_linear, 2);
        sViewsWithIds.put(R.id.time_text, 3);
        sViewsWithIds.put(R.id.timeseekbar, 4);
        sViewsWithIds.put(R.id.edit_linear, 5);
        sViewsWithIds.put(R.id.edit_image_card, 6);
        sViewsWithIds.put(R.id.edit_image_btn, 7);
        sViewsWithIds.put(R.id.edit_image_icon, 8);
        sViewsWithIds.put(R.id.edit_image_text, 9);
        sViewsWithIds.put(R.id.change_music_card, 10);
        sViewsWithIds.put(R.id.change_music_btn, 11);
        sViewsWithIds.put(R.id.change_music_icon, 12);
        sViewsWithIds.put(R.id.change_music_text, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public EditMusicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 14 covers the root at slot 0 plus slots 1 to 13; any slot number at or above
        // this length would not fit in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private EditMusicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order rather than slot order. changeMusicBtn
        // comes from slot 11 and changeMusicCard from slot 10, and the last one, timeSeekbar,
        // comes from slot 4 (timeseekbar).
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.SeekBar) bindings[4]
            );
        // The root in slot 0 is a LinearLayout; the cast throws if the layout's root element
        // becomes another type.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears any plain tag value on the root view.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so the binding can be fetched later from that
        // view.
        setRootTag(root);
        // Starts with the flag set, so the first scheduled pass runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use, and a value of 1 is enough to make
                // hasPendingBindings return true.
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
     * With no binding expressions, a pass only sets the flag back to 0.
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
     * No variables are declared, so the id and value are unused and the result is always true.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No fields are observed, so this never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
