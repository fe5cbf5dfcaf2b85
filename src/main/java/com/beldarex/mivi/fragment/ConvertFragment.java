/*
 * Previews one media item passed in the fragment arguments, lets the user pick a time range and an
 * audio output format, and hands an ffmpeg-style argument list to startProcess. An ExoPlayer set
 * to repeat plays the source while two Handlers keep playback inside the chosen range: tickTask
 * and seekTask post each other, seeking back to startMs every gapMs milliseconds. Range edits come
 * either from dragging the RangeSeekbar or from four step buttons that move one edge by 1000 ms
 * and then reuse the drag-finished callback. The convert button requires a chosen format, then
 * opens FileNameDialog, whose confirm callback builds the output path and arguments from the
 * current seekbar range. Layout sizes are scaled from a 720 by 1280 reference against
 * fontManager's width and height.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.VideoFormatBaseBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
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

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.RangeSeekbar;

import java.util.ArrayList;

/**
 * Acts as its own listener for the file name dialog, both seekbar callbacks, the four step buttons
 * and the format picker; the convert button uses a separate anonymous listener.
 */
public class ConvertFragment extends BaseFragment implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener {
    /**
     * Both handlers stay null until the first READY state or the first final range selection, and
     * both code paths create them together, so a non-null playerHandler means tickHandler is set
     * too.
     */
    Handler playerHandler;
    Handler tickHandler;

    MediaSource mediaSource;
    DefaultExtractorsFactory extractorsFactory;
    SimpleExoPlayer player;
    DataSource.Factory dataSourceFactory;
    DefaultBandwidthMeter bandwidthMeter;
    TrackSelection.Factory adaptiveTrackSelectionFactory;
    DefaultTrackSelector trackSelector;

    /**
     * selectedFormat stays empty until a popup item is chosen, and the convert button will not
     * open the dialog while it is empty; outputPath is regenerated each time the dialog opens.
     */
    String sourcePath, extension = "", selectedFormat = "", outputPath;
    String[] supportedFormats = {"mp3", "wav", "flac", "m4a", "aac"};
    ArrayList<String> otherFormats = new ArrayList<>();

    VideoFormatBaseBinding binding;
    Media media;
    /**
     * startMs and gapMs hold the playback loop window in milliseconds; durationMs starts as the
     * media length and is overwritten by buildFfmpegArgs with the selected range length.
     */
    long startMs = 0, gapMs = 0, durationMs;

    FileNameDialog converter;

