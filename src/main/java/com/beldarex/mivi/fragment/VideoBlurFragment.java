/*
 * Plays the input video on a loop and, when the action button is pressed, asks for a file name and
 * exports a blurred-background version of the video by passing ffmpeg arguments to the inherited
 * startProcess. onActivityCreated scales the layout from fontManager's screen size, creates the
 * save dialog and starts the player. onNameConfirmed builds the output path with the input's
 * extension, which picks the matching argument set. The player is paused in onPause and released
 * in onDestroy.
 */
package com.beldarex.mivi.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class VideoBlurFragment
        extends BaseFragment
        implements FileNameDialog.FileNameListener {
    /**
     * Comes from the "input" argument; its path, extension and duration drive both playback and
     * export.
     */
    Media media;
    long duration = 0;
    /**
     * inputPath is set in initPlayer, which must run before buildFfmpegArgs reads it.
     */
    String outputPath, inputPath;
    VideoPlayerBinding binding;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    FileNameDialog saveDialog;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.thumbnail_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Sizes are scaled from a 720×1280 reference: on a 1920-high screen the margins are
        // 7·1920/1280 = 10px, the button is 150px high and the icon is 90px square.
        params2.topMargin = fontManager.height * 7 / 1280;
        params2.bottomMargin = fontManager.height * 7 / 1280;
        binding.videoFrame.setLayoutParams(params2);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                fontManager.height * 100 / 1280);
        binding.actionButton.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                fontManager.height * 60 / 1280,
                fontManager.height * 60 / 1280);
        params1.rightMargin = fontManager.width * 10 / 720;
        binding.actionIcon.setLayoutParams(params1);
        binding.actionIcon.setImageResource(R.drawable.ic_blur);
        binding.actionText.setText(stringOf(R.string.blur_video));
        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.actionText, 37);
        // A new name is generated on every click, so each time the dialog opens it shows a fresh
        // suggestion based on toolKey.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        saveDialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveDialog != null) {
                    saveDialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    saveDialog.setFileName(outputPath);
                }
            }
        });
        initPlayer();
    }

    // Blurred, enlarged copy of the video as background with the scaled video centred on top
    private String[] buildFfmpegArgs(String outputPath) {
        // Both local names shadow the fields: inputPath here is the quoted form of the field, and
        // outputPath is the parameter.
        String inputPath = quote(this.inputPath);
        String quotedOutput = quote(outputPath);
        // The same file is opened twice. Input 0 is scaled to 1000×1000 and box-blurred with
        // radius min(w,h)/20 = 50, and input 1 is scaled to 700×700 and overlaid at (1000−700)/2 =
        // 150 on each axis. The backslashes escape the comma inside min() so ffmpeg does not read
        // it as a filter separator.
        String[] args = new String[]{"-y", "-i", inputPath, "-i", inputPath, "-filter_complex",
                "[0:v]scale=1000:1000," +
                        "boxblur=luma_radius=min(h\\,w)/20:luma_power=1" +
                        ":chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];" +
                        "[1:v]scale=700:700[fg];[bg][fg]" +
                        "overlay=(W-w)/2:(H-h)/2,setsar=1",
                "-pix_fmt", "yuvj420p", "-vcodec", "mpeg4", "-preset", "ultrafast", quotedOutput,
                "-hide_banner"};

        // mkv output adds "-c:a copy" to keep the audio stream unchanged, flv output leaves out
        // "-vcodec mpeg4", and any other extension uses the default set.
        if (outputPath.endsWith("mkv")) {
            args = new String[]{"-y", "-i", inputPath, "-i", inputPath, "-filter_complex",
                    "[0:v]scale=1000:1000," +
                            "boxblur=luma_radius=min(h\\,w)/20:luma_power=1" +
                            ":chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];" +
                            "[1:v]scale=700:700[fg];[bg][fg]" +
                            "overlay=(W-w)/2:(H-h)/2,setsar=1", "-c:a",
                    "copy", "-pix_fmt", "yuvj420p", "-vcodec", "mpeg4", "-preset", "ultrafast",
                    quotedOutput, "-hide_banner"};
        } else if (outputPath.endsWith("flv")) {
            args = new String[]{"-y", "-i", inputPath, "-i", inputPath, "-filter_complex",
                    "[0:v]scale=1000:1000," +
                            "boxblur=luma_radius=min(h\\,w)/20:luma_power=1" +
                            ":chroma_radius=min(cw\\,ch)/20:chroma_power=1[bg];" +
                            "[1:v]scale=700:700[fg];[bg][fg]overlay=(W-w)/2:(H-h)/2,setsar=1",
                    "-pix_fmt", "yuvj420p", "-preset", "ultrafast", quotedOutput, "-hide_banner"};
        }
        return args;
    }


    private void initPlayer() {
        // The source is built from the Media path with the default extractors, and adaptive track
        // selection is driven by the bandwidth meter.
        inputPath = media.getPath();
        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(),
                com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(inputPath),
                dataSourceFactory, extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Loops the single video and starts playing as soon as it is ready.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new PlayerListener());
    }


    @Override
    public void onNameConfirmed(String fileName) {
        if (saveDialog != null && saveDialog.isShowing())
            saveDialog.dismiss();
        // The output keeps the input's extension, so the input's container decides which argument
        // set buildFfmpegArgs returns.
        String outputPath = FileUtils.buildOutputPath(
                fileName,
                fontManager.toolName,
                media.getExtension());
        // The duration is handed to startProcess along with the output path and the arguments.
        this.duration = media.getDuration();
        startProcess(outputPath,
                buildFfmpegArgs(outputPath), duration);
    }

    @Override
    public void onCancel() {
        if (saveDialog != null && saveDialog.isShowing())
            saveDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the player was never created, the null dereference is caught and printed, so
        // destruction still completes.
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PlayerListener extends com.google.android.exoplayer2.Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean b, int i) {
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the player and its position; release happens only in onDestroy.
        try {
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
