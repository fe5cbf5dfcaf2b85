/*
 * Shows each EffectType as a text button in a RecyclerView and reports taps through
 * OnTextItemSelectedListener. The holder sizes a wide cell and the label's text once. bind writes
 * the enum constant's name and swaps background and text color to mark the item at
 * selectedPosition. A tap moves the selection, redraws every row and then calls the listener.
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

import flutter.android.utils.EffectType;

import java.util.ArrayList;

public class TextItemAdapter extends BaseRecyclerAdapter {

    OnTextItemSelectedListener listener;

    Context context;
    ArrayList<EffectType> effects = new ArrayList<>();

    /**
     * Starts at 0, so the first effect appears selected before any tap.
     */
    int selectedPosition = 0;
    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        ((TextItemViewHolder)holder).bind(position);
    }

    @androidx.annotation.NonNull
    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        AbstractActionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item,parent,false);
        return new TextItemViewHolder(binding);
    }

    public class TextItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder{
        AbstractActionBinding binding;
        public TextItemViewHolder(AbstractActionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The cell is a quarter of the width by 90/1280 of the height: on a 1080x1920 screen
            // that is 270 by 135 px, with 7 px side margins.
            int w = (fontManager.width*180)/720;
            int h = (fontManager.height*90)/1280;
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(w,h, Gravity.CENTER);
            containerParams.leftMargin = containerParams.rightMargin = ( fontManager.width * 5 )/720;
            this.binding.frameContainer.setLayoutParams(containerParams);

            this.binding.label.setVisibility(View.VISIBLE);

            // Text size also follows the width, giving 1080*30/720 = 45 at width 1080.
            fontManager.setTextSize(this.binding.label,(fontManager.width*30)/720);
        }
        public void bind(final int position){
            // name() returns the enum constant as declared, so renaming a constant changes the
            // label shown.
            binding.label.setText(effects.get(position).name());

            // Both branches set the background and text color, so a recycled label never keeps the
            // selected look.
            if(selectedPosition == position){
                binding.label.setBackgroundResource(R.drawable.button_black);
                binding.label.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                binding.label.setBackgroundResource(R.drawable.background_white_black_border);
                binding.label.setTextColor(context.getResources().getColor(R.color.black));
            }
            binding.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onTextItemSelected(position);
                }
            });
        }
    }
    public TextItemAdapter(Context context, ArrayList<EffectType> effects, OnTextItemSelectedListener listener) {
        this.context = context;
        this.effects = effects;
        this.listener = listener;
    }

    public interface OnTextItemSelectedListener{
        void onTextItemSelected(int position);
    }
}