    /**
     * First half of the loop: after gapMs it hands over to seekTask on tickHandler with a 10 ms
     * delay, removing any pending seekTask first so only one is ever queued.
     */
    Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            try {
                tickHandler.removeCallbacks(seekTask);
                tickHandler.postDelayed(seekTask, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Jumps back to the range start and schedules the next loop after the range length
    Runnable seekTask = new Runnable() {
        @Override
        public void run() {
            try {
                player.seekTo((int) startMs);

                // Removing before posting keeps at most one pending tickTask, so a new range
                // restarts the countdown instead of running a second loop beside the first.
                playerHandler.removeCallbacks(tickTask);
                playerHandler.postDelayed(tickTask, gapMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must hold a Media under the key input; a missing entry leaves media null,
        // which fails later when setupPlayer or the duration lookup uses it.
        media = getArguments().getParcelable("input");

        binding = DataBindingUtil.inflate(inflater, R.layout.convert_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sizes below scale a 720 by 1280 design with integer division; on a 1080-wide screen
        // cursorMargin is 1080 * 20 / 720 = 30 pixels, and on a 1920-high screen cursorHeight is
        // 1920 * 60 / 1280 = 90.
        int cursorMargin = fontManager.width * 20 / 720;
        int cursorHeight = fontManager.height * 60 / 1280;

        // Step buttons get square params, cursorHeight on each side.
        LinearLayout.LayoutParams downParam = new LinearLayout.LayoutParams(cursorHeight, cursorHeight);

        LinearLayout.LayoutParams upParam = new LinearLayout.LayoutParams(cursorHeight, cursorHeight);

        LinearLayout.LayoutParams startParam = new LinearLayout.LayoutParams(150 * fontManager.width / 720, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams endParam = new LinearLayout.LayoutParams(150 * fontManager.width / 720, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams rangeParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height * 150 / 1280);
        rangeParam.leftMargin = 10 * fontManager.width / 720;
        rangeParam.rightMargin = 10 * fontManager.width / 720;
        rangeParam.topMargin = 15 * fontManager.height / 720;
        rangeParam.bottomMargin = 15 * fontManager.height / 720;

        LinearLayout.LayoutParams formatParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height * 150 / 1280);
        formatParam.leftMargin = 10 * fontManager.width / 720;
        formatParam.rightMargin = 10 * fontManager.width / 720;
        formatParam.bottomMargin = 15 * fontManager.height / 720;

        LinearLayout.LayoutParams arrowParam = new LinearLayout.LayoutParams(30 * fontManager.height / 1280, 30 * fontManager.height / 1280);
        arrowParam.leftMargin = 15 * fontManager.width / 720;

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(220 * fontManager.width / 720, 70 * fontManager.height / 1280);
        textParam.topMargin = 7 * fontManager.height / 1280;

        LinearLayout.LayoutParams seekParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekParam.leftMargin = 10 * fontManager.width / 720;
        seekParam.rightMargin = 10 * fontManager.width / 720;
        seekParam.topMargin = 15 * fontManager.height / 720;

        LinearLayout.LayoutParams borderParam = new LinearLayout.LayoutParams(cursorMargin, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100 * fontManager.height / 1280);

        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(60 * fontManager.height / 1280, 60 * fontManager.height / 1280);
        iconParam.rightMargin = 10 * fontManager.width / 720;

        binding.startDown.setLayoutParams(downParam);
        binding.startUp.setLayoutParams(upParam);

        binding.endDown.setLayoutParams(downParam);
        binding.endUp.setLayoutParams(upParam);

        binding.startValue.setLayoutParams(startParam);
        binding.endValue.setLayoutParams(endParam);

        binding.rangeLinear.setLayoutParams(rangeParam);
        binding.formatLinear.setLayoutParams(formatParam);


        binding.dropDown.setLayoutParams(arrowParam);

        // The same LayoutParams instance is applied to both views here, as with the two borders
        // below, so editing that one object resizes both views.
        binding.inputValue.setLayoutParams(textParam);
        binding.outputFormatLinear.setLayoutParams(textParam);

        binding.rangeSeekbar.setLayoutParams(seekParam);

        binding.border.setLayoutParams(borderParam);
        binding.border2.setLayoutParams(borderParam);

        binding.actionButton.setLayoutParams(buttonParam);

        binding.actionIcon.setLayoutParams(iconParam);

        applyRipple(binding.actionButton);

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

        // This first name is replaced by a freshly generated one each time the convert button
        // opens the dialog.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);

        binding.actionIcon.setImageResource(R.drawable.ic_convert);
        binding.actionText.setText(stringOf(R.string.convert_audio));

        converter = new FileNameDialog(getActivity(), this);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is withheld until a format is chosen, because selectedFormat becomes
                // the output extension in onNameConfirmed.
                if (selectedFormat.equals("")) {
                    showToast("Please select output format!");
                } else {
                    if (converter != null) {
                        converter.show();
                        outputPath = FileUtils.generateFileName(fontManager.toolKey);
                        converter.setFileName(outputPath);
                    }
                }
            }
        });

        // setupPlayer must run before any seekbar callback can fire, since
        // onRangeSeekbarFinalValueSelected seeks the player it creates.
        setupPlayer();

        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);

        durationMs = media.getDuration();

        binding.rangeSeekbar.setBarHeight(7 * fontManager.width / 720);

        // The seekbar works in milliseconds from 0 to the media duration, with the whole track
        // selected at first, and uses the same 1000 step value the step buttons use.
        binding.rangeSeekbar.setAbsoluteMinValue(0);
        binding.rangeSeekbar.setSelectedMinValue(0);
        binding.rangeSeekbar.setAbsoluteMaxValue(durationMs);
        binding.rangeSeekbar.setSelectedMaxValue(durationMs);
        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();

        binding.startValue.setText("00:00");
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));
    }

