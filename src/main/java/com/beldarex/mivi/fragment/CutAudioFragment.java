/*
 * Previews the chosen audio file in an ExoPlayer view with its artwork and lets the user choose a
 * start and end time, by dragging a range seekbar or with one-second step buttons. It then builds
 * an ffmpeg-style argument list that copies that span into a new file. During preview,
 * positionCheckRunnable waits audioGap milliseconds and posts seekRunnable, which seeks back to
 * seekPosition and re-arms positionCheckRunnable, so playback loops over the selection. The loop
 * starts only once the player first reports STATE_READY, and every change of the selection resets
 * seekPosition and audioGap and re-arms the timer. Confirming a name in FileNameDialog builds the
 * arguments and hands them to startProcess.
 */
package com.beldarex.mivi.fragment;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.TrimVideoBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.RangeSeekbar;

public class CutAudioFragment extends BaseFragment implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener {
    String inputPath;
    String outputPath;
    /**
     * Holds the media length in milliseconds at first; buildCutArgs overwrites it with the
     * selected span, and onNameConfirmed then passes that span to startProcess.
     */
    long duration;
    FileNameDialog progressDialog;
    TrimVideoBinding binding;
    Media media;
    //player impl
    com.google.android.exoplayer2.SimpleExoPlayer player;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;

