/*
 * Binds the home layout: a toolbar, progress bar, tab layout, banner image, an audio status card
 * with an icon and name, and a ViewPager. ViewDataBinding.mapBindings fills a 10-slot array from
 * the view tree using the id table, with the root LinearLayout in slot 0, and the private
 * constructor casts the slots into the fields of AbstractHomeBinding. invalidateAll,
 * executeBindings and hasPendingBindings share one dirty flag, and nothing is bound to data.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.beldarex.mivi.R;
import com.google.android.material.tabs.TabLayout;

public class HomeBinding extends AbstractHomeBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.tablayout, 3);
        // banner_ad is cast to an ImageView, so its slot must hold an image view in the layout.
        sViewsWithIds.put(R.id.banner_ad, 4);
        sViewsWithIds.put(R.id.audio_status_card, 5);
        sViewsWithIds.put(R.id.audio_status_linear, 6);
        sViewsWithIds.put(R.id.audio_status_icon, 7);
        sViewsWithIds.put(R.id.audio_status_name, 8);
        sViewsWithIds.put(R.id.viewpager, 9);
    }
    
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, starting with the card (slot 5) and ending
        // with the pager (slot 9), which differs from the slot order of the table.
        super(bindingComponent, root, 0
            , (CardView) bindings[5]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[8]
            , (ImageView) bindings[4]
            , (ProgressBar) bindings[2]
            , (TabLayout) bindings[3]
            , (Toolbar) bindings[1]
            , (ViewPager) bindings[9]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // The constructor ends by marking the binding dirty, so hasPendingBindings stays true
        // until the first executeBindings.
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
