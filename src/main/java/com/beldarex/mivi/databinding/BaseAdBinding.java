/*
 * Holds final references to a text, a frame and an image view; a subclass resolves and casts them,
 * then passes them here with the observed-field count.
 */
package com.beldarex.mivi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseAdBinding extends ViewDataBinding {

    // fields
    @NonNull
    public final android.widget.TextView text;
    @NonNull
    public final android.widget.FrameLayout frame;
    @NonNull
    public final android.widget.ImageView image;

    protected BaseAdBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView text
        , android.widget.FrameLayout frame
        , android.widget.ImageView image
    ) {
        // localFieldCount sizes ViewDataBinding's table of observed fields; AdBannerBinding passes
        // 0.
        super(bindingComponent, root, localFieldCount);
        this.text = text;
        this.frame = frame;
        this.image = image;
    }
}
