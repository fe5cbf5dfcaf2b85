/*
 * Lists media items in one of four layouts chosen by the mode given at construction. The layouts
 * are a square photo grid, video or music rows with a thumbnail, title and detail line, and folder
 * rows with a fixed icon. onCreateViewHolder and onBindViewHolder both branch on the same mode, so
 * each bind casts the holder to the type that mode created. Holders size their views from
 * fontManager's width and height when they are created, and every bind wires taps to
 * RemovableMediaListener with the row's position. The remove icon is set up only when
 * showRemoveButton is true.
 */
package com.beldarex.mivi.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.AbstractActionBinding;
import com.beldarex.mivi.databinding.AbstractIconItemBinding;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class MediaBrowserAdapter extends BaseRecyclerAdapter {

    Context context;
    // 101: photo grid, 102: video list, 103: music list, 111: folder list
    int mode;
    /**
     * Read only in the holder constructors, so changing it later does not affect holders already
     * created.
     */
    boolean showRemoveButton;
    ArrayList<Media> mediaList;
    RemovableMediaListener listener;

    private Uri albumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public interface RemovableMediaListener{
        public void onRemoveClick(int position);
        public void onItemClick(int position);
    }

    public MediaBrowserAdapter(Context context, ArrayList<Media> mediaList, int mode, boolean showRemoveButton, RemovableMediaListener listener) {
        this.context = context;
        this.mediaList = mediaList;
        this.mode = mode;
        this.showRemoveButton = showRemoveButton;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A mode other than the four handled here leaves the holder unbound.
        if (mode == 101) {
            RemovablePhotoViewHolder viewHolder = (RemovablePhotoViewHolder) holder;
            viewHolder.bindPhoto(position);
        }
        else if (mode == 102){
            MusicViewHolder viewHolder = (MusicViewHolder) holder;
            viewHolder.bindMusic(position);
        }else if (mode == 103){
            MusicViewHolder viewHolder = (MusicViewHolder) holder;
            viewHolder.bindMusic(position);
        }else if (mode == 111) {
            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            viewHolder.bindFolder(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (mode == 101){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            AbstractActionBinding imageAdapter = DataBindingUtil.inflate(inflater, R.layout.image_item, parent, false);
            return new RemovablePhotoViewHolder(imageAdapter);
        }
        else if (mode == 102){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            AbstractIconItemBinding iconItemBinding = DataBindingUtil.inflate(inflater, R.layout.music_item, parent, false);
            return new MusicViewHolder(iconItemBinding);
        }else if (mode == 103){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            AbstractIconItemBinding iconItemBinding = DataBindingUtil.inflate(inflater, R.layout.music_item, parent, false);
            return new MusicViewHolder(iconItemBinding);
        }else if (mode == 111) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            AbstractIconItemBinding iconItemBinding = DataBindingUtil.inflate(inflater, R.layout.music_item, parent, false);
            return new FolderViewHolder(iconItemBinding);
        }
        // Any other mode falls back to the base adapter's holder, which onBindViewHolder never
        // binds.
        return super.onCreateViewHolder(parent, viewType);
    }

    public class RemovablePhotoViewHolder extends RecyclerView.ViewHolder{
        AbstractActionBinding binding;

        public RemovablePhotoViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Center crop fills the square tile and trims the overflow instead of leaving gaps.
            this.binding.thirdIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int photoSize = fontManager.width / 3;// 3 -- width / 3 : 120 -- 360
            FrameLayout.LayoutParams imageLPMain = new FrameLayout.LayoutParams(photoSize, photoSize, Gravity.CENTER);
            this.binding.frameContainer.setLayoutParams(imageLPMain);
            // 5 px of padding per 720 px of width, e.g. 7 px at 1080, shrinks the image inside the
            // tile.
            int padd = fontManager.width * 5 / 720;
            this.binding.frameContainer.setPadding(padd, padd, padd, padd);
            if (showRemoveButton){
                this.binding.secondIcon.setVisibility(View.VISIBLE);
                this.binding.secondIcon.setImageResource(R.drawable.ic_remove);
                this.binding.secondIcon.setBackgroundColor(context.getResources().getColor(R.color.colorWhiteTrans));
                // The remove button is sized from height instead: 70 px per 1280, so 105 px on a
                // 1920 px tall screen. It is pinned to the tile's bottom-right corner.
                photoSize = 70 * fontManager.height / 1280;
                FrameLayout.LayoutParams removeIconLP = new FrameLayout.LayoutParams(photoSize, photoSize, Gravity.BOTTOM | Gravity.RIGHT);
                this.binding.secondIcon.setLayoutParams(removeIconLP);
                // Its padding, 7 px per 720 of width (10 px at 1080), shrinks the remove drawable
                // inside its colored background.
                padd = fontManager.width * 7 / 720;
                this.binding.secondIcon.setPadding(padd, padd, padd, padd);
            }
        }

        public void bindPhoto(final int position){
            Glide.with(context).load(new File(mediaList.get(position).getPath())).placeholder(R.drawable.empty_photo).into(binding.thirdIcon);

            // Tile taps go to onItemClick and remove-icon taps go to onRemoveClick, each with the
            // position captured at this bind.
            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            binding.secondIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRemoveClick(position);
                }
            });
        }
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder{
        AbstractIconItemBinding binding;

        public MusicViewHolder(AbstractIconItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Center crop keeps thumbnails filling the square badge.
            this.binding.badge.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Sizes are scaled against a 720x1280 reference screen
            int height = 150 * fontManager.height / 1280;
            // Row height is 150 px per 1280 of height, e.g. 225 px at 1920. The badge gets 120 per
            // 1280 (180 px) with side margins of 20 per 720 of width (30 px at 1080).
            LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            this.binding.container.setLayoutParams(containerLP);
            height = 120 * fontManager.height / 1280;
            LinearLayout.LayoutParams badgeLP = new LinearLayout.LayoutParams(height, height);
            badgeLP.leftMargin = 20 * fontManager.width / 720;
            badgeLP.rightMargin = 20 * fontManager.width / 720;
            this.binding.badge.setLayoutParams(badgeLP);

            fontManager.setTextSize(this.binding.caption, 33);
            fontManager.setTextSize(this.binding.label, 33);
            // The trailing icon is shown and sized (70 px per 1280 of height) only when
            // showRemoveButton is set. Its click listener is still attached on every bind.
            if (showRemoveButton) {
                this.binding.icon.setVisibility(View.VISIBLE);
                height = 70 * fontManager.height / 1280;
                LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(height, height);
                iconLP.leftMargin = iconLP.rightMargin = 20 * fontManager.width / 720;
                this.binding.icon.setLayoutParams(iconLP);
            }
        }

        public void bindMusic(final int position){

            // Videos get a Glide thumbnail from the file path, while music looks up album art by
            // album id.
            if (mode == 102){
                Glide.with(context).load(new File(mediaList.get(position).getPath())).placeholder(R.drawable.empty_video).into(binding.badge);
            }else if (mode == 103){
                Long albumId = mediaList.get(position).getAlbumId();
                // A negative album id is parsed as a URI string and not looked up.
                Uri thumbUri = albumId >= 0 ? albumArtUri(albumId) : Uri.parse(albumId.toString());
                Glide.with(context).load(thumbUri).placeholder(R.drawable.empty_music).into(binding.badge);
            }

            // Concatenating with an empty string turns a null title into the text null instead of
            // throwing.
            binding.caption.setText("" + mediaList.get(position).getTitle());
            // The detail line joins the formatted duration, artist and size with " | " separators.
            binding.label.setText(FileUtils.formatDuration(mediaList.get(position).getDuration()) + " | " + mediaList.get(position).getArtist() + " | " + mediaList.get(position).getSize());

            // The highlight comes from the model's isSelected flag, so callers set the flag and
            // then notify the adapter. Color 0 is transparent, so a recycled row loses any earlier
            // highlight.
            if (mediaList.get(position).isSelected()) binding.container.setBackgroundColor(context.getResources().getColor(R.color.selected)); else binding.container.setBackgroundColor(0);

            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            binding.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRemoveClick(position);
                }
            });
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder{
        AbstractIconItemBinding binding;

        public FolderViewHolder(AbstractIconItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.badge.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Uses the same row sizes as music rows: 150 px per 1280 of height for the row and 120
            // for the badge.
            int height = 150 * fontManager.height / 1280;
            LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            this.binding.container.setLayoutParams(containerLP);
            height = 120 * fontManager.height / 1280;
            LinearLayout.LayoutParams badgeLP = new LinearLayout.LayoutParams(height, height);
            badgeLP.leftMargin = 20 * fontManager.width / 720;
            badgeLP.rightMargin = 20 * fontManager.width / 720;
            this.binding.badge.setLayoutParams(badgeLP);

            fontManager.setTextSize(this.binding.caption, 33);
            // Folders show only a caption. The detail line is hidden and the badge is a fixed
            // folder drawable set once here, so bindFolder never reloads it.
            binding.label.setVisibility(View.GONE);
            binding.badge.setImageResource(R.drawable.ic_folder_image);
            // As with music rows, the remove icon is shown only when showRemoveButton is set.
            if (showRemoveButton) {
                this.binding.icon.setVisibility(View.VISIBLE);
                height = 70 * fontManager.height / 1280;
                LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(height, height);
                iconLP.leftMargin = iconLP.rightMargin = 20 * fontManager.width / 720;
                this.binding.icon.setLayoutParams(iconLP);
            }
        }

        public void bindFolder(final int position){
            // Only the title changes per bind, and both listeners report the position captured
            // here.
            binding.caption.setText("" + mediaList.get(position).getTitle());

            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            binding.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRemoveClick(position);
                }
            });
        }
    }
}
