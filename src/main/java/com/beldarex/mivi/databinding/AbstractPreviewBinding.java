/*
 * Holds the views of a preview screen: an image frame with a preview ImageView, a RecyclerView,
 * and an action button made of a LinearLayout with an icon and text. The protected constructor
 * forwards the binding component, root and local field count to the base class, then stores each
 * view in a public final field.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractPreviewBinding extends ViewDataBinding {
    public final LinearLayout actionButton;
    public final ImageView actionIcon;
    public final TextView actionText;
    public final FrameLayout imageFrame;
    public final ImageView preview;
    public final RecyclerView recyclerView;

    protected AbstractPreviewBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout actionButton, ImageView actionIcon, TextView actionText,
        FrameLayout imageFrame, ImageView preview, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        this.imageFrame = imageFrame;
        this.preview = preview;
        this.recyclerView = recyclerView;
    }
}
