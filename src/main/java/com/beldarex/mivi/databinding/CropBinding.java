/*
 * Builds the crop layout's binding by resolving each view with an id in an inflated tree into a
 * slot array and handing those views to CropBaseBinding. The static table gives each view id a
 * slot from 1 to 33, and slot 0 holds the root. The private constructor unpacks the slots by
 * position. The layout declares no variables or expressions, so the dirty-flag methods only track
 * whether the single rebind requested at construction has run.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;

public class CropBinding extends CropBaseBinding {
  /**
   * No included sub-layouts, so mapBindings receives null for includes.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Each slot number here must match the index the private constructor reads for that view;
    // renumbering only one side passes the wrong view up, or throws ClassCastException at the
    // cast.
    viewsWithIds.put(R.id.image_frame, 1);
    viewsWithIds.put(R.id.image, 2);
    viewsWithIds.put(R.id.speed_linear, 3);
    viewsWithIds.put(R.id.speed_value, 4);
    viewsWithIds.put(R.id.speedseekbar, 5);
    viewsWithIds.put(R.id.seek_linear, 6);
    viewsWithIds.put(R.id.width_linear, 7);
    viewsWithIds.put(R.id.width_value, 8);
    viewsWithIds.put(R.id.widthseekbar, 9);
    viewsWithIds.put(R.id.height_linear, 10);
    viewsWithIds.put(R.id.height_value, 11);
    viewsWithIds.put(R.id.heightseekbar, 12);
    viewsWithIds.put(R.id.ratio_linear, 13);
    viewsWithIds.put(R.id.ratio_text, 14);
    viewsWithIds.put(R.id.radiogroup, 15);
    viewsWithIds.put(R.id.fix, 16);
    viewsWithIds.put(R.id.nofix, 17);
    viewsWithIds.put(R.id.button_linear, 18);
    viewsWithIds.put(R.id.left_btn, 19);
    viewsWithIds.put(R.id.left_icon, 20);
    viewsWithIds.put(R.id.left_text, 21);
    viewsWithIds.put(R.id.right_btn, 22);
    viewsWithIds.put(R.id.right_icon, 23);
    viewsWithIds.put(R.id.right_text, 24);
    viewsWithIds.put(R.id.fliph_btn, 25);
    viewsWithIds.put(R.id.fliph_icon, 26);
    viewsWithIds.put(R.id.fliph_text, 27);
    viewsWithIds.put(R.id.flipv_btn, 28);
    viewsWithIds.put(R.id.flipv_icon, 29);
    viewsWithIds.put(R.id.flipv_text, 30);
    viewsWithIds.put(R.id.action_button, 31);
    viewsWithIds.put(R.id.action_icon, 32);
    viewsWithIds.put(R.id.action_text, 33);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public CropBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 34 is the slot-array length: slot 0 for the root plus slots 1 to 33 from the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, includes, viewsWithIds));
  }
  private CropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are read in the base constructor's parameter order, not slot order. For example, slot
    // 31 (action_button) comes first because actionButton is the first view parameter, and slot 3
    // (speed_linear) ends up in scaleLayout.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[31]
        , (ImageView) bindings[32]
        , (TextView) bindings[33]
        , (LinearLayout) bindings[18]
        , (RadioButton) bindings[16]
        , (LinearLayout) bindings[25]
        , (ImageView) bindings[26]
        , (TextView) bindings[27]
        , (LinearLayout) bindings[28]
        , (ImageView) bindings[29]
        , (TextView) bindings[30]
        , (LinearLayout) bindings[10]
        , (TextView) bindings[11]
        , (SeekBar) bindings[12]
        , (ImageView) bindings[2]
        , (FrameLayout) bindings[1]
        , (LinearLayout) bindings[19]
        , (ImageView) bindings[20]
        , (TextView) bindings[21]
        , (RadioButton) bindings[17]
        , (RadioGroup) bindings[15]
        , (LinearLayout) bindings[13]
        , (TextView) bindings[14]
        , (LinearLayout) bindings[22]
        , (ImageView) bindings[23]
        , (TextView) bindings[24]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[4]
        , (SeekBar) bindings[5]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[8]
        , (SeekBar) bindings[9]
        );
    // Slot 0 is the root LinearLayout, kept only in this class; its plain tag is cleared once
    // mapping is done.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Records this binding on root so it can later be looked up from that view.
    setRootTag(root);
    // Runs after super and after the field initializers, so it replaces the all-ones starting
    // value of dirtyFlags with 1 and queues one rebind.
    this.invalidateAll();
  }

  /**
   * This layout has no binding expressions; only the pending flags are cleared.
   */
  @Override
  protected void executeBindings() {
    // The lock keeps this reset from interleaving with invalidateAll setting the flag on another
    // thread.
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
        // A single bit is enough because a layout without variables has only one thing to rebind.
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
    // Reports no change for any field, consistent with the observed-field count of 0 passed to the
    // base constructor.
    return false;
  }
}
