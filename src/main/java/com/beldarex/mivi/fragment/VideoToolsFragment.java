/*
 * Lists the video tools in a three-column grid and sends a tapped tool onward by writing its
 * details to fontManager. onCreateView inflates the layout, then onActivityCreated sets the span
 * lookup, fills items and builds the adapter over them. Unlike the audio and image grids, no
 * delayed refresh is posted. Only one extra entry, of type 1000, is appended when ads are not
 * removed, and removeAdItems strips it again.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.os.Bundle;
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

public class VideoToolsFragment extends BaseFragment implements ToolAdapter.ToolClickListener{

    /**
     * Set in onCreateView and used by onActivityCreated to reach recyclerView, so the view must
     * exist first.
     */
    BaseRecyclerBinding binding;

    /**
     * Read by getSpanSize, onItemClick and removeAdItems by position; populateItems fills it.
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

        // The 24 tools fill eight full rows of three, so the 1000 entry spans its own ninth row;
        // for example, getSpanSize(24) returns 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item with type 1000 takes the whole row
                try {
                    return (items.get(position).getType() != 1000) ? 1 : 3;
                }catch (Exception e){
                    // Any exception, such as a position outside items, falls back to one cell.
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
        items.add(new ToolItem(stringOf(R.string.join), R.drawable.ic_join, 101,"Join Video", "join_video", 102));
        items.add(new ToolItem(stringOf(R.string.cut), R.drawable.ic_cut, 102,"Cut Video", "cut_video", 102));
        items.add(new ToolItem(stringOf(R.string.convert), R.drawable.ic_convert, 103,"Convert Video", "convert_video", 102));
        items.add(new ToolItem(stringOf(R.string.crop), R.drawable.ic_crop, 122,"Crop Video", "crop_video", 102));
        items.add(new ToolItem(stringOf(R.string.rotate), R.drawable.ic_rotate, 116,"Rotate Video", "rotate_video", 102));
        items.add(new ToolItem(stringOf(R.string.resize), R.drawable.ic_resize, 111,"Resize Video", "resize_video", 102));
        items.add(new ToolItem(stringOf(R.string.reverse), R.drawable.ic_reverse, 104,"Reverse Video", "reverse_video", 102));
        items.add(new ToolItem(stringOf(R.string.mirror), R.drawable.ic_mirror, 106,"Mirror Video", "mirror_video", 102));
        items.add(new ToolItem(stringOf(R.string.replace_audio), R.drawable.ic_replace_audio, 105,"Replace Audio", "replace_audio", 102));
        // Most tools here pass 102 as their last argument; Extract Audio passes 103, Video to GIF
        // and Thumbnail pass 101, and Extract Frame passes 111.
        items.add(new ToolItem(stringOf(R.string.extract_audio), R.drawable.ic_music, 107,"Extract Audio", "extract_audio", 103));
        items.add(new ToolItem(stringOf(R.string.speed), R.drawable.ic_speed, 108,"Speed Video", "speed_video", 102));
        items.add(new ToolItem(stringOf(R.string.mute), R.drawable.ic_mute, 110,"Mute Video", "mute_video", 102));
        items.add(new ToolItem(stringOf(R.string.gif), R.drawable.ic_gif, 112,"Video to GIF", "video_to_gif", 101));
        items.add(new ToolItem(stringOf(R.string.extract_frame), R.drawable.ic_extract_frame, 113,"Extract Frame", "extract_frame", 111));
        items.add(new ToolItem(stringOf(R.string.thumbnail), R.drawable.ic_thumbnail, 114,"Thumbnail", "thumbnail", 101));
        items.add(new ToolItem(stringOf(R.string.volume), R.drawable.ic_volume, 118,"Volume Video", "volume_video", 102));
        items.add(new ToolItem(stringOf(R.string.black_white), R.drawable.ic_black_white, 119,"Black White Video", "black_white_video", 102));
        items.add(new ToolItem(stringOf(R.string.effect), R.drawable.ic_effect, 120,"Effect Video", "effect_video", 102));
        items.add(new ToolItem(stringOf(R.string.split), R.drawable.ic_split, 121,"Split Video", "split_video", 102));
        items.add(new ToolItem(stringOf(R.string.mixer), R.drawable.ic_mixer, 123,"Mixer Video", "mixer_video", 102));
        items.add(new ToolItem(stringOf(R.string.color_overlay), R.drawable.ic_color_overlay, 124,"Color Overlay Video", "color_overlay_video", 102));
        items.add(new ToolItem(stringOf(R.string.watermark), R.drawable.ic_watermark, 125,"Watermark Video", "watermark_video", 102));
        items.add(new ToolItem(stringOf(R.string.blur), R.drawable.ic_blur, 126,"Blur Video", "blur_video", 102));
        // A regular tool of type 127; the extra entry added below reuses its label, icon and key
        // but has type 1000.
        items.add(new ToolItem(stringOf(R.string.box_blur), R.drawable.ic_box_blur, 127,"Box Blur Video", "box_blur_video", 102));
        // The coin flip picks 113 or 112 as the extra entry's last argument.
        if (!BaseApplication.adsRemoved) {
            Random rand = new Random();

            boolean bn = rand.nextBoolean();
            if (bn){
                items.add(new ToolItem(stringOf(R.string.box_blur), R.drawable.ic_box_blur,1000,"Box Blur Video","box_blur_video",113));
            }else {
                items.add(new ToolItem(stringOf(R.string.box_blur), R.drawable.ic_box_blur,1000,"Box Blur Video","box_blur_video",112));
            }
        }
    }

    /**
     * Backwards loop so removing an item does not shift indexes that are still to be checked;
     * onActivityCreated must have run first.
     */
    public void removeAdItems(){
        // Walking backwards keeps indexes valid during removal; a repeat call finds nothing and
        // only refreshes.
        for (int i = items.size()-1;i >= 0;i--){
            if (items.get(i).getType() == 1000 || items.get(i).getType() == 1001){
                items.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(int position) {
        // Section 110 keeps the section, sets toolType to 153, copies the item's mode into
        // mediaType, and always opens SecondActivity.
        if (fontManager.section == 110){
            fontManager.toolType = 153;
            fontManager.mediaType = items.get(position).getMode();
            fontManager.toolName = items.get(position).getName();
            startActivity(new Intent(getActivity(), SecondActivity.class));
        }else {
            // Otherwise the section becomes 102; three types open SecondActivity (101 Join, 105
            // Replace Audio and 123 Mixer), and every other type, including 1000, opens
            // MediaActivity.
            fontManager.section = 102;
            fontManager.toolType = items.get(position).getType();
            fontManager.toolName = items.get(position).getName();
            fontManager.toolKey = items.get(position).getKey();

            if (fontManager.toolType == 101 || fontManager.toolType == 105 || fontManager.toolType == 123) {
                startActivity(new Intent(getActivity(), SecondActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MediaActivity.class));
            }
        }
    }
}
