/*
 * Binds a list of TrimRange entries as square filter tiles, each showing the entry's icon and
 * name, and keeps the index of the chosen tile in selectedPosition. A tap stores the new index,
 * redraws every tile so only that one shows its marker, and then reports the index to the
 * listener.
 */
package com.beldarex.mivi.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.AbstractActionBinding;

import java.util.ArrayList;

import video.maker.core.effect.TrimRange;

/** The slideshow's filter strip: a thumbnail and name per filter; the chosen one is highlighted. */
public class FilterAdapter extends BaseRecyclerAdapter {

    Context context;
    ArrayList<TrimRange> items;
    OnFilterClickListener listener;
    /**
     * Starts at 0, so the first filter is marked before any tap.
     */
    int selectedPosition = 0;

    public FilterAdapter(Context context, ArrayList<TrimRange> items, OnFilterClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractActionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item, parent, false);
        // Tiles are one fifth of fontManager.width on each side; e.g. a width of 1080 gives 216 by
        // integer division.
        int size = fontManager.width / 5;
        binding.frameContainer.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        binding.thirdIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        binding.label.setVisibility(View.VISIBLE);
        return new RecyclerView.ViewHolder(binding.getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AbstractActionBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.thirdIcon.setImageResource(items.get(position).getIcon());
        binding.label.setText(items.get(position).getName());
        // fourthIcon is the selection marker and is visible on the selected tile only.
        binding.fourthIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        binding.frameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full refresh clears the marker from the previously chosen tile, whose index is
                // not kept.
                notifyDataSetChanged();
                listener.onFilterSelected(position);
            }
        });
    }

    public interface OnFilterClickListener {
        void onFilterSelected(int position);
    }
}
