/*
 * Shows drawable icons as small square tiles, each a tenth of fontManager's width, and marks one
 * of them as selected with the fourthIcon overlay. It follows the same flow as the grid adapter.
 * bindIcon sets the icon image and shows the overlay only on the row that matches the shared
 * selectedPosition. A tap stores the index, rebinds all rows and then calls onStripItemSelected.
 * The icon view is inset from the tile edges by margins scaled to the width.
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

import java.util.ArrayList;

public class IconStripAdapter extends BaseRecyclerAdapter {
    Context context;
    ArrayList<Integer> icons = new ArrayList<>();
    OnStripItemSelectedListener listener;
    /**
     * Shared selection index read by every bind. 0 means the first icon is highlighted before any
     * tap.
     */
    int selectedPosition = 0;

    public interface OnStripItemSelectedListener{
        public void onStripItemSelected(int position);
    }

    public IconStripAdapter(Context context, ArrayList<Integer> icons, OnStripItemSelectedListener listener) {
        this.context = context;
        this.icons = icons;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconStripViewHolder viewHolder = (IconStripViewHolder)holder;
        viewHolder.bindIcon(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AbstractActionBinding binding = DataBindingUtil.inflate(inflater, R.layout.image_item, parent, false);
        return new IconStripViewHolder(binding);
    }

    public class IconStripViewHolder extends RecyclerView.ViewHolder {
        AbstractActionBinding binding;

        public IconStripViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // At a 1080 px width this is 108 px per tile.
            int width = fontManager.width / 10;
            FrameLayout.LayoutParams imageLPMain = new FrameLayout.LayoutParams(width,width, Gravity.CENTER);
            this.binding.frameContainer.setLayoutParams(imageLPMain);

            FrameLayout.LayoutParams selectedLPMain = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // The overlay covers the whole tile. Unlike the grid adapter, this constructor does
            // not make it visible, because bindIcon decides that for each row.
            this.binding.fourthIcon.setLayoutParams(selectedLPMain);

            FrameLayout.LayoutParams iconLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // The icon is inset on all four sides by 10 px per 720 px of width, e.g. 15 px at
            // 1080, so it sits inside the tile.
            iconLP.bottomMargin = iconLP.topMargin = iconLP.rightMargin = iconLP.leftMargin = (10 * fontManager.width / 720);
            this.binding.thirdIcon.setLayoutParams(iconLP);
        }

        public void bindIcon(final int position) {
            binding.thirdIcon.setImageResource(icons.get(position));

            if (selectedPosition == position){
                binding.fourthIcon.setVisibility(View.VISIBLE);
            }else {
                binding.fourthIcon.setVisibility(View.GONE);
            }

            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the index first means the rebind that follows sees it and hides the
                    // overlay on the previously selected row.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onStripItemSelected(position);
                }
            });
        }
    }
}
