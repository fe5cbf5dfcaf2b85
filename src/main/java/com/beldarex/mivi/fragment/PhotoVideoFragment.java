/*
 * Builds a video from a list of media items passed in the "input" argument, previews it through
 * VideoPlayer on a GL texture view, and exports it as MP4. Setup calls updateThumbnails, which
 * starts a ThumbnailTask sized to the preview. The task's result arrives in onPathsChanged, which
 * loads the player, reads the new total duration and resets the progress bar. Tool pages, each a
 * ToolFragment reporting to this fragment, change ratio, filter or transition, or launch screens
 * whose results return through onActivityResult. Saving goes through the file-name dialog, then
 * player.export with a progress dialog, and success opens ResultActivity.
 */
package com.beldarex.mivi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.MediaActivity;
import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.SecondActivity;
import com.beldarex.mivi.adapter.MenuAdapter;
import com.beldarex.mivi.adapter.TabPagerAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.PhotoVideoFragmentBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.dialog.ProgressDialog;
import com.beldarex.mivi.model.Media;
import com.beldarex.mivi.model.ToolItem;

import video.maker.core.effect.EffectItem;
import video.maker.core.effect.TrimRange;
import video.maker.core.player.VideoExportListener;
import video.maker.core.player.VideoPlayer;
import video.maker.core.player.VideoPlayerListener;

import app.ads.net.ThumbnailTask;

import flutter.android.photomovie.render.GLTextureView;
import flutter.android.utils.FileUtils;

import java.util.ArrayList;

