/*
 * Keeps a FrameLayout and a TextView label for a small layout; the protected constructor sets both
 * once, after setting up the base class with the first three arguments.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFrameLabelBinding extends ViewDataBinding {
    public final FrameLayout frame;
    public final TextView label;

    protected AbstractFrameLabelBinding(Object _bindingComponent, View _root,
        int _localFieldCount, FrameLayout frame, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.label = label;
    }
}
