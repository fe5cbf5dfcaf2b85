/*
 * Shows image files from a list of paths as a grid of square, center-cropped thumbnails loaded
 * through Glide. Each holder sizes its tile from fontManager's width when it is created. bindPhoto
 * loads the file at that position and wires a tap that reports the position to
 * OnItemClickListener. No selection state is kept, so every row binds the same way.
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

import com.bumptech.glide.Glide;
import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.AbstractActionBinding;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseRecyclerAdapter {
    Context context;
    ArrayList<String> paths = new ArrayList<>();

    OnItemClickListener listener;

    public interface OnItemClickListener{
        public void onItemClick(int position);
    }

    public ImageGridAdapter(Context context, ArrayList<String> paths, OnItemClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        viewHolder.bindPhoto(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AbstractActionBinding binding = DataBindingUtil.inflate(inflater, R.layout.image_item, parent, false);
        return new ImageViewHolder(binding);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        AbstractActionBinding binding;

        public ImageViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Sizes are scaled against a 720 px wide reference screen
            int photoSize = (int) (fontManager.width / 3.5);
            // The cast after dividing by 3.5 truncates: at 1080 px, 1080 / 3.5 = 308.57 gives 308
            // px tiles.
            FrameLayout.LayoutParams imageLPMain = new FrameLayout.LayoutParams(photoSize, photoSize, Gravity.CENTER);
            this.binding.frameContainer.setLayoutParams(imageLPMain);
            this.binding.thirdIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Padding is 5 px per 720 px of width, so 7 px at 1080 after integer division. It
            // shrinks the visible image inside the fixed-size tile.
            int padd = fontManager.width * 5 / 720;
            this.binding.frameContainer.setPadding(padd, padd, padd, padd);
        }

        public void bindPhoto(final int position) {
            // The placeholder shows until Glide finishes loading the file. It shows again whenever
            // a recycled holder is rebound to a new path, because the load is requested on every
            // bind.
            Glide.with(context).load(new File(paths.get(position))).placeholder(R.drawable.empty_photo).into(binding.thirdIcon);

            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row is rebound before the listener hears the tapped position.
                    notifyDataSetChanged();
                    listener.onItemClick(position);
                }
            });
        }
    }
}
