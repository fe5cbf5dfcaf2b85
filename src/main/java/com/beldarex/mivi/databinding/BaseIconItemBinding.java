/*
 * Holds final references to an image, a container layout and a label, set only by this constructor
 * from views a subclass has already cast.
 */
package com.beldarex.mivi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseIconItemBinding extends ViewDataBinding {

    // fields
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView label;

    protected BaseIconItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView image
        , android.widget.LinearLayout container
        , android.widget.TextView label
    ) {
        // IconItemBinding passes 0 observed fields to ViewDataBinding along with the root.
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.container = container;
        this.label = label;
    }
}
