/*
 * Binds a text entry layout into the fields of ColorPickerBinding. mapBindings fills a
 * sixteen-slot array with the root and fifteen views, including an EditText, a colour slider, the
 * check_shadow CheckBox and the ok and cancel Buttons, and the private constructor casts them and
 * passes them on. The root then gets the binding and invalidateAll marks it dirty; executeBindings
 * only clears the flag.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

import flutter.android.view.ColorSeekBar;

public class TextBinding extends ColorPickerBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * This root is a FrameLayout, unlike the LinearLayout roots of MainBinding, FilterBinding,
     * StickerBinding and VideoBinding.
     */
    private final FrameLayout rootFrame;

    private long mDirtyFlags = -1;

    static {
        // Uses slots 1 to 15; the root takes slot 0, so mapBindings is asked for 16.
        sViewsWithIds.put(R.id.main_linear, 1);
        sViewsWithIds.put(R.id.text_linear, 2);
        sViewsWithIds.put(R.id.text_text, 3);
        sViewsWithIds.put(R.id.edit_text, 4);
        sViewsWithIds.put(R.id.font_linear, 5);
        sViewsWithIds.put(R.id.font_text, 6);
        sViewsWithIds.put(R.id.font_selected, 7);
        sViewsWithIds.put(R.id.change_font, 8);
        sViewsWithIds.put(R.id.color_linear, 9);
        sViewsWithIds.put(R.id.color_seek_bar, 10);
        sViewsWithIds.put(R.id.textsize_linear, 11);
        sViewsWithIds.put(R.id.textsize_text, 12);
        sViewsWithIds.put(R.id.check_shadow, 13);
        sViewsWithIds.put(R.id.ok, 14);
        sViewsWithIds.put(R.id.cancel, 15);
    }

    public TextBinding(final DataBindingComponent _bindingComponent, final View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 16, sIncludes, sViewsWithIds));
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

    private TextBinding(final DataBindingComponent _bindingComponent, final View _root, final Object[] _bindings) {
        // The base receives slot 15 (R.id.cancel) first and slot 14 (R.id.ok) eleventh. Slot 8 is
        // also a Button, so mixing up these three compiles but swaps the controls.
        super(_bindingComponent, _root, 0, (Button) _bindings[15], (Button) _bindings[8], (CheckBox) _bindings[13], (LinearLayout) _bindings[9], (ColorSeekBar) _bindings[10], (EditText) _bindings[4], (LinearLayout) _bindings[5], (TextView) _bindings[7], (TextView) _bindings[6], (LinearLayout) _bindings[1], (Button) _bindings[14], (LinearLayout) _bindings[2], (TextView) _bindings[3], (LinearLayout) _bindings[11], (TextView) _bindings[12]);
        // Slot 0 must be a FrameLayout for this cast to succeed.
        this.rootFrame = (FrameLayout) _bindings[0];
        this.rootFrame.setTag(null);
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
