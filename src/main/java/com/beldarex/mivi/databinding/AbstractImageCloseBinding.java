/*
 * Keeps a close Button and an ImageView named img; the protected constructor fills both once from
 * views that a subclass has looked up.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractImageCloseBinding extends ViewDataBinding {
    public final Button close;
    public final ImageView img;

    protected AbstractImageCloseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button close, ImageView img) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.img = img;
    }
}
