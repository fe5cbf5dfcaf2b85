/*
 * Shows a grid of drawable icons and marks at most one of them as selected. Each tile is a fifth
 * of fontManager's width. The adapter holds the icon resource ids, the selected index and the
 * listener, and each holder's bindIcon reads the shared selectedPosition to show or hide the
 * firstIcon overlay. A tap stores the new index, rebinds every row so the old overlay hides, and
 * then reports the index to the listener.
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

public class IconGridAdapter extends BaseRecyclerAdapter {
    Context context;
    ArrayList<Integer> icons = new ArrayList<>();
    OnIconSelectedListener listener;
    /**
     * Index of the highlighted tile, shared by all holders. Starting at 0 marks the first icon
     * until a tap changes it.
     */
    int selectedPosition = 0;

    public interface OnIconSelectedListener{
        public void onIconSelected(int position);
    }

    public IconGridAdapter(Context context, ArrayList<Integer> icons, OnIconSelectedListener listener) {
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
        IconViewHolder viewHolder = (IconViewHolder)holder;
        viewHolder.bindIcon(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AbstractActionBinding binding = DataBindingUtil.inflate(inflater, R.layout.image_item, parent, false);
        return new IconViewHolder(binding);
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        AbstractActionBinding binding;

        public IconViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // On a 1080 px wide screen this gives 216 px square tiles.
            int width = fontManager.width / 5;// 5 -- width / 5
            FrameLayout.LayoutParams imageLPMain = new FrameLayout.LayoutParams(width,width, Gravity.CENTER);
            // Horizontal margins scale from 5 px at a 720 px width. At 1080 the integer division
            // gives 5400 / 720 = 7.
            imageLPMain.leftMargin = imageLPMain.rightMargin = (5 * fontManager.width / 720);
            this.binding.frameContainer.setLayoutParams(imageLPMain);

            FrameLayout.LayoutParams selectedLPMain = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // The overlay fills the tile and is made visible here, but bindIcon sets its final
            // visibility on every bind.
            this.binding.firstIcon.setLayoutParams(selectedLPMain);
            this.binding.firstIcon.setVisibility(View.VISIBLE);
            this.binding.firstIcon.setImageResource(R.drawable.ic_selected);
        }

        public void bindIcon(final int position) {
            binding.thirdIcon.setImageResource(icons.get(position));

            if (selectedPosition == position){
                binding.firstIcon.setVisibility(View.VISIBLE);
            }else {
                binding.firstIcon.setVisibility(View.GONE);
            }

            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. Rebinding all rows before
                    // calling the listener leaves only the new row's overlay visible.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onIconSelected(position);
                }
            });
        }
    }
}
