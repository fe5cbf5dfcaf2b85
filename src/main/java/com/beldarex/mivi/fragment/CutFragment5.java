/*
 * Turns a time range of one video into a GIF, at a resolution level and frame rate the user picks.
 * onCreateView reads the Media passed under "input", and onActivityCreated sizes the views, starts
 * looping playback and sets up the range, resolution and frame seekbars. The action button opens a
 * file name dialog; confirming a name builds the encoder argument list and hands it to the
 * inherited startProcess. Playback of the chosen range is looped by two Handlers: after the player
 * first reports ready, schedulerRunnable and seekRunnable take turns seeking back to seekPosition
 * every loopDelay milliseconds, and each final range change resets both fields and the schedule.
 */
package com.beldarex.mivi.fragment;

import android.net.Uri;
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

/**
 * The fragment is itself the listener for the name dialog, both range seekbar callbacks, the four
 * step buttons and both plain seekbars, so each callback compares its argument with the bound
 * views to tell which control fired.
 */
public class CutFragment5 extends BaseFragment implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    TrimVideoBinding binding;
    Media media;
    FileNameDialog converter;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.SimpleExoPlayer player;

    /**
     * inputPath is read from media in initPlayer and becomes the encoder input; outputPath only
     * holds the suggested name put into the dialog, regenerated on each button press.
     */
    String inputPath;
    String outputPath;
    /**
     * Starts as the full clip length in milliseconds and is overwritten by buildGifArgs with the
     * selected range length before it reaches startProcess.
     */
    long duration;
    /**
     * Both seekbars report minProgress plus their progress, so the resolution level runs from 1 to
     * maxResolution and the frame rate from 1 to maxFps; frameRate starts at 30 to match the frame
     * seekbar's initial position.
     */
    int maxResolution = 100, minProgress = 1, videoWidth, videoHeight, maxFps = 30, frameRate = 30;

    Handler schedulerHandler, seekHandler;
    /**
     * Shared by the range callbacks and the two Runnables: seekPosition is where each loop
     * restarts, in milliseconds, and loopDelay is how long the player runs before the next seek.
     */
    long seekPosition = 0, loopDelay = 0;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle svdInsState)
    {
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.cut_fragment, container, false);
        return binding.getRoot();
    }

    @Override public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        LinearLayout.LayoutParams params;

        // Sizes are scaled from a 720 by 1280 reference layout, so on a 1080 by 1920 screen a step
        // button becomes 1920*60/1280 = 90 pixels square.
        int buttonSize = fontManager.height*60/1280;
        params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        binding.startDown.setLayoutParams(params);
        binding.startUp.setLayoutParams(params);
        binding.endDown.setLayoutParams(params);
        binding.endUp.setLayoutParams(params);

        int width = fontManager.width*150/720;
        params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.startValue.setLayoutParams(params);
        binding.endValue.setLayoutParams(params);

        int height = fontManager.height*150/1280;
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.rightMargin = params.leftMargin = fontManager.width*10/720;
        params.topMargin = params.bottomMargin = fontManager.height*15/720;
        binding.rangeLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.rightMargin = params.leftMargin = fontManager.width*10/720;
        params.bottomMargin = fontManager.height*15/720;
        binding.speedLinear.setLayoutParams(params);
        binding.frameLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = params.leftMargin = fontManager.width*10/720;
        params.topMargin = fontManager.height*10/720;
        binding.rangeSeekbar.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = params.leftMargin = fontManager.width*10/720;
        params.topMargin = fontManager.height*15/1280;
        binding.speedSeekbar.setLayoutParams(params);
        binding.frameSeekbar.setLayoutParams(params);

        int widthT = fontManager.width*20/720;
        params = new LinearLayout.LayoutParams(widthT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.border.setLayoutParams(params);

        binding.speedLinear.setVisibility(View.VISIBLE);
        binding.frameLinear.setVisibility(View.VISIBLE);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = params.leftMargin = fontManager.width*15/720;
        binding.speedValue.setLayoutParams(params);
        binding.frameValue.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height*100/1280);
        binding.actionButton.setLayoutParams(params);

        int sixty = fontManager.height*60/1280;
        params = new LinearLayout.LayoutParams(sixty, sixty);
        params.rightMargin = fontManager.width*10/720;
        binding.actionIcon.setLayoutParams(params);
        applyRipple(binding.actionButton);

        fontManager.setTextSize(binding.startText,30);
        fontManager.setTextSize(binding.endText,30);
        fontManager.setTextSize(binding.startValue,35);
        fontManager.setTextSize(binding.endValue,35);
        fontManager.setTextSize(binding.speedValue,35);
        fontManager.setTextSize(binding.frameValue,35);
        fontManager.setTextSize(binding.actionText,37);

        binding.startDown.setOnClickListener(this);
        binding.startUp.setOnClickListener(this);
        binding.endDown.setOnClickListener(this);
        binding.endUp.setOnClickListener(this);

        binding.actionIcon.setImageResource(R.drawable.ic_gif);
        binding.actionText.setText(stringOf(R.string.create_gif));

        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        converter = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(converter != null) {
                    converter.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    converter.setFileName(outputPath);
                }
            }
        });

        // The player is prepared before the range listeners are set; the loop itself only starts
        // later, when ReadyListener sees STATE_READY.
        initPlayer();

        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);

        // Range values are in milliseconds from 0 to the clip length, and the selection starts as
        // the whole clip.
        duration = media.getDuration();
        binding.rangeSeekbar.setBarHeight(fontManager.width*7/720);
        binding.rangeSeekbar.setAbsoluteMinValue(0);
        binding.rangeSeekbar.setSelectedMinValue(0);
        binding.rangeSeekbar.setAbsoluteMaxValue(duration);
        binding.rangeSeekbar.setSelectedMaxValue(duration);
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();
        binding.startValue.setText("00:00");
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));

        // Called directly because the seekbar listener is attached only after setProgress, so the
        // initial position fires no callback.
        updateResolution(maxResolution);

        binding.frameValue.setText(stringOf(R.string.frame_per_second)+" : "+frameRate);
        // SeekBar progress starts at 0, so the max is 99 and the handler adds minProgress back;
        // setProgress(100) is clamped to 99, which maps to level 100. The frame seekbar follows
        // the same mapping with max 29, giving 30 frames per second.
        binding.speedSeekbar.setMax(maxResolution-minProgress);
        binding.speedSeekbar.setProgress(maxResolution);
        binding.speedSeekbar.setOnSeekBarChangeListener(this);
        binding.frameSeekbar.setMax(maxFps-minProgress);
        binding.frameSeekbar.setProgress(maxFps);
        binding.frameSeekbar.setOnSeekBarChangeListener(this);
    }

    private void initPlayer()
    {
        inputPath = media.getPath();
        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(), com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(inputPath), dataSourceFactory, extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // REPEAT_MODE_ONE keeps the clip playing past its end; narrowing playback to the selected
        // range is left to the Handler loop that ReadyListener starts.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new ReadyListener());
    }

    /**
     * fromUser is ignored, so programmatic progress changes made after the listener is attached
     * also update the values.
     */
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        if(seekBar == binding.speedSeekbar) {
            // Example: progress 49 gives level 50, which is passed to FileUtils.getVideoDimension
            // for both width and height.
            updateResolution(minProgress + progress);
        }
        else if(seekBar == binding.frameSeekbar) {
            frameRate = minProgress + progress;
            binding.frameValue.setText(stringOf(R.string.frame_per_second)+" : "+frameRate);
        }
    }

    private void updateResolution(int progress){
        videoWidth = FileUtils.getVideoDimension(media.getPath(), true, progress);
        videoHeight = FileUtils.getVideoDimension(media.getPath(), false, progress);
        // the scale filter needs even dimensions
        if(videoWidth%2 != 0) videoWidth += 1;
        // Example: 853 x 479 becomes 854 x 480.
        if(videoHeight%2 != 0) videoHeight += 1;
        binding.speedValue.setText(stringOf(R.string.resolution)+" : "+videoWidth+" x "+videoHeight);
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar){}
    @Override public void onStopTrackingTouch(SeekBar seekBar){}

    private void startPlayback()
    {
        Logger.log("CutAFragment","startMediaPlayer 1");
        // Only the first ready event creates the Handlers; any later STATE_READY event finds
        // schedulerHandler set and does nothing.
        if (schedulerHandler == null) {
            Logger.log("CutAFragment","startMediaPlayer 2");
            // The no-argument Handler binds to the looper of the thread delivering the player
            // callback, so both Runnables run on that thread.
            schedulerHandler = new Handler();
            seekHandler = new Handler();
            try {
                // Before any range is picked, the first loop lasts the whole clip length.
                loopDelay = media.getDuration();
                schedulerHandler.removeCallbacks(schedulerRunnable);
                schedulerHandler.postDelayed(schedulerRunnable, loopDelay);
            }
            catch (Exception e1){e1.printStackTrace();}
        }
    }

    @Override public void onClick(View v) {
        if(v == binding.startDown){
            // Each button reads both selected values, moves one end by a 1000 ms step and goes
            // through updateTrimRange so the player and loop follow; a value that does not parse
            // as a long is caught and the click does nothing.
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try{
                if(!min.isEmpty() && !max.isEmpty()){
                    long m1 = Long.parseLong(min);
                    long m2 = Long.parseLong(max);
                    if(m1 > 0){
                        m1 -= 1000;
                        binding.startValue.setText(""+FileUtils.formatDuration(m1));
                        updateTrimRange(m1, m2);
                    }
                }
            }catch (Exception e) { e.printStackTrace(); }
        }
        else if(v == binding.startUp){
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try{
                if(!min.isEmpty() && !max.isEmpty()){
                    long m1 = Long.parseLong(min);
                    long m2 = Long.parseLong(max);
                    // Keeps the start more than one step below the end: with start 3000 and end
                    // 5000, 3000 < 4000 so the start moves to 4000, and a further click is then
                    // ignored.
                    if(m1 < (m2-1000)){
                        m1 += 1000;
                        binding.startValue.setText(""+FileUtils.formatDuration(m1));
                        updateTrimRange(m1, m2);
                    }
                }
            }catch (Exception e) { e.printStackTrace(); }
        }
        else if(v == binding.endDown){
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try{
                if(!min.isEmpty() && !max.isEmpty()){
                    long m1 = Long.parseLong(min);
                    long m2 = Long.parseLong(max);
                    // The end moves down only while it stays more than 1000 ms above the start.
                    if(m2 > (m1+1000)){
                        m2 -= 1000;
                        binding.endValue.setText(""+FileUtils.formatDuration(m2));
                        updateTrimRange(m1, m2);
                    }
                }
            }catch (Exception e) { e.printStackTrace(); }
        }
        else if(v == binding.endUp){
                String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
                String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try{
                if(!min.isEmpty() && !max.isEmpty()){
                    long m1 = Long.parseLong(min);
                    long m2 = Long.parseLong(max);
                    // The end moves up only while it is below the clip length.
                    if(m2 < media.getDuration()){
                        m2 += 1000;
                        binding.endValue.setText(""+FileUtils.formatDuration(m2));
                        updateTrimRange(m1, m2);
                    }
                }
            }catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Pushes the new range to the seekbar and reapplies its step setting, then runs the same
     * handler as the end of a drag so the player seeks and the loop is rescheduled.
     */
    private void updateTrimRange(long startMs, long endMs)
    {
        binding.rangeSeekbar.setSelectedMinValue(startMs);
        binding.rangeSeekbar.setSelectedMaxValue(endMs);
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();
        onRangeSeekbarFinalValueSelected(startMs, endMs);
    }

    /**
     * Called during a drag to keep the labels current; the casts require the seekbar to report its
     * values as Long.
     */
    @Override public void onRangeSeekbarValueChanged(Number min, Number max) {
        binding.startValue.setText(""+FileUtils.formatDuration(((Long) min).longValue()));
        binding.endValue.setText(""+FileUtils.formatDuration(((Long) max).longValue()));
    }

    @Override public void onRangeSeekbarFinalValueSelected(Number m1, Number m2)
    {
        Long min = (Long) m1;
        long start = min;
        // Example: a range of 2000 to 7000 ms sets seekPosition to 2000 and loopDelay to 5000, so
        // each pass plays five seconds.
        loopDelay = (Long) m2 - min;
        Logger.log("TrimDialog", "audioGap: "+loopDelay);
        seekPosition = start; player.seekTo((int)start);
        // schedulerHandler is created only once the player has become ready, so until then the
        // loop is not rescheduled here.
        if (schedulerHandler != null) {
            schedulerHandler.removeCallbacks(schedulerRunnable);
            schedulerHandler.postDelayed(schedulerRunnable, loopDelay);
        }
    }

    @Override public void onNameConfirmed(String fileName)
    {
        if(converter != null && converter.isShowing()) converter.dismiss();
        String gifPath = FileUtils.buildOutputPath(fileName, fontManager.toolName, "gif");
        Logger.log("outPut", gifPath);
        // Java evaluates arguments left to right, so buildGifArgs runs before duration is read and
        // startProcess receives the selected range length rather than the full clip.
        startProcess(gifPath, buildGifArgs(gifPath), duration);
    }

    @Override public void onCancel(){
        if(converter != null && converter.isShowing()) converter.dismiss();
    }

    private String[] buildGifArgs(String gifFile)
    {
        String input = quote(inputPath);
        gifFile = quote(gifFile);
        // Recomputes duration as the selected range, replacing the full clip length set in
        // onActivityCreated.
        long startMs = (Long) binding.rangeSeekbar.getSelectedMinValue();
        duration = ((Long) binding.rangeSeekbar.getSelectedMaxValue())-startMs;
        int width = videoWidth, height = videoHeight;

        // Start and length are sent as whole seconds by integer division: a range of 2500 to 9800
        // ms gives -ss 2 and -t 7. The chosen frame rate goes to -r and the even width and height
        // to the scale filter.
        return new String[]{"-ss", ""+(startMs/1000), "-t", ""+(duration/1000), "-y", "-i", input, "-r", ""+frameRate,
                "-vf", "scale="+width+":"+height, "-preset", "ultrafast", gifFile, "-hide_banner"};
    }

    // Seeks back to the range start; together with schedulerRunnable this loops the selected range
    Runnable seekRunnable = new Runnable() {
        // Seeks back to the range start and posts schedulerRunnable again after loopDelay, so one
        // pass lasts about loopDelay plus the 10 ms hop.
        @Override public void run() {
            try{
                player.seekTo((int)seekPosition);
                schedulerHandler.removeCallbacks(schedulerRunnable);
                schedulerHandler.postDelayed(schedulerRunnable, loopDelay);
            }
            catch (Exception e){e.printStackTrace();}
        }
    };

    /**
     * Fires when a pass ends and hands over to seekRunnable on seekHandler 10 ms later; each
     * poster removes the pending copy before posting, so at most one of each Runnable is queued.
     */
    Runnable schedulerRunnable = new Runnable() {
        @Override public void run() {
            try{
                seekHandler.removeCallbacks(seekRunnable);
                seekHandler.postDelayed(seekRunnable, 10);
            }
            catch (Exception e){e.printStackTrace();}
        }
    };

    /**
     * Removes the pending loop runnables and releases the player when the view is torn down.
     */
    @Override public void onDestroy(){
        super.onDestroy();
        // Both Handlers are created together in startPlayback, so checking one covers both; if the
        // player never became ready there is nothing to remove.
        if (schedulerHandler != null) {
            schedulerHandler.removeCallbacks(schedulerRunnable);
            seekHandler.removeCallbacks(seekRunnable);
        }
        try{player.release();}
        catch (Exception e){e.printStackTrace();}
    }

    @Override public void onPause(){
        super.onPause();
        try{player.setPlayWhenReady(false);}
        catch (Exception e){e.printStackTrace();}
    }

    private class ReadyListener extends com.google.android.exoplayer2.Player.DefaultEventListener
    {
        /**
         * Only STATE_READY is acted on, and startPlayback itself ignores every ready event after
         * the first.
         */
        @Override public void onPlayerStateChanged(boolean play, int state) {
            if(state == Player.STATE_READY) {
                startPlayback();
            }
        }
    }
}
