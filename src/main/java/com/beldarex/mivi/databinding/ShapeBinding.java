/*
 * Holds typed references to the thirty-nine views of a shape editing screen as public final
 * fields, each set once by the protected constructor and never reassigned. The class is abstract,
 * so it is used through a subclass that finds these views in its layout and passes them by
 * position. The constructor hands the binding component, root view and observed-field count to
 * ViewDataBinding before storing the views. The views are two RadioButtons, a RadioGroup, four
 * SeekBars, eight TextViews, four ImageViews, three Buttons, three RecyclerViews, a colour slider
 * and thirteen LinearLayouts.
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

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import flutter.android.view.ColorSeekBar;

public abstract class ShapeBinding extends ViewDataBinding {
    /**
     * Field and parameter names are ordinals within each view type, so a view's role has to be
     * traced through the layout and its callers rather than read from the name.
     */
    public final RadioButton firstRadioButton;
    public final LinearLayout firstLinear;
    public final LinearLayout secondLinear;
    public final LinearLayout thirdLinear;
    public final SeekBar firstSeekBar;
    public final TextView firstText;
    public final LinearLayout fourthLinear;
    public final SeekBar secondSeekBar;
    public final TextView secondText;
    public final LinearLayout fifthLinear;
    public final Button firstButton;
    /**
     * Custom colour slider, the only view type here that is not an Android or AndroidX widget.
     */
    public final ColorSeekBar colorSeekBar;
    public final RadioButton secondRadioButton;
    public final LinearLayout sixthLinear;
    public final LinearLayout seventhLinear;
    public final SeekBar thirdSeekBar;
    public final TextView thirdText;
    public final LinearLayout eighthLinear;
    public final ImageView firstImage;
    public final TextView fourthText;
    public final LinearLayout ninthLinear;
    public final ImageView secondImage;
    public final TextView fifthText;
    public final LinearLayout tenthLinear;
    public final ImageView thirdImage;
    public final TextView sixthText;
    public final LinearLayout eleventhLinear;
    /**
     * Held separately from the two RadioButtons; this class sets no listener on it.
     */
    public final RadioGroup radioGroup;
    public final RecyclerView firstRecyclerView;
    public final RecyclerView secondRecyclerView;
    public final RecyclerView thirdRecyclerView;
    public final Button secondButton;
    public final LinearLayout twelfthLinear;
    public final ImageView fourthImage;
    public final TextView seventhText;
    public final LinearLayout thirteenthLinear;
    public final SeekBar fourthSeekBar;
    public final TextView eighthText;
    public final Button thirdButton;

    /**
     * The parameter list repeats the field order exactly, so a subclass's super call must list the
     * views in that order. Two same-typed arguments that are swapped still compile but bind the
     * wrong views, which is easy to do with thirteen LinearLayouts, eight TextViews and four each
     * of SeekBar and ImageView. Nothing is null-checked, so a null argument leaves its field null.
     */
    protected ShapeBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final RadioButton firstRadioButton, final LinearLayout firstLinear, final LinearLayout secondLinear, final LinearLayout thirdLinear, final SeekBar firstSeekBar, final TextView firstText, final LinearLayout fourthLinear, final SeekBar secondSeekBar, final TextView secondText, final LinearLayout fifthLinear, final Button firstButton, final ColorSeekBar colorSeekBar, final RadioButton secondRadioButton, final LinearLayout sixthLinear, final LinearLayout seventhLinear, final SeekBar thirdSeekBar, final TextView thirdText, final LinearLayout eighthLinear, final ImageView firstImage, final TextView fourthText, final LinearLayout ninthLinear, final ImageView secondImage, final TextView fifthText, final LinearLayout tenthLinear, final ImageView thirdImage, final TextView sixthText, final LinearLayout eleventhLinear, final RadioGroup radioGroup, final RecyclerView firstRecyclerView, final RecyclerView secondRecyclerView, final RecyclerView thirdRecyclerView, final Button secondButton, final LinearLayout twelfthLinear, final ImageView fourthImage, final TextView seventhText, final LinearLayout thirteenthLinear, final SeekBar fourthSeekBar, final TextView eighthText, final Button thirdButton) {
        // ViewDataBinding is set up first; _localFieldCount is the number of observable fields it
        // will watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstRadioButton = firstRadioButton;
        this.firstLinear = firstLinear;
        this.secondLinear = secondLinear;
        this.thirdLinear = thirdLinear;
        this.firstSeekBar = firstSeekBar;
        this.firstText = firstText;
        this.fourthLinear = fourthLinear;
        this.secondSeekBar = secondSeekBar;
        this.secondText = secondText;
        this.fifthLinear = fifthLinear;
        this.firstButton = firstButton;
        this.colorSeekBar = colorSeekBar;
        this.secondRadioButton = secondRadioButton;
        this.sixthLinear = sixthLinear;
        this.seventhLinear = seventhLinear;
        this.thirdSeekBar = thirdSeekBar;
        this.thirdText = thirdText;
        this.eighthLinear = eighthLinear;
        this.firstImage = firstImage;
        this.fourthText = fourthText;
        this.ninthLinear = ninthLinear;
        this.secondImage = secondImage;
        this.fifthText = fifthText;
        this.tenthLinear = tenthLinear;
        this.thirdImage = thirdImage;
        this.sixthText = sixthText;
        this.eleventhLinear = eleventhLinear;
        this.radioGroup = radioGroup;
        this.firstRecyclerView = firstRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.thirdRecyclerView = thirdRecyclerView;
        this.secondButton = secondButton;
        this.twelfthLinear = twelfthLinear;
        this.fourthImage = fourthImage;
        this.seventhText = seventhText;
        this.thirteenthLinear = thirteenthLinear;
        this.fourthSeekBar = fourthSeekBar;
        this.eighthText = eighthText;
        this.thirdButton = thirdButton;
    }
}
