/*
 * Holds six view references for a layout with a frame, a container, title and subtitle text, a
 * content frame and a CircleProgressBar. The protected constructor passes its first three
 * arguments to the base class and then stores the six views in public final fields, each set once.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import flutter.android.view.CircleProgressBar;

public abstract class AbstractCircleProgressBinding extends ViewDataBinding {
    public final FrameLayout frame;
    public final LinearLayout container;
    public final TextView titleText;
    public final TextView subtitleText;
    public final FrameLayout contentFrame;
    public final CircleProgressBar circleProgress;

    protected AbstractCircleProgressBinding(Object _bindingComponent, View _root,
        int _localFieldCount, FrameLayout frame, LinearLayout container, TextView titleText,
        TextView subtitleText, FrameLayout contentFrame, CircleProgressBar circleProgress) {
        // The fields are final, so a view passed in as null stays null for this binding's
        // lifetime.
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentFrame = contentFrame;
        this.circleProgress = circleProgress;
    }
}
