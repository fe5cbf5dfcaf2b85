/*
 * Holds typed references to the twenty-seven views of a filter editing screen as public final
 * fields, so callers reach each control directly once the binding exists. A concrete subclass such
 * as FilterBinding finds the views in its inflated layout and passes them all to the one protected
 * constructor. That constructor hands the binding component, root view and observed-field count to
 * ViewDataBinding, then stores each view. The class holds no binding logic of its own.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import flutter.android.view.ColorSeekBar;

public abstract class FilterBaseBinding extends ViewDataBinding {
    /**
     * Typed as LinearLayout, so a subclass must supply a layout container here, not a Button.
     */
    public final LinearLayout actionButton;
    public final ImageView actionIcon;
    public final TextView actionText;
    public final SeekBar blurSeekBar;
    public final LinearLayout blurLinear;
    public final TextView blurText;
    public final SeekBar canny1SeekBar;
    public final SeekBar canny2SeekBar;
    public final LinearLayout canny1Linear;
    public final TextView canny1Text;
    public final LinearLayout canny2Linear;
    public final TextView canny2Text;
    /**
     * Custom colour slider, the only view type here that is not an Android or AndroidX widget.
     */
    public final ColorSeekBar colorSeekBar;
    public final SeekBar frameSeekBar;
    public final LinearLayout frameLinear;
    public final TextView frameText;
    public final LinearLayout imageLinear;
    public final SeekBar noiseSeekBar;
    public final LinearLayout noiseLinear;
    public final TextView noiseText;
    public final RecyclerView recyclerView;
    public final SeekBar vignetteSeekBar;
    public final CheckBox vignetteCheckBox;
    public final LinearLayout vignetteLinear;
    public final TextView vignetteText;
    public final ImageView preview;
    public final FrameLayout mainFrame;

    /**
     * Parameter order differs from field order; for example, both canny SeekBars come after
     * canny2Text. Eight arguments are LinearLayouts and seven are TextViews, so swapping two of
     * one type still compiles but wires the wrong view. No argument is null-checked, so a null
     * leaves that field null for good.
     */
    protected FilterBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final LinearLayout actionButton, final ImageView actionIcon, final TextView actionText, final LinearLayout blurLinear, final TextView blurText, final SeekBar blurSeekBar, final LinearLayout canny1Linear, final TextView canny1Text, final LinearLayout canny2Linear, final TextView canny2Text, final SeekBar canny1SeekBar, final SeekBar canny2SeekBar, final ColorSeekBar colorSeekBar, final LinearLayout frameLinear, final TextView frameText, final SeekBar frameSeekBar, final LinearLayout imageLinear, final FrameLayout mainFrame, final LinearLayout noiseLinear, final TextView noiseText, final SeekBar noiseSeekBar, final ImageView preview, final RecyclerView recyclerView, final CheckBox vignetteCheckBox, final LinearLayout vignetteLinear, final TextView vignetteText, final SeekBar vignetteSeekBar) {
        // _localFieldCount tells ViewDataBinding how many observable fields it will watch;
        // FilterBinding passes zero.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        this.blurSeekBar = blurSeekBar;
        this.blurLinear = blurLinear;
        this.blurText = blurText;
        this.canny1SeekBar = canny1SeekBar;
        this.canny2SeekBar = canny2SeekBar;
        this.canny1Linear = canny1Linear;
        this.canny1Text = canny1Text;
        this.canny2Linear = canny2Linear;
        this.canny2Text = canny2Text;
        this.colorSeekBar = colorSeekBar;
        this.frameSeekBar = frameSeekBar;
        this.frameLinear = frameLinear;
        this.frameText = frameText;
        this.imageLinear = imageLinear;
        this.noiseSeekBar = noiseSeekBar;
        this.noiseLinear = noiseLinear;
        this.noiseText = noiseText;
        this.recyclerView = recyclerView;
        this.vignetteSeekBar = vignetteSeekBar;
        this.vignetteCheckBox = vignetteCheckBox;
        this.vignetteLinear = vignetteLinear;
        this.vignetteText = vignetteText;
        this.preview = preview;
        this.mainFrame = mainFrame;
    }
}
