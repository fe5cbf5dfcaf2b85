/*
 * Lists sticker icons in a RecyclerView with one highlighted selection. It follows the same flow
 * as the color list: inflate image_item, size the holder, tint the icon by selectedPosition on
 * bind, and on a tap store the position, rebind everything and call the OnImageClickListener.
 * Unlike the color list, each item's size is a fixed eighth of fontManager.width, no matter how
 * many stickers there are.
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
import com.beldarex.mivi.model.StickerItem;

import java.util.ArrayList;

public class ImageAdapter extends BaseRecyclerAdapter {

    Context context;
    int selectedPosition = 0;

    ArrayList<StickerItem> items = new ArrayList<>();
    OnImageClickListener listener;

    public interface OnImageClickListener {
        void onItemClick(int position);
    }

    public ImageAdapter(Context context, ArrayList<StickerItem> items, OnImageClickListener listener) {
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
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AbstractActionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item, viewGroup, false);
        return new ImageViewHolder(binding);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        AbstractActionBinding binding;

        public ImageViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // A fixed size: with a width of 1080 each square is 135 px, and the 10/720 padding
            // below comes to 15 px.
            int itemWidth = fontManager.width / 8;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemWidth, Gravity.CENTER);
            this.binding.frameContainer.setLayoutParams(params);
            this.binding.frameContainer.setPadding(fontManager.width * 10 / 720, fontManager.width * 10 / 720, fontManager.width * 10 / 720, fontManager.width * 10 / 720);
        }

        public void bind(int position) {
            binding.thirdIcon.setImageResource(items.get(position).getIcon());
            // The selected item uses colorAccent and all others use black. Every row is rebound
            // after a tap, so only one row carries the accent at a time.
            if (selectedPosition == position) {
                binding.thirdIcon.setColorFilter(context.getResources().getColor(R.color.colorAccent));
            } else {
                binding.thirdIcon.setColorFilter(context.getResources().getColor(R.color.black));
            }
            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    // notifyDataSetChanged only schedules the rebind; the listener is called right
                    // after, within the same click.
                    notifyDataSetChanged();
                    listener.onItemClick(position);
                }
            });
        }
    }
}
