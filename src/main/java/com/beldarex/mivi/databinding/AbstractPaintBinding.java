/*
 * Holds final, typed references to the 47 views of one layout. Among them are five buttons, four
 * radio buttons, two radio groups, seven seek bars, three color seek bars with their text labels,
 * two RecyclerViews, a CardView and 14 LinearLayouts. A subclass such as PaintBindingImpl hands
 * every view to the constructor once, in parameter order, and the fields never change afterwards.
 * The class itself reads or modifies none of them.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import flutter.android.view.ColorSeekBar;

public abstract class AbstractPaintBinding extends ViewDataBinding {
  public final Button addEffectButton;

  public final Button addMusicButton;

  public final LinearLayout borderLinear;

  public final LinearLayout borderMainLinear;

  public final SeekBar borderSeekBar;

  public final TextView borderText;

  /**
   * Filled from R.id.brush; erazerRadioButton comes from R.id.erazer.
   */
  public final RadioButton brushRadioButton;

  public final LinearLayout brushColorLinear;

  public final LinearLayout brushLinear;

  public final LinearLayout brushOpacityLinear;

  public final SeekBar brushOpacitySeekBar;

  public final TextView brushOpacityText;

  public final LinearLayout brushSizeLinear;

  public final SeekBar brushSizeSeekBar;

  public final TextView brushSizeText;

  public final LinearLayout buttonLinear;

  /**
   * Filled from R.id.clean.
   */
  public final Button cleanButton;

  /**
   * Filled from R.id.color, and patternRadioButton from R.id.pattern; PaintBindingImpl places
   * these ids in slots 14 and 13.
   */
  public final RadioButton colorRadioButton;

  /**
   * Three ColorSeekBars share this type. This one comes from R.id.color_seek_bar;
   * colorSeekBarBackground and colorSeekBarBorder come from the ids ending in _background and
   * _border.
   */
  public final ColorSeekBar colorSeekBar;

  public final ColorSeekBar colorSeekBarBackground;

  public final ColorSeekBar colorSeekBarBorder;

  /**
   * Filled from R.id.cornerBar, and spaceSeekBar from R.id.spaceBar, so searching for a
   * seek-bar-style id finds neither.
   */
  public final SeekBar cornerSeekBar;

  /**
   * Filled from R.id.detail; nameText comes from R.id.name and thumbnailImage from R.id.thumbnail.
   */
  public final TextView detailText;

  public final LinearLayout effectLinear;

  public final RadioButton erazerRadioButton;

  public final LinearLayout erazerLinear;

  public final LinearLayout erazerSizeLinear;

  public final SeekBar erazerSizeSeekBar;

  public final TextView erazerSizeText;

  public final LinearLayout mainLinear;

  public final CardView musicCard;

  public final LinearLayout musicLinear;

  public final TextView nameText;

  public final LinearLayout paintLinear;

  public final RadioButton patternRadioButton;

  /**
   * Filled from R.id.play.
   */
  public final ImageView playImage;

  /**
   * Filled from R.id.radiogroup; radioGroupBackground comes from R.id.radiogroupbackground.
   */
  public final RadioGroup radioGroup;

  public final RadioGroup radioGroupBackground;

  public final RecyclerView recyclerView;

  public final RecyclerView recyclerViewSticker;

  public final Button resetButton;

  /**
   * Filled from R.id.seekbar, separate from seekBarLinear, which comes from R.id.seekbar_linear.
   */
  public final SeekBar seekBar;

  public final LinearLayout seekBarLinear;

  public final SeekBar spaceSeekBar;

  /**
   * Filled from R.id.text, while textStickerButton comes from R.id.text_sticker.
   */
  public final TextView textView;

  public final Button textStickerButton;

  public final ImageView thumbnailImage;

  /**
   * Takes 47 views in a fixed order that a subclass must match exactly. Same-typed parameters,
   * such as the 14 LinearLayouts or 7 SeekBars, can be swapped without a compile error and would
   * silently cross the fields. Any edit here must therefore be mirrored in PaintBindingImpl's
   * call, which passes slot 39 first and slot 45 last.
   */
  protected AbstractPaintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addEffectButton, Button addMusicButton, LinearLayout borderLinear,
      LinearLayout borderMainLinear, SeekBar borderSeekBar, TextView borderText,
      RadioButton brushRadioButton, LinearLayout brushColorLinear, LinearLayout brushLinear,
      LinearLayout brushOpacityLinear, SeekBar brushOpacitySeekBar, TextView brushOpacityText,
      LinearLayout brushSizeLinear, SeekBar brushSizeSeekBar, TextView brushSizeText,
      LinearLayout buttonLinear, Button cleanButton, RadioButton colorRadioButton,
      ColorSeekBar colorSeekBar, ColorSeekBar colorSeekBarBackground,
      ColorSeekBar colorSeekBarBorder, SeekBar cornerSeekBar, TextView detailText,
      LinearLayout effectLinear, RadioButton erazerRadioButton, LinearLayout erazerLinear,
      LinearLayout erazerSizeLinear, SeekBar erazerSizeSeekBar, TextView erazerSizeText,
      LinearLayout mainLinear, CardView musicCard, LinearLayout musicLinear, TextView nameText,
      LinearLayout paintLinear, RadioButton patternRadioButton, ImageView playImage,
      RadioGroup radioGroup, RadioGroup radioGroupBackground, RecyclerView recyclerView,
      RecyclerView recyclerViewSticker, Button resetButton, SeekBar seekBar,
      LinearLayout seekBarLinear, SeekBar spaceSeekBar, TextView textView, Button textStickerButton,
      ImageView thumbnailImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addEffectButton = addEffectButton;
    this.addMusicButton = addMusicButton;
    this.borderLinear = borderLinear;
    this.borderMainLinear = borderMainLinear;
    this.borderSeekBar = borderSeekBar;
    this.borderText = borderText;
    this.brushRadioButton = brushRadioButton;
    this.brushColorLinear = brushColorLinear;
    this.brushLinear = brushLinear;
    this.brushOpacityLinear = brushOpacityLinear;
    this.brushOpacitySeekBar = brushOpacitySeekBar;
    this.brushOpacityText = brushOpacityText;
    this.brushSizeLinear = brushSizeLinear;
    this.brushSizeSeekBar = brushSizeSeekBar;
    this.brushSizeText = brushSizeText;
    this.buttonLinear = buttonLinear;
    this.cleanButton = cleanButton;
    this.colorRadioButton = colorRadioButton;
    this.colorSeekBar = colorSeekBar;
    this.colorSeekBarBackground = colorSeekBarBackground;
    this.colorSeekBarBorder = colorSeekBarBorder;
    this.cornerSeekBar = cornerSeekBar;
    this.detailText = detailText;
    this.effectLinear = effectLinear;
    this.erazerRadioButton = erazerRadioButton;
    this.erazerLinear = erazerLinear;
    this.erazerSizeLinear = erazerSizeLinear;
    this.erazerSizeSeekBar = erazerSizeSeekBar;
    this.erazerSizeText = erazerSizeText;
    this.mainLinear = mainLinear;
    this.musicCard = musicCard;
    this.musicLinear = musicLinear;
    this.nameText = nameText;
    this.paintLinear = paintLinear;
    this.patternRadioButton = patternRadioButton;
    this.playImage = playImage;
    this.radioGroup = radioGroup;
    this.radioGroupBackground = radioGroupBackground;
    this.recyclerView = recyclerView;
    this.recyclerViewSticker = recyclerViewSticker;
    this.resetButton = resetButton;
    this.seekBar = seekBar;
    this.seekBarLinear = seekBarLinear;
    this.spaceSeekBar = spaceSeekBar;
    this.textView = textView;
    this.textStickerButton = textStickerButton;
    this.thumbnailImage = thumbnailImage;
  }
}
