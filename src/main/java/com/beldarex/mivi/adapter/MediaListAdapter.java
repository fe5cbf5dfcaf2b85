/*
 * Shows a chosen set of media in one of two layouts picked by the mode given at construction. Mode
 * 101 is a square photo grid; modes 102 and 103 are video or music rows that can be reordered by
 * dragging. Creation and binding both branch on the same mode, so each bind casts to the holder
 * that mode created. Row holders size their views from fontManager's dimensions, load thumbnails
 * through Glide, and let a drag handle start an ItemTouchHelper drag. Photo taps go to
 * onPhotoClick and taps on a row's remove view go to onMediaClick, each with the position from the
 * last bind.
 */
package com.beldarex.mivi.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.AbstractActionBinding;
import com.beldarex.mivi.databinding.ItemDragBinding;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class MediaListAdapter extends BaseRecyclerAdapter {

    Context context;
    // 101: photo grid, 102: video order list, 103: music order list
    int mode;

    /**
     * The list is kept by reference, so reordering or removing items must happen in this same list
     * before the adapter is notified.
     */
    ArrayList<Media> mediaList;
    MediaClickListener listener;

    public interface MediaClickListener{
        public void onMediaClick(int position);
        public void onPhotoClick(int position);
    }

    public MediaListAdapter(Context context, ArrayList<Media> mediaList, int mode, MediaClickListener listener) {
        this.context = context;
        this.mediaList = mediaList;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Modes other than 101, 102 and 103 bind nothing.
        if (mode == 101) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            viewHolder.bindPhoto(position);
        }
        else if (mode == 102){
            JoinItemViewHolder viewHolder = (JoinItemViewHolder) holder;
            viewHolder.bindJoinItem(position);
        }else if (mode == 103){
            JoinItemViewHolder viewHolder = (JoinItemViewHolder) holder;
            viewHolder.bindJoinItem(position);
        }
    }

    /**
     * Set from outside once the helper exists. Until then, touching the drag handle starts
     * nothing.
     */
    ItemTouchHelper itemTouchHelper;
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper){
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mode == 101){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            AbstractActionBinding imageAdapter = DataBindingUtil.inflate(inflater, R.layout.image_item, parent, false);
            return new PhotoViewHolder(imageAdapter);
        } else if (mode == 102) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemDragBinding itemDragBinding = DataBindingUtil.inflate(inflater, R.layout.join_item, parent, false);
            return new JoinItemViewHolder(itemDragBinding);
        }else if (mode == 103){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemDragBinding itemDragBinding = DataBindingUtil.inflate(inflater, R.layout.join_item, parent, false);
            return new JoinItemViewHolder(itemDragBinding);
        }
        // Any other mode gets the base adapter's holder, which is never bound here.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Photo tiles bind like the grid adapter's, but taps go to onPhotoClick.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder{
        AbstractActionBinding binding;

        public PhotoViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.thirdIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int photoSize = fontManager.width / 3;// 3 -- width / 3 : 120 -- 360
            FrameLayout.LayoutParams imageLPMain = new FrameLayout.LayoutParams(photoSize, photoSize, Gravity.CENTER);
            this.binding.frameContainer.setLayoutParams(imageLPMain);
            // Padding of 5 px per 720 of width (7 px at 1080) insets the cropped image within the
            // tile.
            int padd = fontManager.width * 5 / 720;
            this.binding.frameContainer.setPadding(padd, padd, padd, padd);
        }

        public void bindPhoto(final int position){
            Glide.with(context).load(new File(mediaList.get(position).getPath())).placeholder(R.drawable.empty_photo).into(binding.thirdIcon);

            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPhotoClick(position);
                }
            });
        }
    }

    /**
     * Row holder shared by the video and music modes. bindJoinItem picks the thumbnail source by
     * mode.
     */
    public class JoinItemViewHolder extends RecyclerView.ViewHolder{

        ItemDragBinding binding;

        public JoinItemViewHolder(ItemDragBinding itemDragBinding) {
            super(itemDragBinding.getRoot());
            this.binding = itemDragBinding;
            // Center crop fills the square thumbnail and trims the overflow.
            this.binding.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Sizes are scaled against a 720x1280 reference screen
            int height = 130 * fontManager.height / 1280;
            // Row height is 130 px per 1280 of height, 195 px on a 1920 px screen.
            LinearLayout.LayoutParams parentContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            this.binding.mainLinear.setLayoutParams(parentContainer);

            // The drag handle is 60 per 1280 (90 px at 1920), the thumbnail 80 (120 px) and the
            // remove icon 40 (60 px). Each side margin is 20 px per 720 of width, 30 px at 1080.
            height = 60 * fontManager.height / 1280;
            LinearLayout.LayoutParams dragIconLP =  new LinearLayout.LayoutParams(height, height);
            dragIconLP.leftMargin = 20 * fontManager.width / 720;
            this.binding.drag.setLayoutParams(dragIconLP);

            height = 80 * fontManager.height / 1280;
            LinearLayout.LayoutParams thumbnailLP =  new LinearLayout.LayoutParams(height, height);
            thumbnailLP.leftMargin = 20 * fontManager.width / 720;
            thumbnailLP.rightMargin = 20 * fontManager.width / 720;

            this.binding.thumbnail.setLayoutParams(thumbnailLP);

            height = 40 * fontManager.height / 1280;
            LinearLayout.LayoutParams removeIVLP =  new LinearLayout.LayoutParams(height, height);
            removeIVLP.leftMargin = 20 * fontManager.width / 720;
            removeIVLP.rightMargin = 20 * fontManager.width / 720;
            this.binding.remove.setLayoutParams(removeIVLP);

            fontManager.setTextSize(this.binding.name, 30);
            fontManager.setTextSize(this.binding.detail, 30);
        }

        public void bindJoinItem(final int position){
            // Videos load a thumbnail from the file path. Music uses the album art URI from
            // FileUtils, or parses a negative id as a URI string.
            if (mode == 102){
                Glide.with(context).load(new File(mediaList.get(position).getPath())).placeholder(R.drawable.empty_video).into(this.binding.thumbnail);
            }else if (mode == 103){
                Long songId = mediaList.get(position).getAlbumId();
                Uri thumbUri = songId >= 0 ? FileUtils.getAlbumArtUri(songId) : Uri.parse(songId.toString());
                Glide.with(context).load(thumbUri).placeholder(R.drawable.empty_music).into(binding.thumbnail);
            }
            // The empty-string prefix makes a null title display as the text null rather than
            // throw.
            binding.name.setText("" + mediaList.get(position).getTitle());
            // Detail line: formatted duration, artist and size separated by " | ".
            binding.detail.setText(FileUtils.formatDuration(mediaList.get(position).getDuration()) + " | " + mediaList.get(position).getArtist() + " | " + mediaList.get(position).getSize());

            // Pressing the handle starts a drag of this row at once through startDrag, but only
            // after setItemTouchHelper has supplied a helper.
            this.binding.drag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        if (MediaListAdapter.this.itemTouchHelper != null) MediaListAdapter.this.itemTouchHelper.startDrag(JoinItemViewHolder.this);
                    }
                    // Returning false leaves the event unconsumed, so the handle's other touch
                    // handling still runs.
                    return false;
                }
            });

            // Tapping the remove view reports the row's bound position through onMediaClick.
            this.binding.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMediaClick(position);
                }
            });
        }
    }

}
