/*
 * Plays the input video in a looping ExoPlayer view and, once a file name is confirmed, exports
 * one PNG made of frames taken from the video. onActivityCreated sizes the layout, wires the
 * action button to a FileNameDialog and calls setupPlayer. The player is paused in onPause and
 * released in onDestroy. Both calls are wrapped in try blocks because player only exists after
 * setup has run. onNameConfirmed builds the thumbnail arguments and passes them to startProcess
 * together with the media's duration.
 */
package com.beldarex.mivi.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.VideoPlayerBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import flutter.android.utils.FileUtils;

public class ThumbnailFragment2 extends BaseFragment implements FileNameDialog.FileNameListener {

    VideoPlayerBinding binding;
    DefaultTrackSelector trackSelector;
    /**
     * Created in setupPlayer, so it is null before onActivityCreated. It is not cleared after
     * release.
     */
    com.google.android.exoplayer2.SimpleExoPlayer player;
    String sourcePath;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    Media media;
    /**
     * Set from the media's duration when a name is confirmed, and forwarded to startProcess.
     */
    long position = 0;
    FileNameDialog dialog;
    String outputPath;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.thumbnail_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // A scaled margin above and below the video: a height of 1920 gives 7 * 1920 / 1280 = 10
        // px.
        params.topMargin = 7 * fontManager.height / 1280;
        params.bottomMargin = 7 * fontManager.height / 1280;
        binding.videoFrame.setLayoutParams(params);
        int btnHeight = 100 * fontManager.height / 1280;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);
        binding.actionButton.setLayoutParams(params2);
        int actionIconSize = 60 * fontManager.height / 1280;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(actionIconSize, actionIconSize);
        params3.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(params3);
        binding.actionIcon.setImageResource(R.drawable.ic_thumbnail);
        binding.actionText.setText(stringOf(R.string.thumbnail_video));
        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.actionText, 37);
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        dialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    dialog.setFileName(outputPath);
                }
            }
        });
        setupPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses playback without releasing the player, so it can resume. A missing player
            // throws and is caught here.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Frees the decoder resources when the fragment is destroyed. The field still refers
            // to the released player.
            player.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupPlayer() {
        sourcePath = media.getPath();
        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(),
                com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        // The null handler and listener arguments mean this source reports no load events.
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(sourcePath), dataSourceFactory, extractorsFactory, null, null);
        // Track selection adapts using the bandwidth meter created just above.
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        // The view is attached first, then the source is prepared.
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // REPEAT_MODE_ONE loops the single video, and playWhenReady starts it as soon as it is
        // buffered.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new PlayerEventListener());
    }

    private class PlayerEventListener extends com.google.android.exoplayer2.Player.DefaultEventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

    }

    @Override
    public void onCancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onNameConfirmed(String name) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The extension is always png, whatever the source format.
        String savePath = FileUtils.buildOutputPath(name, fontManager.toolName, "png");
        position = media.getDuration();
        this.startProcess(savePath, buildThumbnailArgs(savePath), position);
    }

    // one frame per second, scaled and tiled 5x5 into a single image
    private String[] buildThumbnailArgs(String outputPath) {
        // With 25 cells of 512x512, the sheet is 2560x2560. -frames:v 1 writes only the first
        // finished tile, so it holds the first 25 frames sampled at one per second.
        String[] commands = new String[]{"-y", "-i", quote(sourcePath), "-vf", "fps=1,scale=512:512,tile=5x5",
                "-frames:v", "1", "-preset", "ultrafast", quote(outputPath), "-hide_banner"};
        return commands;
    }
}
