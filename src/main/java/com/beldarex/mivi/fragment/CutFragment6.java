/*
 * Lets the user pick a time range and a volume for one media item, previews it in a looping
 * ExoPlayer, and on export builds a cut command that it hands to startProcess. onCreateView reads
 * the "input" Media argument. onActivityCreated sizes the views, starts the player through
 * initPlayer and sets the range seekbar to span the whole duration. The range seekbar, the four
 * step buttons and the volume seekbar all change shared state: the seekbar's selected min and max,
 * and the volume field. When the file-name dialog is confirmed, buildCutArgs reads that state. The
 * player is paused in onPause and released in onDestroy.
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
import flutter.android.view.RangeSeekbar;

public class CutFragment6 extends BaseFragment implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    TrimVideoBinding binding;
    Media media;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    /**
     * Set by initPlayer from the media path and reused as the cut's input, so export depends on
     * initPlayer having run first.
     */
    String sourcePath;
    FileNameDialog exportDialog;
    /**
     * Regenerated each time the export dialog opens and used only to prefill its name field; the
     * file actually written comes from the name the user confirms.
     */
    String outputPath;
    /**
     * Multiplier that buildCutArgs puts in the volume filter and that is also applied to the
     * preview player; 1 leaves the level unchanged.
     */
    float volume = 1f;
    /**
     * Length of the chosen range, starting as the full media duration; buildCutArgs recomputes it
     * and onNameConfirmed passes it to startProcess.
     */
    long selectedDuration;

    /**
     * Turns the current selection into arguments: seek to the selected start, keep the selected
     * duration, scale audio by volume, and write to the quoted output. For example, with min 5000
     * and max 12000, selectedDuration becomes 7000; both values are formatted by
     * FileUtils.formatTimestamp, and a volume of 1.5 gives "volume=1.5". As a side effect it
     * updates the selectedDuration field.
     */
    private String[] buildCutArgs(String output) {
        // The casts require the seekbar to hold Long values; any other Number type would make them
        // throw ClassCastException.
        Long selectedMin = (Long) binding.rangeSeekbar.getSelectedMinValue();
        Long selectedMax = (Long) binding.rangeSeekbar.getSelectedMaxValue();
        selectedDuration = selectedMax - selectedMin;
        String min = FileUtils.formatTimestamp(selectedMin, 1000L, FileUtils.newBuilder(""));
        String duration = FileUtils.formatTimestamp(selectedDuration, 1000L, FileUtils.newBuilder(""));
        float vlm = volume;
        return new String[]{
                "-ss", min, "-y", "-i", quote(sourcePath),
                "-t", duration,
                "-af", "volume=" + vlm,
                "-preset", "ultrafast",
                quote(output),
                "-hide_banner"
        };
    }

    @Override
    public void onNameConfirmed(String name) {
        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
        String output = FileUtils.buildOutputPath(name, fontManager.toolName, media.getExtension());

        // buildCutArgs must run before startProcess, because it is what refreshes selectedDuration
        // to match the current range.
        String[] cmd = buildCutArgs(output);
        startProcess(output, cmd, selectedDuration);
    }

    @Override
    public void onCancel() {
        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The caller must supply a Media parcelable under the "input" key; media is read by
        // initPlayer, the range setup and the export path.
        media = getArguments().getParcelable("input");
        binding = (TrimVideoBinding) DataBindingUtil
                .inflate(inflater, R.layout.cut_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // sizes are scaled from a 720x1280 reference screen
        int size = 60 * fontManager.height / 1280;
        // Worked example: on a screen 1920 pixels high, size is 60 * 1920 / 1280 = 90. Multiplying
        // before dividing keeps integer truncation to the last step.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        binding.startDown.setLayoutParams(lp);
        binding.startUp.setLayoutParams(lp);
        binding.endDown.setLayoutParams(lp);
        binding.endUp.setLayoutParams(lp);
        int bw = 150 * fontManager.width / 720;
        LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(bw, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.startValue.setLayoutParams(alp);
        binding.endValue.setLayoutParams(alp);
        int rh = 150 * fontManager.height / 1280;
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rh);
        mlp.leftMargin = mlp.rightMargin = 10 * fontManager.width / 720;
        mlp.topMargin = 15 * fontManager.height / 720;
        mlp.bottomMargin = 15 * fontManager.height / 720;
        binding.rangeLinear.setLayoutParams(mlp);

        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.leftMargin = rp.rightMargin = 10 * fontManager.width / 720;
        rp.topMargin = 15 * fontManager.height / 720;
        binding.rangeSeekbar.setLayoutParams(rp);

        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rh);
        lp5.leftMargin = lp5.rightMargin = 10 * fontManager.width / 720;
        lp5.bottomMargin = 15 * fontManager.height / 720;
        binding.speedLinear.setLayoutParams(lp5);
        int w = 20 * fontManager.width / 720;
        LinearLayout.LayoutParams lp19 = new LinearLayout.LayoutParams(w,
                ViewGroup.LayoutParams.MATCH_PARENT);
        binding.frameLinear.setLayoutParams(lp19);
        binding.speedLinear.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp6.leftMargin = 15 * fontManager.width / 720;
        lp6.rightMargin = 15 * fontManager.width / 720;
        binding.speedValue.setLayoutParams(lp6);

        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp7.leftMargin = 10 * fontManager.width / 720;
        lp7.rightMargin = 10 * fontManager.width / 720;
        lp7.topMargin = 15 * fontManager.height / 1280;
        binding.speedSeekbar.setLayoutParams(lp7);

        int bh = 100 * fontManager.height / 1280;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bh);
        binding.actionButton.setLayoutParams(llp);

        int lh = 60 * fontManager.height / 1280;
        // lp is reassigned to a new object, so the four step buttons keep the earlier params and
        // the icon does not share them.
        lp = new LinearLayout.LayoutParams(lh, lh);
        lp.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(lp);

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


        binding.actionIcon.setImageResource(R.drawable.ic_volume);
        binding.actionText.setText(stringOf(R.string.volume_video));

        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        exportDialog = new FileNameDialog(getActivity(), this);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exportDialog != null) {
                    exportDialog.show();
                    // A fresh generated name is put in the dialog on every open, so a name from an
                    // earlier cancelled attempt is not reused.
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    exportDialog.setFileName(outputPath);
                }
            }
        });


        initPlayer();

        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);
        // The absolute and selected bounds both span 0 to the full duration, so the initial
        // selection covers the whole clip. apply() follows the setters, the same pattern
        // setSelection uses.
        selectedDuration = media.getDuration();
        binding.rangeSeekbar.setBarHeight(7 * fontManager.width / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0.0F);
        binding.rangeSeekbar.setSelectedMinValue(0.0F);
        binding.rangeSeekbar.setAbsoluteMaxValue(selectedDuration);
        binding.rangeSeekbar.setSelectedMaxValue(selectedDuration);
        binding.rangeSeekbar.setSteps(1000.0F);
        binding.rangeSeekbar.apply();


        // These labels match the initial full-range selection; after that,
        // onRangeSeekbarValueChanged and the step buttons keep them updated.
        binding.startValue.setText("00:00");
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));


        binding.speedValue.setText(stringOf(R.string.volume) + " : 1.0");
        binding.speedSeekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onRangeSeekbarValueChanged(Number min, Number max) {
        // Updates the labels live while the user drags; the export reads the seekbar itself, not
        // these texts.
        binding.startValue.setText( "" + FileUtils.formatDuration((long) min));
        binding.endValue.setText("" + FileUtils.formatDuration((long) max));
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number min, Number max) {

    }

    /**
     * Builds the preview player for the source path and starts playback as soon as it is ready;
     * onDestroy releases it and onPause pauses it.
     */
    private void initPlayer() {
        sourcePath = media.getPath();

        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(),
                com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        // The two trailing nulls pass no event handler and no listener to the media source.
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(sourcePath), dataSourceFactory, extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // REPEAT_MODE_ONE loops the whole source; the preview is not limited to the selected
        // range.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new PlayerListener());
    }


    /**
     * Writes both ends and re-applies the seekbar with the same 1000 step used at setup. It does
     * not touch the text labels; every caller sets those itself.
     */
    private void setSelection(long min, long max) {
        RangeSeekbar seekbar =binding.rangeSeekbar;

        seekbar.setSelectedMinValue(min);
        seekbar.setSelectedMaxValue(max);
        seekbar.setSteps(1000.0F);
        seekbar.apply();

    }

    /**
     * Registered in initPlayer; onPlayerStateChanged has an empty body, so player state changes
     * cause nothing here.
     */
    private class PlayerListener extends com.google.android.exoplayer2.Player.DefaultEventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If initPlayer never ran, player is null; the resulting exception is caught and
            // printed instead of breaking destruction.
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == binding.startDown) {
            // Each branch reads both ends as text and parses them with Long.valueOf; a value that
            // does not parse as a long throws, the exception is caught, and the selection stays
            // unchanged.
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    Long mi = Long.valueOf(min);
                    Long ma = Long.valueOf(max);
                    // The start steps back by 1000 only while it is above 0.
                    if (mi > 0) {
                        mi = mi - 1000;
                        binding.startValue.setText("" + FileUtils.formatDuration(mi));
                        setSelection(mi, ma);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.startUp) {
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    Long mi = Long.valueOf(min);
                    Long ma = Long.valueOf(max);
                    // The start moves forward only while it stays more than 1000 below the end.
                    // With mi 4000 and ma 6000 it becomes 5000; then 5000 < 5000 fails, so the
                    // range never shrinks below 1000.
                    if (mi < ma - 1000) {
                        mi = mi + 1000;
                        binding.startValue.setText( "" + FileUtils.formatDuration(mi));
                        setSelection(mi, ma);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.endDown) {
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    Long mi = Long.valueOf(min);
                    Long ma = Long.valueOf(max);
                    // This mirrors startUp: the end steps back by 1000 only while it stays more
                    // than 1000 above the start.
                    if (ma > mi + 1000) {
                        ma = ma - 1000;
                        binding.endValue.setText("" + FileUtils.formatDuration(ma));
                        setSelection(mi, ma);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.endUp) {
            String min = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String max = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());
            try {
                if (!min.isEmpty() && !max.isEmpty()) {
                    Long mi = Long.valueOf(min);
                    Long ma = Long.valueOf(max);
                    // The end steps forward by 1000 only while it is below the media duration.
                    if (ma < media.getDuration()) {
                        ma =ma+ 1000;
                        binding.endValue.setText("" + FileUtils.formatDuration(ma));
                        setSelection(mi, ma);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress p to (p + 50) / 100, so 0 gives 0.5, 50 gives 1.0 and 100 gives 1.5. The
        // value is kept for the export and applied to the preview.
        volume = ((float) (seekBar.getProgress() + 50)) / 100;
        binding.speedValue.setText(stringOf(R.string.volume) + " : " + volume);
        try {
            // Guarded because player is null if initPlayer has not run; the label and the stored
            // volume still update.
            player.setVolume(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses without releasing, so the prepared source and position stay available; the
            // try guards against a null player.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
