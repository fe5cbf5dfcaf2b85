/*
 * Gives typed access to a layout rooted in a LinearLayout: mapBindings fills sixteen slots, and
 * the private constructor casts fifteen of them to the types StickerItemBinding takes, keeps the
 * root and marks the binding dirty. With no variables or observed fields, each rebind only clears
 * the dirty flag.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class LogoTextBinding extends StickerItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_frame, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.sticker_view, 3);
        sViewsWithIds.put(R.id.button_linear, 4);
        // Each add card is followed by a button, icon and text in the next three slots: add_logo
        // uses slots 5 to 8 and add_text uses slots 9 to 12.
        sViewsWithIds.put(R.id.add_logo_card, 5);
        sViewsWithIds.put(R.id.add_logo_btn, 6);
        sViewsWithIds.put(R.id.add_logo_icon, 7);
        sViewsWithIds.put(R.id.add_logo_text, 8);
        sViewsWithIds.put(R.id.add_text_card, 9);
        sViewsWithIds.put(R.id.add_text_btn, 10);
        sViewsWithIds.put(R.id.add_text_icon, 11);
        sViewsWithIds.put(R.id.add_text_text, 12);
        // The action views in slots 13 to 15 are passed first, before the add_logo views.
        sViewsWithIds.put(R.id.action_button, 13);
        sViewsWithIds.put(R.id.action_icon, 14);
        sViewsWithIds.put(R.id.action_text, 15);
    }

    // nonzero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public LogoTextBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: the root plus fifteen ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LogoTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows StickerItemBinding's parameters: within each add group the button in
        // slot 6 or 10 precedes its card in slot 5 or 9, so those pairs run opposite to slot
        // order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (flutter.android.view.sticker.StickerView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Cleared before setRootTag, which may store this binding in root's plain tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction, since invalidateAll sets 1, until executeBindings next
            // runs.
            return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Nothing is stored; every id is reported as set.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change requests a rebind.
        return false;
    }
}
