/*
 * Holds final references to a text view and a RecyclerView, which a subclass finds in its layout
 * and passes in along with the root.
 */
package com.beldarex.mivi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseRecyclerBinding extends ViewDataBinding {

    // fields
    @NonNull
    public final android.widget.TextView text;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected BaseRecyclerBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView text
        , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        // RecyclerBinding passes 0, so no observable fields are tracked.
        super(bindingComponent, root, localFieldCount);
        this.text = text;
        this.recyclerView = recyclerView;
    }
}