    @Override
    public void onCancel() {
        // Called from the dialog when the user cancels; only closes the dialog and leaves the
        // chosen range and format as they are.
        if (converter != null && converter.isShowing()) {
            converter.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending loop tasks are removed before the player is released, so neither can seek it
        // afterwards; either handler may still be null if playback never reached READY and no
        // range was chosen.
        if (playerHandler != null) {
            playerHandler.removeCallbacks(tickTask);
        }
        if (tickHandler != null) {
            tickHandler.removeCallbacks(seekTask);
        }

        // Caught so that a player which was never created does not crash teardown.
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Only pauses playback; the loop handlers keep posting and seeking until onDestroy.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRangeSeekbarValueChanged(Number minValue, Number maxValue) {

        // Updates the time labels while dragging; the loop itself changes only when the drag ends.
        // The casts throw ClassCastException unless the seekbar reports Long values.
        binding.startValue.setText("" + FileUtils.formatDuration(((Long) minValue).longValue()));
        binding.endValue.setText("" + FileUtils.formatDuration(((Long) maxValue).longValue()));
    }

    @Override
    public void onNameConfirmed(String name) {
        if (converter != null && converter.isShowing()) {
            converter.dismiss();
        }
        // The output path combines the name typed in the dialog, fontManager's tool name and the
        // chosen format.
        String outputFile = FileUtils.buildOutputPath(name, fontManager.toolName, selectedFormat);
        // This call must come before startProcess because it overwrites durationMs with the range
        // length that is passed on; a range of 5000 to 12000 ms hands startProcess 7000.
        String[] command = buildFfmpegArgs(outputFile);

        startProcess(outputFile, command, durationMs);
    }

    /**
     * Reads the range from the seekbar rather than from startMs and gapMs, so it matches what the
     * labels show; both ends are millisecond values. The arguments seek to the start before
     * opening the input, limit output to the range length, and let -y overwrite an existing file.
     */
    private String[] buildFfmpegArgs(String outputPath) {
        String input = quote(sourcePath);
        String output = quote(outputPath);

        long startUs = (Long) binding.rangeSeekbar.getSelectedMinValue();
        long endUs = (Long) binding.rangeSeekbar.getSelectedMaxValue();
        durationMs = endUs - startUs;

        return new String[]{
                "-ss", FileUtils.formatTimestamp(startUs, 1000, FileUtils.newBuilder("")),  // start
                "-y", "-i", input,                                   // input
                "-t", FileUtils.formatTimestamp(durationMs, 1000, FileUtils.newBuilder("")),                        // duration
                "-preset", "ultrafast",                              // encoding speed
                output,                                              // output path
                "-hide_banner"                                       // clean logs
        };
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number minValue, Number maxValue) {
        // setFinalValue passes long values, which autobox to Long, so its calls pass these casts.
        long minimum = (Long) minValue;
        long max = (Long) maxValue;

        // Example: a final range of 5000 to 12000 ms gives gapMs 7000, so playback seeks to 5000
        // now and again every 7000 ms plus the 10 ms tickTask delay.
        gapMs = max - minimum;
        Logger.log("TrimDialog", "audioGap: " + gapMs);
        startMs = minimum;

        player.seekTo((int) startMs);

        // Handlers are created here when the range changes before playback first reaches READY;
        // startPlayback then finds them set and skips its own setup.
        if (playerHandler == null) {
            playerHandler = new Handler();
            tickHandler = new Handler();
        }

        playerHandler.removeCallbacks(tickTask);
        playerHandler.postDelayed(tickTask, gapMs);
    }

    private class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Runs on every change into READY, but the null check in startPlayback limits its work
            // to the first call.
            if (playbackState == player.STATE_READY) {
                startPlayback();
            }
        }
    }

