/*
 * Binds the select-item layout, whose root is a FrameLayout rather than a LinearLayout. It maps
 * six views with ids to slots 1 to 6 and passes them in AbstractActionBinding's parameter order.
 * As in the other bindings here, the layout has no variables, so the dirty flag only marks the
 * rebind queued at construction.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class SelectItemBinding extends AbstractActionBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Slot numbers are tied to the indices in the private constructor; the ImageViews in slots 5,
    // 4 and 3 (add_btn, close_btn, image) are passed first in that order, so swapping two of them
    // still compiles.
    viewsWithIds.put(R.id.main_frame, 1);
    viewsWithIds.put(R.id.select, 2);
    viewsWithIds.put(R.id.image, 3);
    viewsWithIds.put(R.id.close_btn, 4);
    viewsWithIds.put(R.id.add_btn, 5);
    viewsWithIds.put(R.id.text, 6);
  }
  // views
  @NonNull
  private final FrameLayout rootLayout;

  public SelectItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: the root plus six ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }
  private SelectItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (ImageView) bindings[4]
        , (ImageView) bindings[3]
        , (FrameLayout) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[6]
        );
    // A root that is not a FrameLayout makes this cast throw.
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting value of dirtyFlags with 1 and queues a single rebind.
    this.invalidateAll();
  }

  /**
   * This layout has no binding expressions; only the pending flags are cleared.
   */
  @Override
  protected void executeBindings() {
    synchronized (this) {
        dirtyFlags = 0;
    }
  }

  /**
   * Returns {@code true} while any dirty flag is still set.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (dirtyFlags != 0L) {
            return true;
        }
        return false;
    }
  }
  /**
   * Marks the layout as dirty and schedules a rebind.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so every field change is reported as not requiring a
    // rebind.
    return false;
  }
}
