/*
 * Lets the user collect an ordered list of videos and join them into one re-encoded mp4. The flow
 * matches the audio join: picked media is appended through onActivityResult, and the shared
 * mediaList is edited by removals and drag moves. The join button opens FileNameDialog, and
 * onNameConfirmed hands the built arguments and total duration to startProcess. Unlike the audio
 * join, the inputs are scaled to one size and concatenated with a filter graph, so differing
 * sources can be combined.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldarex.mivi.MediaActivity;
import com.beldarex.mivi.R;
import com.beldarex.mivi.adapter.MediaListAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.JoinFragmentBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;

import flutter.android.helper.ItemMoveCallback;
import flutter.android.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;

public class JoinVideoFragment extends BaseFragment implements MediaListAdapter.MediaClickListener, ItemMoveCallback.OnItemMoveListener,
        FileNameDialog.FileNameListener{

    /**
     * mediaList is shared by reference with the adapter, and its order sets the order of the
     * segments in the output. totalDuration is written only by buildVideoConcatArgs.
     */
    ArrayList<Media> mediaList = new ArrayList<>(); String outputPath;
    MediaListAdapter mediaAdapter;
    JoinFragmentBinding binding; long totalDuration = 0;
    FileNameDialog progressDialog;

    /**
     * The first call builds the adapter and attaches the drag-and-drop helper. Every later call
     * just refreshes the existing adapter.
     */
    private void refreshList()
    {
        if (mediaAdapter == null){
            mediaAdapter = new MediaListAdapter(getActivity(), mediaList, fontManager.section, this);
            binding.mediaRecyclerView.setAdapter(mediaAdapter);
            ItemMoveCallback callback = new ItemMoveCallback(this);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            mediaAdapter.setItemTouchHelper(itemTouchHelper);
            itemTouchHelper.attachToRecyclerView(binding.mediaRecyclerView);
        }else{
            mediaAdapter.notifyDataSetChanged();
        }
        binding.addedCountText.setText(stringOf(R.string.added_videos) +" : "+mediaList.size());
        // Becomes visible after any addition. The click handler then requires more than one video.
        binding.joinButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMediaClick(int position) {
        // Ignores -1, the value for a row no longer bound to a position, and any index past the
        // end of the list.
        if (position != -1 && position < mediaList.size()){
            mediaList.remove(position);
            mediaAdapter.notifyItemRemoved(position);
            // Rebinds the rows after the removed one, because their positions have each dropped by
            // one.
            mediaAdapter.notifyItemRangeChanged(position, mediaAdapter.getItemCount());
        }
        // The button disappears only when the list is empty.
        if (mediaList.size() <= 0){
            binding.joinButton.setVisibility(View.GONE);
        }
        binding.addedCountText.setText(stringOf(R.string.added_videos) +" : "+mediaList.size());
    }

    @Override
    public void onNameConfirmed(String outputFileName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The output is always mp4 because the arguments re-encode both video and audio.
        String outPath = FileUtils.buildOutputPath(outputFileName, fontManager.toolName, "mp4");
        // Arguments are evaluated left to right, so totalDuration is recomputed inside
        // buildVideoConcatArgs before it is passed on.
        startProcess(outPath, buildVideoConcatArgs(outPath), totalDuration);
    }

    @Override
    public void onCancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Adds one -i per input and scales each video stream to the first item's resolution with
     * square pixels. It then feeds each scaled video and its audio into a single concat filter.
     * With two inputs and first resolution R, the graph is
     * "[0:v]scale=R,setsar=1:1[v0];[1:v]scale=R,setsar=1:1[v1];[v0][0:a][v1][1:a]concat=n=2:v=1:a=1".
     */
    private String[] buildVideoConcatArgs(String outPutFile){
        String dest = quote(outPutFile);
        String videoInput = "";
        String concat = "";
        ArrayList<String > cmdList = new ArrayList<>();
        // The first item's resolution sets both the scale filter target and the -s output size, so
        // every segment matches it.
        String scale = mediaList.get(0).getResolution();
        // Cleared first so a second join does not carry over the sum from the previous run.
        totalDuration = 0;
        cmdList.add("-y");
        for (int i=0;i<mediaList.size();i++){
            totalDuration += mediaList.get(i).getDuration();
            cmdList.add("-i");
            cmdList.add(quote(mediaList.get(i).getPath()));
            videoInput = videoInput+"["+i+":v]"+"scale="+mediaList.get(0).getResolution()+",setsar=1:1[v"+i+"];";
            // The graph refers to [i:a] for every input, so each input is expected to carry an
            // audio stream.
            concat = concat + "[v"+i+"]"+"["+i+":a]";
        }
        cmdList.add("-strict");
        cmdList.add("experimental");
        cmdList.add("-filter_complex");
        // n equals the list size, which matches the number of labelled pairs appended in the loop.
        cmdList.add(videoInput+concat+"concat=n="+mediaList.size()+":v=1:a=1");
        cmdList.add("-ab");
        cmdList.add("48000");
        cmdList.add("-ac");
        cmdList.add("2");
        // The output audio is fixed at two channels and 22050 Hz with a 48000 bit rate. The video
        // is fixed at 30 fps, mpeg4 and a 2097k bit rate.
        cmdList.add("-ar");
        cmdList.add("22050");
        cmdList.add("-s");
        cmdList.add(scale);
        cmdList.add("-r");
        cmdList.add("30");
        cmdList.add("-vcodec");
        cmdList.add("mpeg4");
        cmdList.add("-c:a");
        cmdList.add("aac");
        cmdList.add("-b");
        cmdList.add("2097k");
        cmdList.add("-preset");
        cmdList.add("ultrafast");
        cmdList.add(dest);
        cmdList.add("-hide_banner");
        return cmdList.toArray(new String[cmdList.size()]);
    }

    @Override
    public void onPhotoClick(int position) {
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizes scaled from a 720x1280 base layout
        int singleItemHeight = 180* fontManager.height/ 1280;
        // Dimensions scale from a 720x1280 reference, multiplying before dividing. A 1920 px
        // height gives an add button of 180*1920/1280 = 270 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, singleItemHeight);
        params.bottomMargin = 7*fontManager.height/ 1280;
        binding.addMediaButton.setLayoutParams(params);

        int height = 100* fontManager.height/ 1280;
        params = new LinearLayout.LayoutParams(height, height);
        params.bottomMargin = 5*fontManager.height/ 1280;
        binding.addMediaIcon.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal margins scale by width/720, so 10 becomes 15 on a 1080 px wide screen.
        params.leftMargin = 10*fontManager.width/720;
        params.topMargin = params.bottomMargin = 5*fontManager.height/ 1280;
        binding.addedCountText.setLayoutParams(params);

        height = 100* fontManager.height/ 1280;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        binding.joinButton.setLayoutParams(params);

        height = 60* fontManager.height/ 1280;
        params = new LinearLayout.LayoutParams(height, height);
        params.rightMargin = 10*fontManager.width/720;
        binding.joinIcon.setLayoutParams(params);

        applyRipple(binding.joinButton);

        // Fonts and texts
        fontManager.setTextSize(binding.addMediaText, 33);
        fontManager.setTextSize(binding.addedCountText, 33);
        fontManager.setTextSize(binding.joinText, 37);
        binding.addedCountText.setText(stringOf(R.string.added_videos) +" : "+mediaList.size());
        // Stays hidden until the first picked videos arrive through refreshList.
        binding.joinButton.setVisibility(View.GONE);
        LinearLayoutManager mHorizontalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        binding.mediaRecyclerView.setLayoutManager(mHorizontalLayoutManager);
        binding.addMediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MediaActivity.class);
                // onActivityResult checks for this same request code, 101.
                startActivityForResult(i, 101);
            }
        });
        // Regenerated inside the click handler as well, so every dialog shows a newly generated
        // name.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        progressDialog = new FileNameDialog(getActivity(), this);
        binding.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fewer than two videos produces a toast instead of the name dialog.
                if (mediaList.size() > 1){
                    if (progressDialog != null){
                        progressDialog.show();
                        outputPath = FileUtils.generateFileName(fontManager.toolKey);
                        progressDialog.setFileName(outputPath);
                    }
                }else{
                    showToast("Please select atleast 2 video!");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts when request 101 comes back with result code 11, reading the "data" parcelable
        // list.
        if (requestCode == 101 && resultCode == 11){
            ArrayList<Media> list = data.getParcelableArrayListExtra("data");
            // New picks are appended to what is already listed. The same file can appear more than
            // once.
            mediaList.addAll(list);
            refreshList();
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Keeps the backing list ordered the same as the dragged rows.
        Collections.swap(mediaList, fromPosition, toPosition);
        mediaAdapter.notifyItemMoved(fromPosition, toPosition);
        // Rebinds every row after the move so each one shows its current position.
        mediaAdapter.notifyItemRangeChanged(0, mediaAdapter.getItemCount());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets binding, which onActivityCreated uses next to size and wire the views.
        binding = DataBindingUtil.inflate(inflater, R.layout.join_fragment, container, false);
        return binding.getRoot();
    }
}
