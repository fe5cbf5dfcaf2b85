/*
 * Plays the selected media in an ExoPlayer preview and loops playback over a range chosen on a
 * range seekbar, then exports that range as a new file with its audio dropped. Two handlers pass
 * control back and forth: seekRunnable jumps the player to seekPosition and schedules pollRunnable
 * after audioGap, and pollRunnable schedules seekRunnable again 10 later. The loop is armed once,
 * when the player first reaches STATE_READY. Seekbar releases and the four step buttons change
 * seekPosition and audioGap and re-arm it. Confirming a name in FileNameDialog builds an
 * ffmpeg-style argument array from the current range and hands it, with the clip length, to
 * startProcess.
 */
package com.beldarex.mivi.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.databinding.TrimVideoBinding;
import com.beldarex.mivi.model.Media;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.RangeSeekbar;

/**
 * Acts as its own listener for the file-name dialog, both seekbar callbacks and the four step
 * buttons.
 */
public class CutAudioFragment3 extends BaseFragment implements
        FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener {

    /**
     * Read from the "input" argument in onCreateView; onActivityCreated, initPlayer and the export
     * path all depend on it being set first.
     */
    Media media;
    TrimVideoBinding binding;


    SimpleExoPlayer player;
    TrackSelection.Factory trackSelectionFactory;
    DefaultTrackSelector trackSelector;
    DataSource.Factory dataSourceFactory;
    DefaultBandwidthMeter bandwidthMeter;
    DefaultExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    FileNameDialog loadingDialog;
    String outputPath;
    String mediaPath;
    /**
     * Null until the first STATE_READY; it and seekHandler are created together, so a null
     * pollHandler means the loop has never been armed.
     */
    Handler pollHandler;
    Handler seekHandler;
    /**
     * Start of the looped and exported range, in the seekbar's units (the same units as
     * media.getDuration()).
     */
    long seekPosition = 0;
    /**
     * Starts as the full media duration; buildTrimCommand overwrites it with the selected length,
     * which startProcess then receives.
     */
    long trimDuration;
    /**
     * How long the range plays before the loop jumps back. For example, a range of 2000 to 7000
     * gives 5000.
     */
    long audioGap = 0;

    /**
     * Half of the loop: after audioGap it clears any pending seek and schedules a new one 10
     * later, so only one seek is ever queued.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                seekHandler.removeCallbacks(seekRunnable);
                seekHandler.postDelayed(seekRunnable,10);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * Other half of the loop: jumps back to the range start, then waits audioGap before polling
     * again. The two runnables keep posting each other until onDestroy removes them.
     */
    Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                player.seekTo((int) seekPosition);
                pollHandler.removeCallbacks(pollRunnable);
                pollHandler.postDelayed(pollRunnable,audioGap);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };
    /**
     * Sets up the ExoPlayer preview for the selected media.
     */
    private void initPlayer() {
        // Kept in a field because buildTrimCommand uses the same path as the ffmpeg input.
        this.mediaPath = media.getPath();
        extractorsFactory = new DefaultExtractorsFactory();
        //init source
        dataSourceFactory = new DefaultDataSourceFactory(
                getContext(), Util.getUserAgent(getContext(), getString(R.string.app_name)));
        bandwidthMeter = new DefaultBandwidthMeter();
        // The null handler and listener mean the source reports no load events to this fragment.
        mediaSource = new ExtractorMediaSource(
                Uri.parse(mediaPath), dataSourceFactory, extractorsFactory, null, null);


        // init player
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Repeats the whole item if it reaches the end before the loop seeks back.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        // Added after prepare; the listener's only job is to arm the loop once playback is ready.
        player.addListener(new PlayerListener());
    }
    /**
     * onPlayerStateChanged fires on every change to STATE_READY, including after each seek the
     * loop makes. The null check in startPlaybackTimer keeps these repeats from starting a second
     * loop.
     */
    private class PlayerListener extends Player.DefaultEventListener {

        @Override
        public void onPlayerStateChanged(boolean playing, int playerState) {
            if (playerState == Player.STATE_READY) {
              startPlaybackTimer();
            }

        }
    }

    /**
     * The handlers are created here, with no Looper argument, so they post to the looper of the
     * thread that delivers the player callback.
     */
    private void startPlaybackTimer() {

        Logger.log("CutAFragment","startMediaPlayer 1");
        if (pollHandler == null) {
            Logger.log("CutAFragment","startMediaPlayer 2");
            pollHandler = new Handler();
            seekHandler = new Handler();
            try {
                // The first pass plays the full media before jumping back to seekPosition, which
                // starts at 0.
                audioGap = media.getDuration();
                pollHandler.removeCallbacks(pollRunnable);
                pollHandler.postDelayed(pollRunnable,audioGap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds ffmpeg-style arguments: -ss sets the start, -t the length, "-c copy" copies streams
     * without re-encoding, and -an leaves out audio. For a range of 3000 to 8000 the length is
     * 5000. Both values are formatted with FileUtils.formatTimestamp and a divisor of 1000. As a
     * side effect it stores the length in trimDuration.
     */
    private String[] buildTrimCommand(String outputPath) {
        String inputFileName = quote(mediaPath);
        long startTime = (Long) binding.rangeSeekbar.getSelectedMinValue();;
        long endTime = (Long) binding.rangeSeekbar.getSelectedMaxValue();;

        trimDuration = endTime - startTime;

        return new String[]{
                "-ss", FileUtils.formatTimestamp(startTime, 1000, FileUtils.newBuilder(""))
                ,"-y"
                ,"-i", inputFileName
                ,"-t", FileUtils.formatTimestamp(trimDuration, 1000, FileUtils.newBuilder(""))
                ,"-c", "copy"
                ,"-an"
                ,"-preset","ultrafast"
                ,quote(outputPath)
                ,"-hide_banner"
        };
    }

    @Override
    public void onNameConfirmed(String data) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The destination is built from the confirmed name, the tool name and the source's
        // extension.
        String tempDestPath = FileUtils.buildOutputPath(data, fontManager.toolName, media.getExtension());
        // Must run before startProcess, because it sets the trimDuration passed on the next line.
        String[] cmd = buildTrimCommand(tempDestPath);
        startProcess(tempDestPath, cmd,trimDuration);
    }
    /**
     * Sets both thumbs and then calls the final-value callback directly, so a button step also
     * moves the player and re-times the loop, the same as dragging.
     */
    private void applyRange(long leftThumbValue, long rightThumbValue) {

        RangeSeekbar rg = binding.rangeSeekbar;
        rg.setSelectedMinValue(leftThumbValue);
        rg.setSelectedMaxValue(rightThumbValue);
        rg.setSteps(1000);
        rg.apply();
        onRangeSeekbarFinalValueSelected(leftThumbValue,rightThumbValue);
    }
    @Override
    public void onRangeSeekbarFinalValueSelected(Number minValue, Number maxValue) {

        // The values are cast to Long, so they must come from the seekbar as Long objects.
        seekPosition = (Long) minValue;
        long lMaxValue = (Long) maxValue;
        audioGap = lMaxValue-seekPosition;
        Logger.log("TrimDialog","audioGap: "+audioGap);

        // Seeks at once instead of waiting for the next loop pass, so the preview jumps to the new
        // start as soon as the thumb is released.
        player.seekTo((int) seekPosition);
        // Needs pollHandler, which is created only once the player first reaches STATE_READY. A
        // range change before that does not re-arm the loop.
        if (pollHandler != null) {
            // Drops the poll scheduled with the old gap so that the next jump back uses the new
            // length.
            pollHandler.removeCallbacks(pollRunnable);
            pollHandler.postDelayed(pollRunnable,audioGap);
        }
    }

    @Override
    public void onRangeSeekbarValueChanged(Number minValue, Number maxValue) {

        binding.startValue.setText("" + FileUtils.formatDuration((Long) minValue));
        binding.endValue.setText("" + FileUtils.formatDuration((Long) maxValue));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //size
        int h40 = 60 * fontManager.height / 1280;
        LinearLayout.LayoutParams lp40Params = new LinearLayout.LayoutParams(
                h40, h40);
        binding.startDown.setLayoutParams(lp40Params);
        binding.startUp.setLayoutParams(lp40Params);
        binding.endDown.setLayoutParams(lp40Params);
        binding.endUp.setLayoutParams(lp40Params);

        // Width-based size; for example, a 1080-wide screen gives 150*1080/720 = 225.
        int w50 = 150 * fontManager.width / 720;
        LinearLayout.LayoutParams lp50Params = new LinearLayout.LayoutParams(
                w50, LinearLayout.LayoutParams.WRAP_CONTENT);
        binding.startValue.setLayoutParams(lp50Params);
        binding.endValue.setLayoutParams(lp50Params);



        int h150 = 150 * fontManager.height / 1280;
        LinearLayout.LayoutParams lpHParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, h150);
        lpHParams.leftMargin = 10 * fontManager.width /720;
        lpHParams.rightMargin = lpHParams.leftMargin;
        // The vertical margins divide the screen height by 720, not 1280.
        lpHParams.topMargin = 15 * fontManager.height /720;
        lpHParams.bottomMargin = lpHParams.topMargin;

        binding.rangeLinear.setLayoutParams(lpHParams);

        LinearLayout.LayoutParams lpMParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpMParams.leftMargin = 10 * fontManager.width /720;
        lpMParams.rightMargin = lpMParams.leftMargin;
        lpMParams.topMargin = 15 * fontManager.height /720;
        binding.rangeSeekbar.setLayoutParams(lpMParams);

        int w20 = 20 * fontManager.width /720;
        LinearLayout.LayoutParams lp20Params = new LinearLayout.LayoutParams(
                w20, LinearLayout.LayoutParams.MATCH_PARENT);

        binding.frameLinear.setLayoutParams(lp20Params);

        //submit_button
        int h100 = fontManager.height * 100 / 1280;
        LinearLayout.LayoutParams lps1Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, h100);
        binding.actionButton.setLayoutParams(lps1Params);
        int h60 = fontManager.height * 60 / 1280;
        LinearLayout.LayoutParams lps2Params = new LinearLayout.LayoutParams(
                h60, h60);
        lps2Params.rightMargin = 10 * fontManager.width /720;;
        binding.actionIcon.setLayoutParams(lps2Params);
        applyRipple(binding.actionButton);

        //typeface
        fontManager.setTextSize(binding.startText, 30);
        fontManager.setTextSize(binding.endText, 30);
        fontManager.setTextSize(binding.startValue, 35);
        fontManager.setTextSize(binding.endValue, 35);
        fontManager.setTextSize(binding.actionText,37);

        //on click
        binding.startDown.setOnClickListener(this);
        binding.startUp.setOnClickListener(this);
        binding.endDown.setOnClickListener(this);
        binding.endUp.setOnClickListener(this);

        // A default name is made here, and the click handler below makes a fresh one each time the
        // dialog opens.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);


        binding.actionIcon.setImageResource(R.drawable.ic_mute);
        binding.actionText.setText(stringOf(R.string.mute_video));
        loadingDialog = new FileNameDialog(getContext(), this);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                    // The suggested name is refilled after show, so the dialog always opens with a
                    // newly generated default.
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    loadingDialog.setFileName(outputPath);
                }
            }
        });

        //init video
        initPlayer();

        //init rangeseek
        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);
        // The full duration sets the seekbar's upper bound and starting selection, so the initial
        // range covers the whole media.
        this.trimDuration = media.getDuration();


        binding.rangeSeekbar.setBarHeight( fontManager.width * 7 / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0.f);
        binding.rangeSeekbar.setSelectedMinValue(0.f);
        binding.rangeSeekbar.setAbsoluteMaxValue(this.trimDuration);
        binding.rangeSeekbar.setSelectedMaxValue(this.trimDuration);
        // Matches the 1000 step that the plus and minus buttons use.
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();

        binding.startValue.setText("00:00");
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));

    }

    @Override
    public void onCancel() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the media from the fragment arguments under the "input" key before the layout is
        // inflated.
        this.media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.cut_fragment,
                container, false);
        return binding.getRoot();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Both handlers are created together, so checking pollHandler also covers seekHandler.
            // Removing both stops the loop from touching a released player.
            if (pollHandler != null) {
                pollHandler.removeCallbacks(pollRunnable);
                seekHandler.removeCallbacks(seekRunnable);
            }
            // If the player was never created, the exception is caught and printed.
            player.release();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View view) {
        // Each button reads both thumbs back as strings and parses them as whole numbers. A value
        // that does not parse throws and is caught, so the range stays unchanged.
        if(view == binding.startDown) {
            String leftValue  = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String rightValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!leftValue.isEmpty() && !rightValue.isEmpty()) {
                    long leftThumbValue = Long.parseLong(leftValue);
                    long rightThumbValue = Long.parseLong(rightValue);

                    // Steps the start back by 1000, for example from 5000 to 4000.
                    if (leftThumbValue>0) {
                        leftThumbValue -= 1000;
                        binding.startValue.setText(""+FileUtils.formatDuration(leftThumbValue));
                        applyRange(leftThumbValue, rightThumbValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(view == binding.startUp) {

            String leftValue  = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String rightValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!leftValue.isEmpty() && !rightValue.isEmpty()) {
                    long leftThumbValue = Long.parseLong(leftValue);
                    long rightThumbValue = Long.parseLong(rightValue);


                    // Moves the start forward only while it stays below the end afterwards. With
                    // an end of 5000, a start of 3000 becomes 4000, but a start of 4000 stays
                    // where it is.
                    if (leftThumbValue<rightThumbValue - 1000) {
                        leftThumbValue += 1000;
                        binding.startValue.setText(""+FileUtils.formatDuration(leftThumbValue));
                        applyRange(leftThumbValue, rightThumbValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if(view == binding.endDown) {

            String leftValue  = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String rightValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!leftValue.isEmpty() && !rightValue.isEmpty()) {
                    long leftThumbValue = Long.parseLong(leftValue);
                    long rightThumbValue = Long.parseLong(rightValue);


                    // Moves the end back only while it stays above the start. With a start of
                    // 2000, an end of 4000 becomes 3000, but an end of 3000 stays where it is.
                    if (rightThumbValue>leftThumbValue + 1000) {
                        rightThumbValue -= 1000;
                        binding.endValue.setText(""+FileUtils.formatDuration(rightThumbValue));
                        applyRange(leftThumbValue, rightThumbValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if(view == binding.endUp) {
            String leftValue  = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String rightValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!leftValue.isEmpty() && !rightValue.isEmpty()) {
                    long leftThumbValue = Long.parseLong(leftValue);
                    long rightThumbValue = Long.parseLong(rightValue);


                    // Extends the end by 1000 only while it is below the media duration. With a
                    // duration of 10000, an end of 9000 becomes 10000 and then stops.
                    if (rightThumbValue<media.getDuration()) {
                        rightThumbValue += 1000;
                        binding.endValue.setText(""+FileUtils.formatDuration(rightThumbValue));
                        applyRange(leftThumbValue, rightThumbValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses by clearing play-when-ready; the player and the loop's handlers stay in place
            // until onDestroy releases them.
            player.setPlayWhenReady(false);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
