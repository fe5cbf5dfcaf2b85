/*
 * Holds the toolbar, the banner image and two frames used by bindings such as MainBinding. A
 * subclass passes them in the constructor's order; ViewDataBinding is set up first and then each
 * field is stored once.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBaseBinding extends ViewDataBinding {
    public final FrameLayout adbar;
    public final ImageView bannerAd;
    public final FrameLayout mainFrame;
    public final Toolbar toolbar;

    protected ToolbarBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final FrameLayout adbar, final ImageView bannerAd, final FrameLayout mainFrame, final Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adbar = adbar;
        this.bannerAd = bannerAd;
        this.mainFrame = mainFrame;
        this.toolbar = toolbar;
    }
}
