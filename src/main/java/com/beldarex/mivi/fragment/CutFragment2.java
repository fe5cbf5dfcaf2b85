/*
 * Shows a looping ExoPlayer preview of the chosen video and lets the user pick an output
 * resolution with a seekbar, then re-encodes the video at that size through ffmpeg arguments
 * handed to the base fragment's startProcess. onCreateView reads the Media argument and inflates
 * the binding, which onActivityCreated then sizes, wires and fills. Each seekbar change runs
 * updateResolution, which stores even outWidth and outHeight for buildFfmpegArgs to read. The
 * action button opens a FileNameDialog; confirming a name builds the output path and starts
 * processing. Trim-range controls are configured and stepped in 1000 ms units but hidden.
 */
package com.beldarex.mivi.fragment;

import android.net.Uri;
import android.os.Bundle;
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

public class CutFragment2 extends BaseFragment implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener
{

    /**
     * Created in onCreateView, so every later callback assumes onCreateView has already run.
     */
    TrimVideoBinding binding;
    FileNameDialog convertDialog;
    Media media;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    DefaultTrackSelector trackSelector;
    String sourcePath;
    String outputPath;
    long durationMs;
    /**
     * Together with minProgress, sets the resolution seekbar's span: its raw progress 0..99 is
     * shifted by minProgress to 1..100 before updateResolution sees it.
     */
    int maxProgress = 100;
    int minProgress = 1;
    /**
     * Last values computed by updateResolution and read by buildFfmpegArgs for the scale filter;
     * both are kept even.
     */
    int outWidth,outHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws a NullPointerException if the fragment was created without arguments; later code
        // also assumes "input" holds a Media.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.cut_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizes below are scaled from a 720x1280 reference screen with integer division, e.g. on a
        // 1080x1920 screen 60 * 1920 / 1280 gives 90 px icons.
        int height = fontManager.height;
        int width = fontManager.width;
        Logger.log("FOLDER",fontManager.toolName);
        int size = 60 * height / 1280;
        LinearLayout.LayoutParams paramsIcons = new LinearLayout.LayoutParams(size,size);
        binding.startDown.setLayoutParams(paramsIcons);
        binding.startUp.setLayoutParams(paramsIcons);
        binding.endDown.setLayoutParams(paramsIcons);
        binding.endUp.setLayoutParams(paramsIcons);

        // The value labels share one params object, so both get the same scaled width (150 px at
        // 720 wide).
        LinearLayout.LayoutParams paramsValueDynamic = new LinearLayout.LayoutParams(150*width/720, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.startValue.setLayoutParams(paramsValueDynamic);
        binding.endValue.setLayoutParams(paramsValueDynamic);

        LinearLayout.LayoutParams paramsRange = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150 * height / 1280);
        paramsRange.leftMargin = (10 * width / 720);
        paramsRange.rightMargin = (10 * width / 720);
        paramsRange.topMargin = 15 * height / 720;
        paramsRange.bottomMargin = 15 * height / 720;

        binding.rangeLinear.setLayoutParams(paramsRange);

        LinearLayout.LayoutParams paramsSeek = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSeek.leftMargin = (10 * width / 720);
        paramsSeek.rightMargin = (10 * width / 720);
        paramsSeek.topMargin = 15 * height / 720;
        binding.rangeSeekbar.setLayoutParams(paramsSeek);

