/*
 * Trims a span of a video and writes it out played backwards, with the audio reversed too if the
 * user picks the reverse option. onActivityCreated sizes the controls, starts an ExoPlayer preview
 * and sets the range seekbar to the whole duration. The step buttons and the seekbar both change
 * the selected span. The radio group sets the reverse flag. When a file name is confirmed,
 * buildCommand turns the current span and flag into an argument list for startProcess. trimLength
 * is shared: it starts as the full duration and buildCommand overwrites it with the selected
 * length before startProcess reads it.
 */
package com.beldarex.mivi.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.VideoTrimBaseBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import flutter.android.utils.FileUtils;
import flutter.android.view.RangeSeekbar;

public class ReverseFragment2 extends BaseFragment implements FileNameDialog.FileNameListener,
        RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener {

    VideoTrimBaseBinding binding;
    Media media;
    String inputPath;
    String outputPath;
    /**
     * Set only by the radio group listener; false matches originalButton being checked at startup.
     */
    boolean reverse = false;
    FileNameDialog progressDialog;

    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    /**
     * Length passed to startProcess; holds the media duration until buildCommand stores the
     * selected span in it.
     */
    long trimLength;


    /**
     * Reads the seekbar selection at call time, so a span changed after the dialog opened is still
     * used. Worked example: min 2000 and max 7000 give a start of 2000 and a length of 5000, and
     * trimLength becomes 5000.
     */
    private String[] buildCommand(String filePath) {
        String input = quote(inputPath);
        long startTimeMs = (long) binding.rangeSeekbar.getSelectedMinValue();
        long endTimeMs = (long) binding.rangeSeekbar.getSelectedMaxValue();
        long seconds = endTimeMs - startTimeMs;
        trimLength = seconds;
        // Both values are formatted with a divisor of 1000, in the same units as the seekbar and
        // media.getDuration().
        String startTime = FileUtils.formatTimestamp(startTimeMs, 1000, FileUtils.newBuilder(""));
        String totalTime = FileUtils.formatTimestamp(seconds, 1000, FileUtils.newBuilder(""));
        // -ss before -i seeks the input to the start, -t limits output to the span, video is
        // re-encoded as mpeg4 at 2097152 bit/s, and audio is set to 48000 bit/s, stereo, 22050 Hz;
        // the reverse filter then plays frames backwards.
        String[] command = new String[]{
                "-ss", startTime, "-y", "-i", input, "-t", totalTime, "-vcodec", "mpeg4", "-b:v",
                "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", "-vf", "reverse", quote(filePath)
        };
        // Identical to command except for the extra areverse audio filter.
        String[] command2 = new String[]{
                "-ss", startTime, "-y", "-i", input, "-t", totalTime, "-vcodec", "mpeg4", "-b:v",
                "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", "-vf", "reverse", "-af", "areverse",
                quote(filePath)
        };
        // With the reverse option the audio track is reversed as well.
        return reverse ? command2 : command;
    }

    /**
     * Plays the whole input file in the preview; the trim range is not applied to playback. The
     * player must exist before onDestroy or onPause run, because both call it.
     */
    private void initPlayer() {
        inputPath = media.getPath();
        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(),
                com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(inputPath), dataSourceFactory,
                extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // Adaptive track selection uses the bandwidth meter; for a local file this mainly picks
        // the default tracks.
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Loops the clip and starts playback as soon as it is prepared.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new PlayerListener());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sizes are scaled from a 720x1280 reference screen.
        int size = (60 * fontManager.height) / 1280;

        LinearLayout.LayoutParams arrangeParams = new LinearLayout.LayoutParams(size, size);
        binding.startDown.setLayoutParams(arrangeParams);
        binding.startUp.setLayoutParams(arrangeParams);
        binding.endDown.setLayoutParams(arrangeParams);
        binding.endUp.setLayoutParams(arrangeParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams((150 * fontManager.width) / 720, LinearLayout.LayoutParams.WRAP_CONTENT);
        binding.startValue.setLayoutParams(textParams);
        binding.endValue.setLayoutParams(textParams);

        int sHeight = (150 * fontManager.height) / 1280;
        LinearLayout.LayoutParams rangeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sHeight);
        rangeParams.leftMargin = rangeParams.rightMargin = (10 * fontManager.width) / 720;
        rangeParams.topMargin = rangeParams.bottomMargin = (15 * fontManager.height) / 720;
        binding.rangeLinear.setLayoutParams(rangeParams);

        LinearLayout.LayoutParams seekbarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        seekbarParams.leftMargin = seekbarParams.rightMargin = (10 * fontManager.width) / 720;
        seekbarParams.topMargin = (15 * fontManager.height) / 720;
        binding.rangeSeekbar.setLayoutParams(seekbarParams);
        // Both range views start hidden; the selection starts as the full 0..duration span set
        // below.
        binding.rangeLinear.setVisibility(View.GONE);
        binding.rangeSeekbar.setVisibility(View.GONE);

        int bSize = (20 * fontManager.width) / 720;
        LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(bSize, LinearLayout.LayoutParams.MATCH_PARENT);
        binding.border.setLayoutParams(borderParams);

        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        groupParams.leftMargin = groupParams.rightMargin = (10 * fontManager.width) / 720;
        groupParams.topMargin = groupParams.bottomMargin = (15 * fontManager.height) / 720;
        binding.radioGroup.setLayoutParams(groupParams);

        int fHeight = (100 * fontManager.height) / 1280;
        LinearLayout.LayoutParams funcParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fHeight);
        binding.actionButton.setLayoutParams(funcParams);

        int iconSize = (60 * fontManager.height) / 1280;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = (10 * fontManager.width) / 720;
        binding.actionIcon.setLayoutParams(iconParams);

        applyRipple(binding.actionButton);

        fontManager.setTextSize(binding.endText, 30);
        fontManager.setTextSize(binding.startText, 30);
        fontManager.setTextSize(binding.startValue, 35);
        fontManager.setTextSize(binding.endValue, 35);
        fontManager.setTextSize(binding.actionText, 37);
        fontManager.setTextSize(binding.originalButton, 35);
        fontManager.setTextSize(binding.reverseButton, 35);

        binding.startDown.setOnClickListener(this);
        binding.startUp.setOnClickListener(this);
        binding.endDown.setOnClickListener(this);
        binding.endUp.setOnClickListener(this);

        // Checking originalButton here agrees with reverse starting false; the listener registered
        // after it handles later changes.
        binding.originalButton.setChecked(true);
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.original) {
                    reverse = false;
                } else if (i == R.id.reverse){
                    reverse = true;
                }
            }
        });

        // Regenerated on every action click, so this first value is only a default.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        progressDialog = new FileNameDialog(getActivity(), this);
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

        // The player must be created in this method because onPause and onDestroy use it.
        initPlayer();
        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);
        // The seekbar range is in the media duration's units; steps of 1000 match the one-step
        // moves of the start and end buttons.
        trimLength = media.getDuration();
        binding.rangeSeekbar.setBarHeight((7 * fontManager.width) / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0F);
        binding.rangeSeekbar.setSelectedMinValue(0F);
        binding.rangeSeekbar.setAbsoluteMaxValue(trimLength);
        binding.rangeSeekbar.setSelectedMaxValue(trimLength);
        binding.rangeSeekbar.setSteps(1000F);
        // apply makes the seekbar take up the values set above.
        binding.rangeSeekbar.apply();
        binding.startValue.setText("00:00");
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));
    }

    /**
     * Moves both thumbs together and reapplies the step size so the seekbar redraws with the new
     * selection.
     */
    private void setSeekbarRange(long leftPosition, long rightPosition) {
        binding.rangeSeekbar.setSelectedMinValue(leftPosition);
        binding.rangeSeekbar.setSelectedMaxValue(rightPosition);
        binding.rangeSeekbar.setSteps(1000F);
        binding.rangeSeekbar.apply();
    }

    @Override
    public void onRangeSeekbarValueChanged(Number minValue, Number maxValue) {
        // The labels follow every thumb move; the cast assumes the seekbar reports Long values.
        binding.startValue.setText(FileUtils.formatDuration((Long) minValue) + "");
        binding.endValue.setText(FileUtils.formatDuration((Long) maxValue) + "");
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number minValue, Number maxValue) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Frees the player's decoders; any exception is printed so destruction continues.
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only pauses; the player keeps its state and is released in onDestroy.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String path = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());
        String[] command = buildCommand(path);
        // buildCommand must run before startProcess because it updates trimLength to the selected
        // span.
        startProcess(path, command, trimLength);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The input media comes from the "input" argument and must be present before
        // onActivityCreated reads it.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.reverse_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // Each branch reads both thumbs as text, parses them, moves one edge by one step of 1000
        // and writes both back; if parsing throws, the exception is printed and the range stays as
        // it was.
        if (view == binding.startDown) {
            String currentstart = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String currentend = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                 if (!currentstart.isEmpty() && !currentend.isEmpty()) {
                     long starttime = Long.parseLong(currentstart);
                     long endtime = Long.parseLong(currentend);
                     // Lowers the start by one step while it is above zero.
                     if (starttime > 0) {
                         starttime -= 1000L;
                         binding.startValue.setText(FileUtils.formatDuration(starttime) + "");
                         setSeekbarRange(starttime, endtime);
                     }
                 }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.startUp) {
            String currentstart = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String currentend = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                 if (!currentstart.isEmpty() && !currentend.isEmpty()) {
                     long starttime = Long.parseLong(currentstart);
                     long endtime = Long.parseLong(currentend);
                     // Raises the start only while it stays at least 1000 below the end; with
                     // start 3000 and end 5000 it moves to 4000 and then stops.
                     if (starttime < endtime - 1000L) {
                         starttime += 1000L;
                         binding.startValue.setText(FileUtils.formatDuration(starttime) + "");
                         setSeekbarRange(starttime, endtime);
                     }
                 }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view == binding.endDown) {
            String currentstart = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String currentend = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!currentstart.isEmpty() && !currentend.isEmpty()) {
                    long starttime = Long.parseLong(currentstart);
                    long endtime = Long.parseLong(currentend);
                    // Lowers the end only while it stays at least 1000 above the start; end 5000
                    // and start 3000 give 4000, then it stops.
                    if (endtime > starttime + 1000L) {
                        endtime -= 1000L;
                        binding.endValue.setText(FileUtils.formatDuration(endtime) + "");
                        setSeekbarRange(starttime, endtime);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.endUp) {
            String currentstart = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String currentend = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!currentstart.isEmpty() && !currentend.isEmpty()) {
                    long starttime = Long.parseLong(currentstart);
                    long endtime = Long.parseLong(currentend);
                    // Raises the end by one step while it is still below the media duration.
                    if (endtime < media.getDuration()) {
                        endtime += 1000L;
                        binding.endValue.setText(FileUtils.formatDuration(endtime) + "");
                        setSeekbarRange(starttime, endtime);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Attached in initPlayer; no player state change is acted on.
     */
    private class PlayerListener extends com.google.android.exoplayer2.Player.DefaultEventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        }
    }
}
