/*
 * Lets the user choose a time range of the input media, preview that range as a loop in an
 * ExoPlayer, and extract the range's audio with an ffmpeg argument list in a chosen format.
 * onCreateView reads the media from the "input" argument. onActivityCreated then sizes the views,
 * builds the player and sets the seekbar to cover the whole duration. Seekbar drags and the
 * one-second step buttons update startPosition and audioGap, which the two runnables use to jump
 * back to the range start every audioGap milliseconds. The action button opens a file name dialog,
 * and confirming it builds the command from the current range and passes it to startProcess.
 */
package com.beldarex.mivi.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.VideoFormatBaseBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.RangeSeekbar;

import java.util.ArrayList;

public class ExtractAudioFragment extends BaseFragment implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener,
        RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener {
    VideoFormatBaseBinding binding;
    Media media;
    String inputPath;
    long duration;

    /**
     * loopHandler and seekHandler are created together in startMediaPlayer when the player first
     * becomes ready. They stay null until then, which is why onRangeSeekbarFinalValueSelected and
     * onDestroy check them before use.
     */
    Handler loopHandler;
    Handler seekHandler;
    Runnable scheduleSeekTask;
    Runnable seekTask;
    String outputPath;
    FileNameDialog fileNameDialog;

    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    /**
     * Despite its name, this holds the input file's extension as returned by
     * FileUtils.getExtension, and initPlayer shows it as the input format.
     */
    String fileSizeText = "";
    String outputFormat = "mp3";
    String[] outputFormats = {
            "mp3", "wav", "flac", "m4a", "aac"
    };
    /**
     * This is outputFormats without the input's extension. It is filled in initPlayer and offered
     * in the output format popup, so the popup never lists the input's own format.
     */
    ArrayList<String> otherFormats = new ArrayList<>();

    /**
     * This is the start of the selected range in milliseconds, and seekTask seeks the player back
     * here on every loop.
     */
    long startPosition = 0;
    /**
     * This is the loop period in milliseconds. startMediaPlayer sets it to the full media
     * duration, and each range selection sets it to end minus start, so a range of 5000 to 20000
     * gives 15000.
     */
    long audioGap = 0;

    public ExtractAudioFragment(){
        // Removing any pending seekTask before posting keeps at most one seek queued on
        // seekHandler. The 10 ms delay is added to each loop period.
        scheduleSeekTask = new Runnable() {
            @Override
            public void run() {
                try {
                    seekHandler.removeCallbacks(seekTask);
                    seekHandler.postDelayed(seekTask,10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // This seeks to the range start and queues the next round on loopHandler one audioGap
        // later. Together with scheduleSeekTask it repeats every audioGap + 10 ms until onDestroy
        // removes the callbacks.
        seekTask = new Runnable() {
            @Override
            public void run() {
                try {
                    player.seekTo((int)startPosition);
                    loopHandler.removeCallbacks(scheduleSeekTask);
                    loopHandler.postDelayed(scheduleSeekTask, audioGap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The player reports every state change here, but startMediaPlayer builds the loop only once
     * because it returns early when loopHandler already exists.
     */
    private class PlayerStateListener extends com.google.android.exoplayer2.Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 3: the player is ready
            if (playbackState == Player.STATE_READY) {
                startMediaPlayer();
            }
        }
    }

    /**
     * Seekbar values are milliseconds and are truncated to whole seconds for ffmpeg. For example,
     * a range of 12500 to 47800 sets duration to 35300 and produces "-ss 12 -t 35". Because -ss
     * follows -i, it applies to the output. "-y" overwrites an existing file, "-q:a 0" asks for
     * the best variable audio quality, and "-map a" keeps only audio streams, so the container
     * comes from the output path's extension.
     */
    private String[] buildFfmpegCommand(String outputPath) {
        String input = quote(media.getPath());
        String output = quote(outputPath);
        long start = (long)binding.rangeSeekbar.getSelectedMinValue();
        long end = (long)binding.rangeSeekbar.getSelectedMaxValue();
        // This overwrites the duration field with the range length, and onNameConfirmed reads that
        // field after this call.
        duration = end - start;

        return new String[] {"-y", "-i",
                input,
                "-ss",
                "" + start/1000,
                "-t",
                "" + duration/1000,
                "-q:a",
                "0",
                "-map",
                "a",
                output};
    }

    private void initPlayer() {
        inputPath = media.getPath();
        fileSizeText = FileUtils.getExtension(inputPath);
        binding.inputValue.setText("" + fileSizeText);

        // String comparison is exact, so an input extension in a different case, such as "MP3",
        // leaves all five formats in the popup.
        for (int i = 0; i < outputFormats.length; i++) {
            if (!outputFormats[i].equals(fileSizeText)) {
                otherFormats.add(outputFormats[i]);
            }
        }

        binding.outputValue.setText("" + outputFormat);

        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(),
                com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        // The bandwidth meter feeds the adaptive track selection factory, which in turn feeds the
        // DefaultTrackSelector passed to the player.
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        //creating a media source
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(
                Uri.parse(inputPath),
                dataSourceFactory, extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);

        binding.exoPlayer.setPlayer(player);

        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Repeat-one only restarts the file if it plays to its end; the range loop itself comes
        // from the seek runnables.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        // The state listener is what starts the range loop, through startMediaPlayer, once
        // playback reaches the ready state.
        player.addListener(new PlayerStateListener());
    }

    private void startMediaPlayer() {
        Logger.log("CutAFragment", "startMediaPlayer 1");
        if (loopHandler == null) {
            Logger.log("CutAFragment", "startMediaPlayer 2");
            loopHandler = new Handler();
            seekHandler = new Handler();

            try {
                // audioGap is reset to the whole media duration here, so the first jump back to
                // startPosition comes one full duration after the player is first ready.
                audioGap = media.getDuration();
                loopHandler.removeCallbacks(scheduleSeekTask);
                loopHandler.postDelayed(scheduleSeekTask, audioGap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The step buttons use this to move the seekbar thumbs and re-apply the 1000 ms step. It then
     * calls the final-value handler directly, so the player seeks and the loop restarts just as it
     * does after a drag.
     */
    private void setSeekRange(long start, long end) {
        binding.rangeSeekbar.setSelectedMinValue(start);
        binding.rangeSeekbar.setSelectedMaxValue(end);
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();
        onRangeSeekbarFinalValueSelected(start, end);
    }

    @Override
    public void onNameConfirmed(String text) {
        if (fileNameDialog != null && fileNameDialog.isShowing()) {
            fileNameDialog.dismiss();
        }

        String outputFile = FileUtils.buildOutputPath(text, fontManager.toolName, outputFormat);
        // Java evaluates the arguments left to right, so buildFfmpegCommand has already stored the
        // range length in duration before duration is passed on.
        startProcess(outputFile, buildFfmpegCommand(outputFile), duration);
    }

    @Override
    public void onRangeSeekbarValueChanged(Number min, Number max) {
        binding.startValue.setText(""+FileUtils.formatDuration((long)min));
        binding.endValue.setText(""+FileUtils.formatDuration((long)max));
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number min, Number max) {
        long startSeek = (long)min;
        long endSeek = (long)max;
        // For example, min 5000 and max 20000 give audioGap 15000, so the preview plays seconds 5
        // to 20 and then jumps back.
        audioGap = endSeek - startSeek;
        Logger.log("TrimDialog", "audioGap: " + audioGap);

        startPosition = startSeek;

        // Seeking right away restarts the preview at the new start instead of waiting for the
        // current loop round to finish.
        player.seekTo((int)startPosition);
        // loopHandler is null until the player first becomes ready, so a range change before that
        // only seeks and leaves starting the loop to startMediaPlayer.
        if (loopHandler != null) {
            loopHandler.removeCallbacks(scheduleSeekTask);
            loopHandler.postDelayed(scheduleSeekTask, audioGap);
        }
    }

    /**
     * Sizes come from a 720x1280 reference scaled by fontManager's width and height, multiplying
     * before the integer division. For example, a screen height of 1920 gives btnSize 60 * 1920 /
     * 1280 = 90. Some vertical margins divide the height by 720 instead of 1280.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // startDown layout
        int btnSize = 60 * fontManager.height / 1280;
        LinearLayout.LayoutParams paramsDown = new LinearLayout.LayoutParams(btnSize, btnSize);
        binding.startDown.setLayoutParams(paramsDown);
        binding.startUp.setLayoutParams(paramsDown);
        binding.endDown.setLayoutParams(paramsDown);
        binding.endUp.setLayoutParams(paramsDown);

        // startValue layout
        int valueWidth = 150 * fontManager.width / 720;
        LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(valueWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        binding.startValue.setLayoutParams(startParams);
        binding.endValue.setLayoutParams(startParams);

        // linear layout
        int linearHeight = 150 * fontManager.height / 1280;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, linearHeight);
        linearParams.leftMargin = linearParams.rightMargin = 10 * fontManager.width / 720;
        linearParams.topMargin = 15 * fontManager.height / 720;
        linearParams.bottomMargin = 15 * fontManager.height / 720;
        binding.rangeLinear.setLayoutParams(linearParams);

        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, linearHeight);
        linearParams2.leftMargin = linearParams2.rightMargin = 10 * fontManager.width / 720;
        linearParams2.bottomMargin = 15 * fontManager.height / 720;
        binding.formatLinear.setLayoutParams(linearParams2);

        // drop down icon layout
        int iconSize = 30 * fontManager.height / 1280;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.leftMargin = 15 * fontManager.width / 720;
        binding.dropDown.setLayoutParams(iconParams);

        // input value layout
        int inputWidth = 220 * fontManager.width / 720;
        int inputHeight = 70 * fontManager.height / 1280;
        LinearLayout.LayoutParams inputValueParams = new LinearLayout.LayoutParams(inputWidth, inputHeight);
        inputValueParams.topMargin = 7 * fontManager.height / 1280;
        binding.inputValue.setLayoutParams(inputValueParams);
        binding.outputFormatLinear.setLayoutParams(inputValueParams);

        // seek bar layout
        LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        seekParams.leftMargin = seekParams.rightMargin = 10 * fontManager.width / 720;
        seekParams.topMargin = 15 * fontManager.height / 720;
        binding.rangeSeekbar.setLayoutParams(seekParams);

        // border layout
        int borderWidth = 20 * fontManager.width / 720;
        LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(
                borderWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        binding.border.setLayoutParams(borderParams);
        binding.border2.setLayoutParams(borderParams);

        // action layout
        int actionHeight = 100 * fontManager.height / 1280;
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, actionHeight);
        binding.actionButton.setLayoutParams(actionParams);

        int actionIconSize = 60 * fontManager.height / 1280;
        LinearLayout.LayoutParams actionIconParams = new LinearLayout.LayoutParams(actionIconSize, actionIconSize);
        actionIconParams.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(actionIconParams);
        applyRipple(binding.actionButton);

        // text size
        fontManager.setTextSize(binding.startText, 30);
        fontManager.setTextSize(binding.endText, 30);
        fontManager.setTextSize(binding.inputText, 30);
        fontManager.setTextSize(binding.outputText, 30);
        fontManager.setTextSize(binding.startValue, 35);
        fontManager.setTextSize(binding.endValue, 35);
        fontManager.setTextSize(binding.inputValue, 35);
        fontManager.setTextSize(binding.outputValue, 35);
        fontManager.setTextSize(binding.actionText, 37);

        binding.startDown.setOnClickListener(this);
        binding.startUp.setOnClickListener(this);
        binding.endDown.setOnClickListener(this);
        binding.endUp.setOnClickListener(this);
        binding.outputFormatLinear.setOnClickListener(this);

        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        binding.actionIcon.setImageResource(R.drawable.ic_audio_mixer);
        binding.actionText.setText(stringOf(R.string.extract_audio));

        fileNameDialog = new FileNameDialog(getActivity(), this);
        // A fresh default name is generated on every click, so the dialog never shows a name typed
        // during an earlier attempt.
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outputFormat.equals("")) {
                    showToast("Please select output format!");
                } else if (fileNameDialog != null) {
                    fileNameDialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    fileNameDialog.setFileName(outputPath);
                }
            }
        });

        // setup player
        initPlayer();
        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);

        // The selection starts as the whole media, from 0 to duration, with a 1000 ms step.
        duration = media.getDuration();
        binding.rangeSeekbar.setBarHeight(7 * fontManager.width / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0);
        binding.rangeSeekbar.setSelectedMinValue(0);
        binding.rangeSeekbar.setAbsoluteMaxValue(duration);
        binding.rangeSeekbar.setSelectedMaxValue(duration);
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();
        binding.startValue.setText("" + "00:00");
        binding.endValue.setText("" + FileUtils.formatDuration(media.getDuration()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "input" argument must hold a Media, because onActivityCreated and buildFfmpegCommand
        // read its path and duration without a null check.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.convert_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removing every pending runnable stops the loop before the player is released, so no
            // queued seek reaches a released player.
            if (loopHandler != null) {
                loopHandler.removeCallbacksAndMessages(null);
            }
            if (seekHandler != null) {
                seekHandler.removeCallbacksAndMessages(null);
            }
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step button reads both thumb values, parses them as longs and moves one thumb by 1000
     * ms through setSeekRange. Parse failures are caught and leave the range unchanged.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.startDown) {
            String minS = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxS = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!minS.isEmpty() && !maxS.isEmpty()) {
                    long min = Long.parseLong(minS);
                    long max = Long.parseLong(maxS);
                    // The start moves back only while it is above zero.
                    if (min > 0) {
                        min = min - 1000;
                        binding.startValue.setText(""+FileUtils.formatDuration(min));
                        setSeekRange(min, max);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == binding.startUp) {
            String minS = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxS = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!minS.isEmpty() && !maxS.isEmpty()) {
                    long min = Long.parseLong(minS);
                    long max = Long.parseLong(maxS);
                    // The start moves forward only while it is more than 1000 ms below the end.
                    // For example, with min 3500 and max 5000, 3500 < 4000, so min becomes 4500
                    // and stays below max.
                    if (min < (max - 1000)) {
                        min = min + 1000;
                        binding.startValue.setText(""+FileUtils.formatDuration(min));
                        setSeekRange(min, max);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == binding.endDown) {
            String minS = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxS = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!minS.isEmpty() && !maxS.isEmpty()) {
                    long min = Long.parseLong(minS);
                    long max = Long.parseLong(maxS);
                    // The end moves back only while it is more than 1000 ms above the start, so
                    // after the step it is still greater than the start.
                    if (max > min + 1000) {
                        max = max - 1000;
                        binding.endValue.setText(""+FileUtils.formatDuration(max));
                        setSeekRange(min, max);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == binding.endUp) {
            String minS = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxS = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!minS.isEmpty() && !maxS.isEmpty()) {
                    long min = Long.parseLong(minS);
                    long max = Long.parseLong(maxS);
                    // The end can only increase while it is below getDuration().
                    long duration = media.getDuration();
                    if (max < duration) {
                        max = max + 1000;
                        binding.endValue.setText(""+FileUtils.formatDuration(max));
                        setSeekRange(min, max);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == binding.outputFormatLinear) {
            // The popup lists otherFormats and styles each item through fontManager. The picked
            // title becomes outputFormat, which onNameConfirmed passes to
            // FileUtils.buildOutputPath.
            PopupMenu popup = new PopupMenu(getActivity(), binding.outputFormatLinear);
            for (int i = 0; i < otherFormats.size(); i++) {
                popup.getMenu().add(otherFormats.get(i));
            }

            Menu menu = popup.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                fontManager.applyMenuFont(menuItem);
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    outputFormat = item.getTitle()+"";
                    binding.outputValue.setText(""+outputFormat);
                    return true;
                }
            });

            popup.show();//showing popup menu
        }
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the dialog and starts no extraction.
        if (fileNameDialog != null && fileNameDialog.isShowing()) {
            fileNameDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // This only pauses playback; the loop runnables stay scheduled and keep seeking until
            // onDestroy removes them.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
