/*
 * Binds a FrameLayout root that holds an image and a close button. mapBindings fills a 3-slot
 * array (the root plus two ids), and the private constructor casts slot 2 to the Button and slot 1
 * to the ImageView for AbstractImageCloseBinding. One dirty flag tracks pending rebinds, and no
 * variables are bound.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class ImageCloseBinding extends AbstractImageCloseBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img, 1);
        sViewsWithIds.put(R.id.close, 2);
    }
    
    private final FrameLayout mRoot;

    private long mDirtyFlags = -1L;

    public ImageCloseBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ImageCloseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // close is the first superclass argument, so slot 2 is cast before slot 1 here.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (ImageView) bindings[1]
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
        // Returns true from construction until executeBindings runs, because the constructor calls
        // invalidateAll.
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
        // Accepts any id and value without storing either.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
