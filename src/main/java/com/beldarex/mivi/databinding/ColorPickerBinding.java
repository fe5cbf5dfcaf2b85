/*
 * Holds direct references to the fifteen views of a layout that includes a ColorSeekBar, an
 * EditText, a CheckBox, three Buttons, four TextViews and five LinearLayouts. They sit on top of
 * the data-binding base class as final public fields. A concrete subclass finds the views and
 * passes them to the protected constructor, which stores each one once, so callers read the fields
 * instead of looking views up by id.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import flutter.android.view.ColorSeekBar;

public abstract class ColorPickerBinding extends ViewDataBinding {
  public final Button button;

  public final Button cancelButton;

  public final CheckBox checkBox;

  public final LinearLayout colorLayout;

  public final ColorSeekBar colorSeekBar;

  public final EditText hexEdit;

  public final LinearLayout horizontal;

  public final TextView label;

  public final TextView label1;

  public final LinearLayout linearLayout;

  public final Button ok;

  public final LinearLayout preview;

  public final TextView text1;

  public final LinearLayout textLinear;

  public final TextView value;

  /**
   * Arguments must come in this exact order, which matches field declaration order. Several
   * parameters share a type (five LinearLayouts, four TextViews, three Buttons), so passing one in
   * the wrong position still compiles but wires the wrong view to the field.
   */
  protected ColorPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, Button cancelButton, CheckBox checkBox, LinearLayout colorLayout,
      ColorSeekBar colorSeekBar, EditText hexEdit, LinearLayout horizontal, TextView label,
      TextView label1, LinearLayout linearLayout, Button ok, LinearLayout preview, TextView text1,
      LinearLayout textLinear, TextView value) {
    // The base constructor runs first and receives the count of observable fields this binding
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.cancelButton = cancelButton;
    this.checkBox = checkBox;
    this.colorLayout = colorLayout;
    this.colorSeekBar = colorSeekBar;
    this.hexEdit = hexEdit;
    this.horizontal = horizontal;
    this.label = label;
    this.label1 = label1;
    this.linearLayout = linearLayout;
    this.ok = ok;
    this.preview = preview;
    this.text1 = text1;
    this.textLinear = textLinear;
    this.value = value;
  }
}
