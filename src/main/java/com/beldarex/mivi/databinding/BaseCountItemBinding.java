/*
 * Holds final references to a name text, an image, a container layout and a count text, all
 * supplied once by a subclass constructor.
 */
package com.beldarex.mivi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseCountItemBinding extends ViewDataBinding {

    // fields
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView count;

    /**
     * The order here is name, image, container, count, unlike BaseCardItemBinding's image-first
     * order, so subclasses must follow this one.
     */
    protected BaseCountItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView name
        , android.widget.ImageView image
        , android.widget.LinearLayout container
        , android.widget.TextView count
    ) {
        super(bindingComponent, root, localFieldCount);
        this.name = name;
        this.image = image;
        this.container = container;
        this.count = count;
    }
}
