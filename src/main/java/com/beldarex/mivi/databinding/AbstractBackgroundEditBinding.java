/*
 * Holds references to the views of a background editing screen: a background image with a second
 * image, blur and color seek bars, two recycler lists, a hint label and an action button. Its
 * protected constructor receives the views from a subclass and stores each one in a public final
 * field.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import flutter.android.view.ColorSeekBar;

public abstract class AbstractBackgroundEditBinding extends ViewDataBinding {
    public final LinearLayout actionButton;
    public final ImageView actionIcon;
    public final TextView actionText;
    public final ImageView backgroundImage;
    public final SeekBar blurSeekBar;
    public final ColorSeekBar colorSeekBar;
    public final FrameLayout fragment;
    public final ImageView image;
    public final FrameLayout imageFrame;
    public final FrameLayout mainFrame;
    public final TextView pickerHintText;
    public final RecyclerView recyclerView;
    public final RecyclerView patternRecyclerView;

    /**
     * Some parameter names differ from the fields they fill: background becomes backgroundImage,
     * pickColor becomes pickerHintText, and recyclerViewBack becomes patternRecyclerView. Match
     * arguments by position, not by name.
     */
    protected AbstractBackgroundEditBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout actionButton, ImageView actionIcon, TextView actionText,
        ImageView background, SeekBar blurSeekBar, ColorSeekBar colorSeekBar, FrameLayout fragment,
        ImageView image, FrameLayout imageFrame, FrameLayout mainFrame, TextView pickColor,
        RecyclerView recyclerView, RecyclerView recyclerViewBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        this.backgroundImage = background;
        this.blurSeekBar = blurSeekBar;
        this.colorSeekBar = colorSeekBar;
        this.fragment = fragment;
        this.image = image;
        this.imageFrame = imageFrame;
        this.mainFrame = mainFrame;
        // pickColor arrives as a TextView, so pickerHintText holds a text view rather than a
        // picker widget.
        this.pickerHintText = pickColor;
        this.recyclerView = recyclerView;
        this.patternRecyclerView = recyclerViewBack;
    }
}
