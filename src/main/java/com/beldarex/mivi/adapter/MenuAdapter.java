/*
 * Binds ToolItem entries to icon-and-title tabs through MenuViewHolder, which reads items and
 * selectedPosition from the outer adapter. A tap makes that tab the selected one, redraws the
 * strip so only it has the selected colour, and then tells the listener which position was chosen.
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
import com.beldarex.mivi.databinding.BaseIconItemBinding;
import com.beldarex.mivi.model.ToolItem;

import java.util.ArrayList;

/**
 * The strip of tool tabs at the bottom of an editor (icon and name); the chosen tab is highlighted.
 */
public class MenuAdapter extends BaseRecyclerAdapter {

    Context context;
    ArrayList<ToolItem> items;
    MenuListener listener;
    /**
     * Index 0 starts highlighted before the listener is ever called.
     */
    int selectedPosition = 0;

    public MenuAdapter(Context context, ArrayList<ToolItem> items, MenuListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseIconItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.effect_item, parent, false);
        fontManager.setTextSize(binding.label, 24);
        // The text size is set once per inflated row; bind changes only the icon, the title and
        // the background.
        return new MenuViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MenuViewHolder) holder).bind(position);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        BaseIconItemBinding binding;

        public MenuViewHolder(BaseIconItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final int position) {
            binding.image.setImageResource(items.get(position).getIcon());
            binding.label.setText(items.get(position).getTitle());
            // Colour 0 is fully transparent, which clears the highlight on a reused row.
            binding.container.setBackgroundColor(selectedPosition == position
                    ? context.getResources().getColor(R.color.selected) : 0);
            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // Redrawing every row clears the old highlight before the listener acts.
                    notifyDataSetChanged();
                    listener.onToolSelected(position);
                }
            });
        }
    }

    public interface MenuListener {
        void onToolSelected(int position);
    }
}
