/*
 * Trims nothing out but speeds up or slows down a chosen stretch of a video, with an ExoPlayer
 * preview that loops over that stretch and an FFmpeg command for the export. The range seekbar and
 * the four arrow buttons set a start and end in milliseconds; each change updates seekPosition and
 * audioGap, and the two Handler runnables then keep seeking back to the start after audioGap ms.
 * The speed seekbar sets the speed and the preview's playback rate. When a file name is confirmed,
 * buildFfmpegArgs turns range and speed into a three-part filter graph and startProcess runs it.
 * onStop releases the player and onStart rebuilds it with the same speed and loop.
 */
package com.beldarex.mivi.fragment;

import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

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

import java.text.DecimalFormat;

/**
 * Acts as the listener for the name dialog, both range seekbar callbacks, the arrow buttons and
 * the speed seekbar, so each callback below is wired in onActivityCreated.
 */
public class CutFragment4 extends BaseFragment implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    TrimVideoBinding binding;
    /**
     * Playback and export speed factor, rounded to one decimal by onProgressChanged; 1.0 means
     * unchanged.
     */
    float speed = 1.0f;
    /**
     * Video being edited, read from the "input" argument in onCreateView; its path and duration
     * drive the player and the range limits.
     */
    Media media;


    FileNameDialog exportDialog;


    /**
     * Both handlers stay null until the player first reports STATE_READY in startPlayback, so
     * every loop-related call checks mainHandler first.
     */
    Handler seekHandler, mainHandler;
    Runnable seekScheduler;
    Runnable seekRunnable;

    /**
     * Start of the selected range in ms; the preview loop seeks here on every pass.
     */
    long seekPosition = 0;
    /**
     * Length of the selected range in ms, used as the delay before the loop seeks back to
     * seekPosition.
     */
    long audioGap = 0;
    String sourcePath;


    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;

    com.google.android.exoplayer2.SimpleExoPlayer player;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    /**
     * Set by onStop after release so onStart knows it must build a new player.
     */
    boolean playerReleased;


    /**
     * The two runnables call each other to form the preview loop: seekRunnable seeks and arms
     * seekScheduler for audioGap ms later, and seekScheduler then posts seekRunnable again after
     * 10 ms.
     */
    public CutFragment4() {

        // seekScheduler and seekRunnable keep replaying the selected range in a loop
        seekScheduler = new Runnable() {
            @Override
            public void run() {
                try {

                    // Removing first keeps at most one pending seekRunnable, so repeated triggers
                    // do not stack up extra seeks.
                    seekHandler.removeCallbacks(seekRunnable);
                    seekHandler.postDelayed(seekRunnable, 10);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        seekRunnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // The cast to int limits the position to about 24.8 days of ms, far beyond any
                    // clip this seekbar handles.
                    player.seekTo((int) seekPosition);
                    // Rearming with the current audioGap means a range change picked up on the
                    // next pass sets the next wait without restarting anything else.
                    mainHandler.removeCallbacks(seekScheduler);
                    mainHandler.postDelayed(seekScheduler, audioGap);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

    }


    /**
     * Runs the export once the user accepts a name: the dialog closes, the output path is built
     * from the name, tool name and source extension, and the process starts.
     */
    @Override
    public void onNameConfirmed(String fileName) {

        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }

        final String outputPath = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());
        // Must run before startProcess, because building the arguments also recomputes
        // outputDuration, which is passed on as the expected length.
        String[] ffmpegArgs = buildFfmpegArgs(outputPath);
        startProcess(outputPath, ffmpegArgs, outputDuration);

    }

    /**
     * Called on every drag step and by applyRange; it turns the two thumb values into the loop
     * start and length, seeks there at once and restarts the loop timer.
     */
    @Override
    public void onRangeSeekbarValueChanged(Number leftValue, Number rightValue) {

        long lValue = (long) leftValue;

        // For a selection of 10000 to 30000 ms, audioGap is 20000 and seekPosition is 10000, so
        // the preview replays 20 seconds from the 10 second mark.
        audioGap = (long) rightValue - lValue;

        Logger.log("TrimDialog", "audioGap: " + audioGap);

        seekPosition = lValue;

        // Seeking runs even before the handlers exist; the timer is only rearmed once
        // startPlayback has created them.
        player.seekTo((int) seekPosition);
        if (mainHandler != null) {
            mainHandler.removeCallbacks(seekScheduler);
            mainHandler.postDelayed(seekScheduler, audioGap);
        }

    }


    /**
     * Suggested file name shown in the export dialog; a new one is generated every time the dialog
     * opens.
     */
    String outputPath;


    /**
     * Starts the preview loop the first time the player becomes ready; later ready states do
     * nothing because startPlayback returns early once mainHandler exists.
     */
    private class PlayerListener extends com.google.android.exoplayer2.Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 3: player is ready
            if (playbackState == Player.STATE_READY) {
                startPlayback();
            }
        }
    }


    /**
     * Creates both handlers on the calling thread's Looper and schedules the first loop pass after
     * the full media duration, since the range still covers the whole file at that point.
     */
    private void startPlayback() {

        Logger.log("CutAFragment", "startMediaPlayer 1");

        // Acts as a once-only guard: after onStart rebuilds the player, the existing handlers and
        // loop are reused rather than recreated.
        if (mainHandler == null) {

            Logger.log("CutAFragment", "startMediaPlayer 2");
            mainHandler = new Handler();
            seekHandler = new Handler();

            try {

                audioGap = media.getDuration();

                mainHandler.removeCallbacks(seekScheduler);
                mainHandler.postDelayed(seekScheduler, audioGap);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the FFmpeg argument array that splits the video into before, middle and after parts,
     * changes the speed of only the middle part, and joins the three again.
     */
    private String[] buildFfmpegArgs(String outputPath) {

        String videoSource = quote(sourcePath);

        // Seekbar values are in ms; they are cut to whole seconds below, so a start of 12500 ms
        // becomes trim point 12.
        long startNew = (long) binding.rangeSeekbar.getSelectedMinValue();
        long endNew = (long) binding.rangeSeekbar.getSelectedMaxValue();

        long duration = (long) binding.rangeSeekbar.getSelectedMaxValue() - (long) binding.rangeSeekbar.getSelectedMinValue();
        long untouchedPartAfterEnd = media.getDuration() - (long) binding.rangeSeekbar.getSelectedMaxValue();
        float modifiedDuration = duration / speed;

        // Expected output length in ms: with a 60000 ms video, a 10000 to 30000 selection and
        // speed 2, the middle 20000 becomes 10000, plus 10000 before and 30000 after, giving
        // 50000.
        outputDuration = (int) (modifiedDuration + startNew + untouchedPartAfterEnd);

        String[] commandArray;

        // The mkv output differs from the other formats only by also re-encoding audio with
        // libmp3lame.
        if (outputPath.endsWith("mkv")) {

            long startSec = startNew / 1000;
            long endSec = endNew / 1000;

            String slowVideo_slowAudio = buildSpeedFilter();

            // v1/a1 cover 0 to start, v2/a2 start to end, v3/a3 end onward; each setpts/asetpts
            // resets timestamps to zero so concat can join the parts, and the speed filter string
            // supplies both the video factor and the atempo chain that produce slowv and slowa.
            commandArray = new String[]{
                    "-y", "-i",
                    videoSource,
                    "-filter_complex",
                    "[0:v]trim=0:" + startSec + ",setpts=PTS-STARTPTS[v1];"
                            + "[0:v]trim=" + startSec + ":" + endSec + ",setpts=PTS-STARTPTS[v2];"
                            + "[0:v]trim=start=" + endSec + ",setpts=PTS-STARTPTS[v3];"
                            + "[0:a]atrim=0:" + startSec + ",asetpts=PTS-STARTPTS[a1];"
                            + "[0:a]atrim=" + startSec + ":" + endSec + ",asetpts=PTS-STARTPTS[a2];"
                            + "[0:a]atrim=start=" + endSec + ",asetpts=PTS-STARTPTS[a3];"
                            + "[v2]setpts=PTS/" + slowVideo_slowAudio + "[slowa];"
                            + "[v1][a1][slowv][slowa][v3][a3]concat=n=3:v=1:a=1[v][a]",

                    "-map",
                    "[" + "v" + "]",
                    "-map",
                    "[" + "a" + "]",
                    "-c:a",
                    "libmp3lame",
                    "-preset",
                    "ultrafast",
                    quote(outputPath),
                    "-hide_banner"
            };


        } else {

            // Same second-based cut points and speed filter as the mkv branch; only the audio
            // codec option is left out.
            long startSec = startNew / 1000;
            long endSec = endNew / 1000;

            String slowVideo_slowAudio = buildSpeedFilter();

            commandArray = new String[]{
                    "-y", "-i",
                    videoSource,
                    "-filter_complex",
                    "[0:v]trim=0:" + startSec + ",setpts=PTS-STARTPTS[v1];"
                            + "[0:v]trim=" + startSec + ":" + endSec + ",setpts=PTS-STARTPTS[v2];"
                            + "[0:v]trim=start=" + endSec + ",setpts=PTS-STARTPTS[v3];"
                            + "[0:a]atrim=0:" + startSec + ",asetpts=PTS-STARTPTS[a1];"
                            + "[0:a]atrim=" + startSec + ":" + endSec + ",asetpts=PTS-STARTPTS[a2];"
                            + "[0:a]atrim=start=" + endSec + ",asetpts=PTS-STARTPTS[a3];"
                            + "[v2]setpts=PTS/" + slowVideo_slowAudio + "[slowa];"
                            + "[v1][a1][slowv][slowa][v3][a3]concat=n=3:v=1:a=1[v][a]",

                    "-map",
                    "[" + "v" + "]",
                    "-map",
                    "[" + "a" + "]",
                    "-preset",
                    "ultrafast",
                    quote(outputPath),
                    "-hide_banner"
            };
        }
        return commandArray;
    }


    // Builds the setpts factor for the middle segment and the matching chain of atempo filters
    private String buildSpeedFilter() {

        String speedSlow;

        // Returns text meant to follow "[v2]setpts=PTS/": for speed 1.5 it gives
        // "1.5[slowv];[a2]atempo=1.5", and the caller appends "[slowa];" to finish the audio
        // chain.
        if (speed >= .5 && speed <= 2) {

            String a = "[a2]" + "atempo=" + speed + "";

            speedSlow = speed + "[slowv];" + a;

        } else if (speed > 16) {

            // Keeps each atempo factor within 0.5 to 2 by chaining: speed 20 gives four atempo=2
            // (16x) and a last factor of 20/16 = 1.25.
            double last = speed / 16.0;

            String a = "[a2]" + "\"atempo=2,atempo=2,atempo=2,atempo=2,atempo=" + last + "\"";


            speedSlow = speed + "[slowv];" + a;


        } else if (speed > 8) {

            // Speed 10 gives three atempo=2 (8x) and a last factor of 10/8 = 1.25.
            double last = speed / 8.0;

            String a = "[a2]" + "\"atempo=2,atempo=2,atempo=2,atempo=" + last + "\"";

            String part1a = speed + "[slowv];" + a;

            speedSlow = part1a;

        } else if (speed > 4) {

            // Speed 6 gives two atempo=2 (4x) and a last factor of 6/4 = 1.5.
            double last = speed / 4.0;

            String a = "[a2]" + "\"atempo=2,atempo=2,atempo=" + last + "\"";

            String part1a = speed + "[slowv];" + a;

            speedSlow = part1a;

        } else if (speed > 2) {

            // Speed 3 gives atempo=2 and a last factor of 3/2 = 1.5.
            double last = speed / 2.0;

            String a = "[a2]" + "\"atempo=2,atempo=" + last + "\"";

            String part1a = speed + "[slowv];" + a;

            speedSlow = part1a;

        } else if (speed < .25) {

            // Below 0.25 two atempo=0.5 give 0.25, and the remainder is rounded to one decimal:
            // speed 0.2 gives 0.2/0.25 = 0.8, so 0.5 x 0.5 x 0.8 = 0.2.
            double ratio = speed / .25;

            float last = Float.valueOf(new DecimalFormat("#.#").format(ratio));

            String a = "[a2]" + "\"atempo=" + .5 + ",atempo=" + .5 + ",atempo=" + last + "\"";

            String part1a = speed + "[slowv];" + a;

            speedSlow = part1a;

        } else if (speed < .5) {

            // Speed 0.4 gives 0.4/0.5 = 0.8, so atempo 0.5 then 0.8 yields 0.4 overall.
            double ratio = speed / .5;

            float last = Float.valueOf(new DecimalFormat("#.#").format(ratio));

            String a = "[a2]" + "\"atempo=" + .5 + ",atempo=" + last + "\"";

            String part1a = speed + "[slowv];" + a;

            speedSlow = part1a;

        } else {
            // Reached only if speed fails every comparison above, as a NaN would; the filter then
            // gets no factor.
            speedSlow = "";
        }

        return speedSlow;
    }


    /**
     * Builds a fresh player for media's path each time it runs, from onActivityCreated and again
     * from onStart after a release, and attaches it to the binding's player view.
     */
    private void initPlayer() {

        sourcePath = media.getPath();

        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getContext(),
                com.google.android.exoplayer2.util.Util.getUserAgent(getContext(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();

        // The two trailing nulls are the optional event handler and listener of this
        // ExtractorMediaSource constructor, so load events are not reported.
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(sourcePath), dataSourceFactory, extractorsFactory,
                null, null);

        // Create the player
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player =
                com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);


        binding.exoPlayer.setPlayer(player);

        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Repeat-one makes playback wrap to the start at the end of the file as well, independent
        // of the handler-driven range loop.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);

        // A new PlayerListener is added to every new player so STATE_READY can reach
        // startPlayback.
        player.addListener(new PlayerListener());

    }

    /**
     * Sets both thumbs programmatically and then calls the change callback directly so the preview
     * loop follows arrow-button edits just as it follows drags.
     */
    private void applyRange(long leftValue, long rightValue) {

        RangeSeekbar rangeSeekbar = binding.rangeSeekbar;

        rangeSeekbar.setSelectedMinValue(leftValue);
        rangeSeekbar.setSelectedMaxValue(rightValue);
        // Steps are set again before apply so the arrow-driven change keeps the same 1000 ms
        // stepping used at setup.
        rangeSeekbar.setSteps(1000);
        rangeSeekbar.apply();

        onRangeSeekbarValueChanged(leftValue, rightValue);
    }


    /**
     * Updates the start and end labels only when a drag ends; the casts require the seekbar to
     * report Long values.
     */
    @Override
    public void onRangeSeekbarFinalValueSelected(Number minValue, Number maxValue) {

        binding.startValue.setText("" + FileUtils.formatDuration(((Long) minValue).longValue()));
        binding.endValue.setText("" + FileUtils.formatDuration(((Long) maxValue).longValue()));

    }

    /**
     * Sizes views against a 720 x 1280 reference screen, wires listeners, builds the player and
     * resets the range and speed controls to the whole video at 1x.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int height, width;


        // Multiplying before dividing keeps integer precision: on a 1920-pixel-tall screen this
        // gives 60 * 1920 / 1280 = 90 pixels.
        height = 60 * fontManager.height / 1280;
        width = height;
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(width, height);

        binding.startDown.setLayoutParams(arrowLayoutParams);
        binding.startUp.setLayoutParams(arrowLayoutParams);
        binding.endDown.setLayoutParams(arrowLayoutParams);
        binding.endUp.setLayoutParams(arrowLayoutParams);


        width = 150 * fontManager.width / 720;
        LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        binding.startValue.setLayoutParams(valueLayoutParams);
        binding.endValue.setLayoutParams(valueLayoutParams);

        height = 150 * fontManager.height / 1280;

        LinearLayout.LayoutParams back1LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        back1LayoutParams.leftMargin = back1LayoutParams.rightMargin = 10 * fontManager.width / 720;
        back1LayoutParams.topMargin = back1LayoutParams.bottomMargin = 15 * fontManager.height / 720;

        binding.rangeLinear.setLayoutParams(back1LayoutParams);

        LinearLayout.LayoutParams seekRangeLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        seekRangeLayoutParam.leftMargin = seekRangeLayoutParam.rightMargin = 10 * fontManager.width / 720;
        seekRangeLayoutParam.topMargin = 15 * fontManager.height / 720;

        binding.rangeSeekbar.setLayoutParams(seekRangeLayoutParam);


        height = 150 * fontManager.height / 1280;

        LinearLayout.LayoutParams back2LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        back2LayoutParams.leftMargin = back2LayoutParams.rightMargin = 10 * fontManager.width / 720;
        back2LayoutParams.bottomMargin = 15 * fontManager.height / 720;

        binding.speedLinear.setLayoutParams(back2LayoutParams);

        width = 20 * fontManager.width / 720;
        LinearLayout.LayoutParams borderLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

        binding.border.setLayoutParams(borderLayoutParams);

        binding.speedLinear.setVisibility(View.VISIBLE);


        LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        textLayoutParam.leftMargin = textLayoutParam.rightMargin = 15 * fontManager.width / 720;

        binding.speedValue.setLayoutParams(textLayoutParam);

        LinearLayout.LayoutParams seekLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        seekLayoutParam.leftMargin = seekLayoutParam.rightMargin = 10 * fontManager.width / 720;
        seekLayoutParam.topMargin = 15 * fontManager.height / 1280;

        binding.speedSeekbar.setLayoutParams(seekLayoutParam);


        height = 100 * fontManager.height / 1280;

        LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        binding.actionButton.setLayoutParams(backLayoutParams);


        height = 60 * fontManager.height / 1280;
        width = height;
        LinearLayout.LayoutParams actionIconLayoutParams = new LinearLayout.LayoutParams(width, height);

        actionIconLayoutParams.rightMargin = 10 * fontManager.width / 720;

        binding.actionIcon.setLayoutParams(actionIconLayoutParams);


        applyRipple(binding.actionButton);


        fontManager.setTextSize(binding.startText, 30);

        fontManager.setTextSize(binding.endText, 30);
        fontManager.setTextSize(binding.startValue, 35);
        fontManager.setTextSize(binding.endValue, 35);

        fontManager.setTextSize(binding.speedValue, 35);

        fontManager.setTextSize(binding.actionText, 37);


        binding.startDown.setOnClickListener(this);
        binding.startUp.setOnClickListener(this);
        binding.endDown.setOnClickListener(this);
        binding.endUp.setOnClickListener(this);


        binding.actionIcon.setImageResource(R.drawable.ic_speed);
        binding.actionText.setText(stringOf(R.string.speed_video));

        // Only an initial value; the click handler below regenerates it each time the dialog
        // opens.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);

        exportDialog = new FileNameDialog(getContext(), this);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exportDialog != null) {
                    exportDialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    exportDialog.setFileName(outputPath);
                }
            }
        });


        // Runs before the range is set up so that player exists when later range callbacks seek
        // it.
        initPlayer();

        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);

        // Until the first export, the expected output length is simply the source duration.
        outputDuration = media.getDuration();

        binding.rangeSeekbar.setBarHeight(7 * fontManager.width / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0);
        binding.rangeSeekbar.setSelectedMinValue(0);
        // Both thumbs start at the ends, so the initial selection is the whole video in ms.
        binding.rangeSeekbar.setAbsoluteMaxValue(outputDuration);
        binding.rangeSeekbar.setSelectedMaxValue(outputDuration);
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();

        binding.startValue.setText("00:00");

        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));

        binding.speedValue.setText(stringOf(R.string.speed) + " : " + 1 + "x");

        // Progress 0 to 3175 maps through onProgressChanged to speeds 0.25 to 32.0.
        binding.speedSeekbar.setMax(3175);

        binding.speedSeekbar.setOnSeekBarChangeListener(this);

    }

    /**
     * Output length in ms passed to startProcess; recomputed by buildFfmpegArgs before every
     * export.
     */
    long outputDuration;


    /**
     * Closing the dialog without a name leaves range, speed and player untouched.
     */
    @Override
    public void onCancel() {

        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
    }

    /**
     * Requires the fragment arguments to carry a Media under "input"; media is read here, before
     * onActivityCreated uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        media = getArguments().getParcelable("input");

        binding = DataBindingUtil.inflate(inflater, R.layout.cut_fragment, container, false);
        return binding.getRoot();
    }


    /**
     * Restores the preview after onStop: a new player, the speed reapplied from the current
     * seekbar progress, and the loop restarted at once if it had been running.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (playerReleased) {
            playerReleased = false;
            initPlayer();
            // The new player gets the chosen speed again.
            onProgressChanged(binding.speedSeekbar, binding.speedSeekbar.getProgress(), false);
            // Posting seekRunnable seeks to seekPosition and rearms seekScheduler, so the loop
            // resumes without waiting for a STATE_READY call that startPlayback would ignore.
            if (mainHandler != null) {
                seekHandler.post(seekRunnable);
            }
        }
    }

    /**
     * Cancels both pending runnables before releasing, so no queued seek reaches a released
     * player.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {

            if (mainHandler != null) {
                mainHandler.removeCallbacks(seekScheduler);
                seekHandler.removeCallbacks(seekRunnable);
            }

            // The player object is kept but unusable after release; playerReleased makes onStart
            // replace it.
            player.release();
            playerReleased = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each arrow moves one thumb by 1000 ms through applyRange; any parsing or range error is
     * caught and logged, leaving the selection as it was.
     */
    @Override
    public void onClick(View v) {

        if (v == binding.startDown) {

            // The thumb values go through text and back to long; a value whose text is not a plain
            // integer throws and is caught below.
            String minValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {

                if (!minValue.isEmpty() && !maxValue.isEmpty()) {

                    long currentMinValue = Long.parseLong(minValue);
                    long currentMaxValue = Long.parseLong(maxValue);

                    // The start moves down only while it is above zero.
                    if (currentMinValue > 0) {

                        long updatedMinValue = currentMinValue - 1000;

                        binding.startValue.setText("" + FileUtils.formatDuration(updatedMinValue));
                        applyRange(updatedMinValue, currentMaxValue);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v == binding.startUp) {

            String minValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {

                if (!minValue.isEmpty() && !maxValue.isEmpty()) {

                    long currentMinValue = Long.parseLong(minValue);
                    long currentMaxValue = Long.parseLong(maxValue);

                    // The start moves up only while it stays at least 1000 ms below the end, so
                    // the range never drops under one second.
                    if (currentMinValue < (currentMaxValue - 1000)) {

                        long updatedMinValue = currentMinValue + 1000;

                        binding.startValue.setText("" + FileUtils.formatDuration(updatedMinValue));
                        applyRange(updatedMinValue, currentMaxValue);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v == binding.endDown) {

            String minValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {

                if (!minValue.isEmpty() && !maxValue.isEmpty()) {

                    long currentMinValue = Long.parseLong(minValue);
                    long currentMaxValue = Long.parseLong(maxValue);

                    // The end moves down only while it stays more than 1000 ms above the start.
                    if (currentMaxValue > (currentMinValue + 1000)) {

                        final long updatedMaxValue = currentMaxValue - 1000;

                        binding.endValue.setText("" + FileUtils.formatDuration(updatedMaxValue));
                        applyRange(currentMinValue, updatedMaxValue);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v == binding.endUp) {

            String minValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {

                if (!minValue.isEmpty() && !maxValue.isEmpty()) {

                    long currentMinValue = Long.parseLong(minValue);
                    long currentMaxValue = Long.parseLong(maxValue);

                    // The end moves up only while it is below the media duration.
                    if (currentMaxValue < media.getDuration()) {

                        final long updateOfMaxValue = currentMaxValue + 1000;

                        binding.endValue.setText("" + FileUtils.formatDuration(updateOfMaxValue));
                        applyRange(currentMinValue, updateOfMaxValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Maps seekbar progress to a speed, rounds it to one decimal, shows it and applies it to the
     * preview player where the platform supports playback parameters.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        int progress1 = seekBar.getProgress();

        // Progress 125 gives (125 + 25) / 100 = 1.5; progress 75 gives 1.0.
        speed = (progress1 + 25) / 100f;

        // Rounding to one decimal means nearby progress values share a speed, so 1.46 and 1.54
        // both become 1.5.
        speed = Float.valueOf(new DecimalFormat("#.#").format(speed));

        binding.speedValue.setText(stringOf(R.string.speed) + " : " + speed + "x");

        try {

            // PlaybackParams exists from API 23 (M), so older devices keep normal preview speed
            // while the export still uses the chosen speed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams myPlayBackParams = new PlaybackParams();
                myPlayBackParams.setSpeed(speed);
                player.setPlaybackParams(myPlayBackParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
// Not Implemented
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
// Not Implemented
    }


    /**
     * Only pauses playback; the player and the loop handlers are kept until onStop.
     */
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
