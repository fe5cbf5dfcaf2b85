/*
 * Gives typed access to a layout rooted in a LinearLayout: mapBindings fills eleven slots, and the
 * private constructor casts ten of them to the types BasePhotoMovieBinding takes, keeps the root
 * and marks the binding dirty. No variables or observed fields exist, so a rebind only clears the
 * dirty flag.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class PhotoMovieBinding extends BasePhotoMovieBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_frame, 1);
        sViewsWithIds.put(R.id.gl_frame, 2);
        sViewsWithIds.put(R.id.gl_texture, 3);
        // Slots 5 to 8 hold current_time, play, timeseekbar and duration; of these, only slots 5
        // and 8 are cast to TextView.
        sViewsWithIds.put(R.id.time_linear, 4);
        sViewsWithIds.put(R.id.current_time, 5);
        sViewsWithIds.put(R.id.play, 6);
        sViewsWithIds.put(R.id.timeseekbar, 7);
        sViewsWithIds.put(R.id.duration, 8);
        sViewsWithIds.put(R.id.pager, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
    }

    // nonzero while bindings are pending
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public PhotoMovieBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus ten ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PhotoMovieBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows BasePhotoMovieBinding's parameters: current_time in slot 5 and
        // duration in slot 8 come first, gl_texture in slot 3 is cast to GLTextureView as the
        // fourth argument, and timeseekbar in slot 7 is a SeekBar passed last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[2]
            , (flutter.android.photomovie.render.GLTextureView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (flutter.android.view.ViewPager) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.SeekBar) bindings[7]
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
        boolean variableSet = true;
        // No variable is stored; every id is reported as set.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
