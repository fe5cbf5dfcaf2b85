/*
 * Binds a file name dialog: a FrameLayout root holding a linear layout with two titles, two
 * EditText fields, a plain View, and ok and cancel buttons. The public constructor collects the
 * views into a 9-slot array through ViewDataBinding.mapBindings, and the private one casts them
 * and hands them to AbstractFileNameDialogBinding. The binding's only state is one dirty flag; no
 * variables are bound.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class FileNameDialogBinding extends AbstractFileNameDialogBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_linear, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.filename, 3);
        sViewsWithIds.put(R.id.title2, 4);
        sViewsWithIds.put(R.id.filename2, 5);
        // This id is bound as a plain View, so its field reaches no widget methods without a
        // further cast.
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.ok, 7);
        sViewsWithIds.put(R.id.cancel, 8);
    }
    
    private final FrameLayout mRoot;

    private long mDirtyFlags = -1L;

    public FileNameDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FileNameDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: cancel (slot 8) first, then both
        // EditTexts (slots 3 and 5), the container, ok (slot 7), both titles, and the View (slot
        // 6).
        super(bindingComponent, root, 0
            , (Button) bindings[8]
            , (EditText) bindings[3]
            , (EditText) bindings[5]
            , (LinearLayout) bindings[1]
            , (Button) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (View) bindings[6]
            );
        // The root is cast to a FrameLayout here, so a root of any other type would fail this
        // cast.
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
        return false;
    }
}
