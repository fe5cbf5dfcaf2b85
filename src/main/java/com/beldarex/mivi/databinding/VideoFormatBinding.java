/*
 * Builds the video format binding from an inflated tree. The static table gives 29 view ids slots
 * 1 to 29, and mapBindings fills a 30-slot array with the root at 0. The private constructor casts
 * the views and passes them in VideoFormatBaseBinding's parameter order, while the root
 * LinearLayout is kept only here. There are no variables or expressions, so the dirty flag only
 * records whether the rebind queued at construction has run.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import flutter.android.view.RangeSeekbar;

public class VideoFormatBinding extends VideoFormatBaseBinding {
  /**
   * No included layouts, so mapBindings receives null here.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Each slot number must match the index the private constructor reads for the same view;
    // changing only one side passes the wrong view or throws at the cast.
    viewsWithIds.put(R.id.video_frame, 1);
    viewsWithIds.put(R.id.videoview, 2);
    viewsWithIds.put(R.id.exo_player, 3);
    viewsWithIds.put(R.id.range_seekbar, 4);
    viewsWithIds.put(R.id.range_linear, 5);
    viewsWithIds.put(R.id.start_text, 6);
    viewsWithIds.put(R.id.start_linear, 7);
    viewsWithIds.put(R.id.start_down, 8);
    viewsWithIds.put(R.id.start_value, 9);
    viewsWithIds.put(R.id.start_up, 10);
    viewsWithIds.put(R.id.border, 11);
    viewsWithIds.put(R.id.end_text, 12);
    viewsWithIds.put(R.id.end_linear, 13);
    viewsWithIds.put(R.id.end_down, 14);
    viewsWithIds.put(R.id.end_value, 15);
    viewsWithIds.put(R.id.end_up, 16);
    viewsWithIds.put(R.id.format_linear, 17);
    viewsWithIds.put(R.id.input_linear, 18);
    viewsWithIds.put(R.id.input_text, 19);
    viewsWithIds.put(R.id.input_value, 20);
    viewsWithIds.put(R.id.border2, 21);
    viewsWithIds.put(R.id.output_linear, 22);
    viewsWithIds.put(R.id.output_text, 23);
    viewsWithIds.put(R.id.output_format_linear, 24);
    viewsWithIds.put(R.id.output_value, 25);
    viewsWithIds.put(R.id.drop_down, 26);
    viewsWithIds.put(R.id.action_button, 27);
    viewsWithIds.put(R.id.action_icon, 28);
    viewsWithIds.put(R.id.action_text, 29);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public VideoFormatBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 30 is slot 0 for the root plus 29 id slots.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, includes, viewsWithIds));
  }
  private VideoFormatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order follows the base constructor: slot 27 (action_button) comes first, then border
    // from slot 11, border2 from 21 and dropDown from 26. Any cast throws ClassCastException if
    // the view with that id has another class.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[27]
        , (ImageView) bindings[28]
        , (TextView) bindings[29]
        , (ImageView) bindings[11]
        , (ImageView) bindings[21]
        , (ImageView) bindings[26]
        , (ImageView) bindings[14]
        , (LinearLayout) bindings[13]
        , (TextView) bindings[12]
        , (ImageView) bindings[16]
        , (TextView) bindings[15]
        , (SimpleExoPlayerView) bindings[3]
        , (LinearLayout) bindings[17]
        , (LinearLayout) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (LinearLayout) bindings[24]
        , (LinearLayout) bindings[22]
        , (TextView) bindings[23]
        , (TextView) bindings[25]
        , (LinearLayout) bindings[5]
        , (RangeSeekbar) bindings[4]
        , (ImageView) bindings[8]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[6]
        , (ImageView) bindings[10]
        , (TextView) bindings[9]
        , (FrameLayout) bindings[1]
        , (VideoView) bindings[2]
        );
    // Slot 0, the root, must be a LinearLayout; its plain tag is cleared once mapping is done, and
    // the binding is then recorded on root.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initializer with 1, so hasPendingBindings reports true until the
    // queued executeBindings clears it.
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
    // Returns false for every field, matching the observed-field count of 0 passed up.
    return false;
  }
}
