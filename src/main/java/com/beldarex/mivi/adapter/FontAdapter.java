/*
 * Shows one row per Typeface in fonts, drawing the row's label in that typeface, and reports a
 * tapped row's index to the listener; it keeps no selection of its own.
 */
package com.beldarex.mivi.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
 * A list of fonts, each row a sample text drawn in its typeface; a tap reports the row's index.
 */
public class FontAdapter extends BaseRecyclerAdapter {

    Context context;
    ArrayList<Typeface> fonts;
    FontItemListener listener;

    public FontAdapter(Context context, ArrayList<Typeface> fonts, FontItemListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractFrameLabelBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.text_item, parent, false);
        // The size is set once per created row, since rows are reused and only the typeface
        // changes on bind.
        fontManager.setTextSize(binding.label, 40);
        return new RecyclerView.ViewHolder(binding.getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AbstractFrameLabelBinding binding = DataBindingUtil.getBinding(holder.itemView);
        // Only the typeface is set here; the label's text is whatever the layout gives it.
        binding.label.setTypeface(fonts.get(position));
        binding.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the adapter position, so the caller looks the font up in its own list.
                listener.onFontSelected(position);
            }
        });
    }

    public interface FontItemListener {
        void onFontSelected(int index);
    }
}
