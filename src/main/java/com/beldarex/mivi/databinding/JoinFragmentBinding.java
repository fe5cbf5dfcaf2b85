/*
 * Keeps the join screen's views as public final fields: the add-media and join buttons with their
 * icons and texts, the added count and the media list. A concrete subclass passes the views once
 * through the constructor, and the fields never change afterwards. The leading three arguments go
 * to ViewDataBinding.
 */
package com.beldarex.mivi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base for the join screen: the add-media button, the added count, the media list and the
 * join button; fields are set once in the constructor.
 */
public abstract class JoinFragmentBinding extends ViewDataBinding {
    /**
     * The join and add-media buttons are LinearLayouts, so click handlers go on these containers
     * rather than on their icons or texts.
     */
    public final LinearLayout joinButton;
    public final ImageView joinIcon;
    public final TextView joinText;
    public final LinearLayout addMediaButton;
    public final TextView addedCountText;
    public final ImageView addMediaIcon;
    /**
     * line is typed as an ImageView, not a plain View.
     */
    public final ImageView line;
    public final TextView addMediaText;
    public final RecyclerView mediaRecyclerView;

    /**
     * Views come in as joinButton, joinIcon, joinText, addMediaButton, addedCountText,
     * addMediaIcon, line, addMediaText, mediaRecyclerView; subclasses must pass them in this
     * order.
     */
    protected JoinFragmentBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final LinearLayout joinButton, final ImageView joinIcon, final TextView joinText, final LinearLayout addMediaButton, final TextView addedCountText, final ImageView addMediaIcon, final ImageView line, final TextView addMediaText, final RecyclerView mediaRecyclerView) {
        // The binding component, root and local field count go to the super constructor before any
        // view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.joinButton = joinButton;
        this.joinIcon = joinIcon;
        this.joinText = joinText;
        this.addMediaButton = addMediaButton;
        this.addedCountText = addedCountText;
        this.addMediaIcon = addMediaIcon;
        this.line = line;
        this.addMediaText = addMediaText;
        this.mediaRecyclerView = mediaRecyclerView;
    }
}
