/*
 * Shows sticker images in a RecyclerView in one of two layouts, chosen by the layoutMode given to
 * the constructor, and reports taps through OnStickerSelectedListener. StickerViewHolder reads
 * layoutMode when it is created to size the cell and image. bind picks the image source for each
 * item and, only in mode 104, shows the overlay on the item at selectedPosition. A tap stores the
 * new selectedPosition and rebinds every row with notifyDataSetChanged, which clears the previous
 * highlight. It then passes the mode and position to the listener.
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
import com.beldarex.mivi.model.StickerItem2;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import flutter.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public class StickerAdapter extends BaseRecyclerAdapter {

    OnStickerSelectedListener listener;

    Context context;
    ArrayList<StickerItem2> stickers = new ArrayList<>();

    /**
     * Starts at 0, so in mode 104 the first sticker is highlighted before any tap.
     */
    int selectedPosition = 0;
    // in mode 104 the selected item shows its highlight overlay
    int layoutMode = 104;
    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((StickerViewHolder)holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbstractActionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item,parent,false);
        return new StickerViewHolder(binding);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder{
        AbstractActionBinding binding;
        public StickerViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Mode 104 gives a cell one tenth of the screen width, 108 px at width 1080. The
            // overlay fills the cell, and the image is inset by width*10/720, which is 15 px
            // there.
            if(layoutMode == 104){
                int w = fontManager.width/10;
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(w,w, Gravity.CENTER);
                this.binding.frameContainer.setLayoutParams(containerParams);

                FrameLayout.LayoutParams imgParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                this.binding.fourthIcon.setLayoutParams(imgParms);

                FrameLayout.LayoutParams imgParms2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                int margin = ( fontManager.width*10)/720;
                imgParms2.topMargin = margin;
                imgParms2.leftMargin = margin;
                imgParms2.rightMargin = margin;
                imgParms2.bottomMargin = margin;
                this.binding.thirdIcon.setLayoutParams(imgParms2);
            }else{

                // Any other mode uses one eighth of the width, 135 px at width 1080. Padding and
                // image margin are width*5/720, which truncates from 7.5 to 7 px.
                int w = fontManager.width/8;
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(w,w, Gravity.CENTER);
                this.binding.frameContainer.setLayoutParams(containerParams);
                this.binding.frameContainer.setPadding(
                   (fontManager.width*5)/720,
                        (fontManager.width*5)/720,
                        (fontManager.width*5)/720,
                        (fontManager.width*5)/720);
                FrameLayout.LayoutParams imgParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                int margin = ( fontManager.width*5)/720;
                imgParms.topMargin = margin;
                imgParms.leftMargin = margin;
                imgParms.rightMargin = margin;
                imgParms.bottomMargin = margin;
                this.binding.thirdIcon.setLayoutParams(imgParms);
                // CENTER_INSIDE scales the sticker down but never up to fit the inset area, so it
                // is never cropped.
                this.binding.thirdIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        public void bind(final int position){
            // A file on disk is used when its path is non-null and the file exists; otherwise the
            // item's drawable resource id is shown instead.
            if(stickers.get(position).getPath() != null && new File(stickers.get(position).getPath()).exists()){
                Logger.log("StickerAdapter","bind: FILE EXIST");
                DrawableTypeRequest<File> requestBuilder = Glide.with(context).load(new File(stickers.get(position).getPath()));
                requestBuilder.placeholder(R.drawable.empty_photo);
                requestBuilder.into(binding.thirdIcon);
            }else{
                Logger.log("StickerAdapter","bind: FILE not EXIST");
                binding.thirdIcon.setImageResource(stickers.get(position).getResId());
            }
            // Every branch sets the overlay's visibility because holders are recycled: a holder
            // last bound to the selected item would otherwise keep its overlay on another sticker.
            if(layoutMode == 104){
                if(selectedPosition == position){
                    binding.fourthIcon.setVisibility(View.VISIBLE);
                }else{
                    binding.fourthIcon.setVisibility(View.GONE);
                }
            }else{
                binding.fourthIcon.setVisibility(View.GONE);

            }
            // The selection is stored and all rows are redrawn before the listener runs. The
            // listener is called without a null check, so the constructor must be given one.
            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onStickerSelected(layoutMode,position);
                }
            });
        }
    }
    /**
     * layoutMode has to be set here, before any holder exists, because StickerViewHolder reads it
     * only in its constructor.
     */
    public StickerAdapter(Context context, ArrayList<StickerItem2> stickers,int layoutMode, OnStickerSelectedListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.layoutMode = layoutMode;
        this.listener = listener;
    }

    public interface OnStickerSelectedListener{
        void onStickerSelected(int layoutType,int position);
    }
}