        LinearLayout.LayoutParams paramsSpeed = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150 * height / 1280);
        paramsSpeed.leftMargin = (10 * width / 720);
        paramsSpeed.rightMargin = (10 * width / 720);
        paramsSpeed.bottomMargin = (15 * height / 720);
        paramsSpeed.topMargin = (20 * height  / 720);
        binding.speedLinear.setLayoutParams(paramsSpeed);


        // The border's width scales with screen width and fills its parent's height.
        LinearLayout.LayoutParams paramsBorder = new LinearLayout.LayoutParams((20 * width / 720),ViewGroup.LayoutParams.MATCH_PARENT);
        binding.border.setLayoutParams(paramsBorder);

        binding.speedLinear.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams paramsValue = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsValue.leftMargin = (15 * width / 720);
        paramsValue.rightMargin = (15 * width / 720);
        binding.speedValue.setLayoutParams(paramsValue);

        LinearLayout.LayoutParams paramsSpeedSeek = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSpeedSeek.leftMargin = (10 * width / 720);
        paramsSpeedSeek.rightMargin = (10 * width / 720);
        paramsSpeedSeek.topMargin = 15 * height / 1280;
        binding.speedSeekbar.setLayoutParams(paramsSpeedSeek);

        int buttonHeight = 100 * height / 1280;
        LinearLayout.LayoutParams paramsExport = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,buttonHeight);
        binding.actionButton.setLayoutParams(paramsExport);


        size = 60 * height / 1280;
        LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(size,size);
        paramsIcon.rightMargin = (10 * width / 720);
        binding.actionIcon.setLayoutParams(paramsIcon);
        applyRipple(binding.actionButton);

        fontManager.setTextSize(binding.startText,30);
        fontManager.setTextSize(binding.endText,30);
        fontManager.setTextSize(binding.startValue,35);
        fontManager.setTextSize(binding.endValue,35);
        fontManager.setTextSize(binding.speedValue,35);
        fontManager.setTextSize(binding.actionText,37);


        binding.startDown.setOnClickListener(this);
        binding.startUp.setOnClickListener(this);
        binding.endDown.setOnClickListener(this);
        binding.endUp.setOnClickListener(this);

        binding.actionIcon.setImageResource(R.drawable.ic_resize);
        binding.actionText.setText(stringOf(R.string.resize_video));
        // Pre-generates a name so outputPath is set even before the dialog is first opened.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        // A single dialog is reused for every export; this fragment receives its confirm and
        // cancel callbacks.
        convertDialog = new FileNameDialog(getActivity(), CutFragment2.this);
        binding.actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if(convertDialog!=null)
                {
                    // A fresh name is generated on every open and written into the dialog after it
                    // is shown, so each export suggests a new file name.
                    convertDialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    convertDialog.setFileName(outputPath);
                }

            }
        });

        // The player must exist before the range and resolution controls are set up, because
        // onDestroy and onPause assume a player.
        initPlayer();
        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(CutFragment2.this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(CutFragment2.this);
        // The media duration, in the same milliseconds unit the range and formatDuration use,
        // bounds the selectable range and is the default span passed to startProcess.
        durationMs = media.getDuration();
        binding.rangeSeekbar.setBarHeight(7 * width / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0f);
        binding.rangeSeekbar.setSelectedMinValue(0f);
        binding.rangeSeekbar.setAbsoluteMaxValue(durationMs);
        binding.rangeSeekbar.setSelectedMaxValue(durationMs);
        // Keeps the start and end thumbs at least one second apart; apply() pushes all the
        // settings above into the bar.
        binding.rangeSeekbar.setMinInterval(1000f);
        binding.rangeSeekbar.apply();

        binding.startValue.setText("00:00");
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));



        // Called directly because the seekbar listener is attached only afterwards, so the initial
        // setProgress below doesn't trigger updateResolution.
        updateResolution(maxProgress);
        Logger.log("MINN",""+minProgress);
        // With maxProgress 100 and minProgress 1 the bar runs 0..99; setProgress(100) clamps to
        // 99, which maps back to 100 in onProgressChanged.
        binding.speedSeekbar.setMax(maxProgress - minProgress);
        binding.speedSeekbar.setProgress(maxProgress);

        binding.speedSeekbar.setOnSeekBarChangeListener(this);
        // Both trim widgets are hidden, so only the resolution control and export button are
        // visible.
        binding.rangeLinear.setVisibility(View.GONE);
        binding.rangeSeekbar.setVisibility(View.GONE);


    }

    /**
     * Builds the player pipeline for the local file: a data source and extractor feed the media
     * source, and an adaptive track selector chooses tracks.
     */
    private void initPlayer()
    {
        sourcePath = media.getPath();

        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(), com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));

        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(sourcePath), dataSourceFactory, extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        // Attached to the view before prepare so the first frames render into it.
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Repeats the single item endlessly and starts playing as soon as it is ready.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new PlayerListener());
    }


    /**
     * Player Listener
     **/
    private class PlayerListener extends com.google.android.exoplayer2.Player.DefaultEventListener
    {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
        {

        }


    }

    /**
     * Asks FileUtils for the width (true flag) and height (false flag) at the given progress, then
     * rounds each odd value up and shows "W x H" in the label.
     */
    private void updateResolution(int progress)
    {
        outWidth = FileUtils.getVideoDimension(media.getPath(), true, progress);
        outHeight = FileUtils.getVideoDimension(media.getPath(), false, progress);

        // round both dimensions up to even values
        if (outWidth % 2 != 0) {
            outWidth += 1;
        }
        if (outHeight % 2 != 0) {
            outHeight += 1;
        }
        binding.speedValue.setText(stringOf(R.string.resolution) + " : " + outWidth + " x " + outHeight);
    }



    /**
     * Writes both thumbs and re-runs apply() so the bar redraws; the one-second minimum interval
     * is set again each time.
     */
    private void setTrimRange(long start, long end) {
        binding.rangeSeekbar.setSelectedMinValue(start);
        binding.rangeSeekbar.setSelectedMaxValue(end);
        binding.rangeSeekbar.setMinInterval(1000);
        binding.rangeSeekbar.apply();
    }




    /**
     * Each of the four buttons steps one trim thumb by 1000 ms. The selected values are turned
     * into text and parsed back as longs; if that text isn't a plain integer, Long.parseLong
     * throws, the catch only prints the trace, and the range is left as it was.
     */
    @Override
    public void onClick(View v) {

        if (v == binding.startDown) {

            String positionString1 = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String positionString2 = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!positionString1.isEmpty() && !positionString2.isEmpty()) {
                    long start = Long.parseLong(positionString1);
                    long end = Long.parseLong(positionString2);
                    // Steps the start back only while it is above zero, e.g. 3000 becomes 2000.
                    if (start > 0) {
                        long newStart = start - 1000;
                        binding.startValue.setText(""+FileUtils.formatDuration(newStart));
                        setTrimRange(newStart, end);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (v == binding.startUp) {

            String positionString1 = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String positionString2 = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!positionString1.isEmpty() && !positionString2.isEmpty()) {
                    long start = Long.parseLong(positionString1);
                    long end = Long.parseLong(positionString2);
                    // Moves the start forward only while it stays more than a second before the
                    // end, e.g. start 5000 and end 10000 give 6000.
                    if (start < end - 1000) {
                        long newStart = start + 1000;
                        binding.startValue.setText(""+FileUtils.formatDuration(newStart));
                        setTrimRange(newStart, end);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (v == binding.endDown) {
            String positionString1 = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String positionString2 = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!positionString1.isEmpty() && !positionString2.isEmpty()) {
                    long start = Long.parseLong(positionString1);
                    long end = Long.parseLong(positionString2);
                    // Pulls the end back only while it stays more than a second after the start.
                    if (end > start + 1000) {
                        long newEnd = end - 1000;
                        binding.endValue.setText(""+FileUtils.formatDuration(newEnd));
                        setTrimRange(start, newEnd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (v == binding.endUp) {
            String positionString1 = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String positionString2 = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!positionString1.isEmpty() && !positionString2.isEmpty()) {
                    long start = Long.parseLong(positionString1);
                    long end = Long.parseLong(positionString2);
                    // Extends the end only while it is still short of the media duration.
                    if (end < media.getDuration()) {
                        long newEnd = end + 1000;
                        binding.endValue.setText("" + FileUtils.formatDuration(newEnd));
                        setTrimRange(start, newEnd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNameConfirmed(String fileName)
    {
        // Dismisses only when showing, so a callback after the dialog has closed does nothing
        // here.
        if(convertDialog!=null&&convertDialog.isShowing()){
            convertDialog.dismiss();
        }

        // The output path is built from the confirmed name, the configured folder and the source
        // media's extension.
        String outPut = FileUtils.buildOutputPath(fileName,fontManager.toolName, media.getExtension());

        Logger.log("outPut",outPut);
        // Arguments are evaluated left to right, so buildFfmpegArgs updates durationMs to the
        // selected span before it is passed as the third argument.
        startProcess(outPut,buildFfmpegArgs(outPut),durationMs);
    }

    /**
     * Produces the ffmpeg command: overwrite with -y, read the quoted source, scale video to
     * outWidth:outHeight, copy the audio stream unchanged, use the ultrafast preset, write the
     * quoted output.
     */
    private String[] buildFfmpegArgs(String outPut)
    {
        // This local quoted copy shadows the sourcePath field set in initPlayer.
        String sourcePath = quote(this.sourcePath);
        long startTime = (Long) binding.rangeSeekbar.getSelectedMinValue();
        long endTime = (Long) binding.rangeSeekbar.getSelectedMaxValue();
        // With the range untouched this equals the full duration, e.g. 0 to 12000 gives 12000 ms.
        durationMs = endTime - startTime;
        return new String[]{
                "-y", "-i", sourcePath, "-vf", "scale=" + outWidth + ":" + outHeight,
                "-acodec", "copy", "-preset", "ultrafast",
                quote(outPut),"-hide_banner"
        };
    }

    @Override
    public void onRangeSeekbarValueChanged(Number minValue, Number maxValue)
    {
        // Updates both labels on every drag step; the values are cast to Long, so the bar must
        // report Long values.
        binding.startValue.setText(""+FileUtils.formatDuration((Long) minValue));
        binding.endValue.setText(""+FileUtils.formatDuration((Long) maxValue));
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number minValue, Number maxValue)
    {

    }

    @Override
    public void onCancel()
    {
        if(convertDialog!=null&&convertDialog.isShowing()){
            convertDialog.dismiss();
        }
    }

    /**
     * Releasing the player frees its decoders; the catch also covers a player that was never
     * created.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Adds minProgress so raw progress 0..99 becomes 1..100, e.g. 49 becomes 50.
        updateResolution(progress+minProgress);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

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
