/*
 * Splits one video into two files at a whole second the user picks on a seekbar, while the clip
 * loops in a player above it. onActivityCreated sizes the views from the screen size, starts the
 * player and sets the seekbar to run from 0 to the clip length in seconds. The action button opens
 * a two-name dialog only when the split point lies strictly inside the clip. Confirming the names
 * builds the encoder arguments for both outputs and hands them, with the full clip length, to the
 * inherited startProcessWithOutputs.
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
import com.beldarex.mivi.databinding.VideoPlayerBinding;
import com.beldarex.mivi.dialog.FileNamePairDialog;
import com.beldarex.mivi.model.Media;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import flutter.android.utils.FileUtils;

/**
 * The fragment is itself the listener for the name-pair dialog and the seekbar, which picks the
 * split point in whole seconds.
 */
public class SplitFragment extends BaseFragment implements FileNamePairDialog.FileNamePairListener, SeekBar.OnSeekBarChangeListener
{
    VideoPlayerBinding binding;
    FileNamePairDialog splitter;
    Media media;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    /**
     * outputPath1 and outputPath2 hold only the suggestions put into the dialog; the paths written
     * come from the names the user confirms.
     */
    String inputPath, outputPath1, outputPath2;
    /**
     * Set to the full clip length in milliseconds just before processing starts.
     */
    long duration = 0;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle svdInsState)
    {
        // Expects a Media parcelable under "input" in the arguments.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.thumbnail_fragment, container, false);
        return binding.getRoot();
    }

    @Override public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        LinearLayout.LayoutParams params;

        // Weight 1 lets the video frame take the height left over by the controls below it.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        params.topMargin = fontManager.height*7/1280;
        params.bottomMargin = fontManager.height*7/1280;
        binding.videoFrame.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height*230/1280);
        params.leftMargin = params.rightMargin = fontManager.width*10/720;
        params.bottomMargin = params.topMargin = fontManager.height*15/720;
        binding.speedLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin= fontManager.width*10/720;
        params.topMargin = fontManager.height*15/1280;
        binding.speedSeekBar.setLayoutParams(params);
        binding.speedLinear.setVisibility(View.VISIBLE);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = params.leftMargin = fontManager.width*15/720;
        params.bottomMargin = fontManager.height*10/1280;
        binding.speedValue.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = params.leftMargin = fontManager.width*15/720;
        params.bottomMargin = fontManager.height*10/1280;
        binding.valueLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height*100/1280);
        binding.actionButton.setLayoutParams(params);

        int sixty = fontManager.height*60/1280;
        params = new LinearLayout.LayoutParams(sixty, sixty);
        params.rightMargin = fontManager.width*10/720;
        binding.actionIcon.setLayoutParams(params);

        binding.actionIcon.setImageResource(R.drawable.ic_split);
        binding.actionText.setText(stringOf(R.string.split_video));
        applyRipple(binding.actionButton);

        fontManager.setTextSize(binding.speedValue,35);
        fontManager.setTextSize(binding.actionText,37);
        fontManager.setTextSize(binding.time1,35);
        fontManager.setTextSize(binding.time2,35);

        outputPath1 = FileUtils.generateFileName(fontManager.toolKey);
        splitter = new FileNamePairDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view) {
                // The split second must be above 0 and below the seekbar max: for a 65000 ms clip
                // the max is 65, so only 1 to 64 open the dialog.
                if(binding.speedSeekBar.getProgress() > 0 && binding.speedSeekBar.getProgress() < (int)(media.getDuration()/1000)) {
                    if(splitter != null) {
                        splitter.show();
                        String out = FileUtils.generateFileName(fontManager.toolKey);
                        // Both suggestions share one generated base, told apart by the _1 and _2
                        // suffixes.
                        outputPath1 = out + "_1";
                        outputPath2 = out + "_2";
                        splitter.setFileNames(outputPath1, outputPath2);
                    }
                }
                else showToast("Range can't be 0 or Max lenght");
            }
        });

        initPlayer();
        // Integer division drops any part second, so a 65800 ms clip gives a max of 65.
        binding.speedSeekBar.setMax((int)(media.getDuration()/1000));
        binding.speedSeekBar.setProgress(0);
        binding.speedSeekBar.setOnSeekBarChangeListener(this);
        binding.speedValue.setText("Select Range:");
        binding.time1.setText("00:00");
        // time2 keeps showing the full length; only time1 follows the seekbar.
        binding.time2.setText(FileUtils.formatDuration(media.getDuration()));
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
        // REPEAT_MODE_ONE with playWhenReady restarts the clip at its end; NoOpPlayerListener
        // reacts to no event, so no range loop is set up.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new NoOpPlayerListener());
    }

    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        // Progress is in seconds and is multiplied by 1000 before formatting; progress 20 shows
        // the label for 20000 ms.
        binding.time1.setText(FileUtils.formatDuration(progress * 1000));
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar){}
    @Override public void onStopTrackingTouch(SeekBar seekBar){}

    @Override public void onNamesConfirmed(String name1, String name2)
    {
        if(splitter != null && splitter.isShowing()) splitter.dismiss();
        // Outputs keep the input's extension because the arguments copy the streams rather than
        // re-encode them.
        String output1 = FileUtils.buildOutputPath(name1, fontManager.toolName, media.getExtension());
        String output2 = FileUtils.buildOutputPath(name2, fontManager.toolName, media.getExtension());
        duration = media.getDuration();
        startProcessWithOutputs(output1, output2, buildSplitArgs(output1, output2), duration);
    }

    @Override public void onCancel(){
        if(splitter != null && splitter.isShowing()) splitter.dismiss();
    }

    // First output takes the part before the split point, second output the rest
    private String[] buildSplitArgs(String outputPath1, String outputPath2)
    {
        // The local duration shadows the field and holds the split point in seconds; the same
        // value ends the first output through -t and starts the second through -ss. Example:
        // progress 20 on a 65 second clip gives 0 to 20 s in the first file and 20 s to the end in
        // the second.
        StringBuilder builder = FileUtils.newBuilder("");
        int duration = binding.speedSeekBar.getProgress();
        return new String[]{"-y", "-i", quote(inputPath), "-t", builder.append(duration).toString(), "-c", "copy",
                quote(outputPath1), "-ss", FileUtils.concat("", duration), "-codec", "copy", "-preset",
                "ultrafast", quote(outputPath2), "-hide_banner"};
    }

    @Override public void onDestroy(){
        super.onDestroy();
        try{player.release();}
        catch (Exception e){e.printStackTrace();}
    }

    @Override public void onPause(){
        super.onPause();
        // Pauses playback when the fragment leaves the foreground; the player is released only in
        // onDestroy.
        try{player.setPlayWhenReady(false);}
        catch (Exception e){e.printStackTrace();}
    }

    private class NoOpPlayerListener extends com.google.android.exoplayer2.Player.DefaultEventListener
    {
        @Override public void onPlayerStateChanged(boolean play, int state) {}
    }
}
