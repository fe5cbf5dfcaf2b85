/*
 * Lets the user pick a time range of a video with a range seekbar or one-second step buttons,
 * loops that range in a preview player, and exports one JPEG frame per second from it into a
 * folder. The seekbar's final-value callback, also reached through updateRange for the buttons,
 * stores startPosition and segmentLength, seeks the player and restarts the loop timer. The loop
 * runs on two handlers created on the first ready state: progressRunnable waits segmentLength and
 * posts seekRunnable, which seeks back to startPosition and schedules progressRunnable again.
 * Confirming the FileNameDialog builds the extraction arguments for startProcess. onStop cancels
 * both runnables and releases the player, and onStart rebuilds it at the saved start.
 */
package com.beldarex.mivi.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.RangeSeekbar;

import java.io.File;

public class CutFrameFragment extends BaseFragment
        implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener,
        RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener {
    TrimVideoBinding binding;
    String mediaPath;
    String labelText;
    Media media;
    /**
     * Holds the full media length at first, then the selected range length once buildFrameArgs has
     * run; passed to startProcess as the expected duration.
     */
    long trimLength;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    FileNameDialog frameDialog;
    /**
     * Both are created together in startPlayback and never cleared, so a non-null seekHandler also
     * means progressHandler exists.
     */
    Handler seekHandler, progressHandler;
    /**
     * startPosition is where each loop pass seeks to. segmentLength is how long a pass plays
     * before the jump back: the whole media duration at first, then the selected range.
     */
    long startPosition = 0, segmentLength = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.cut_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        fontManager.toolType = 113;
        // On the first start the player already exists from onActivityCreated, so this branch runs
        // only after onStop released it. The handlers survive onStop and startPlayback will not
        // rearm them, so the loop timer is rescheduled here for the new player.
        if (player == null) {
            initPlayer();
            player.seekTo((int) startPosition);
            if (seekHandler != null) {
                seekHandler.removeCallbacks(progressRunnable);
                seekHandler.postDelayed(progressRunnable, segmentLength);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizes scale against a 720 by 1280 reference screen, so at a height of 1920 the step
        // buttons are 1920 * 60 / 1280 = 90 pixels square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fontManager.height * 60 / 1280, fontManager.height * 60 / 1280);
        binding.startDown.setLayoutParams(params);
        binding.startUp.setLayoutParams(params);
        binding.endDown.setLayoutParams(params);
        binding.endUp.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(fontManager.width * 150 / 720, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.startValue.setLayoutParams(params);
        binding.endValue.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height * 150 / 1280);
        params.leftMargin = params.rightMargin = fontManager.width * 10 / 720;
        params.topMargin = params.bottomMargin = fontManager.height * 15 / 720;
        binding.rangeLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = fontManager.width * 10 / 720;
        params.topMargin = fontManager.height * 15 / 720;
        binding.rangeSeekbar.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(fontManager.width * 20 / 720, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.border.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height * 100 / 1280);
        binding.actionButton.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(fontManager.height * 60 / 1280, fontManager.height * 60 / 1280);
        params.rightMargin = fontManager.width * 10 / 720;
        binding.actionIcon.setLayoutParams(params);
        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.startText, 30);
        fontManager.setTextSize(binding.endText, 30);
        fontManager.setTextSize(binding.startValue, 35);
        fontManager.setTextSize(binding.endValue, 35);
        fontManager.setTextSize(binding.actionText, 37);

        binding.startDown.setOnClickListener(this);
        binding.startUp.setOnClickListener(this);
        binding.endDown.setOnClickListener(this);
        binding.endUp.setOnClickListener(this);

        // The proposed output name derives from the media name and is regenerated each time the
        // dialog opens.
        labelText = FileUtils.generateFileName(media.getName());
        binding.actionIcon.setImageResource(R.drawable.ic_extract_frame);
        binding.actionText.setText(stringOf(R.string.extract_frame));
        frameDialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frameDialog != null) {
                    frameDialog.show();
                    labelText = FileUtils.generateFileName(media.getName());
                    frameDialog.setFileName(labelText);
                }
            }
        });

        initPlayer();
        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);
        // The selectable range starts as the whole media, from 0 to its duration in milliseconds,
        // matching the labels set below.
        trimLength = media.getDuration();
        binding.rangeSeekbar.setBarHeight(fontManager.width * 7 / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0.0F);
        binding.rangeSeekbar.setSelectedMinValue(0.0F);
        binding.rangeSeekbar.setAbsoluteMaxValue(trimLength);
        binding.rangeSeekbar.setSelectedMaxValue(trimLength);
        binding.rangeSeekbar.setSteps(1000.0F);
        binding.rangeSeekbar.apply();

        binding.startValue.setText("00:00");
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));
    }

    private String[] buildFrameArgs(String outPath) {
        String mediaPath = quote(this.mediaPath);
        // The casts rely on the seekbar reporting Long values. As a side effect, trimLength
        // becomes the range length.
        long startMs = (Long) binding.rangeSeekbar.getSelectedMinValue();
        long endMs = (Long) binding.rangeSeekbar.getSelectedMaxValue();
        trimLength = endMs - startMs;

        // The %03d pattern makes the encoder number the images extract_frame_001.jpg,
        // extract_frame_002.jpg and so on.
        String outputFileName = "extract_frame_" + "%03d" + ".jpg";
        // outPath is treated as a directory and created with its parents if absent.
        File outDir = new File(outPath);
        if (!outDir.exists())
            outDir.mkdirs();
        String outputPath = new File(outDir, outputFileName).getAbsolutePath();
        String normalizedOutputPath = quote(outputPath);
        // -an drops audio and fps=1 keeps one frame per second. A selection from 2000 to 7000 ms
        // seeks 2000 ms in and covers 5000 ms, giving about five images.
        return new String[]{"-y", "-i", mediaPath,
                "-an", "-vf", "fps=1", "-ss", FileUtils.formatTimestamp(startMs, 1000L, FileUtils.newBuilder("")),
                "-t", FileUtils.formatTimestamp(trimLength, 1000L, FileUtils.newBuilder("")),
                "-preset", "ultrafast", normalizedOutputPath
        };
    }

    @Override
    public void onNameConfirmed(String output) {
        if (frameDialog != null && frameDialog.isShowing())
            frameDialog.dismiss();

        String outTrimVideoPath = FileUtils.outputFolderPath(output, fontManager.toolName);
        // Arguments are evaluated left to right, so buildFrameArgs updates trimLength before it is
        // read here, and startProcess gets the selected range length rather than the full
        // duration.
        startProcess(outTrimVideoPath, buildFrameArgs(outTrimVideoPath), trimLength);
    }

    @Override
    public void onCancel() {
        if (frameDialog != null && frameDialog.isShowing())
            frameDialog.dismiss();
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number startVal, Number endVal) {
        startPosition = (Long) startVal;
        // Selecting 3000 to 8000 gives startPosition 3000 and segmentLength 5000, so the preview
        // jumps back to 3 s after every 5 s of play.
        segmentLength = (Long) endVal - (Long) startVal;
        Logger.log("TrimDialog", "audioGap: " + segmentLength);
        // set new start position to player
        player.seekTo((int) startPosition);
        // seekHandler is created only after the player first reaches the ready state; until then
        // the loop is left to startPlayback.
        if (seekHandler != null) {
            seekHandler.removeCallbacks(progressRunnable);
            seekHandler.postDelayed(progressRunnable, segmentLength);
        }
    }

    private void initPlayer() {
        // Cached because buildFrameArgs reads it as the extraction input.
        mediaPath = media.getPath();
        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(),
                com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(mediaPath),
                dataSourceFactory, extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Repeat mode only restarts the file at its end; the handler loop is what confines
        // playback to the selected segment.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new FramePlayerListener());
    }

    @Override
    public void onRangeSeekbarValueChanged(Number minValue, Number maxValue) {
        // Fires while dragging and only refreshes the two time labels; seeking waits for the
        // final-value callback.
        binding.startValue.setText("" + FileUtils.formatDuration(((Long) minValue).longValue()));
        binding.endValue.setText("" + FileUtils.formatDuration(((Long) maxValue).longValue()));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both pending runnables are cancelled before release so neither fires against the
        // released player, while the handlers themselves are kept.
        if (seekHandler != null) {
            seekHandler.removeCallbacks(progressRunnable);
            progressHandler.removeCallbacks(seekRunnable);
        }
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nulling the player is what makes onStart build a new one.
        player = null;
    }

    /**
     * Calls the final-value callback directly, so a button press seeks and restarts the loop just
     * as the end of a drag does.
     */
    private void updateRange(long start, long end) {
        RangeSeekbar rangeSeekbar = binding.rangeSeekbar;
        rangeSeekbar.setSelectedMinValue(start);
        rangeSeekbar.setSelectedMaxValue(end);
        rangeSeekbar.setSteps(1000.0F);
        rangeSeekbar.apply();
        onRangeSeekbarFinalValueSelected(start, end);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.startDown) {
            try {
                // The selected values are printed and parsed back. If one does not print as a
                // whole number, parseLong throws, the exception is caught, and the click does
                // nothing.
                String strStartTime = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
                String strEndTime = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
                if (strStartTime.isEmpty() || strEndTime.isEmpty()) return;
                long startTime = Long.parseLong(strStartTime);
                long endTime = Long.parseLong(strEndTime);
                // Moves the start back one second while it is above zero.
                if (startTime > 0) {
                    startTime = startTime - 1000;
                    binding.startValue.setText("" + FileUtils.formatDuration(startTime));
                    updateRange(startTime, endTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.startUp) {
            try {
                String strStartTime = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
                String strEndTime = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
                if (strStartTime.isEmpty() || strEndTime.isEmpty()) return;
                long startTime = Long.parseLong(strStartTime);
                long endTime = Long.parseLong(strEndTime);
                // The start advances only while it stays more than a second before the end. For
                // example, start 3000 and end 5000 becomes 4000, after which 4000 < 4000 fails and
                // further presses do nothing.
                if (startTime < endTime - 1000) {
                    startTime = startTime + 1000;
                    binding.startValue.setText("" + FileUtils.formatDuration(startTime));
                    updateRange(startTime, endTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.endDown) {
            try {
                String strStartTime = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
                String strEndTime = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
                if (strStartTime.isEmpty() || strEndTime.isEmpty()) return;
                long startTime = Long.parseLong(strStartTime);
                long endTime = Long.parseLong(strEndTime);
                // The end moves back one second only while it stays more than a second after the
                // start, mirroring the startUp check.
                if (endTime > startTime + 1000) {
                    endTime = endTime - 1000;
                    binding.endValue.setText("" + FileUtils.formatDuration(endTime));
                    updateRange(startTime, endTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.endUp) {
            try {
                String strStartTime = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
                String strEndTime = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
                if (strStartTime.isEmpty() || strEndTime.isEmpty()) return;
                long startTime = Long.parseLong(strStartTime);
                long endTime = Long.parseLong(strEndTime);
                // The end moves forward one second while it is below the media duration.
                if (endTime < media.getDuration()) {
                    endTime = endTime + 1000;
                    binding.endValue.setText("" + FileUtils.formatDuration(endTime));
                    updateRange(startTime, endTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startPlayback() {
        Logger.log("CutAFragment", "startMediaPlayer 1");
        // Only the first ready state does anything here: it creates both handlers and arms the
        // loop with the whole duration, since no range has been chosen yet. Later ready states
        // find seekHandler set and skip this block.
        if (seekHandler == null) {
            Logger.log("CutAFragment", "startMediaPlayer 2");
            seekHandler = new Handler();
            progressHandler = new Handler();
            try {
                segmentLength = media.getDuration();
                seekHandler.removeCallbacks(progressRunnable);
                seekHandler.postDelayed(progressRunnable, segmentLength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Fires once the selected segment has played and schedules the jump back to its start
    Runnable progressRunnable = new Runnable() {
        public void run() {
            try {
                progressHandler.removeCallbacks(seekRunnable);
                // The 10 ms hop through progressHandler makes each pass last segmentLength plus
                // about 10 ms before the seek.
                progressHandler.postDelayed(seekRunnable, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Seeks back to the segment start and waits for the segment to play again
    Runnable seekRunnable = new Runnable() {
        public void run() {
            try {
                player.seekTo((int) startPosition);
                seekHandler.removeCallbacks(progressRunnable);
                // Rearming with the current segmentLength keeps the loop running and uses the
                // latest range length on the next pass.
                seekHandler.postDelayed(progressRunnable, segmentLength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Links the player's ready state to startPlayback, which starts the segment loop.
     */
    private class FramePlayerListener extends com.google.android.exoplayer2.Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 3: player is ready
            if (playbackState == Player.STATE_READY) {
                startPlayback();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pausing only stops playback. The handler loop keeps seeking on schedule until onStop
            // cancels it.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
