/*
 * Shows the image tools in a three-column grid and sends a tapped tool onward through fontManager,
 * holding back some tools until their files are present. onCreateView inflates the layout, and
 * onActivityCreated sets the span lookup, fills items and builds the adapter. onItemClick opens a
 * tool when the section is 110, when content is ready, or when the tool is not locked. Otherwise
 * it asks the host's Starter to begin a download and shows a toast. removeAdItems strips the type
 * 1000 entry appended when ads are not removed.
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

import com.beldarex.mivi.MainActivity;
import com.beldarex.mivi.MediaActivity;
import com.beldarex.mivi.R;
import com.beldarex.mivi.SecondActivity;
import com.beldarex.mivi.adapter.ToolAdapter;
import com.beldarex.mivi.base.BaseApplication;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.BaseRecyclerBinding;
import com.beldarex.mivi.model.ToolItem;

import app.ads.net.HeaderHelper;

import java.util.ArrayList;
import java.util.Random;

public class ImageToolsFragment extends BaseFragment implements ToolAdapter.ToolClickListener{

    /**
     * Set in onCreateView; onActivityCreated needs it non-null to reach recyclerView.
     */
    BaseRecyclerBinding binding;

    /**
     * Filled by populateItems; onItemClick, isLocked and getSpanSize all index into it by adapter
     * position.
     */
    ArrayList<ToolItem> items = new ArrayList<>();
    ToolAdapter adapter;
    /**
     * Given by the host through setStarter and possibly never set; then a locked tap shows the
     * wait toast without starting anything.
     */
    Starter starter;

    public void setStarter(Starter starter) {
        this.starter = starter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Twelve tools fill four full rows of three, so the single 1000 entry starts the fifth row
        // and spans all three cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The item with type 1000 takes the whole row
                try {
                    return (items.get(position).getType() != 1000) ? 1 : 3;
                }catch (Exception e){
                    // Any exception, such as an index beyond items, falls back to a single cell.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.recycle_fragment, container, false);
        return binding.getRoot();
    }


    @Override
    public void onItemClick(int position) {

        // Section 110 skips the lock checks: toolType becomes 153, the item's mode goes to
        // mediaType, and SecondActivity opens.
        if (fontManager.section == 110){
            fontManager.toolType = 153;
            fontManager.mediaType = items.get(position).getMode();
            fontManager.toolName = items.get(position).getName();
            startActivity(new Intent(getActivity(), SecondActivity.class));
        }else
        if (fontManager.isContentReady(getActivity())){
            fontManager.section = 101;
            fontManager.toolType = items.get(position).getType();
            fontManager.toolName = items.get(position).getName();
            fontManager.toolKey = items.get(position).getKey();
            if (fontManager.toolType == 101) {
                startActivity(new Intent(getActivity(), SecondActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MediaActivity.class));
            }
        }else
        if (!isLocked(position)) {
            fontManager.section = 101;
            fontManager.toolType = items.get(position).getType();
            fontManager.toolName = items.get(position).getName();
            fontManager.toolKey = items.get(position).getKey();
            if (fontManager.toolType == 101) {
                startActivity(new Intent(getActivity(), SecondActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MediaActivity.class));
            }
        }else {
            // For a locked tool with network access, baseUrl is filled only while it is empty. A
            // download starts only if MainActivity.downloadId is zero or less and a starter is
            // set. The wait toast shows in either case.
            if (fontManager.isNetworkAvailable(getActivity())){
                if (fontManager.baseUrl.equals("")){
                    fontManager.baseUrl = HeaderHelper.decode("header",stringOf(R.string.du));
                }
                if (MainActivity.downloadId <= 0){
                    if (starter != null)
                    starter.start();
                }
                showToast("Please wait, Files are downloaded!");
            }else {
                showToast("You need to start your internet for use this function!");
            }

        }


    }

    // Tools that need downloaded files before they can be opened
    private boolean isLocked(int position){
        // True for seven types. Among the listed items these are Audio Status, Square, GIF,
        // Effect, Collage, Scrap and Slideshow; the appended 1000 entry is never locked.
        return items.get(position).getType() == 112 || items.get(position).getType() == 120 || items.get(position).getType() == 109
                || items.get(position).getType() == 146 || items.get(position).getType() == 130 || items.get(position).getType() == 155
                || items.get(position).getType() == 159;
    }

    private void populateItems() {
        // Audio Status and Slideshow pass 102 as their last argument, while the other image tools
        // pass 101.
        items.add(new ToolItem(stringOf(R.string.image_video), R.drawable.ic_play, 159,"Audio Status", "audio_status", 102));
        items.add(new ToolItem(stringOf(R.string.crop), R.drawable.ic_crop, 122,"Crop Image", "crop_image", 101));
        items.add(new ToolItem(stringOf(R.string.compress), R.drawable.ic_compress, 148,"Compress Image", "compress_image", 101));
        items.add(new ToolItem(stringOf(R.string.resize), R.drawable.ic_resize, 111,"Resize Image", "resize_image", 101));
        items.add(new ToolItem(stringOf(R.string.square), R.drawable.ic_square, 155,"Square Image", "square_image", 101));
        items.add(new ToolItem(stringOf(R.string.mirror), R.drawable.ic_mirror, 106,"Mirror Image", "mirror_image", 101));
        items.add(new ToolItem(stringOf(R.string.rotate), R.drawable.ic_rotate, 116,"Rotate Image", "rotate_image", 101));
        items.add(new ToolItem(stringOf(R.string.gif), R.drawable.ic_gif, 112,"GIF Image", "gif_image", 101));
        items.add(new ToolItem(stringOf(R.string.effect), R.drawable.ic_effect, 120,"Image Effect", "image_effect", 101));
        items.add(new ToolItem(stringOf(R.string.collage), R.drawable.ic_collage, 109,"Collage", "collage", 101));

        items.add(new ToolItem(stringOf(R.string.scrap), R.drawable.ic_scrap, 146,"Scrap", "scrap", 101));

        items.add(new ToolItem(stringOf(R.string.slideshow),R.drawable.ic_slideshow_maker,130,"Slideshow","slideshow",102));

        // Only one extra entry is added here, type 1000, with 112 or 113 as its last argument,
        // chosen by a coin flip.
        if (!BaseApplication.adsRemoved) {

            Random rand = new Random();

            boolean bn = rand.nextBoolean();
            if (bn){

                items.add(new ToolItem(stringOf(R.string.box_blur), R.drawable.ic_box_blur,1000,"Box Blur Video","box_blur_video",112));
            }else {

                items.add(new ToolItem(stringOf(R.string.box_blur), R.drawable.ic_box_blur,1000,"Box Blur Video","box_blur_video",113));
            }
            try {

                // In section 100, the adapter is refreshed 3000 ms later; the null check covers a
                // run before it is assigned, and exceptions are only printed.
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
     * Iterates from the end so removals do not skip entries; it needs the adapter created in
     * onActivityCreated.
     */
    public void removeAdItems(){
        // A repeat call finds nothing to remove and only refreshes the grid.
        for (int i = items.size()-1;i >= 0;i--){
            if (items.get(i).getType() == 1000 || items.get(i).getType() == 1001){
                items.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the host to begin fetching the files that locked tools need; onItemClick
     * calls start only when the network is up and downloadId is not positive.
     */
    public interface Starter{
        void start();
    }
}
