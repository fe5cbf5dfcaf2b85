/*
 * Shows the chosen media files as a grid of thumbnails that can be reordered and edited. Each
 * holder reuses the image_item layout: thirdIcon becomes a center-cropped thumbnail loaded from
 * the file path with Glide, secondIcon a drag handle in the top-left corner, and firstIcon an edit
 * button in the top-right. Pressing the handle starts a drag through the ItemTouchHelper set by
 * setItemTouchHelper. Tapping the tile or the edit button reports the position to the
 * OnMediaActionListener. Unlike the other adapters, it keeps no selection state.
 */
package com.beldarex.mivi.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.AbstractActionBinding;
import com.beldarex.mivi.model.Media;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter extends BaseRecyclerAdapter {

    Context context;
    ArrayList<Media> items = new ArrayList<>();
    OnMediaActionListener listener;
    /**
     * Null until setItemTouchHelper is called, and the drag handle does nothing before then.
     */
    ItemTouchHelper itemTouchHelper;

    /**
     * onItemClick fires for a tap anywhere on the tile, and onEditClick only for the edit button.
     */
    public interface OnMediaActionListener {
        void onItemClick(int position);

        void onEditClick(int position);
    }

    public MediaAdapter(Context context, ArrayList<Media> items, OnMediaActionListener listener) {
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
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AbstractActionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item, viewGroup, false);
        return new MediaViewHolder(binding);
    }

    /**
     * The holder reads this field when the handle is touched, not when it is bound, so holders
     * that are already on screen pick it up too.
     */
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        AbstractActionBinding binding;

        public MediaViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Three tiles per fontManager.width, for example 360 px each at a width of 1080, with
            // 5/720 padding (7 px there) between neighbours.
            int itemWidth = fontManager.width / 3;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemWidth, Gravity.CENTER);
            this.binding.frameContainer.setLayoutParams(params);
            this.binding.frameContainer.setPadding(fontManager.width * 5 / 720, fontManager.width * 5 / 720, fontManager.width * 5 / 720, fontManager.width * 5 / 720);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            this.binding.thirdIcon.setLayoutParams(params1);

            // The corner buttons scale with fontManager.height rather than width: a height of 1920
            // gives 1920*60/1280 = 90 px squares, with 15 px padding at a width of 1080.
            int iconSize = fontManager.height * 60 / 1280;
            FrameLayout.LayoutParams dragParams = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.LEFT);
            this.binding.secondIcon.setLayoutParams(dragParams);
            this.binding.secondIcon.setPadding(fontManager.width * 10 / 720, fontManager.width * 10 / 720, fontManager.width * 10 / 720, fontManager.width * 10 / 720);
            FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.RIGHT);
            this.binding.firstIcon.setLayoutParams(editParams);
            this.binding.firstIcon.setPadding(fontManager.width * 10 / 720, fontManager.width * 10 / 720, fontManager.width * 10 / 720, fontManager.width * 10 / 720);
            // Set once per holder because every tile in this list shows all three overlays, while
            // other adapters using the same layout hide some of them.
            this.binding.fourthIcon.setVisibility(View.VISIBLE);
            this.binding.secondIcon.setVisibility(View.VISIBLE);
            this.binding.firstIcon.setVisibility(View.VISIBLE);
            this.binding.secondIcon.setImageResource(R.drawable.ic_drag);
            this.binding.secondIcon.setBackgroundResource(R.drawable.bw_0);
            this.binding.secondIcon.setColorFilter(context.getResources().getColor(R.color.white));
            this.binding.firstIcon.setImageResource(R.drawable.ic_edit);
            this.binding.firstIcon.setBackgroundResource(R.drawable.bw_0);
            this.binding.firstIcon.setColorFilter(context.getResources().getColor(R.color.white));

            // Center crop fills the square tile whatever the photo's aspect ratio and cuts off the
            // overflow.
            this.binding.thirdIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void bind(int position) {
            // Calling into on a view cancels any earlier Glide load into it, so a recycled holder
            // does not end up showing the previous item's image. empty_photo is shown until the
            // file is decoded.
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load(new File(items.get(position).getPath()));
            request.placeholder(R.drawable.empty_photo);
            request.into(this.binding.thirdIcon);
            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });

            // touching the drag handle hands this holder to the touch helper
            binding.secondIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Only the press starts the drag; the ItemTouchHelper tracks the moves that
                    // follow.
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (itemTouchHelper != null) {
                            itemTouchHelper.startDrag(MediaViewHolder.this);
                        }
                    }
                    // Returning false leaves the event unconsumed, so the view's normal touch
                    // handling still runs.
                    return false;
                }
            });

            binding.firstIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onEditClick(position);
                }
            });
        }
    }
}
