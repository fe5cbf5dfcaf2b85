/*
 * Lays out a list of ToolItem tiles that mixes ordinary tools with ad slots. getItemViewType sorts
 * each item by its type code into one of two view types, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then gives tool rows their position and ad rows the item
 * itself. A tool click reports only the position to ToolClickListener, while ad tiles get no click
 * handler here.
 */
package com.beldarex.mivi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.BaseAdBinding;
import com.beldarex.mivi.databinding.BaseCardItemBinding;
import com.beldarex.mivi.model.ToolItem;

import flutter.android.helper.AdHelper;

import java.util.ArrayList;

/**
 * Grid of tool tiles. Types 1000 (a full row) and 1001 (one cell) are ad tiles, filled by AdHelper; their
 * mode picks the ad network (112 Facebook first, 113 AdMob first) and they are not tools to open.
 */
public class ToolAdapter extends BaseRecyclerAdapter {

    /**
     * These adapter view types are separate from the ToolItem type codes. getItemViewType maps
     * codes 1000 and 1001 to VIEW_AD and every other code to VIEW_TOOL.
     */
    private static final int VIEW_TOOL = 0;
    private static final int VIEW_AD = 1;

    Context context;
    ArrayList<ToolItem> items;
    ToolClickListener listener;

    public ToolAdapter(Context context, ArrayList<ToolItem> items, ToolClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read again on every call, so replacing an item in the list and notifying is
        // enough to switch its row kind.
        int type = items.get(position).getType();
        return (type == 1000 || type == 1001) ? VIEW_AD : VIEW_TOOL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_AD) {
            BaseAdBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ad_item, parent, false);
            return new AdViewHolder(binding);
        }
        BaseCardItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.cat_item, parent, false);
        return new ToolViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class, which was chosen from the same type code, so the
        // holder always matches the item at that position.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bind(items.get(position));
        } else {
            ((ToolViewHolder) holder).bind(position);
        }
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        BaseCardItemBinding binding;

        public ToolViewHolder(BaseCardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The icon's side scales with fontManager's width, taking 90 units of a 720-wide
            // reference. For example, a width of 1080 gives 1080 * 90 / 720 = 135 pixels.
            // Multiplying before dividing keeps integer precision.
            int size = fontManager.width * 90 / 720;
            binding.image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            fontManager.setTextSize(binding.name, 28);
        }

        public void bind(final int position) {
            ToolItem item = items.get(position);
            binding.image.setImageResource(item.getIcon());
            binding.name.setText(item.getTitle());
            // The count view of the shared card layout is always hidden for tools.
            binding.count.setVisibility(View.GONE);
            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        BaseAdBinding binding;

        public AdViewHolder(BaseAdBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            fontManager.setTextSize(binding.text, 22);
        }

        public void bind(ToolItem item) {
            // The frame is cleared first because the holder is recycled and may still contain the
            // ad view from an earlier bind.
            binding.frame.removeAllViews();
            // Type 1000 uses the calls that take a layout, and 1001 uses the small calls. Within
            // each, mode 112 goes to showNativeAdOrLoad or showFacebookNativeSmall, and any other
            // mode goes to the unified variants.
            if (item.getType() == 1000) {
                if (item.getMode() == 112) {
                    AdHelper.getInstance().showNativeAdOrLoad(context, binding.frame, R.layout.design_category, true);
                } else {
                    AdHelper.getInstance().showUnifiedNativeAd(context, binding.frame, R.layout.abc_category, true);
                }
            } else if (item.getMode() == 112) {
                AdHelper.getInstance().showFacebookNativeSmall(context, binding.frame, true);
            } else {
                AdHelper.getInstance().showUnifiedNativeSmall(context, binding.frame, true);
            }
        }
    }

    public interface ToolClickListener {
        void onItemClick(int position);
    }
}
