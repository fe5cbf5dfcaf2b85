/*
 * Holds final references to an image, a container layout and two text views; a subclass casts them
 * and passes them in parameter order.
 */
package com.beldarex.mivi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseCardItemBinding extends ViewDataBinding {

    // fields
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView count;

    /**
     * name and count are both TextViews, so swapping those two arguments still compiles but puts
     * each view in the other field.
     */
    protected BaseCardItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView image
        , android.widget.LinearLayout container
        , android.widget.TextView name
        , android.widget.TextView count
    ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.container = container;
        this.name = name;
        this.count = count;
    }
}
