/*
 * Gives typed access to a large editor layout rooted in a LinearLayout: 39 view ids map to slots 1
 * through 39, and the private constructor casts every slot, passes 39 views to ShapeBinding in
 * that class's parameter order and keeps the root itself. No variables or observed fields exist,
 * so executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class DrawEditorBinding extends ShapeBinding  {

    /**
     * Null means the layout has no included bound layouts, so no nested bindings are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are slots; slot 0 stays free for the root, and the
        // constructor reads each view back by these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_linear, 1);
        sViewsWithIds.put(R.id.text, 2);
        sViewsWithIds.put(R.id.reset, 3);
        sViewsWithIds.put(R.id.seekbar, 4);
        sViewsWithIds.put(R.id.text_sticker, 5);
        sViewsWithIds.put(R.id.recyclerView_sticker, 6);
        // The three RecyclerViews sit in slots 6, 7 and 18 but are passed in the order 7, 18, 6,
        // as the 29th to 31st arguments.
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.paint_linear, 8);
        sViewsWithIds.put(R.id.brush_linear, 9);
        sViewsWithIds.put(R.id.brush_size_linear, 10);
        sViewsWithIds.put(R.id.brush_size_text, 11);
        sViewsWithIds.put(R.id.brush_size_seekbar, 12);
        sViewsWithIds.put(R.id.brush_opacity_linear, 13);
        sViewsWithIds.put(R.id.brush_opacity_text, 14);
        sViewsWithIds.put(R.id.brush_opacity_seekbar, 15);
        sViewsWithIds.put(R.id.brush_color_linear, 16);
        // Slot 17 is cast to flutter.android.view.ColorSeekBar and passed twelfth.
        sViewsWithIds.put(R.id.color_seek_bar, 17);
        sViewsWithIds.put(R.id.recyclerView_draw, 18);
        sViewsWithIds.put(R.id.erazer_linear, 19);
        sViewsWithIds.put(R.id.clean, 20);
        sViewsWithIds.put(R.id.erazer_size_linear, 21);
        sViewsWithIds.put(R.id.erazer_size_text, 22);
        sViewsWithIds.put(R.id.erazer_size_seekbar, 23);
        sViewsWithIds.put(R.id.radiogroup, 24);
        // brush and erazer, in slots 25 and 26, are cast to RadioButton and passed first and
        // thirteenth.
        sViewsWithIds.put(R.id.brush, 25);
        sViewsWithIds.put(R.id.erazer, 26);
        sViewsWithIds.put(R.id.rotate_linear, 27);
        sViewsWithIds.put(R.id.left_btn, 28);
        sViewsWithIds.put(R.id.left_icon, 29);
        sViewsWithIds.put(R.id.left_text, 30);
        sViewsWithIds.put(R.id.right_btn, 31);
        sViewsWithIds.put(R.id.right_icon, 32);
        sViewsWithIds.put(R.id.right_text, 33);
        sViewsWithIds.put(R.id.fliph_btn, 34);
        sViewsWithIds.put(R.id.fliph_icon, 35);
        sViewsWithIds.put(R.id.fliph_text, 36);
        sViewsWithIds.put(R.id.flipv_btn, 37);
        sViewsWithIds.put(R.id.flipv_icon, 38);
        sViewsWithIds.put(R.id.flipv_text, 39);
    }
    // nonzero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public DrawEditorBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 slots: the root plus 39 ids, so the array reaches index 39, the highest slot read
        // below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private DrawEditorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ShapeBinding's parameter order, not slot order: text in slot 2 is the
        // 38th argument and text_sticker in slot 5 is the last, so any edit to the id map needs
        // the matching index changed here.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[25]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.SeekBar) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[20]
            , (flutter.android.view.ColorSeekBar) bindings[17]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.SeekBar) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RadioGroup) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Cleared before setRootTag, which may store this binding in root's plain tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // With nothing to apply to views, a rebind only marks the binding clean.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero after construction until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        // Runs after the flag is set, so the scheduled pass finds pending work.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is stored; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so nothing here starts a rebind.
        return false;
    }
}
