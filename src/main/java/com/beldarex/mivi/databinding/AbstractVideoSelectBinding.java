/*
 * Holds final, typed references to 25 views of one layout, arranged as two parallel sets named for
 * audio and video plus an action button with its icon and text. Each set has a CardView, a button
 * LinearLayout, an icon and a label, followed by a selected-item block with thumbnail, name,
 * detail, text and remove views. VideoSelectBindingImpl fills every field once through the
 * constructor from its slot array, and the class reads and modifies none of them.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractVideoSelectBinding extends ViewDataBinding {
  public final LinearLayout actionButton;

  public final ImageView actionIcon;

  public final TextView actionText;

  /**
   * Filled from R.id.select_audio, while the LinearLayout selectAudioButton comes from
   * R.id.select_audio_btn.
   */
  public final CardView selectAudioCard;

  public final LinearLayout selectAudioButton;

  public final ImageView selectAudioIcon;

  public final TextView selectAudioText;

  /**
   * Filled from R.id.select_video; selectVideoButton comes from R.id.select_video_btn.
   */
  public final CardView selectVideoCard;

  public final LinearLayout selectVideoButton;

  public final ImageView selectVideoIcon;

  public final TextView selectVideoText;

  public final TextView selectedAudioDetail;

  public final LinearLayout selectedAudioLinear;

  public final LinearLayout selectedAudioMainLinear;

  public final TextView selectedAudioName;

  /**
   * Filled from R.id.selected_audio_remove; selectedVideoRemove is its video counterpart.
   */
  public final ImageView selectedAudioRemove;

  public final TextView selectedAudioText;

  public final ImageView selectedAudioThumbnail;

  public final TextView selectedVideoDetail;

  public final LinearLayout selectedVideoLinear;

  public final LinearLayout selectedVideoMainLinear;

  public final TextView selectedVideoName;

  public final ImageView selectedVideoRemove;

  public final TextView selectedVideoText;

  public final ImageView selectedVideoThumbnail;

  /**
   * Within each selected-item group the parameters run detail, linear, main linear, name, remove,
   * text, thumbnail, which is not the order of the ids in VideoSelectBindingImpl. Its slot numbers
   * must follow this list: selectedAudioDetail gets slot 21 and selectedAudioLinear gets slot 18.
   * Swapping same-typed entries still compiles but crosses the fields.
   */
  protected AbstractVideoSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionButton, ImageView actionIcon, TextView actionText, CardView selectAudioCard,
      LinearLayout selectAudioButton, ImageView selectAudioIcon, TextView selectAudioText,
      CardView selectVideoCard, LinearLayout selectVideoButton, ImageView selectVideoIcon,
      TextView selectVideoText, TextView selectedAudioDetail, LinearLayout selectedAudioLinear,
      LinearLayout selectedAudioMainLinear, TextView selectedAudioName,
      ImageView selectedAudioRemove, TextView selectedAudioText, ImageView selectedAudioThumbnail,
      TextView selectedVideoDetail, LinearLayout selectedVideoLinear,
      LinearLayout selectedVideoMainLinear, TextView selectedVideoName,
      ImageView selectedVideoRemove, TextView selectedVideoText, ImageView selectedVideoThumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionIcon = actionIcon;
    this.actionText = actionText;
    this.selectAudioCard = selectAudioCard;
    this.selectAudioButton = selectAudioButton;
    this.selectAudioIcon = selectAudioIcon;
    this.selectAudioText = selectAudioText;
    this.selectVideoCard = selectVideoCard;
    this.selectVideoButton = selectVideoButton;
    this.selectVideoIcon = selectVideoIcon;
    this.selectVideoText = selectVideoText;
    this.selectedAudioDetail = selectedAudioDetail;
    this.selectedAudioLinear = selectedAudioLinear;
    this.selectedAudioMainLinear = selectedAudioMainLinear;
    this.selectedAudioName = selectedAudioName;
    this.selectedAudioRemove = selectedAudioRemove;
    this.selectedAudioText = selectedAudioText;
    this.selectedAudioThumbnail = selectedAudioThumbnail;
    this.selectedVideoDetail = selectedVideoDetail;
    this.selectedVideoLinear = selectedVideoLinear;
    this.selectedVideoMainLinear = selectedVideoMainLinear;
    this.selectedVideoName = selectedVideoName;
    this.selectedVideoRemove = selectedVideoRemove;
    this.selectedVideoText = selectedVideoText;
    this.selectedVideoThumbnail = selectedVideoThumbnail;
  }
}
