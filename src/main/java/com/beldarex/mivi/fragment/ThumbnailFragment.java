/*
 * Plays a single video with ExoPlayer and splits it into two files at a point the user picks on a
 * seek bar measured in whole seconds. The action button checks that the point lies strictly inside
 * the clip, then opens a dialog for two output names. On confirmation, buildFfmpegArgs turns the
 * seek bar position into one FFmpeg command with two outputs, which startProcessWithOutputs runs
 * with the clip duration. The media comes from the "input" argument in onCreateView, and the
 * player is paused in onPause and released in onDestroy.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.VideoPlayerBinding;
import com.beldarex.mivi.dialog.FileNamePairDialog;
import com.beldarex.mivi.model.Media;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;

import androidx.databinding.DataBindingUtil;

public class ThumbnailFragment extends BaseFragment implements FileNamePairDialog.FileNamePairListener,
        SeekBar.OnSeekBarChangeListener {
    VideoPlayerBinding binding;
    Media media;
    /**
     * Clip length from media.getDuration(), refreshed when the names are confirmed; the seek bar
     * setup and formatDuration treat it as milliseconds.
     */
    long duration = 0;
    /**
     * Default names offered in the dialog, built from one generated name with "_1" and "_2"
     * suffixes.
     */
    String outputPath1;
    String outputPath2;

    FileNamePairDialog splitDialog;

    //---- video player
    com.google.android.exoplayer2.SimpleExoPlayer player;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    String inputPath;

    /**
     * Registered on the player, but its state callback is empty, so it reacts to nothing.
     */
    private class PlayerStateListener extends com.google.android.exoplayer2.Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
    }


    /**
     * Builds one FFmpeg call with two outputs from the seek bar position in seconds: the first
     * output keeps the first progress seconds (-t), and the second starts at that point because an
     * -ss placed before an output applies only to it; both copy streams without re-encoding. With
     * progress 30, destPath1 holds 0 to 30 s and destPath2 holds 30 s to the end, and -y
     * overwrites existing files.
     */
    private String[] buildFfmpegArgs(String destPath1, String destPath2) {
        StringBuilder s = FileUtils.newBuilder("");
        int progress = binding.speedSeekBar.getProgress();
        s.append(progress);
        String time = s.toString();
        return new String[]{
                "-y", "-i",
                quote(inputPath),
                "-t",
                time,
                "-c",
                "copy",
                quote(destPath1),
                "-ss",
                FileUtils.concat("", progress),
                "-codec",
                "copy",
                "-preset",
                "ultrafast",
                quote(destPath2),
                "-hide_banner"
        };
    }

    /**
     * Sets the player artwork, then builds an ExoPlayer that reads inputPath as a Uri, fits the
     * video to the view, repeats it and starts playback as soon as it is ready.
     */
    private void initPlayer(){
        inputPath = media.getPath();
        binding.exoPlayer.setBackgroundColor(colorOf(R.color.empty));
        try {
            Long movieId = media.getAlbumId();
            Uri musicContentUri;
            // A non-negative album id becomes an album art Uri and any other id is parsed as a Uri
            // itself; any exception from either step falls back to the bundled empty_music
            // artwork.
            if (movieId >= 0){
                musicContentUri = FileUtils.getAlbumArtUri(movieId);
            } else {
                musicContentUri = Uri.parse(movieId+"");
            }
            Bitmap thumbnail = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), musicContentUri);
            binding.exoPlayer.setDefaultArtwork(thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap t = BitmapFactory.decodeResource(getResources(), R.drawable.empty_music);
            binding.exoPlayer.setDefaultArtwork(t);
        }

        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(), com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(inputPath), dataSourceFactory, extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new PlayerStateListener());
    }

    /**
     * Both destination paths keep the source's own extension, and the split runs with the clip
     * duration fetched again from the media.
     */
    @Override
    public void onNamesConfirmed(String name1, String name2) {
        if (splitDialog != null && splitDialog.isShowing()) {
            splitDialog.dismiss();
        }
        String destPath1 = FileUtils.buildOutputPath(name1, fontManager.toolName, media.getExtension());
        String destPath2 = FileUtils.buildOutputPath(name2, fontManager.toolName, media.getExtension());

        duration = media.getDuration();
        String[] command = buildFfmpegArgs(destPath1, destPath2);
        startProcessWithOutputs(destPath1, destPath2, command, duration);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Layout sizes scale with fontManager.height against a 1280 base and fontManager.width
        // against a 720 base.
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        videoParams.topMargin = fontManager.height*7/1280;
        videoParams.bottomMargin = fontManager.height*7/1280;
        binding.videoFrame.setLayoutParams(videoParams);


        LinearLayout.LayoutParams speedParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height*230/1280);
        speedParams.setMargins(fontManager.width*10/720, fontManager.height*15/720,
                fontManager.width*10/720, fontManager.height*15/720);
        binding.speedLinear.setLayoutParams(speedParams);


        speedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        speedParams.setMargins(fontManager.width*10/720, fontManager.height*15/1280,
                fontManager.width*10/720, 0);
        binding.speedSeekBar.setLayoutParams(speedParams);
        binding.speedLinear.setVisibility(View.VISIBLE);

        speedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        speedParams.setMargins(fontManager.width*15/720, 0, fontManager.width*15/720,
                fontManager.height*10/1280);
        binding.speedValue.setLayoutParams(speedParams);


        //--- value linear
        speedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        speedParams.setMargins(fontManager.width*15/720, 0, fontManager.width*15/720,
                fontManager.height*10/1280);
        binding.valueLinear.setLayoutParams(speedParams);


        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height*100/1280);
        binding.actionButton.setLayoutParams(param);
        param = new LinearLayout.LayoutParams(fontManager.height*60/1280, fontManager.height*60/1280);
        param.rightMargin = fontManager.width*10/720;
        binding.actionIcon.setLayoutParams(param);
        binding.actionIcon.setImageResource(R.drawable.ic_split);
        binding.actionText.setText(stringOf(R.string.split_audio));
        applyRipple(binding.actionButton);

        fontManager.setTextSize(binding.speedValue, 35);
        fontManager.setTextSize(binding.actionText, 37);
        fontManager.setTextSize(binding.time1, 35);
        fontManager.setTextSize(binding.time2, 35);

        outputPath1 = FileUtils.generateFileName(fontManager.toolKey);
        splitDialog = new FileNamePairDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects a split point of 0 or at or beyond the clip length in whole seconds, so
                // both outputs get part of the clip; a 95 000 ms clip accepts 1 to 94.
                if (binding.speedSeekBar.getProgress() <= 0 ||
                        binding.speedSeekBar.getProgress() >=  (int) (media.getDuration()/1000)) {
                    showToast("Range can't be 0 or Max lenght");
                } else {
                    if (splitDialog != null) {
                        splitDialog.show();
                        String fileName = FileUtils.generateFileName(fontManager.toolKey);
                        outputPath1 = fileName+"_1";
                        outputPath2 = fileName+"_2";
                        splitDialog.setFileNames(outputPath1, outputPath2);
                    }
                }
            }
        });

        // The seek bar's max is the duration in whole seconds, truncated, so a 95 900 ms clip
        // gives 95 steps.
        initPlayer();
        binding.speedSeekBar.setMax((int) (media.getDuration()/1000));
        binding.speedSeekBar.setProgress(0);
        binding.speedSeekBar.setOnSeekBarChangeListener(ThumbnailFragment.this);
        binding.speedValue.setText("Select Range:");
        binding.time1.setText("00:00");
        binding.time2.setText(FileUtils.formatDuration(media.getDuration()));
    }

    @Override
    public void onCancel() {
        if (splitDialog != null && splitDialog.isShowing()) {
            splitDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The single media item is read before inflating, because initPlayer and the seek bar
        // setup depend on it.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.thumbnail_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Any exception from release, including one from a player that was never created, is only
        // logged.
        super.onDestroy();
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        binding.time1.setText(FileUtils.formatDuration(progress*1000));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onPause() {
        super.onPause();
        try {
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
