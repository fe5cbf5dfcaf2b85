/*
 * Shows a list of ratio strings as tappable labels and keeps one of them, by index, marked as
 * selected. A click stores the label's index in selectedPosition, redraws every row with
 * notifyDataSetChanged so the old and new labels swap styles, and then passes the index to the
 * listener. The listener gets only the position, so callers must map it back to their own ratios
 * list.
 */
package com.beldarex.mivi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.AbstractFrameLabelBinding;

import java.util.ArrayList;

/**
 * A strip of aspect ratio labels ("Free", "1:1", "16:9", ...); the chosen one is highlighted.
 */
public class RatioAdapter extends BaseRecyclerAdapter {

    Context context;
    ArrayList<String> ratios;
    OnRatioClickListener listener;
    /**
     * Starts at 0, so the first entry already shows as chosen before any click.
     */
    int selectedPosition = 0;

    public RatioAdapter(Context context, ArrayList<String> ratios, OnRatioClickListener listener) {
        this.context = context;
        this.ratios = ratios;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself; parent is given
        // so the root's layout params are resolved against it.
        AbstractFrameLabelBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.text_item, parent, false);
        fontManager.setTextSize(binding.label, 30);
        return new RatioViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RatioViewHolder) holder).bind(position);
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder {
        AbstractFrameLabelBinding binding;

        public RatioViewHolder(AbstractFrameLabelBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final int position) {
            binding.label.setText(ratios.get(position));
            // Both branches set both background and text colour because rows are recycled; a row
            // would otherwise keep the style it had at an earlier position.
            if (selectedPosition == position) {
                binding.label.setBackgroundResource(R.drawable.button_black);
                binding.label.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                binding.label.setBackgroundResource(R.drawable.background_white_black_border);
                binding.label.setTextColor(context.getResources().getColor(R.color.black));
            }
            binding.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored before notifying so the rebind sees it. A full refresh
                    // is used because the previously highlighted row, wherever it is, must lose
                    // its highlight.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onRatioSelected(position);
                }
            });
        }
    }

    public interface OnRatioClickListener {
        void onRatioSelected(int position);
    }
}
