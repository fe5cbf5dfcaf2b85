/*
 * Previews one audio or video file, the "input" Media, in ExoPlayer, lets the user pick a time
 * range, and turns that range into ffmpeg-style arguments that reverse its audio into a new file.
 * The player repeats the whole file while two handlers form a loop: scheduleRunnable fires after
 * segmentMs and posts seekRunnable, which seeks back to positionMs and re-arms scheduleRunnable,
 * so playback keeps returning to the range start. Seekbar drags and the one-second step buttons
 * both end in onRangeSeekbarFinalValueSelected, which updates positionMs and segmentMs and
 * restarts the timer. Confirming a name builds the arguments and hands them to startProcess with
 * the range length.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.RangeSeekbar;

public class ReverseFragment extends BaseFragment implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener
{
    VideoTrimBaseBinding binding;

    Media media;

    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    DefaultTrackSelector trackSelector;

    /**
     * Opened by the action button, and confirming it leads to onNameConfirmed.
     */
    FileNameDialog loadingDialog;

    /**
     * positionMs is the loop start and segmentMs the loop length, both in milliseconds and both
     * set by onRangeSeekbarFinalValueSelected; durationMs starts as the media length and is
     * replaced by the range length in buildReverseArgs before being passed to startProcess.
     */
    long positionMs = 0, durationMs, segmentMs = 0;

    String inputPath, outputPath;

    /**
     * Both stay null until the player first reports ready; loopHandler times each loop and
     * seekHandler runs the seek.
     */
    Handler loopHandler, seekHandler;

    /**
     * Set from the radio group as the user switches between original and reverse.
     */
    boolean reverse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.reverse_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // One params object serves all four step buttons; on a 1920 px high screen, 60 * 1920 /
        // 1280 makes them 90 px square.
        LinearLayout.LayoutParams btn = new LinearLayout.LayoutParams(60 * fontManager.height / 1280, 60 * fontManager.height / 1280);
        binding.startDown.setLayoutParams(btn);
        binding.startUp.setLayoutParams(btn);
        binding.endDown.setLayoutParams(btn);
        binding.endUp.setLayoutParams(btn);
    
        LinearLayout.LayoutParams value = new LinearLayout.LayoutParams(150 * fontManager.width / 720, LinearLayout.LayoutParams.WRAP_CONTENT);
        binding.startValue.setLayoutParams(value);
        binding.endValue.setLayoutParams(value);

        LinearLayout.LayoutParams range = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150 * fontManager.height / 1280);
        range.leftMargin = 10 * fontManager.width / 720;
        range.rightMargin = 10 * fontManager.width / 720;
        range.topMargin = 15 * fontManager.height / 720;
        range.bottomMargin = 15 * fontManager.height / 720;
        binding.rangeLinear.setLayoutParams(range);

        LinearLayout.LayoutParams seekbar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        seekbar.leftMargin = 10 * fontManager.width / 720;
        seekbar.rightMargin = 10 * fontManager.width / 720;
        seekbar.topMargin = 15 * fontManager.height / 720;
        binding.rangeSeekbar.setLayoutParams(seekbar);

        LinearLayout.LayoutParams border = new LinearLayout.LayoutParams(20 * fontManager.width / 720, LinearLayout.LayoutParams.MATCH_PARENT);
        binding.border.setLayoutParams(border);

        LinearLayout.LayoutParams button = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        button.leftMargin = 10 * fontManager.width / 720;
        button.rightMargin = 10 * fontManager.width / 720;
        button.bottomMargin = 15 * fontManager.height / 720;
        binding.radioGroup.setLayoutParams(button);

        LinearLayout.LayoutParams actionButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100 * fontManager.height / 1280);
        binding.actionButton.setLayoutParams(actionButton);

        LinearLayout.LayoutParams actionIcon = new LinearLayout.LayoutParams(60 * fontManager.height / 1280, 60 * fontManager.height / 1280);
        actionIcon.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(actionIcon);

        applyRipple(binding.actionButton);

        fontManager.setTextSize(binding.startText, 30);
        fontManager.setTextSize(binding.endText, 30);
        fontManager.setTextSize(binding.startValue, 35);
        fontManager.setTextSize(binding.endValue, 35);
        fontManager.setTextSize(binding.actionText, 37);
        fontManager.setTextSize(binding.originalButton, 35);
        fontManager.setTextSize(binding.reverseButton, 35);

        binding.startDown.setOnClickListener(this);
        binding.startUp.setOnClickListener(this);
        binding.endDown.setOnClickListener(this);
        binding.endUp.setOnClickListener(this);

        // Original is checked before the listener below is attached, so that first check never
        // reaches it and reverse keeps its default false; the group also starts hidden.
        binding.originalButton.setChecked(true);
        binding.radioGroup.setVisibility(View.GONE);

        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.original)
                {
                    reverse = false;
                }
                else if (checkedId == R.id.reverse)
                {
                    reverse = true;
                }
            }
        });

        binding.actionText.setText(stringOf(R.string.reverse_audio));
        // Generated once here and again on every button press, so each opening of the dialog
        // suggests a fresh name.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        loadingDialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (loadingDialog != null)
                {
                    loadingDialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    loadingDialog.setFileName(outputPath);
                }
            }
        });
        // The player must exist before any range callback, since onRangeSeekbarFinalValueSelected
        // seeks it without a null check.
        initPlayer();

        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);
        // The bar covers the whole media length with both thumbs at its ends, so the first loop
        // spans the full file.
        durationMs = media.getDuration();
        binding.rangeSeekbar.setBarHeight(7 * fontManager.width / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0);
        binding.rangeSeekbar.setSelectedMinValue(0);
        binding.rangeSeekbar.setAbsoluteMaxValue(durationMs);
        binding.rangeSeekbar.setSelectedMaxValue(durationMs);
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();

        binding.startValue.setText("00:00");
        // The end label starts at the full length to match the thumb at the bar's end.
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));
    }

    private void initPlayer()
    {
        inputPath = media.getPath();

        binding.exoPlayer.setBackgroundColor(colorOf(R.color.empty));
        try
        {
            Long id = media.getAlbumId();
            Uri uri;

            // A non-negative album id uses the media store's album art URI; any failure, including
            // a null id, falls back to the bundled empty_music artwork.
            if (id >= 0)
            {
                uri = FileUtils.getAlbumArtUri(id);
            }
            else
            {
                uri = Uri.parse(id.toString());
            }

            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            binding.exoPlayer.setDefaultArtwork(bitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            binding.exoPlayer.setDefaultArtwork(BitmapFactory.decodeResource(getResources(), R.drawable.empty_music));
        }

        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(), com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        // Plays the local path as a progressive extractor source with no event handler or
        // listener.
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(inputPath), dataSourceFactory, extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Repeating the whole item keeps playback alive past the file's end, while the handler
        // loop narrows it to the chosen range.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        // The listener starts the range loop once playback is ready.
        player.addListener(new PlayerListener());
    }

    private class PlayerListener extends com.google.android.exoplayer2.Player.DefaultEventListener
    {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
        {
            // 3: the player is ready to play
            if (playbackState == Player.STATE_READY)
            {
                // Ready may be reported more than once, for instance after seeks, but
                // startMediaPlayer acts only on the first call, while loopHandler is still null.
                startMediaPlayer();
            }
        }
    }

    /**
     * Creates both handlers once and arms the first loop timer for the whole media length. Until
     * this has run the handlers are null, and onRangeSeekbarFinalValueSelected leaves the timer alone.
     */
    private void startMediaPlayer()
    {
        Logger.log("CutAFragment", "startMediaPlayer 1");

        if (loopHandler == null)
        {
            Logger.log("CutAFragment", "startMediaPlayer 2");
            loopHandler = new Handler();
            seekHandler = new Handler();
        
            try
            {
                // With positionMs still 0, the first loop is the full media length.
                segmentMs = media.getDuration();

                // Removing first keeps at most one pending scheduleRunnable on this handler.
                loopHandler.removeCallbacks(scheduleRunnable);
                loopHandler.postDelayed(scheduleRunnable, segmentMs);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fires once a loop length has passed and hands the seek to seekHandler.
     */
    Runnable scheduleRunnable = new Runnable() {
        @Override
        public void run()
        {
            try
            {
                seekHandler.removeCallbacks(seekRunnable);
                // The seek itself runs 10 ms later on the second handler, and a pending seek is
                // replaced rather than doubled.
                seekHandler.postDelayed(seekRunnable, 10);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    // Seeks back to the range start and schedules the next loop after the range length
    Runnable seekRunnable = new Runnable() {
        @Override
        public void run()
        {
            try
            {
                // Re-arming with the current segmentMs means a range change applies from the next
                // cycle: for a range of 5000 to 12000 ms, the player jumps to 5000 about every
                // 7010 ms.
                player.seekTo((int) positionMs);

                loopHandler.removeCallbacks(scheduleRunnable);
                loopHandler.postDelayed(scheduleRunnable, segmentMs);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        long max;
        long min;

        if (v == binding.startDown)
        {
            // The selected values are turned into strings and parsed back; any parse or cast
            // failure is only logged, and the range stays as it was.
            String minValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try
            {
                if (!minValue.isEmpty() && !maxValue.isEmpty())
                {
                    min = Long.parseLong(minValue);
                    max = Long.parseLong(maxValue);

                    // Moves the start back one second only while it is above zero.
                    if (min > 0)
                    {
                        min -= 1000;

                        binding.startValue.setText("" + FileUtils.formatDuration(min));
                        applyRange(min, max);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (v == binding.startUp)
        {
            String minValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try
            {
                if (!minValue.isEmpty() && !maxValue.isEmpty())
                {
                    min = Long.parseLong(minValue);
                    max = Long.parseLong(maxValue);

                    // Moves the start forward one second only while it stays at least a second
                    // before the end: with min 3000 and max 5000, the check 3000 < 4000 passes and
                    // the start becomes 4000.
                    if (min < max - 1000)
                    {
                        min += 1000;

                        binding.startValue.setText("" + FileUtils.formatDuration(min));
                        applyRange(min, max);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (v == binding.endDown)
        {
            String minValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try
            {
                if (!minValue.isEmpty() && !maxValue.isEmpty())
                {
                    min = Long.parseLong(minValue);
                    max = Long.parseLong(maxValue);

                    // Pulls the end back one second only while it stays more than a second after
                    // the start: with min 2000 and max 3500, the end becomes 2500.
                    if (max > min + 1000)
                    {
                        max -= 1000;

                        binding.endValue.setText("" + FileUtils.formatDuration(max));
                        applyRange(min, max);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (v == binding.endUp)
        {
            String minValue = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxValue = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try
            {
                if (!minValue.isEmpty() && !maxValue.isEmpty())
                {
                    min = Long.parseLong(minValue);
                    max = Long.parseLong(maxValue);

                    // Pushes the end forward one second while it is still below the media
                    // duration.
                    if (max < media.getDuration())
                    {
                        max += 1000;

                        binding.endValue.setText("" + FileUtils.formatDuration(max));
                        applyRange(min, max);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies both values to the bar and then calls the final-value handler directly, so button
     * steps move the player and the loop the same way a drag does.
     */
    private void applyRange(long value1, long value2)
    {
        binding.rangeSeekbar.setSelectedMinValue(value1);
        binding.rangeSeekbar.setSelectedMaxValue(value2);
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();
        onRangeSeekbarFinalValueSelected(value1, value2);
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number minValue, Number maxValue)
    {
        // Both values are cast to Long, so the bar must report Long values; any other Number type
        // throws here.
        long audioStart = (Long) minValue;
        long audioEnd = (Long) maxValue;

        long audioGap = audioEnd - audioStart;
        Logger.log("TrimDialog", "audioGap: " + audioGap);

        positionMs = audioStart;
        // Jumps to the new start at once instead of waiting for the current loop to end.
        player.seekTo((int) positionMs);

        // For example, a range of 2000 to 9000 ms gives positionMs 2000 and a loop length of 7000
        // ms.
        segmentMs = audioGap;

        if (loopHandler != null)
        {
            loopHandler.removeCallbacks(scheduleRunnable);
            loopHandler.postDelayed(scheduleRunnable, segmentMs);
        }
    }

    @Override
    public void onRangeSeekbarValueChanged(Number minValue, Number maxValue)
    {
        // Only the labels follow a drag in progress; the player and the loop change when the final
        // value arrives.
        binding.startValue.setText("" + FileUtils.formatDuration((Long) minValue));
        binding.endValue.setText("" + FileUtils.formatDuration((Long) maxValue));
    }

    @Override
    public void onNameConfirmed(String fileName)
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }

        // The output keeps the input's extension and combines it with the confirmed name and the
        // tool name.
        String output = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());

        // Arguments are evaluated left to right, so buildReverseArgs has already set durationMs to
        // the range length when it is passed.
        startProcess(output, buildReverseArgs(output), durationMs);
    }

    @Override
    public void onCancel()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    private String[] buildReverseArgs(String outputPath)
    {
        String inputPath = quote(this.inputPath);
        // Only the selected range, not the full file, is reversed.
        long start = (Long) binding.rangeSeekbar.getSelectedMinValue();
        long end = (Long) binding.rangeSeekbar.getSelectedMaxValue();
        // Also overwrites durationMs, which onNameConfirmed reads right after this call.
        long duration = durationMs = end - start;

        String ss = FileUtils.formatTimestamp(start, 1000, FileUtils.newBuilder(""));
        String to = FileUtils.formatTimestamp(duration, 1000, FileUtils.newBuilder(""));

        // Placing -ss before -i seeks the input to the start, -t keeps only the range length, -y
        // lets an existing output file be overwritten, and the areverse filter plays the audio
        // samples backwards; both paths pass through quote.
        return new String[]{
                "-ss", ss,
                "-y", 
                "-i", inputPath, 
                "-t", to,
                "-af", "areverse",
                quote(outputPath)
        };
    }

    @Override
    public void onPause()
    {
        super.onPause();
    
        try
        {
            // Only pauses playback; the player itself is not released here.
            player.setPlayWhenReady(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    
        try
        {
            // seekHandler is created together with loopHandler, so this one check covers both;
            // removing the callbacks before release keeps queued seeks from reaching the released
            // player.
            if (loopHandler != null)
            {
                loopHandler.removeCallbacks(scheduleRunnable);
                seekHandler.removeCallbacks(seekRunnable);
            }
            player.release();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
