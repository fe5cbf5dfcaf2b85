/*
 * Binds PatternItem entries to small square thumbnails through PatternViewHolder and reports a
 * tapped index to the listener. Each bind checks whether the item's file path exists on disk: if
 * it does, Glide loads the file with a placeholder, otherwise the item's drawable resource is
 * shown. The adapter keeps no selection state.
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
import com.beldarex.mivi.model.PatternItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * A strip of pattern thumbnails: the content pack's file when it is there, else the bundled drawable.
 */
public class PatternAdapter extends BaseRecyclerAdapter {

    Context context;
    ArrayList<PatternItem> items;
    ImageListener listener;

    public PatternAdapter(Context context, ArrayList<PatternItem> items, ImageListener listener) {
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
        return new PatternViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PatternViewHolder) holder).bind(position);
    }

    public class PatternViewHolder extends RecyclerView.ViewHolder {
        AbstractActionBinding binding;

        public PatternViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The tile side is one eighth of fontManager.width; e.g. a width of 1080 gives 135.
            int size = fontManager.width / 8;
            this.binding.frameContainer.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            // Padding scales as 5 per 720 of width; e.g. 1080 gives 5400 / 720 = 7.5, truncated to
            // 7.
            int padding = fontManager.width * 5 / 720;
            this.binding.frameContainer.setPadding(padding, padding, padding, padding);
            // Set once in the constructor because every reused row keeps the same size, padding
            // and scale type.
            this.binding.thirdIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void bind(final int position) {
            String path = items.get(position).getFilePath();
            // A null path and a missing file both fall back to the bundled resource.
            if (path != null && new File(path).exists()) {
                // Glide shows empty_photo until the file is decoded.
                Glide.with(context).load(new File(path)).placeholder(R.drawable.empty_photo).into(binding.thirdIcon);
            } else {
                binding.thirdIcon.setImageResource(items.get(position).getResId());
            }
            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPatternSelected(position);
                }
            });
        }
    }

    public interface ImageListener {
        void onPatternSelected(int position);
    }
}
