/*
 * Lists collage templates as square thumbnails in a RecyclerView and reports the tapped one
 * through OnTemplateSelectedListener. TemplateViewHolder sizes each cell to one eighth of the
 * screen width, with the template image inset over a full-size background view. bind loads the
 * image from the template's path and colors that background to mark the item at selectedPosition.
 * A tap updates selectedPosition, redraws every row with notifyDataSetChanged so only one item
 * stays marked, and then calls the listener.
 */
package com.beldarex.mivi.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.AbstractActionBinding;

import flutter.android.photocollage.model.TemplateItem;

import java.util.ArrayList;

public class TemplateAdapter extends BaseRecyclerAdapter {

    OnTemplateSelectedListener listener;

    Context context;
    ArrayList<TemplateItem> templates = new ArrayList<>();

    /**
     * Starts at 0, so the first template is marked before any tap.
     */
    int selectedPosition = 0;
    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TemplateViewHolder)holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbstractActionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item,parent,false);
        return new TemplateViewHolder(binding);
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder{
        AbstractActionBinding binding;
        public TemplateViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // At a width of 1080 the cell is 135 px square, with 7 px side margins and a 7 px
            // image inset, since 1080*5/720 = 7.5 truncates to 7.
            int w = fontManager.width/8;
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(w,w, Gravity.CENTER);
            containerParams.leftMargin = containerParams.rightMargin = ( fontManager.width * 5 )/720;
            this.binding.frameContainer.setLayoutParams(containerParams);

            FrameLayout.LayoutParams imgParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            this.binding.fourthIcon.setLayoutParams(imgParms);

            FrameLayout.LayoutParams imgParms2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            int margin = ( fontManager.width*5)/720;
            imgParms2.topMargin = margin;
            imgParms2.leftMargin = margin;
            imgParms2.rightMargin = margin;
            imgParms2.bottomMargin = margin;
            this.binding.thirdIcon.setLayoutParams(imgParms2);

            this.binding.fourthIcon.setVisibility(View.VISIBLE);
        }
        public void bind(final int position){
            // bundled templates are loaded through the android_asset uri
            String path = templates.get(position).getPath().replace("assets:/", "file:///android_asset");

            // asBitmap decodes the template as a still bitmap, and empty_photo shows until loading
            // finishes.
            BitmapTypeRequest<Uri> requestBuilder = Glide.with(context).load(Uri.parse(path)).asBitmap();
            requestBuilder.placeholder(R.drawable.empty_photo);
            requestBuilder.into(binding.thirdIcon);

            // Both colors are set on every bind, so a recycled holder never keeps the accent color
            // from an item that was selected earlier.
            if(selectedPosition == position){
                binding.fourthIcon.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            }else{
                binding.fourthIcon.setBackgroundColor(context.getResources().getColor(R.color.black));
            }
            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onTemplateSelected(position);
                }
            });
        }
    }
    /**
     * The list is kept by reference and must not be null, because getItemCount calls size on it.
     * The listener is called on every tap without a null check.
     */
    public TemplateAdapter(Context context, ArrayList<TemplateItem> templates, OnTemplateSelectedListener listener) {
        this.context = context;
        this.templates = templates;
        this.listener = listener;
    }

    public interface OnTemplateSelectedListener{
        void onTemplateSelected(int position);
    }
}
