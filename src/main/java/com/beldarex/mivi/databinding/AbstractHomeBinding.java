/*
 * Holds the home screen's views as public final fields so activities can reach the toolbar, tabs,
 * pager and audio status card directly. Each view is handed over once, through the constructor, by
 * a concrete subclass. The first three arguments go straight to ViewDataBinding.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Common base for the home screen: toolbar, tabs and pager, banner image and the audio status
 * card; fields are set once in the constructor.
 */
public abstract class AbstractHomeBinding extends ViewDataBinding {
    public final CardView audioStatusCard;
    public final ImageView audioStatusIcon;
    public final LinearLayout audioStatusLinear;
    public final TextView audioStatusName;
    /**
     * bannerAd is an ImageView rather than a container, so anything it shows must be set as an
     * image.
     */
    public final ImageView bannerAd;
    public final ProgressBar progressBar;
    public final TabLayout tablayout;
    public final Toolbar toolbar;
    public final ViewPager viewpager;

    /**
     * Views come in as audioStatusCard, audioStatusIcon, audioStatusLinear, audioStatusName,
     * bannerAd, progressBar, tablayout, toolbar, viewpager; subclasses must pass them in this
     * order.
     */
    protected AbstractHomeBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final CardView audioStatusCard, final ImageView audioStatusIcon, final LinearLayout audioStatusLinear, final TextView audioStatusName, final ImageView bannerAd, final ProgressBar progressBar, final TabLayout tablayout, final Toolbar toolbar, final ViewPager viewpager) {
        // The super call comes first and receives only the binding component, root and local field
        // count; the views are stored after it.
        super(_bindingComponent, _root, _localFieldCount);
        // The three ImageView and TextView pairs are easy to swap by mistake because a wrong order
        // still compiles.
        this.audioStatusCard = audioStatusCard;
        this.audioStatusIcon = audioStatusIcon;
        this.audioStatusLinear = audioStatusLinear;
        this.audioStatusName = audioStatusName;
        this.bannerAd = bannerAd;
        this.progressBar = progressBar;
        this.tablayout = tablayout;
        this.toolbar = toolbar;
        this.viewpager = viewpager;
    }
}
