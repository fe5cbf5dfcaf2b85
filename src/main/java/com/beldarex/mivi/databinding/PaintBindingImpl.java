/*
 * Creates the binding for a layout rooted in a LinearLayout with 47 id'd views below it. The
 * public constructor lets ViewDataBinding.mapBindings fill a 48-slot array by walking the inflated
 * tree once, using sViewsWithIds to choose each view's slot. The private constructor then casts
 * every slot into the matching AbstractPaintBinding parameter. No variables or observed fields
 * exist, so the state kept here is mDirtyFlags alone: invalidateAll marks it and schedules a
 * rebind, executeBindings resets it, and hasPendingBindings reads it, all while holding the
 * binding's monitor.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class PaintBindingImpl extends AbstractPaintBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout pulls in no other bound layouts.
        sIncludes = null;
        // Slots 1 through 47 are assigned by id here; slot 0, absent from the map, receives the
        // root view.
        sViewsWithIds = new SparseIntArray();
        // The slot number is all that links an id to a field: seekbar_linear lands in slot 1, and
        // slot 1 is the 43rd argument passed up, so it becomes seekBarLinear.
        sViewsWithIds.put(R.id.seekbar_linear, 1);
        sViewsWithIds.put(R.id.spaceBar, 2);
        sViewsWithIds.put(R.id.cornerBar, 3);
        sViewsWithIds.put(R.id.button_linear, 4);
        sViewsWithIds.put(R.id.text, 5);
        sViewsWithIds.put(R.id.reset, 6);
        sViewsWithIds.put(R.id.seekbar, 7);
        sViewsWithIds.put(R.id.text_sticker, 8);
        sViewsWithIds.put(R.id.recyclerView_sticker, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
        sViewsWithIds.put(R.id.color_seek_bar_background, 11);
        sViewsWithIds.put(R.id.radiogroupbackground, 12);
        sViewsWithIds.put(R.id.pattern, 13);
        sViewsWithIds.put(R.id.color, 14);
        sViewsWithIds.put(R.id.border_main_linear, 15);
        sViewsWithIds.put(R.id.border_linear, 16);
        sViewsWithIds.put(R.id.border_text, 17);
        sViewsWithIds.put(R.id.border_seekbar, 18);
        sViewsWithIds.put(R.id.color_seek_bar_border, 19);
        sViewsWithIds.put(R.id.paint_linear, 20);
        sViewsWithIds.put(R.id.brush_linear, 21);
        sViewsWithIds.put(R.id.brush_size_linear, 22);
        sViewsWithIds.put(R.id.brush_size_text, 23);
        sViewsWithIds.put(R.id.brush_size_seekbar, 24);
        sViewsWithIds.put(R.id.brush_opacity_linear, 25);
        sViewsWithIds.put(R.id.brush_opacity_text, 26);
        sViewsWithIds.put(R.id.brush_opacity_seekbar, 27);
        sViewsWithIds.put(R.id.brush_color_linear, 28);
        sViewsWithIds.put(R.id.color_seek_bar, 29);
        sViewsWithIds.put(R.id.erazer_linear, 30);
        sViewsWithIds.put(R.id.clean, 31);
        sViewsWithIds.put(R.id.erazer_size_linear, 32);
        sViewsWithIds.put(R.id.erazer_size_text, 33);
        sViewsWithIds.put(R.id.erazer_size_seekbar, 34);
        sViewsWithIds.put(R.id.radiogroup, 35);
        sViewsWithIds.put(R.id.brush, 36);
        sViewsWithIds.put(R.id.erazer, 37);
        sViewsWithIds.put(R.id.effect_linear, 38);
        // R.id.add_effect goes to slot 39, which the constructor passes first and so becomes
        // addEffectButton.
        sViewsWithIds.put(R.id.add_effect, 39);
        sViewsWithIds.put(R.id.music_linear, 40);
        sViewsWithIds.put(R.id.add_music, 41);
        sViewsWithIds.put(R.id.music_card, 42);
        sViewsWithIds.put(R.id.main_linear, 43);
        sViewsWithIds.put(R.id.play, 44);
        sViewsWithIds.put(R.id.thumbnail, 45);
        sViewsWithIds.put(R.id.name, 46);
        sViewsWithIds.put(R.id.detail, 47);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public PaintBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 48 covers slot 0 plus the 47 mapped ids; a new id needs both a new map entry and a
        // larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private PaintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields, consistent with onFieldChange ignoring every id.
        // A cast that does not match the inflated view's class throws ClassCastException here,
        // before any field is set.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[39]
            , (android.widget.Button) bindings[41]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.SeekBar) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.RadioButton) bindings[36]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.SeekBar) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.SeekBar) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[31]
            , (android.widget.RadioButton) bindings[14]
            , (flutter.android.view.ColorSeekBar) bindings[29]
            , (flutter.android.view.ColorSeekBar) bindings[11]
            , (flutter.android.view.ColorSeekBar) bindings[19]
            , (android.widget.SeekBar) bindings[3]
            , (android.widget.TextView) bindings[47]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.RadioButton) bindings[37]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.SeekBar) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[43]
            , (androidx.cardview.widget.CardView) bindings[42]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.TextView) bindings[46]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.RadioGroup) bindings[35]
            , (android.widget.RadioGroup) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.Button) bindings[6]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.SeekBar) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[45]
            );
        // Slot 0 holds the root LinearLayout; its view tag is cleared once mapping is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so DataBindingUtil.getBinding(root) can retrieve
        // it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings is true
        // straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value would serve; only bit 0 is ever set because nothing else is
                // tracked.
                mDirtyFlags = 0x1L;
        }
        // Hands scheduling to ViewDataBinding, whose pending pass ends by calling executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the same lock as the writers keeps this check from seeing a
            // half-finished update from another thread.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored and no bit is set; any id and value yields true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because the 0 passed to the superclass means no fields are ever registered for
        // observation.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is pushed into views; resetting to 0 is the only effect, ending the pending
            // state that invalidateAll began.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
