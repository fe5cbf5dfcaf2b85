/*
 * Builds the video trim binding. The static table gives 22 view ids slots 1 to 22, and mapBindings
 * fills a 23-slot array with the root at 0. The private constructor casts the slots into
 * VideoTrimBaseBinding's parameter order. Slots 1 to 16 use the same ids and numbers as
 * VideoFormatBinding, and slots 17 to 19 hold the radio group and the original and reverse
 * buttons. With no variables, a single dirty flag marks the rebind queued at construction.
 */
package com.beldarex.mivi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beldarex.mivi.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import flutter.android.view.RangeSeekbar;

public class VideoTrimBinding extends VideoTrimBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Each slot must match the index read in the private constructor; renumbering only one side
    // passes the wrong view or throws at the cast.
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
    // Slots 17 to 19 are read as RadioGroup, RadioButton and RadioButton casts, so those ids must
    // name views of those types.
    viewsWithIds.put(R.id.radiogroup, 17);
    viewsWithIds.put(R.id.original, 18);
    viewsWithIds.put(R.id.reverse, 19);
    viewsWithIds.put(R.id.action_button, 20);
    viewsWithIds.put(R.id.action_icon, 21);
    viewsWithIds.put(R.id.action_text, 22);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public VideoTrimBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 23 is the root slot plus 22 id slots.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, includes, viewsWithIds));
  }
  private VideoTrimBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are read in the base parameter order, for example 20 to 22 for the action views first,
    // and 18 for originalButton before 17 for radioGroup.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[20]
        , (ImageView) bindings[21]
        , (TextView) bindings[22]
        , (ImageView) bindings[11]
        , (ImageView) bindings[14]
        , (LinearLayout) bindings[13]
        , (TextView) bindings[12]
        , (ImageView) bindings[16]
        , (TextView) bindings[15]
        , (SimpleExoPlayerView) bindings[3]
        , (RadioButton) bindings[18]
        , (RadioGroup) bindings[17]
        , (LinearLayout) bindings[5]
        , (RangeSeekbar) bindings[4]
        , (RadioButton) bindings[19]
        , (ImageView) bindings[8]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[6]
        , (ImageView) bindings[10]
        , (TextView) bindings[9]
        , (FrameLayout) bindings[1]
        , (VideoView) bindings[2]
        );
    // Slot 0 must be a LinearLayout; its plain tag is cleared after mapping, before the binding is
    // recorded on root.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting value of dirtyFlags with 1 and queues one rebind.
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
    // No observable fields are registered, so no field change triggers a rebind.
    return false;
  }
}
