/*
 * Binds the list-item layout by mapping its nine views with ids into slots 1 to 9, with the root
 * in slot 0, and passing them by position to JoinFragmentBinding's constructor. The layout has no
 * variables or expressions, so its dirty-flag methods only record whether the rebind requested at
 * construction is still pending.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;

public class ListItemBinding extends JoinFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Slot numbers must match the indices read in the private constructor; the slot order (add_btn
    // first) differs from the argument order, which starts with action_button in slot 7.
    viewsWithIds.put(R.id.add_btn, 1);
    viewsWithIds.put(R.id.icon, 2);
    viewsWithIds.put(R.id.name, 3);
    viewsWithIds.put(R.id.line, 4);
    viewsWithIds.put(R.id.added, 5);
    viewsWithIds.put(R.id.recyclerView, 6);
    viewsWithIds.put(R.id.action_button, 7);
    viewsWithIds.put(R.id.action_icon, 8);
    viewsWithIds.put(R.id.action_text, 9);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public ListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is the root slot plus nine id slots.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
  }
  private ListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast throws ClassCastException if the view with that id has another type; for example,
    // slot 6 (recyclerView) must be a RecyclerView.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[7]
        , (ImageView) bindings[8]
        , (TextView) bindings[9]
        , (LinearLayout) bindings[1]
        , (TextView) bindings[5]
        , (ImageView) bindings[2]
        , (ImageView) bindings[4]
        , (TextView) bindings[3]
        , (RecyclerView) bindings[6]
        );
    // The root must be a LinearLayout for this cast to succeed; its plain tag is cleared after
    // mapping.
    this.rootLayout = (LinearLayout) bindings[0];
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
    // No observable fields are registered, so no field change ever triggers a rebind.
    return false;
  }
}