public class PhotoVideoFragment extends BaseFragment implements FileNameDialog.FileNameListener,
        ToolFragment.ToolFragmentListener, MenuAdapter.MenuListener, ThumbnailTask.ThumbnailTaskListener {

    /**
     * Tool entries in the order they appear as pager pages and menu items, so menu index i selects
     * page i.
     */
    ArrayList<ToolItem> tools = new ArrayList<>();
    PhotoVideoFragmentBinding binding;
    LoaderDialog previewLoader;
    FileNameDialog progressDialog;
    /**
     * Media items, replaced as a whole when SecondActivity returns a new list; paths below are
     * derived from them.
     */
    ArrayList<Media> medias = new ArrayList<>();
    /**
     * Preview size in pixels, also passed to ThumbnailTask so thumbnails match the preview.
     * currentPosition and totalDuration use the player's position units and drive the seek bar.
     */
    int videoWidth, videoHeight, currentPosition, totalDuration;
    String outputPath;
    ArrayList<String> paths = new ArrayList<>();
    ProgressDialog exportDialog;
    MenuAdapter toolAdapter;
    /**
     * Created with the fragment; setupPlayer sets its listener before any paths are loaded.
     */
    VideoPlayer player = new VideoPlayer();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        medias = getArguments().getParcelableArrayList("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.photo_video_fragment, container, false);
        previewLoader = new LoaderDialog(getActivity());
        progressDialog = new FileNameDialog(getActivity(), this);
        // This dialog has no listener; the export callbacks show, update and dismiss it.
        exportDialog = new ProgressDialog(getActivity(), null);
        // Needed so onCreateOptionsMenu runs and the save action appears.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    /**
     * Pauses playback, refreshes paths and regenerates thumbnails in the background. With null,
     * every path is rebuilt from medias. Otherwise only indices marked "change" take the new media
     * path and the rest keep their earlier entries, so change needs an entry for each index of
     * paths.
     */
    private void updateThumbnails(ArrayList<String> change) {

        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (change == null) {
            paths.clear();
            paths = new ArrayList<>();
            for (int i = 0; i < medias.size(); i++) {
                paths.add(medias.get(i).getPath());
            }
        } else {
            for (int i = 0; i < paths.size(); i++) {
                if (change.get(i).equals("change")) {
                    paths.set(i, medias.get(i).getPath());
                }
            }
        }
        // The loader stays up until onPathsChanged hides it. THREAD_POOL_EXECUTOR runs the task in
        // parallel instead of queuing it behind other AsyncTasks.
        previewLoader.showLoader();
        new ThumbnailTask(getActivity(), paths, videoWidth, videoHeight, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPathsChanged(ArrayList<String> paths) {
        // Adopts the list produced by the task. The duration is read only after setPaths so it
        // reflects the new inputs, and resetProgress then rescales the seek bar.
        this.paths = paths;
        previewLoader.hideLoader();
        player.setPaths(this.paths);
        totalDuration = player.getDuration();
        resetProgress();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preview starts square at half of fontManager height, for example 640x640 at height
        // 1280, until a ratio is picked.
        videoWidth = videoHeight = fontManager.height / 2;
        FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(videoWidth, videoHeight
                , Gravity.CENTER_HORIZONTAL);
        binding.previewContainer.setLayoutParams(textParam);
        FrameLayout.LayoutParams lparam2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        binding.controlBar.setLayoutParams(lparam2);
        binding.controlBar.setPadding(0, 10 * fontManager.width / 720, 0, 10 * fontManager.width /
                720);

        int widthText = 100 * fontManager.width / 720;

        LinearLayout.LayoutParams layoutParam_time = new LinearLayout.LayoutParams
                (widthText, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam_time.leftMargin = layoutParam_time.rightMargin = fontManager.width * 5 / 720;
        binding.currentTimeText.setLayoutParams(layoutParam_time);
        binding.totalTimeText.setLayoutParams(layoutParam_time);
        // The seek bar only displays progress: player callbacks move it and the user cannot drag
        // it.
        binding.progressSeekBar.setEnabled(false);
        fontManager.setTextSize(binding.currentTimeText, 30);
        fontManager.setTextSize(binding.totalTimeText, 30);


        // setupPlayer sets the listener and then calls updateThumbnails, so loading starts only
        // after callbacks can reach the views.
        setupPlayer();


        // The third argument is the tool type, which each ToolFragment receives as "what".
        tools.add(new ToolItem(stringOf(R.string.animation), R.drawable.ic_animation, 149));
        tools.add(new ToolItem(stringOf(R.string.effect), R.drawable.ic_effect, 120));
        tools.add(new ToolItem(stringOf(R.string.scale), R.drawable.ic_scale, 142));
        tools.add(new ToolItem(stringOf(R.string.edit), R.drawable.ic_edit, 138));
        TabPagerAdapter adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());

        for (int i = 0; i < tools.size(); i++) {
            adapter.addFragment(createToolFragment(tools.get(i).getType()), tools.get(i).getTitle());
        }

        binding.toolPager.setAdapter(adapter);
        // A limit equal to the page count keeps every tool page alive while paging.
        binding.toolPager.setOffscreenPageLimit(adapter.getCount());
        binding.toolPager.setCurrentItem(0);
        toolAdapter = new MenuAdapter(getActivity(), tools, this);
        binding.toolList.setAdapter(toolAdapter);
    }

    private void setupPlayer() {
        player.setListener(new VideoPlayerListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onProgress(int position) {
                // Positions share the unit of getDuration, which resetProgress set as the seek bar
                // maximum.
                currentPosition = position;
                binding.progressSeekBar.setProgress(position);
                binding.currentTimeText.setText(FileUtils.formatDuration(currentPosition));
            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onCompleted() {
                // On completion the bar and the time text snap to the full duration, since the
                // last progress update may stop short of it.
                currentPosition = totalDuration;
                binding.progressSeekBar.setProgress(currentPosition);
                binding.currentTimeText.setText(FileUtils.formatDuration(currentPosition));
            }

            // The player asks this fragment for its host activity and texture view, so binding
            // must exist whenever the player calls.
            @Override
            public Activity getHostActivity() {
                return getActivity();
            }

            @Override
            public GLTextureView getTextureView() {
                return binding.textureView;
            }
        });
        updateThumbnails(null);
    }

    @Override
    public void onRatioPicked(String ratio) {
        // The ratio is "width:height" in integers, such as "16:9". A value without a colon or with
        // non-numeric parts throws here.
        String[] widthHeight = ratio.split(":");
        int width = Integer.parseInt(widthHeight[0]);
        int height = Integer.parseInt(widthHeight[1]);
        //case landscape
        if (width > height) {
            // Landscape fills the width: 16:9 at 720x1280 gives 720x(720*9/16) = 720x405. If the
            // height passes half of fontManager height, it is clamped and the width recomputed.
            videoWidth = fontManager.width;
            videoHeight = videoWidth * height / width;
            if (videoHeight > fontManager.height / 2) {
                videoHeight = fontManager.height / 2;
                videoWidth = videoHeight * width / height;
            }
        }
        //case potrait
        else if (width < height) {
            // Portrait fills half the height: 9:16 gives (640*9/16)x640 = 360x640. If the width
            // exceeds fontManager width, it is clamped and the height recomputed.
            videoHeight = fontManager.height / 2;
            videoWidth = videoHeight * width / height;
            if (videoWidth > fontManager.width) {
                videoWidth = fontManager.width;
                videoHeight = videoWidth * height / width;
            }
        } else {
            videoWidth = videoHeight = fontManager.height / 2;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (videoWidth, videoHeight, Gravity.CENTER_HORIZONTAL);
        binding.previewContainer.setLayoutParams(layoutParams);
        // Every thumbnail is regenerated at the new preview size.
        updateThumbnails(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These two fontManager values are set after any returned activity, overwriting those
        // onButtonPressed set before launching.
        fontManager.mediaType = 101;
        fontManager.toolType = 130;
        // Only result code 11 is handled. Request 15 matches the SecondActivity launch and returns
        // a new media list plus per-index change markers in "data2". Request 13 matches the
        // MediaActivity launch and returns an audio item for the player.
        if (resultCode == 11) {
            if (requestCode == 15) {
                medias = data.getParcelableArrayListExtra("data");
                updateThumbnails(data.getStringArrayListExtra("data2"));
            } else if (requestCode == 13) {
                Media media = data.getParcelableExtra("data");
                player.setAudio(media.getPath());
            }
        }


    }

    @Override
    public void onToolSelected(int index) {
        binding.toolPager.setCurrentItem(index);
    }

    @Override
    public void onFilterPicked(TrimRange range) {
        player.setFilter(range);
    }

    /**
     * Each tool page learns its kind only from the "what" argument and reports back to this
     * fragment as its listener.
     */
    private ToolFragment createToolFragment(int fragtype) {
        ToolFragment fragment = new ToolFragment();
        fragment.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("what", fragtype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onTransitionPicked(EffectItem item) {
        player.setTransition(item);
        // A transition can change the total length, so the duration and the progress bar are
        // refreshed.
        totalDuration = player.getDuration();
        resetProgress();
    }


    @Override
    public void onButtonPressed(int type) {
        // Type 151 opens SecondActivity with the current media for request 15. Type 150 opens
        // MediaActivity with the total duration for request 13. Other types do nothing.
        if (type == 151) {
            fontManager.toolType = 144;
            Intent intent = new Intent(getActivity(), SecondActivity.class);
            intent.putParcelableArrayListExtra("input", medias);
            startActivityForResult(intent, 15);
        } else if (type == 150) {
            fontManager.mediaType = 103;
            fontManager.toolType = 150;
            Intent intent = new Intent(getActivity(), MediaActivity.class);
            intent.putExtra("total_duration", totalDuration);
            startActivityForResult(intent, 13);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save opens the file-name dialog, and the event still reaches the superclass.
        if (item.getItemId() == R.id.action_save) {
            showSaveProgress();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSaveProgress() {
        if (progressDialog != null) {
            progressDialog.show();
            String name = FileUtils.generateFileName(fontManager.toolKey);
            progressDialog.setFileName(name);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated through the activity's inflater rather than the one passed in; the save item
        // gets the app's menu font.
        getActivity().getMenuInflater().inflate(R.menu.effect, menu);
        fontManager.applyMenuFont(menu.findItem(R.id.action_save));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onNameConfirmed(String name) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The progress dialog is shown at 0 before export starts.
        if (exportDialog != null) {
            exportDialog.show();
            exportDialog.updateProgress(0);
        }

        // The output is always MP4, named under the tool name. It is stored in a field so
        // onSuccess can pass it to ResultActivity.
        outputPath = FileUtils.buildOutputPath(name, fontManager.toolName, "mp4");
        player.export(outputPath, new VideoExportListener() {
            @Override
            public void onProgress(int k) {
                exportDialog.updateProgress(k);
            }

            @Override
            public void onError(String outputpath) {
                if (exportDialog != null) {
                    exportDialog.dismiss();
                }
                // The string the player passes to onError is shown as a toast.
                showToast(outputpath);
            }

            @Override
            public void onSuccess() {
                if (exportDialog != null) {
                    exportDialog.dismiss();
                }
                Intent intent = new Intent(getActivity(), ResultActivity.class);
                intent.putExtra("output", outputPath);
                startActivity(intent);
            }
        });

    }

    /**
     * Called whenever the duration changes: sets the seek bar maximum to the new duration and
     * moves the display and position back to zero.
     */
    private void resetProgress() {
        binding.totalTimeText.setText(FileUtils.formatDuration(totalDuration));
        binding.progressSeekBar.setMax(totalDuration);
        binding.progressSeekBar.setProgress(0);
        binding.currentTimeText.setText("00:00");
        currentPosition = 0;
    }

    @Override
    public void onCancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player and texture view resume and pause together with the fragment, so GL rendering
        // stops while it is hidden.
        player.resume();
        binding.textureView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
        binding.textureView.onPause();
    }
}
