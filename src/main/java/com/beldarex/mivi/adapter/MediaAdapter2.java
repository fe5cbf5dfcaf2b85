/*
 * Shows media files as square thumbnails in a RecyclerView, each with a small control in its
 * top-right corner. MediaViewHolder sizes its views once from fontManager's screen width and
 * height, and bind loads the file at each position through Glide and wires two click targets. Taps
 * go out through OnMediaActionListener: the cell reports a selection and the corner control
 * reports a removal, each with the position the holder was last bound to.
 */
package com.beldarex.mivi.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.AbstractActionBinding;
import com.beldarex.mivi.model.Media;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter2 extends BaseRecyclerAdapter {
    OnMediaActionListener listener;
    Context context;
    ArrayList<Media> items = new ArrayList<>();
    /**
     * Stores the caller's list itself in place of the empty list from the field initializer, so
     * edits to that list need a notify call to show up, and a null list would make getItemCount
     * throw.
     */
    public MediaAdapter2(Context context,ArrayList<Media> medias,OnMediaActionListener listener) {
        this.context = context;
        this.items = medias;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MediaViewHolder)holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbstractActionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item,parent,false);
        return new MediaViewHolder(binding);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder{
        AbstractActionBinding binding;
        public MediaViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // sizes are scaled from a 720x1280 reference screen
            int w = ( fontManager.height * 180 )/1280;
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(w,w, Gravity.CENTER);
            containerParams.leftMargin = containerParams.rightMargin = ( fontManager.width * 5 )/720;
            this.binding.frameContainer.setLayoutParams(containerParams);

            int closeBtnHeight = ( fontManager.height * 144 )/1280;
            FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(closeBtnHeight,closeBtnHeight, Gravity.CENTER);
            this.binding.thirdIcon.setLayoutParams(closeBtnParams);

            int iconHeight = ( fontManager.height * 150 )/1280;
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconHeight,iconHeight, Gravity.CENTER);
            this.binding.fourthIcon.setLayoutParams(iconParams);

            // The corner control is 40/1280 of the height, 60 px on a 1920-high screen, and is
            // pinned to the cell's top-right.
            int closeHeight = ( fontManager.height * 40 )/1280;
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeHeight,closeHeight, Gravity.RIGHT|Gravity.TOP);
            this.binding.secondIcon.setLayoutParams(closeParams);

            // Visibility is set once here because bind never changes it, so every recycled holder
            // keeps both icons shown.
            this.binding.fourthIcon.setVisibility(View.VISIBLE);
            this.binding.secondIcon.setVisibility(View.VISIBLE);
            this.binding.thirdIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        public void bind(final int position){
            // Glide shows empty_photo until the file at this item's path has loaded into the
            // image.
            DrawableTypeRequest<File> requestBuilder = Glide.with(context).load(new File(items.get(position).getPath()));
            requestBuilder.placeholder(R.drawable.empty_photo);
            requestBuilder.into(binding.thirdIcon);
            // Both listeners capture the position given to this bind call and report that index on
            // a tap.
            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMediaSelected(position);
                }
            });
            binding.secondIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMediaRemoved(position);
                }
            });
        }
    }
    public interface OnMediaActionListener{
        void onMediaSelected(int position);
        void onMediaRemoved(int position);
    }
}
