/*
 * Lets the user build an ordered list of audio files and join them into one output file. Picked
 * files come back from MediaActivity through onActivityResult and are appended to mediaList. That
 * same list is handed to MediaListAdapter, so removals and drag reorders change it in place and
 * then notify the adapter. The join button opens FileNameDialog. The chosen name then drives
 * onNameConfirmed, which builds ffmpeg-style stream-copy arguments and passes them, with the
 * summed duration, to the base class's startProcess.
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

public class JoinAudioFragment extends BaseFragment implements MediaListAdapter.MediaClickListener, ItemMoveCallback.OnItemMoveListener,
        FileNameDialog.FileNameListener{

    /**
     * mediaList is the same instance the adapter shows, so its order is the join order.
     * totalDuration is only filled in by buildConcatArgs.
     */
    ArrayList<Media> mediaList = new ArrayList<>(); String outputPath;
    MediaListAdapter mediaAdapter;
    JoinFragmentBinding binding; long totalDuration = 0;
    FileNameDialog progressDialog;

    /**
     * The adapter is created lazily on the first picker result, which also attaches the drag
     * helper exactly once. Later results only call notifyDataSetChanged on the existing adapter.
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
        binding.addedCountText.setText(stringOf(R.string.added_audio) +" : "+mediaList.size());
        // Shown after every addition, even for a single item. The join click handler is what
        // enforces the minimum of two files.
        binding.joinButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMediaClick(int position) {
        // The -1 guard skips a click whose row no longer has an adapter position, and the size
        // check skips a stale index.
        if (position != -1 && position < mediaList.size()){
            mediaList.remove(position);
            mediaAdapter.notifyItemRemoved(position);
            // Rebinds every row from the removed index onward, so rows below it pick up their
            // shifted positions.
            mediaAdapter.notifyItemRangeChanged(position, mediaAdapter.getItemCount());
        }
        // Only an empty list hides the join button. With one item left it stays visible and the
        // click handler rejects it.
        if (mediaList.size() <= 0){
            binding.joinButton.setVisibility(View.GONE);
        }
        binding.addedCountText.setText(stringOf(R.string.added_audio) +" : "+mediaList.size());
    }

    @Override
    public void onNameConfirmed(String outputFileName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Uses the first item's extension because the join copies streams without re-encoding. The
        // output therefore keeps the input's container type.
        String outPath = FileUtils.buildOutputPath(outputFileName, fontManager.toolName, mediaList.get(0).getExtension());
        // Java evaluates arguments left to right, so buildConcatArgs has already refilled
        // totalDuration before startProcess reads it.
        startProcess(outPath, buildConcatArgs(outPath), totalDuration);
    }

    @Override
    public void onCancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Joins every path into one concat input and sums durations on the way. For files a and b the
     * input is "concat:" + quote(a) + "|" + quote(b), with no separator after the last path.
     */
    private String[] buildConcatArgs(String outPutFile){
        String dest = quote(outPutFile);
        String concat = "concat:";
        ArrayList<String > cmdList = new ArrayList<>();
        // Reset so that repeated joins do not add the previous run's durations again.
        totalDuration = 0;
        for (int i=0;i<mediaList.size();i++){
            totalDuration += mediaList.get(i).getDuration();
            if (i == mediaList.size()-1){
                concat = concat + quote(mediaList.get(i).getPath());
            }else{
                concat = concat + quote(mediaList.get(i).getPath()) + "|";
            }
        }
        cmdList.add("-y");
        cmdList.add("-i");
        cmdList.add(concat);
        // Copying the audio codec means the stream is not re-encoded, so the inputs are expected
        // to share a format.
        cmdList.add("-acodec");
        cmdList.add("copy");
        cmdList.add(dest);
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
        // Each size is scaled from a 1280-high base, multiplying before the integer division to
        // keep precision. For a 1920 px height the add button is 180*1920/1280 = 270 px tall with
        // a 7*1920/1280 = 10 px bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, singleItemHeight);
        params.bottomMargin = 7*fontManager.height/ 1280;
        binding.addMediaButton.setLayoutParams(params);

        int height = 100* fontManager.height/ 1280;
        params = new LinearLayout.LayoutParams(height, height);
        params.bottomMargin = 5*fontManager.height/ 1280;
        binding.addMediaIcon.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal spacing scales from a 720-wide base, so 10 px becomes 15 px on a 1080 px
        // width.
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
        binding.addMediaText.setText(stringOf(R.string.add_audio));
        binding.addedCountText.setText(stringOf(R.string.added_audio) +" : "+mediaList.size());
        binding.joinText.setText(stringOf(R.string.join_audio));
        // Hidden until refreshList runs after the first files are picked.
        binding.joinButton.setVisibility(View.GONE);
        LinearLayoutManager mHorizontalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        binding.mediaRecyclerView.setLayoutManager(mHorizontalLayoutManager);
        binding.addMediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MediaActivity.class);
                // Request code 101 is the value onActivityResult checks before reading the
                // returned list.
                startActivityForResult(i, 101);
            }
        });
        // A fresh name is generated again on each click, so every dialog opening proposes a new
        // default.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        progressDialog = new FileNameDialog(getActivity(), this);
        binding.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining needs at least two files, so an empty or single-item list only gets a
                // toast.
                if (mediaList.size() > 1){
                    if (progressDialog != null){
                        progressDialog.show();
                        outputPath = FileUtils.generateFileName(fontManager.toolKey);
                        progressDialog.setFileName(outputPath);
                    }
                }else{
                    showToast("Please select atleast 2 audio!");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pairing of request 101 with result code 11 is handled. The picked items arrive
        // as a parcelable list under the "data" key.
        if (requestCode == 101 && resultCode == 11){
            ArrayList<Media> list = data.getParcelableArrayListExtra("data");
            // Appends to the existing list rather than replacing it, so repeated picks accumulate
            // and duplicates are kept.
            mediaList.addAll(list);
            refreshList();
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swapping keeps the list in step with the adapter's move animation.
        Collections.swap(mediaList, fromPosition, toPosition);
        mediaAdapter.notifyItemMoved(fromPosition, toPosition);
        // Rebinds all rows after a swap so that every row shows its new position.
        mediaAdapter.notifyItemRangeChanged(0, mediaAdapter.getItemCount());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before onActivityCreated, which relies on binding already being set.
        binding = DataBindingUtil.inflate(inflater, R.layout.join_fragment, container, false);
        return binding.getRoot();
    }
}
