/*
 * Shows the audio tools as a three-column grid and sends a tapped tool onward by writing its
 * details to fontManager before starting the next screen. onCreateView inflates the layout.
 * onActivityCreated then sets the span lookup, fills items and builds the adapter, so
 * populateItems runs before the adapter exists. When BaseApplication.adsRemoved is false, two
 * extra entries of types 1001 and 1000 are appended, and removeAdItems strips them again. items is
 * the list that the span lookup reads, onItemClick indexes and removeAdItems edits.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.beldarex.mivi.MediaActivity;
import com.beldarex.mivi.R;
import com.beldarex.mivi.SecondActivity;
import com.beldarex.mivi.adapter.ToolAdapter;
import com.beldarex.mivi.base.BaseApplication;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.BaseRecyclerBinding;
import com.beldarex.mivi.model.ToolItem;

import java.util.ArrayList;
import java.util.Random;

public class AudioToolsFragment extends BaseFragment implements ToolAdapter.ToolClickListener{

    /**
     * Set in onCreateView; onActivityCreated reads its recyclerView, so the view must be created
     * first.
     */
    BaseRecyclerBinding binding;

    /**
     * Filled by populateItems; the positions given to onItemClick and getSpanSize index into this
     * list.
     */
    ArrayList<ToolItem> items = new ArrayList<>();
    ToolAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.recycle_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Three spans per row: the eight tools make rows of 3, 3 and 2 cells, the 1001 entry fills
        // the ninth cell, and the 1000 entry then gets a row of its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item with type 1000 takes the whole row
                try {
                    return (items.get(position).getType() != 1000) ? 1 : 3;
                }catch (Exception e){
                    // Any failure, such as a position past the end of items after a removal, falls
                    // back to a single cell.
                    return 1;
                }
            }
        });
        binding.recyclerView.setLayoutManager(gridLayoutManager);


        // The entries are added before the adapter is built over them.
        populateItems();
        adapter = new ToolAdapter(getActivity(),items,this);
        binding.recyclerView.setAdapter(adapter);
    }

    private void populateItems() {
        items.add(new ToolItem(stringOf(R.string.join), R.drawable.ic_join, 101,"Join Audio", "join_audio", 103));
        items.add(new ToolItem(stringOf(R.string.cut), R.drawable.ic_cut, 102,"Cut Audio", "cut_audio", 103));
        items.add(new ToolItem(stringOf(R.string.convert), R.drawable.ic_convert, 103,"Convert Audio", "convert_audio", 103));
        items.add(new ToolItem(stringOf(R.string.reverse), R.drawable.ic_reverse, 104,"Reverse Audio", "reverse_audio", 103));
        items.add(new ToolItem(stringOf(R.string.split), R.drawable.ic_split, 121,"Split Audio", "split_audio", 103));
        items.add(new ToolItem(stringOf(R.string.bit_rate), R.drawable.ic_bitrate, 128,"Bit Rate", "bit_rate", 103));
        items.add(new ToolItem(stringOf(R.string.speed), R.drawable.ic_speed, 108,"Speed Audio", "speed_audio", 103));
        items.add(new ToolItem(stringOf(R.string.audio_mixer), R.drawable.ic_audio_mixer, 129,"Audio Mixer", "audio_mixer", 103));



        // A coin flip decides which appended entry gets 113 and which gets 112 as its last
        // argument; for example, true gives 1001 with 113 and 1000 with 112.
        if (!BaseApplication.adsRemoved) {

            Random rand = new Random();

            boolean bn = rand.nextBoolean();
            if (bn){

                items.add(new ToolItem(stringOf(R.string.box_blur), R.drawable.ic_box_blur,1001,"Box Blur Video","box_blur_video",113));
                items.add(new ToolItem(stringOf(R.string.box_blur), R.drawable.ic_box_blur,1000,"Box Blur Video","box_blur_video",112));
            }else {
                items.add(new ToolItem(stringOf(R.string.box_blur), R.drawable.ic_box_blur,1001,"Box Blur Video","box_blur_video",112));
                items.add(new ToolItem(stringOf(R.string.box_blur), R.drawable.ic_box_blur,1000,"Box Blur Video","box_blur_video",113));
            }
            try {

                // In section 100, a refresh is posted 3000 ms later; the null check covers a run
                // before the adapter is assigned. Any exception is only printed, and the list
                // stays as filled.
                if (fontManager.section == 100) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 3000);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Walks from the last index down, so removing one entry does not shift the entries still to be
     * checked; with no ad entries left, it only refreshes.
     */
    public void removeAdItems(){
        for (int i = items.size()-1;i >= 0;i--){
            if (items.get(i).getType() == 1000 || items.get(i).getType() == 1001){
                items.remove(i);
            }
        }
        // Assumes onActivityCreated has already run, since the adapter is null before then.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Section 110 keeps the section as it is, sets toolType to 153, copies the item's mode
        // into mediaType, and always opens SecondActivity.
        if (fontManager.section == 110){
            fontManager.toolType = 153;
            fontManager.mediaType = items.get(position).getMode();
            fontManager.toolName = items.get(position).getName();
            startActivity(new Intent(getActivity(), SecondActivity.class));
        }else {
            // Otherwise the section becomes 103 and the item's type, name and key are stored; type
            // 101 opens SecondActivity, and every other type, including 1000 and 1001, opens
            // MediaActivity.
            fontManager.section = 103;
            fontManager.toolType = items.get(position).getType();
            fontManager.toolName = items.get(position).getName();
            fontManager.toolKey = items.get(position).getKey();
            if (fontManager.toolType == 101) {
                startActivity(new Intent(getActivity(), SecondActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MediaActivity.class));
            }
        }
    }
}
