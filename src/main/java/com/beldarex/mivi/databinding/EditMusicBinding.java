/*
 * Holds typed references to the views of a music-editing layout. These are a RecyclerView, a time
 * row with a TextView and a SeekBar, and two card buttons, each a CardView around a LinearLayout
 * with an icon and a label. A concrete subclass resolves the views and passes them to the
 * protected constructor. The constructor keeps each one in a public final field for callers to use
 * directly.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EditMusicBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout changeMusicBtn;

  @NonNull
  public final CardView changeMusicCard;

  @NonNull
  public final ImageView changeMusicIcon;

  @NonNull
  public final TextView changeMusicText;

  @NonNull
  public final LinearLayout editImageBtn;

  @NonNull
  public final CardView editImageCard;

  @NonNull
  public final ImageView editImageIcon;

  @NonNull
  public final TextView editImageText;

  @NonNull
  public final LinearLayout editLinear;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout timeLinear;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final SeekBar timeSeekbar;

  /**
   * Arguments are stored by matching name in parameter order. Four are LinearLayouts and three are
   * TextViews, so two of the same type passed in swapped positions compile fine but bind the wrong
   * views.
   */
  protected EditMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout changeMusicBtn, CardView changeMusicCard, ImageView changeMusicIcon,
      TextView changeMusicText, LinearLayout editImageBtn, CardView editImageCard,
      ImageView editImageIcon, TextView editImageText, LinearLayout editLinear,
      RecyclerView recyclerView, LinearLayout timeLinear, TextView timeText, SeekBar timeSeekbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeMusicBtn = changeMusicBtn;
    this.changeMusicCard = changeMusicCard;
    this.changeMusicIcon = changeMusicIcon;
    this.changeMusicText = changeMusicText;
    this.editImageBtn = editImageBtn;
    this.editImageCard = editImageCard;
    this.editImageIcon = editImageIcon;
    this.editImageText = editImageText;
    this.editLinear = editLinear;
    this.recyclerView = recyclerView;
    this.timeLinear = timeLinear;
    this.timeText = timeText;
    this.timeSeekbar = timeSeekbar;
  }
}