    /**
     * Handlers are created once, on the first READY or on a range change before it. Created here,
     * the initial loop length is the whole media duration, so the first jump back comes after a
     * full play-through.
     */
    private void startPlayback() {
        Logger.log("CutAFragment", "startMediaPlayer 1");
        if (playerHandler == null) {
            Logger.log("CutAFragment", "startMediaPlayer 2");
            playerHandler = new Handler();

            tickHandler = new Handler();

            try {
                gapMs = media.getDuration();

                playerHandler.removeCallbacks(tickTask);
                playerHandler.postDelayed(tickTask, gapMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each step button reads the current selection, moves one edge by 1000 ms, updates its
        // label and calls setFinalValue, which also restarts the loop. Values go through
        // String.valueOf and Long.parseLong, so a null selection becomes the text null, fails
        // parsing, and the catch absorbs it.
        if (v == binding.startDown) {
            String minString = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxString = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!minString.isEmpty() && !maxString.isEmpty()) {
                    long minLocal = Long.parseLong(minString);
                    long maxLocal = Long.parseLong(maxString);

                    // Lowers the start only while it is above zero; from 3000 it becomes 2000.
                    if (minLocal > 0) {
                        minLocal = minLocal - 1000;

                        long finalMin = minLocal;
                        long finalMax = maxLocal;

                        binding.startValue.setText("" + FileUtils.formatDuration(finalMin));

                        setFinalValue(finalMin, finalMax);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == binding.startUp) {
            String minString = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxString = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!minString.isEmpty() && !maxString.isEmpty()) {
                    long minLocal = Long.parseLong(minString);
                    long maxLocal = Long.parseLong(maxString);

                    // The start may rise only while it stays more than 1000 below the end: min
                    // 4000 with max 6000 becomes 5000, while min 5000 with max 6000 is left alone.
                    if (minLocal < (maxLocal - 1000)) {
                        minLocal = minLocal + 1000;

                        long finalMin = minLocal;
                        long finalMax = maxLocal;

                        binding.startValue.setText("" + FileUtils.formatDuration(finalMin));

                        setFinalValue(finalMin, finalMax);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == binding.endDown) {
            String minString = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxString = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!minString.isEmpty() && !maxString.isEmpty()) {
                    long minLocal = Long.parseLong(minString);
                    long maxLocal = Long.parseLong(maxString);

                    // Mirrors the start-up guard so the end stays above the start: max 6000 with
                    // min 4000 becomes 5000, max 5000 with min 4000 is left alone.
                    if (maxLocal > (minLocal + 1000)) {
                        maxLocal = maxLocal - 1000;

                        long finalMin = minLocal;
                        long finalMax = maxLocal;

                        binding.endValue.setText("" + FileUtils.formatDuration(finalMax));

                        setFinalValue(finalMin, finalMax);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == binding.endUp) {
            String minString = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String maxString = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!minString.isEmpty() && !maxString.isEmpty()) {
                    long minLocal = Long.parseLong(minString);
                    long maxLocal = Long.parseLong(maxString);

                    // Compares with media.getDuration() rather than durationMs, since
                    // buildFfmpegArgs may have replaced durationMs with a range length.
                    if (maxLocal < media.getDuration()) {
                        maxLocal = maxLocal + 1000;

                        long finalMin = minLocal;
                        long finalMax = maxLocal;

                        binding.endValue.setText("" + FileUtils.formatDuration(finalMax));

                        setFinalValue(finalMin, finalMax);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == binding.outputFormatLinear) {
            // The popup lists only otherFormats, so the input's own extension is never offered;
            // picking an item stores its title as selectedFormat and shows it.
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
                    selectedFormat = "" + item.getTitle();
                    binding.outputValue.setText("" + selectedFormat);

                    return true;
                }
            });

            popup.show();
        }
    }

    /**
     * Pushes the new edges into the seekbar and reapplies it, then calls the drag-finished
     * callback directly, so button steps reschedule the loop just as a drag does.
     */
    private void setFinalValue(long finalMin, long finalMax) {
        binding.rangeSeekbar.setSelectedMinValue(finalMin);
        binding.rangeSeekbar.setSelectedMaxValue(finalMax);

        binding.rangeSeekbar.setSteps(1000);
        binding.rangeSeekbar.apply();

        onRangeSeekbarFinalValueSelected(finalMin, finalMax);
    }

    private void setupPlayer() {
        sourcePath = media.getPath();

        // The extension is shown as the input format and is excluded from the output choices
        // below.
        extension = FileUtils.getExtension(sourcePath);
        binding.inputValue.setText("" + extension);

        // With an mp3 source, otherFormats becomes wav, flac, m4a and aac; a source whose
        // extension is not in the list gets all five.
        for (int i = 0; i < supportedFormats.length; i++) {
            if (!supportedFormats[i].equals(extension)) {
                otherFormats.add(supportedFormats[i]);
            }
        }

        binding.exoPlayer.setBackgroundColor(colorOf(R.color.empty));

        try {
            // A non-negative album id becomes an album art Uri and any other id is parsed as a Uri
            // string. A null id throws on unboxing, and that or any failed load falls back to the
            // bundled empty_music artwork.
            Long id = media.getAlbumId();
            Uri uri = null;

            if (id >= 0) {
                uri = FileUtils.getAlbumArtUri(id);
            } else {
                uri = Uri.parse(id.toString());
            }

            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            binding.exoPlayer.setDefaultArtwork(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            binding.exoPlayer.setDefaultArtwork(BitmapFactory.decodeResource(getResources(), R.drawable.empty_music));
        }

        extractorsFactory = new DefaultExtractorsFactory();
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new DefaultBandwidthMeter();
        // Builds an extractor-based source from the file path; the two trailing nulls give no
        // event handler and no listener for source events.
        mediaSource = new ExtractorMediaSource(Uri.parse(sourcePath),
                dataSourceFactory, extractorsFactory, null, null);

        adaptiveTrackSelectionFactory
                = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        // Repeat-one restarts the whole file when it ends; the handler loop is what keeps playback
        // inside the selected range.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);

        // Once the player reports READY, the listener starts the range loop through startPlayback.
        player.addListener(new PlayerEventListener());
    }
}
