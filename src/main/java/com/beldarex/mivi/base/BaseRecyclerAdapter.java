/*
 * Abstract adapter base that gives every list adapter the shared ScreenSize instance used for
 * sizing its item views.
 */
package com.beldarex.mivi.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import flutter.android.utils.ScreenSize;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    public ScreenSize fontManager = ScreenSize.getInstance();

    /**
     * Returns null, so every subclass must override it, and the adapters shown here all do.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }


}
