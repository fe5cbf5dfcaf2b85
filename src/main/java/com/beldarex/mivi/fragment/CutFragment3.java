/*
 * A video-trimming screen. The user picks a sub-range of a video on a range seekbar, the range is
 * previewed by looping ExoPlayer playback over it, and an ffmpeg cut of that range runs when the
 * user confirms. onCreateView reads the Media argument, and onActivityCreated sizes the views,
 * builds the player and opens the seekbar over the full duration in 1000 ms steps. When the player
 * first becomes ready, startMediaPlayer creates the handlers and starts a seek/poll loop. Seekbar
 * changes and the four nudge buttons update audioNow and audioGap, then reschedule the loop. The
 * action button opens FileNameDialog, and onNameConfirmed builds the output path and arguments and
 * calls startProcess.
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

public class CutFragment3 extends BaseFragment implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener {
    TrimVideoBinding binding;
    Media media;
    FileNameDialog progressDialog;
    String sourcePath, outputPath;
    /**
     * Holds the full media length from onActivityCreated until buildTrimArgs replaces it with the
     * selected length, which is the value onNameConfirmed passes to startProcess.
     */
    long duration;

    /**
     * audioNow is the loop's start position in ms, and audioGap is the loop length in ms, used as
     * the delay before poll fires again.
     */
    long audioNow = 0;
    long audioGap = 0;

    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    /**
     * Both handlers are created together, and only once, in startMediaPlayer, so a null uiHandler
     * means the preview loop has not started yet.
     */
    Handler uiHandler, seekHandler;
    /**
     * Built once in the constructor, so removeCallbacks always matches the same instances that
     * were posted.
     */
    Runnable poll, seek;

    private class PlayerStateListener extends com.google.android.exoplayer2.Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                // 3 is ExoPlayer's ready state. Ready can fire again after seeks, but
                // startMediaPlayer's null check arms the loop only the first time.
                case 3:
                    startMediaPlayer();
                    break;
            }
        }
    }

    public CutFragment3() {
        // Loops playback over the selected range: seek to the start, then wait for the range length
        poll = () -> {
            try {
                // Removing before posting keeps at most one seek pending on seekHandler.
                seekHandler.removeCallbacks(seek);
                seekHandler.postDelayed(seek, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        seek = () -> {
            try {
                player.seekTo((int) audioNow);
                // Re-arms poll after audioGap ms, so the cycle runs seek, wait audioGap, poll, 10
                // ms, seek again; for a range of 5000–12000 ms, playback jumps back to 5000 every
                // 7000 ms.
                uiHandler.removeCallbacks(poll);
                uiHandler.postDelayed(poll, audioGap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }

    // ffmpeg arguments that cut the selected range out of the source video
    private String[] buildTrimArgs(String outputPath) {
        String inputPath = quote(sourcePath);
        String output = quote(outputPath);
        // The cast requires the seekbar to hold Long values here.
        long start = (Long) binding.rangeSeekbar.getSelectedMinValue();
        // This overwrites the field that onActivityCreated set to the full media length. From here
        // on it holds the selected length in milliseconds.
        duration = (Long) binding.rangeSeekbar.getSelectedMaxValue() - start;

        // "-ss" comes before "-i", so ffmpeg seeks the input. Both times are whole seconds from
        // integer division: start 65400 and length 7800 give "-ss 65" and "-t 7". The video is
        // re-encoded as mpeg4 at 2097152 b/s, with audio at 48000 b/s, stereo, 22050 Hz, and "-y"
        // overwrites an existing output.
        return new String[]{
                "-ss", "" + (start / 1000),
                "-y",
                "-i", inputPath,
                "-t", "" + (duration / 1000),
                "-vcodec", "mpeg4",
                "-b:v", "2097152",
                "-b:a", "48000",
                "-ac", "2",
                "-ar", "22050",
                output
        };
    }

    @Override
    public void onClick(View view) {
        // Each of the four buttons moves one end of the range by 1000 ms, matching the seekbar
        // step.
        if (view == binding.startDown) {
            // The values are turned to text and parsed back; if parsing throws, the catch leaves
            // the selection unchanged.
            String startValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String endValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!startValue.isEmpty() && !endValue.isEmpty()) {
                    long startRange = Long.parseLong(startValue);
                    long endRange = Long.parseLong(endValue);

                    // startDown only acts while the start is above zero.
                    if (startRange > 0) {
                        long startGap = startRange - 1000;
                        binding.startValue.setText("" + FileUtils.formatDuration(startGap));
                        applySelection(startGap, endRange);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view == binding.startUp) {
            String startValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String endValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!startValue.isEmpty() && !endValue.isEmpty()) {
                    long startRange = Long.parseLong(startValue);
                    long endRange = Long.parseLong(endValue);

                    // startUp keeps the new start below the end: with start 3000 and end 5000,
                    // 3000 < 4000 holds, so the start becomes 4000; at start 4000 it stops.
                    if (startRange < (endRange - 1000)) {
                        long startGap = startRange + 1000;
                        binding.startValue.setText("" + FileUtils.formatDuration(startGap));
                        applySelection(startGap, endRange);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.endDown) {
            String startValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String endValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!startValue.isEmpty() && !endValue.isEmpty()) {
                    long startRange = Long.parseLong(startValue);
                    long endRange = Long.parseLong(endValue);

                    // endDown keeps the new end above the start: with start 2000 and end 3500, the
                    // end becomes 2500; at end 2500 it stops.
                    if (endRange > (startRange + 1000)) {
                        long endGap = endRange - 1000;
                        binding.endValue.setText("" + FileUtils.formatDuration(endGap));
                        applySelection(startRange, endGap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view == binding.endUp) {
            String startValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String endValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!startValue.isEmpty() && !endValue.isEmpty()) {
                    long startRange = Long.parseLong(startValue);
                    long endRange = Long.parseLong(endValue);

                    // endUp only acts while the end is below the media duration.
                    if (endRange < media.getDuration()) {
                        long endGap = endRange + 1000;
                        binding.endValue.setText("" + FileUtils.formatDuration(endGap));
                        applySelection(startRange, endGap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes both ends to the seekbar, then calls the change callback directly so the preview
     * jumps to the new start and the loop uses the new length.
     */
    private void applySelection(long startMs, long endMs) {
        RangeSeekbar seekbar = binding.rangeSeekbar;
        seekbar.setSelectedMinValue(startMs);
        seekbar.setSelectedMaxValue(endMs);
        // The step size is set again before apply, matching the 1000 ms step used in
        // onActivityCreated.
        seekbar.setSteps(1000.0F);
        seekbar.apply();
        onRangeSeekbarValueChanged(startMs, endMs);
    }

    /**
     * Builds an ExoPlayer for the media path, fitted in the player view. REPEAT_MODE_ONE restarts
     * playback if it reaches the end, and the listener added last hands the first ready state to
     * startMediaPlayer.
     */
    private void initPlayer() {
        sourcePath = media.getPath();
        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(), com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(sourcePath), dataSourceFactory, extractorsFactory, null, null);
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
     * The first arm uses the whole media duration as the gap, with audioNow still at its initial
     * 0, so until the range changes the loop covers the full video. It also replaces any gap set
     * by a range change made before the player was ready.
     */
    private void startMediaPlayer() {
        Logger.log("CutAFragment", "startMediaPlayer 1");

        if (uiHandler == null) {
            Logger.log("CutAFragment", "startMediaPlayer 2");
            uiHandler = new Handler();
            seekHandler = new Handler();
            try {
                audioGap = media.getDuration();
                uiHandler.removeCallbacks(poll);
                uiHandler.postDelayed(poll, audioGap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Java evaluates arguments left to right, so buildTrimArgs updates duration before that
        // field is read as the third argument.
        String outputFile = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());
        startProcess(outputFile, buildTrimArgs(outputFile), duration);
    }

    @Override
    public void onRangeSeekbarValueChanged(Number min, Number max) {
        // These casts, like the one in buildTrimArgs, need Long values from the seekbar.
        long minValue = (long) min;
        long maxValue = (long) max;
        audioGap = maxValue - minValue;
        Logger.log("TrimDialog", "audioGap: " + audioGap);
        audioNow = minValue;
        // Seeks at once. Before the loop exists only this seek happens, and the repeat is
        // scheduled later by startMediaPlayer.
        player.seekTo((int) audioNow);
        if (uiHandler != null) {
            uiHandler.removeCallbacks(poll);
            uiHandler.postDelayed(poll, audioGap);
        }
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number min, Number max) {
        // Only the labels change here; the loop was already updated by onRangeSeekbarValueChanged.
        binding.startValue.setText("" + FileUtils.formatDuration((long) min));
        binding.endValue.setText("" + FileUtils.formatDuration((long) max));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects a Media parcelable under "input"; every later step reads its path and duration.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.cut_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sizes scale from a 720×1280 reference: a screen height of 1920 gives 1920 * 60 / 1280 =
        // 90 px icons.
        int iconSize = fontManager.height * 60 / 1280;

        LinearLayout.LayoutParams rLayoutParam1 = new LinearLayout.LayoutParams(iconSize, iconSize);
        binding.startDown.setLayoutParams(rLayoutParam1);
        binding.startUp.setLayoutParams(rLayoutParam1);
        binding.endDown.setLayoutParams(rLayoutParam1);
        binding.endUp.setLayoutParams(rLayoutParam1);

        int textWid = fontManager.width * 150 / 720;

        LinearLayout.LayoutParams rLayoutParam2 = new LinearLayout.LayoutParams(textWid, LinearLayout.LayoutParams.WRAP_CONTENT);
        binding.startValue.setLayoutParams(rLayoutParam2);
        binding.endValue.setLayoutParams(rLayoutParam2);

        int seekHei = fontManager.height * 150 / 1280;

        LinearLayout.LayoutParams rLayoutParam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, seekHei);
        rLayoutParam3.leftMargin = rLayoutParam3.rightMargin = fontManager.width * 10 / 720;
        rLayoutParam3.topMargin = rLayoutParam3.bottomMargin = fontManager.height * 15 / 720;
        binding.rangeLinear.setLayoutParams(rLayoutParam3);

        LinearLayout.LayoutParams rLayoutParam4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rLayoutParam4.leftMargin = rLayoutParam4.rightMargin = fontManager.width * 10 / 720;
        rLayoutParam4.topMargin = fontManager.height * 15 / 720;
        binding.rangeSeekbar.setLayoutParams(rLayoutParam4);

        int frameWid = fontManager.width * 20 / 720;

        LinearLayout.LayoutParams rLayoutParam5 = new LinearLayout.LayoutParams(frameWid, LinearLayout.LayoutParams.MATCH_PARENT);
        binding.frameLinear.setLayoutParams(rLayoutParam5);

        int actionHei = fontManager.height * 100 / 1280;

        LinearLayout.LayoutParams rLayoutParam6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionHei);
        binding.actionButton.setLayoutParams(rLayoutParam6);

        int thumbSize = fontManager.height * 60 / 1280;

        LinearLayout.LayoutParams rLayoutParam7 = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        rLayoutParam7.rightMargin = fontManager.width * 10 / 720;
        binding.actionIcon.setLayoutParams(rLayoutParam7);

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

        // A generated name is made here and again on each button press, so the dialog always opens
        // pre-filled with a fresh name.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        binding.actionIcon.setImageResource(R.drawable.ic_cut);
        binding.actionText.setText(stringOf(R.string.cut_video));
        // One dialog instance is reused. It reports back through onNameConfirmed or onCancel
        // because this fragment is its listener.
        progressDialog = new FileNameDialog(getActivity(), CutFragment3.this);
        binding.actionButton.setOnClickListener(v -> {
            if (progressDialog != null) {
                progressDialog.show();
                outputPath = FileUtils.generateFileName(fontManager.toolKey);
                progressDialog.setFileName(outputPath);
            }
        });

        // The player must exist before the seekbar listeners are attached, since
        // onRangeSeekbarValueChanged calls player.seekTo.
        initPlayer();

        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(CutFragment3.this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(CutFragment3.this);
        // The seekbar spans 0 to the full length with everything selected, and 1000 ms steps match
        // the nudge buttons.
        duration = media.getDuration();
        binding.rangeSeekbar.setBarHeight(fontManager.width * 7 / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0.0F);
        binding.rangeSeekbar.setSelectedMinValue(0.0F);
        binding.rangeSeekbar.setAbsoluteMaxValue(duration);
        binding.rangeSeekbar.setSelectedMaxValue(duration);
        binding.rangeSeekbar.setSteps(1000.0F);
        binding.rangeSeekbar.apply();

        binding.startValue.setText("00:00");
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the dialog, and no ffmpeg process is started.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only pauses playback; the player stays prepared at its position for when the
            // fragment returns.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handlers are non-null only after startMediaPlayer, which creates both together, so
        // checking uiHandler also covers seekHandler.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(poll);
            seekHandler.removeCallbacks(seek);
        }
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
