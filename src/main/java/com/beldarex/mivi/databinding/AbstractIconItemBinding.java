/*
 * Keeps final references to the icon, label, badge image, container and caption of an item layout.
 * A subclass supplies the views, and the protected constructor stores them after passing the
 * binding component, root and local field count to the base class.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractIconItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView label;
    public final ImageView badge;
    public final LinearLayout container;
    public final TextView caption;

    protected AbstractIconItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView icon, TextView label, ImageView badge, LinearLayout container,
        TextView caption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
        this.badge = badge;
        this.container = container;
        this.caption = caption;
    }
}
