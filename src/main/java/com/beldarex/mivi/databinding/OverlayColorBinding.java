/*
 * Binds the overlay-color layout. The static table gives eleven views with ids slots 1 to 11, and
 * mapBindings fills a 12-slot array with the root at 0. The private constructor then passes the
 * views in AbstractSettingBinding's parameter order. The color slider is cast to ColorSeekBar and
 * the opacity slider to a plain SeekBar. Binding state is one dirty flag, set at construction and
 * cleared by executeBindings.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

import flutter.android.view.ColorSeekBar;

public class OverlayColorBinding extends AbstractSettingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // A slot renumbered here without changing the matching index in the constructor passes the
    // wrong view up, or throws ClassCastException at the cast.
    viewsWithIds.put(R.id.image_frame, 1);
    viewsWithIds.put(R.id.image, 2);
    viewsWithIds.put(R.id.overlay, 3);
    viewsWithIds.put(R.id.color_linear, 4);
    viewsWithIds.put(R.id.color_seek_bar, 5);
    viewsWithIds.put(R.id.opacity_linear, 6);
    viewsWithIds.put(R.id.opacity_value, 7);
    viewsWithIds.put(R.id.opacityseekbar, 8);
    viewsWithIds.put(R.id.action_button, 9);
    viewsWithIds.put(R.id.action_icon, 10);
    viewsWithIds.put(R.id.action_text, 11);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public OverlayColorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 is root slot 0 plus slots 1 to 11.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
  }
  private OverlayColorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order: the action views from slots 9 to 11 come
    // first, and the overlay ImageView from slot 3 comes last.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[9]
        , (ImageView) bindings[10]
        , (TextView) bindings[11]
        , (LinearLayout) bindings[4]
        , (ColorSeekBar) bindings[5]
        , (ImageView) bindings[2]
        , (FrameLayout) bindings[1]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[7]
        , (SeekBar) bindings[8]
        , (ImageView) bindings[3]
        );
    // Slot 0 is the root LinearLayout, kept only in this class.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting value of dirtyFlags with 1 and queues one rebind, so
    // hasPendingBindings is true until executeBindings runs.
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
    // Returns false for any field because the observed-field count passed to the parent is 0.
    return false;
  }
}