    com.google.android.exoplayer2.source.MediaSource mediaSource;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    /**
     * seekPosition is the selection start that the loop returns to. audioGap is the delay in
     * milliseconds between those returns, and it stays the full media length until a selection is
     * made.
     */
    long seekPosition = 0, audioGap = 0;
    /**
     * Both handlers are created together in startPlayback, so a null handler means the loop has
     * never started.
     */
    Handler positionHandler;
    Handler playbackHandler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "input" argument must hold a Media parcelable, because every later step reads media.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.cut_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //views size init block
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((fontManager.height * 60) / 1280, (fontManager.height * 60) / 1280);
        // Sizes scale against a 720x1280 reference; on a screen 1920 px high, each step button
        // gets (1920 * 60) / 1280 = 90 px per side.
        binding.startDown.setLayoutParams(imageParams);
        binding.startUp.setLayoutParams(imageParams);
        binding.endDown.setLayoutParams(imageParams);
        binding.endUp.setLayoutParams(imageParams);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams((fontManager.width * 150) / 720, LinearLayout.LayoutParams.WRAP_CONTENT);
        binding.startValue.setLayoutParams(editParams);
        binding.endValue.setLayoutParams(editParams);
        LinearLayout.LayoutParams rangeLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (fontManager.height * 150) / 1280);
        rangeLinearParams.rightMargin = rangeLinearParams.leftMargin = (fontManager.width * 10) / 720;
        rangeLinearParams.topMargin = rangeLinearParams.bottomMargin = (fontManager.height * 15) / 720;
        binding.rangeLinear.setLayoutParams(rangeLinearParams);
        LinearLayout.LayoutParams rangeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rangeParams.rightMargin = rangeParams.leftMargin = (fontManager.width * 10) / 720;
        rangeParams.topMargin = (fontManager.height * 15) / 720;
        binding.rangeSeekbar.setLayoutParams(rangeParams);
        LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams((fontManager.width * 20) / 720, LinearLayout.LayoutParams.MATCH_PARENT);
        binding.border.setLayoutParams(borderParams);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (fontManager.height * 100) / 1280);
        binding.actionButton.setLayoutParams(actionParams);
        LinearLayout.LayoutParams actionIconParams = new LinearLayout.LayoutParams((fontManager.height * 60) / 1280, (fontManager.height * 60) / 1280);
        actionIconParams.rightMargin = (fontManager.width * 10) / 720;
        binding.actionIcon.setLayoutParams(actionIconParams);
        //apply ripple effect
        applyRipple(binding.actionButton);
        //size block done

        //set font of views
        fontManager.setTextSize(binding.startText, 30);
        fontManager.setTextSize(binding.endText, 30);
        fontManager.setTextSize(binding.startValue, 35);
        fontManager.setTextSize(binding.endValue, 35);
        fontManager.setTextSize(binding.actionText, 37);
        //set click listeners
        binding.startDown.setOnClickListener(this);
        binding.startUp.setOnClickListener(this);
        binding.endDown.setOnClickListener(this);
        binding.endUp.setOnClickListener(this);
        // A name is proposed here and regenerated on each action click, so each save offers a
        // fresh default.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        binding.actionIcon.setImageResource(R.drawable.ic_cut);
        binding.actionText.setText(stringOf(R.string.cut_audio));

        progressDialog = new FileNameDialog(getActivity(), this);
        //set button listener on ui
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressDialog != null) {
                    progressDialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    progressDialog.setFileName(outputPath);
                }
            }

        });
        // The player must exist before the range listeners are set, because
        // onRangeSeekbarFinalValueSelected calls player.seekTo without a null check.
        initPlayer();
        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);
        // The seekbar spans 0 to the media length in milliseconds with both thumbs at the ends, so
        // the first selection is the whole file, matching the labels set below.
        duration = media.getDuration();
        binding.rangeSeekbar.setBarHeight((fontManager.width * 7) / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0);
        binding.rangeSeekbar.setSelectedMinValue(0);
        binding.rangeSeekbar.setAbsoluteMaxValue(duration);
        binding.rangeSeekbar.setSelectedMaxValue(duration);
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();
        binding.startValue.setText("00:00");
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));
    }

    private void initPlayer() {
        inputPath = media.getPath();
        binding.exoPlayer.setBackgroundColor(colorOf(R.color.empty));

        // A non-negative album id is turned into an album-art URI, and a negative one is parsed
        // from its text. Any exception, such as missing art, falls back to the empty_music
        // drawable.
        try {
            Long mediaId = media.getAlbumId();
            Uri uri = mediaId >= 0 ? FileUtils.getAlbumArtUri(mediaId) : Uri.parse(mediaId.toString());
            binding.exoPlayer.setDefaultArtwork(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri));
        } catch (Exception e) {
            e.printStackTrace();
            binding.exoPlayer.setDefaultArtwork(BitmapFactory.decodeResource(getResources(), R.drawable.empty_music));
        }

        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(), com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        // The source reads the local path through the default extractors; the two null arguments
        // mean no source events are reported.
        mediaSource =
                new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(inputPath), dataSourceFactory, extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        // Preparing and then setting playWhenReady starts playback as soon as the player is ready.
        // REPEAT_MODE_ONE restarts the file if it reaches its end before the loop timer seeks
        // back.
        player.prepare(mediaSource);
        // 0: fit
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        // The listener starts the range loop the first time the player reaches STATE_READY.
        player.addListener(new PlayerStateListener());
    }


    /**
     * This runs on every STATE_READY callback, but the null check lets only the first call create
     * the handlers and arm the loop; later ready states, such as after a seek, do nothing. The
     * first arm uses the full media length, so until a selection is made, the jump back to 0 comes
     * after one full play.
     */
    private void startPlayback() {
        Logger.log("CutAFragment", "startMediaPlayer 1");
        if (playbackHandler == null) {
            Logger.log("CutAFragment", "startMediaPlayer 2");
            playbackHandler = new Handler();
            positionHandler = new Handler();
            try {
                audioGap = media.getDuration();
                playbackHandler.removeCallbacks(positionCheckRunnable);
                playbackHandler.postDelayed(positionCheckRunnable, audioGap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fires once the selection's length has elapsed and queues seekRunnable 10 ms later on the
     * other handler. The pending copy is removed first, so at most one seek is queued.
     */
    Runnable positionCheckRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                positionHandler.removeCallbacks(seekRunnable);
                positionHandler.postDelayed(seekRunnable, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Seeks to the selection start and re-arms the check after audioGap, which closes the loop.
     * For a selection from 30000 to 45000, playback jumps back to 30000 every 15000 ms.
     */
    Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                player.seekTo((int) seekPosition);
                playbackHandler.removeCallbacks(positionCheckRunnable);
                playbackHandler.postDelayed(positionCheckRunnable, audioGap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending callbacks are removed before release, so no queued seek runs against a released
        // player. The null checks cover a fragment whose player never became ready. Any exception
        // is printed and swallowed.
        try {
            if (playbackHandler != null) playbackHandler.removeCallbacks(positionCheckRunnable);
            if (positionHandler != null) positionHandler.removeCallbacks(seekRunnable);
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only playback is paused; the handler callbacks stay queued.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {

        // Each step button moves one thumb by 1000 ms, updates that label, and calls updateRange.
        // Values pass through String.valueOf and Long.parseLong, so text that is not a whole
        // number throws NumberFormatException, which the catch prints.
        if (view == binding.startDown) {
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    long min_val = Long.parseLong(min);
                    long max_val = Long.parseLong(max);
                    // The start is stepped down only while it is above zero.
                    if (min_val > 0) {
                        min_val = min_val - 1000;
                        binding.startValue.setText("" + FileUtils.formatDuration(min_val));
                        updateRange(min_val, max_val);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (view == binding.startUp) {
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    long min_val = Long.parseLong(min);
                    long max_val = Long.parseLong(max);
                    // The start is stepped up only while it lies more than 1000 below the end.
                    // With start 3000 and end 5000 it becomes 4000; with start 4000 and end 5000
                    // nothing changes.
                    if (min_val < max_val - 1000) {
                        min_val = min_val + 1000;
                        binding.startValue.setText("" + FileUtils.formatDuration(min_val));
                        updateRange(min_val, max_val);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (view == binding.endDown) {
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    long min_val = Long.parseLong(min);
                    long max_val = Long.parseLong(max);
                    // The end is stepped down only while it lies more than 1000 above the start.
                    // With start 2000 and end 4000 it becomes 3000.
                    if (max_val > min_val + 1000) {
                        max_val = max_val - 1000;
                        binding.endValue.setText("" + FileUtils.formatDuration(max_val));
                        updateRange(min_val, max_val);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (view == binding.endUp) {
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    long min_val = Long.parseLong(min);
                    long max_val = Long.parseLong(max);
                    // The end is stepped up only while it is below the media length.
                    if (max_val < media.getDuration()) {
                        max_val = max_val + 1000;
                        binding.endValue.setText("" + FileUtils.formatDuration(max_val));
                        updateRange(min_val, max_val);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Pushes both values to the seekbar and then runs the same handler as a drag release, so the
     * loop restarts from the new start with the new length.
     */
    private void updateRange(long min, long max) {
        binding.rangeSeekbar.setSelectedMinValue(min);
        binding.rangeSeekbar.setSelectedMaxValue(max);
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();
        onRangeSeekbarFinalValueSelected(min, max);
    }

    @Override
    public void onRangeSeekbarValueChanged(Number minValue, Number maxValue) {
        // The casts require the seekbar to report Long values; any other Number type throws
        // ClassCastException.
        binding.startValue.setText("" + FileUtils.formatDuration((Long) minValue));
        binding.endValue.setText("" + FileUtils.formatDuration((Long) maxValue));
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number minValue, Number maxValue) {
        // On release the player seeks to the start, and the loop length becomes end minus start.
        // For example, 10000 and 25000 give a seek to 10000 and an audioGap of 15000.
        seekPosition = (Long) minValue;
        audioGap = (Long) maxValue - (Long) minValue;
        Logger.log("TrimDialog", "audioGap: " + audioGap);
        player.seekTo((int) seekPosition);
        // Before the player first became ready, playbackHandler is still null, so the timer is not
        // armed here.
        if (playbackHandler == null) return;
        playbackHandler.removeCallbacks(positionCheckRunnable);
        playbackHandler.postDelayed(positionCheckRunnable, audioGap);
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the dialog; no output is produced.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The path is built from the typed name, the tool name and the source extension.
        // buildCutArgs must run before startProcess, because it sets duration to the span passed
        // as the third argument.
        String outputPath = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());
        String[] cmd = buildCutArgs(outputPath);
        startProcess(outputPath, cmd, duration);
    }


    /**
     * Start and length go from milliseconds to whole seconds by integer division. For 65500 to
     * 125900, start is "65" and time is "60". -ss before -i sets the input start, -t limits the
     * length, -acodec copy copies the audio without re-encoding, and -y overwrites an existing
     * output.
     */
    private String[] buildCutArgs(String outputPath) {
        String input = quote(inputPath);
        String output = quote(outputPath);
        long durationMs = (Long) binding.rangeSeekbar.getSelectedMaxValue() - (Long) binding.rangeSeekbar.getSelectedMinValue();
        long start = (Long) binding.rangeSeekbar.getSelectedMinValue();
        duration = durationMs;
        String intervalMs = "" + start / 1000;
        String time = "" + durationMs / 1000;
        return new String[]{
                "-ss", intervalMs, "-y",
                "-i", input,
                "-t", time,
                "-acodec",
                "copy", output};
    }

    /**
     * Links player state changes to startPlayback; no other states are handled.
     */
    private class PlayerStateListener extends com.google.android.exoplayer2.Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 3: player is ready
            if (playbackState == Player.STATE_READY) {
                startPlayback();
            }
        }
    }

}
