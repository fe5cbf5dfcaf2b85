/*
 * Holds the views of a range selection layout: a header and line, an upper frame with gap start
 * and end durations, the RangeSeekbar, a lower frame with start and end durations, cancel and done
 * buttons in a bottom bar, and an adBar frame. The protected constructor receives the views from a
 * subclass and stores each one once in a public final field.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import flutter.android.view.RangeSeekbar;

public abstract class AbstractRangeSeekBinding extends ViewDataBinding {
    public final FrameLayout adBar;
    public final LinearLayout bottomLinear;
    public final Button cancelButton;
    public final Button doneButton;
    public final TextView endDuration;
    public final TextView gapEndDuration;
    public final TextView gapStartDuration;
    public final TextView header;
    public final ImageView line;
    public final FrameLayout lowerFrame;
    public final LinearLayout mainLinear;
    public final RangeSeekbar rangeSeekBar;
    public final TextView startDuration;
    public final FrameLayout upperFrame;

    /**
     * Arguments are stored in the order given, and gapEndDuration comes before gapStartDuration;
     * callers have to keep that order because both are TextViews and a swap would still compile.
     */
    protected AbstractRangeSeekBinding(Object _bindingComponent, View _root,
        int _localFieldCount, FrameLayout adBar, LinearLayout bottomLinear, Button cancelButton,
        Button doneButton, TextView endDuration, TextView gapEndDuration,
        TextView gapStartDuration, TextView header, ImageView line, FrameLayout lowerFrame,
        LinearLayout mainLinear, RangeSeekbar rangeSeekBar, TextView startDuration,
        FrameLayout upperFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adBar = adBar;
        this.bottomLinear = bottomLinear;
        this.cancelButton = cancelButton;
        this.doneButton = doneButton;
        this.endDuration = endDuration;
        this.gapEndDuration = gapEndDuration;
        this.gapStartDuration = gapStartDuration;
        this.header = header;
        this.line = line;
        this.lowerFrame = lowerFrame;
        this.mainLinear = mainLinear;
        this.rangeSeekBar = rangeSeekBar;
        this.startDuration = startDuration;
        this.upperFrame = upperFrame;
    }
}
