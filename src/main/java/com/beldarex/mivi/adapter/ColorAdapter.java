/*
 * Shows a single row of effect icons in a RecyclerView and tracks which one is selected.
 * onCreateViewHolder inflates the shared image_item layout, and the holder sizes it so every item
 * gets an equal share of fontManager.width. bind sets the icon and tints it by selection. A tap
 * updates selectedPosition, rebinds every row so the old highlight is cleared, and reports the
 * position to the OnColorClickListener given at construction.
 */
package com.beldarex.mivi.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.AbstractActionBinding;

import video.maker.core.effect.EffectItem;

import java.util.ArrayList;

public class ColorAdapter extends BaseRecyclerAdapter {

    Context context;
    /**
     * Starts at 0, so the first item is tinted as selected before any tap.
     */
    int selectedPosition = 0;

    /**
     * The constructor replaces this with the caller's list, so the caller's later changes show up
     * once the adapter is notified.
     */
    ArrayList<EffectItem> items = new ArrayList<>();
    OnColorClickListener listener;

    public interface OnColorClickListener {
        void onItemClick(int position);
    }

    public ColorAdapter(Context context, ArrayList<EffectItem> items, OnColorClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AbstractActionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item, viewGroup, false);
        return new ColorViewHolder(binding);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        AbstractActionBinding binding;

        public ColorViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Splits the width evenly among all items so they fill one row: a width of 1080 with 6
            // items gives 180 px squares. Holders are created only when getItemCount is above
            // zero, so the divisor is never zero.
            int itemWidth = fontManager.width / items.size();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemWidth, Gravity.CENTER);
            this.binding.frameContainer.setLayoutParams(params);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            this.binding.fourthIcon.setLayoutParams(params1);

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // Each margin is 20 scaled by width/720, multiplied first so integer division keeps
            // precision; a width of 1080 gives 30 px on every side.
            params2.bottomMargin = ColorAdapter.this.fontManager.width * 20 / 720;
            params2.topMargin = ColorAdapter.this.fontManager.width * 20 / 720;
            params2.rightMargin = ColorAdapter.this.fontManager.width * 20 / 720;
            params2.leftMargin = ColorAdapter.this.fontManager.width * 20 / 720;
            this.binding.thirdIcon.setLayoutParams(params2);

            // fourthIcon belongs to the shared layout but has no use in this list, so it takes no
            // space.
            this.binding.fourthIcon.setVisibility(View.GONE);
        }

        public void bind(int position) {
            binding.thirdIcon.setImageResource(items.get(position).getIcon());
            if (selectedPosition == position) {
                binding.thirdIcon.setColorFilter(context.getResources().getColor(R.color.colorAccent));
            } else {
                binding.thirdIcon.setColorFilter(context.getResources().getColor(R.color.black));
            }
            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    // A full rebind is needed because two rows change: the newly selected one and
                    // the one that loses its accent tint.
                    notifyDataSetChanged();
                    // Reports the position captured when this row was last bound.
                    listener.onItemClick(position);
                }
            });
        }
    }
}
