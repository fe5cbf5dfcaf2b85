/*
 * Lets the user pick a time range of a media file, preview it on a loop in ExoPlayer and convert
 * it to a container format different from its own extension. onCreateView reads the Media argument
 * and inflates the binding. onActivityCreated then sizes every view from fontManager's width and
 * height, wires the listeners, builds the player and sets up the range slider. Slider and
 * step-button changes move the preview loop, which two Handlers drive through currentPosition and
 * audioGap. The action button needs a chosen format and opens a FileNameDialog. Its confirmation
 * builds an ffmpeg argument array from the slider range and passes it, with the range length, to
 * startProcess.
 */
package com.beldarex.mivi.fragment;

import android.app.Dialog;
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

/**
 * One object serves as the file-name dialog's callback, the slider's live and final listeners, and
 * the click handler for the step buttons and the format selector.
 */
public class ConvertFragment2 extends BaseFragment implements FileNameDialog.FileNameListener, RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener, View.OnClickListener {

    /**
     * Assigned in onCreateView, so it is null until then; every other method reaches the views
     * through it.
     */
    VideoFormatBaseBinding binding;
    /**
     * Built once in onActivityCreated and reused on each action-button press rather than
     * recreated.
     */
    FileNameDialog formatDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //............-----Set Views-----...........//
        int buttonSize = fontManager.height * 60 / 1280;
        // Sizes scale from a 720 by 1280 reference; for example, a height of 1920 gives 1920 * 60
        // / 1280 = 90 px square buttons. Multiplying before dividing keeps integer precision.
        LinearLayout.LayoutParams imageSize = new LinearLayout.LayoutParams(buttonSize, buttonSize);

        binding.startDown.setLayoutParams(imageSize);
        binding.startUp.setLayoutParams(imageSize);
        binding.endDown.setLayoutParams(imageSize);
        binding.endUp.setLayoutParams(imageSize);

        // Start and end time labels share a width of 150/720 of the screen width, which is 300 px
        // on a 1440-wide screen.
        LinearLayout.LayoutParams endTextSize = new LinearLayout.LayoutParams(fontManager.width * 150 / 720, ViewGroup.LayoutParams.WRAP_CONTENT);

        binding.startValue.setLayoutParams(endTextSize);
        binding.endValue.setLayoutParams(endTextSize);

        LinearLayout.LayoutParams rangeSize = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height * 150 / 1280);
        rangeSize.leftMargin = rangeSize.rightMargin = fontManager.width * 10 / 720;
        rangeSize.topMargin = fontManager.height * 15 / 720;
        rangeSize.bottomMargin = fontManager.height * 15 / 720;
        binding.rangeLinear.setLayoutParams(rangeSize);

        LinearLayout.LayoutParams formatSize = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height * 150 / 1280);
        formatSize.leftMargin = formatSize.rightMargin = fontManager.width * 10 / 720;
        formatSize.bottomMargin = fontManager.height * 15 / 720;
        binding.formatLinear.setLayoutParams(formatSize);

        LinearLayout.LayoutParams arrowSize = new LinearLayout.LayoutParams(fontManager.height * 30 / 1280, fontManager.height * 30 / 1280);
        arrowSize.leftMargin = fontManager.width * 15 / 720;
        binding.dropDown.setLayoutParams(arrowSize);

        // The input extension label and the output format selector share one size so the two
        // columns line up.
        LinearLayout.LayoutParams fParamSize = new LinearLayout.LayoutParams(fontManager.width * 220 / 720, fontManager.height * 70 / 1280);
        fParamSize.topMargin = fontManager.height * 7 / 1280;
        binding.inputValue.setLayoutParams(fParamSize);
        binding.outputFormatLinear.setLayoutParams(fParamSize);

        LinearLayout.LayoutParams seekbarSize = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekbarSize.leftMargin = seekbarSize.rightMargin = fontManager.width * 10 / 720;
        seekbarSize.topMargin = fontManager.height * 15 / 720;
        binding.rangeSeekbar.setLayoutParams(seekbarSize);

        LinearLayout.LayoutParams borderSize = new LinearLayout.LayoutParams(fontManager.width * 20 / 720, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.border.setLayoutParams(borderSize);
        binding.border2.setLayoutParams(borderSize);

        LinearLayout.LayoutParams buttonSizes = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height * 100 / 1280);
        binding.actionButton.setLayoutParams(buttonSizes);

        LinearLayout.LayoutParams imageSizes = new LinearLayout.LayoutParams(fontManager.height * 60 / 1280, fontManager.height * 60 / 1280);
        imageSizes.rightMargin = fontManager.width * 10 / 720;
        binding.actionIcon.setLayoutParams(imageSizes);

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


        // The four step buttons and the format selector all go to onClick in this class, which
        // tells them apart by view identity.
        binding.startDown.setOnClickListener(this);
        binding.startUp.setOnClickListener(this);
        binding.endDown.setOnClickListener(this);
        binding.endUp.setOnClickListener(this);
        binding.outputFormatLinear.setOnClickListener(this);

        //...........-----Set Data-----...........//
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        binding.actionIcon.setImageResource(R.drawable.ic_convert);
        binding.actionText.setText(stringOf(R.string.convert_video));

        // Passing this as the listener routes onNameConfirmed and onCancel back to this fragment.
        formatDialog = new FileNameDialog(getActivity(), this);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedFormat stays empty until a popup menu item is chosen, so no output path
                // is built without an extension.
                if (selectedFormat.equals("")) {
                    showToast("Please select output format!");
                } else {
                    if (formatDialog != null) {
                        formatDialog.show();
                        // A new generated name replaces outputPath each time the dialog opens and
                        // is shown as its default text.
                        outputPath = FileUtils.generateFileName(fontManager.toolKey);
                        formatDialog.setFileName(outputPath);
                    }
                }
            }
        });
        // The player must exist before the slider listeners are attached, because
        // onRangeSeekbarFinalValueSelected calls player.seekTo. setupPlayer also fills
        // availableFormats for the format menu.
        setupPlayer();
        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);

        // Slider values are treated as milliseconds throughout, matching the player's seekTo and
        // the 1000 steps used by the buttons.
        duration = media.getDuration();
        binding.rangeSeekbar.setBarHeight(fontManager.width * 7 / 720);
        binding.rangeSeekbar.setAbsoluteMinValue(0f);
        binding.rangeSeekbar.setSelectedMinValue(0f);
        binding.rangeSeekbar.setAbsoluteMaxValue(duration);
        binding.rangeSeekbar.setSelectedMaxValue(duration);
        binding.rangeSeekbar.setSteps(1000f);
        // apply() is called after all setters here, and the step-button handlers repeat the same
        // sequence.
        binding.rangeSeekbar.apply();
        binding.startValue.setText("00:00");
        binding.endValue.setText(FileUtils.formatDuration(media.getDuration()));
    }

    ///////////////---------Player----------///////////////
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    /**
     * The player objects are kept as fields so that onDestroy and onPause can reach the player.
     */
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.SimpleExoPlayer player;

    private void setupPlayer() {
        mediaPath = media.getPath();
        // The input's extension is shown as the input format and removes that format from the
        // choices.
        extension = FileUtils.getExtension(mediaPath);
        binding.inputValue.setText("" + extension);

        // The comparison is exact and case-sensitive. For an input ending in "mkv" the menu offers
        // mp4, avi, flv and mov.
        for (int i = 0; i < outputFormats.length; i++) {
            if (!outputFormats[i].equals(extension)) {
                availableFormats.add(outputFormats[i]);
            }
        }

        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(), com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        // The null handler and listener mean this media source reports no load events.
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(mediaPath), dataSourceFactory, extractorsFactory, null, null);

        // The adaptive selector picks tracks using bandwidth estimates from the shared
        // bandwidthMeter.
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);

        // Preparation starts before the listener is added. REPEAT_MODE_ONE repeats the whole file,
        // while looping of the selected sub-range is left to the Handler runnables.
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        // Reaching STATE_READY is what starts the range loop in startMediaPlayer.
        player.addListener(new PlayerStateListener());
    }

    /**
     * Reacts only to the READY state and ignores the other playback states.
     */
    private class PlayerStateListener extends com.google.android.exoplayer2.Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 3: ready to play
            if (playbackState == Player.STATE_READY) {
                // READY can be reported again after each seek. startMediaPlayer's null check keeps
                // the loop from being started more than once.
                startMediaPlayer();
            }
        }
    }

    /**
     * Both are created on the first READY event. A non-null progressHandler therefore also means
     * the loop is running.
     */
    Handler progressHandler, seekHandler;
    /**
     * Length in milliseconds of the selected range, which is the delay before each jump back to
     * currentPosition.
     */
    long audioGap = 0;

    private void startMediaPlayer() {
        Logger.log("CutAFragment", "startMediaPlayer 1");
        ///// Start looping the selected range
        if (progressHandler == null) {
            Logger.log("CutAFragment", "startMediaPlayer 2");
            progressHandler = new Handler();
            seekHandler = new Handler();
            try {
                // The first cycle waits the whole media duration. This overwrites any audioGap set
                // by the slider before the player became ready.
                audioGap = media.getDuration();
                progressHandler.removeCallbacks(progressRunnable);
                progressHandler.postDelayed(progressRunnable, audioGap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After audioGap ms it schedules seekRunnable 10 ms later, clearing any pending one first so
     * that only one is queued.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                seekHandler.removeCallbacks(seekRunnable);
                seekHandler.postDelayed(seekRunnable, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Start of the selected range in ms, and the target of each loop seek. It begins at 0, the
     * start of the file.
     */
    long currentPosition = 0;
    /**
     * Seeks back to the range start and re-posts progressRunnable, closing the cycle. For a range
     * of 5000 to 12000, audioGap is 7000, so about every 7010 ms playback returns to 5000. The
     * timing follows the Handler clock, not the player position.
     */
    Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                player.seekTo((int) currentPosition);
                progressHandler.removeCallbacks(progressRunnable);
                progressHandler.postDelayed(progressRunnable, audioGap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    ///////////////---------Transcode----------///////////////
    String extension = "";
    /**
     * An empty selectedFormat means no output format has been chosen yet.
     */
    String mediaPath, outputPath, selectedFormat = "";
    /**
     * Holds the whole media length at first. buildFfmpegArgs then overwrites it with the selected
     * range length, which onNameConfirmed passes on.
     */
    long duration;
    /**
     * The full list of target containers; setupPlayer copies those that differ from the input into
     * availableFormats.
     */
    String[] outputFormats = {"mp4", "avi", "flv", "mkv", "mov"};
    ArrayList<String> availableFormats = new ArrayList<>();

    /**
     * Reads the slider's selected bounds in ms and builds an argument list: -ss before -i seeks
     * the input, -t limits the output length, and -y overwrites an existing output file. The casts
     * require the slider to hold Long values.
     */
    private String[] buildFfmpegArgs(String outputPath) {
        String input = quote(mediaPath);
        String output = quote(outputPath);
        String[] args;
        long startMs = (long) binding.rangeSeekbar.getSelectedMinValue();
        long endMs = (long) binding.rangeSeekbar.getSelectedMaxValue();

        // For example, a start of 5000 and an end of 12000 give a duration of 7000 ms.
        duration = endMs - startMs;

        args = new String[]{"-ss", FileUtils.formatTimestamp(startMs, 1000, FileUtils.newBuilder("")),
                "-y", "-i", input, "-t", FileUtils.formatTimestamp(duration, 1000, FileUtils.newBuilder("")),
                "-preset", "ultrafast", output, "-hide_banner"};
        // When the output path ends in "mkv", the video and audio streams are copied rather than
        // re-encoded; every other format uses the first argument list.
        if (outputPath.endsWith("mkv")) {
            args = new String[]{"-ss", FileUtils.formatTimestamp(startMs, 1000, FileUtils.newBuilder("")),
                    "-y", "-i", input, "-t", FileUtils.formatTimestamp(duration, 1000, FileUtils.newBuilder("")),
                    "-vcodec", "copy", "-acodec", "copy", "-preset", "ultrafast",
                    "-ac", "2", output, "-hide_banner"};
        }
        return args;
    }

    ///////////////---------Command----------///////////////
    @Override
    public void onNameConfirmed(String fileName) {
        // The dialog is closed before the process starts.
        if (formatDialog != null) {
            if (formatDialog.isShowing()) {
                formatDialog.dismiss();
            }
        }

        // This local outputPath shadows the field. The field holds the generated default name,
        // while this is the full path built from the confirmed name, toolName and selectedFormat.
        String outputPath = FileUtils.buildOutputPath(fileName, fontManager.toolName, selectedFormat);
        String []args=buildFfmpegArgs(outputPath);

        // duration here is the range length that buildFfmpegArgs just computed, so that call must
        // come first.
        startProcess(outputPath, args, duration);
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the dialog; the chosen format and range are kept for the next
        // attempt.
        if (formatDialog != null) {
            if (formatDialog.isShowing()) {
                formatDialog.dismiss();
            }
        }
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number minValue, Number maxValue) {
        // The cast throws ClassCastException unless minValue is a Long. Calls from onClick pass
        // long values, which are boxed to Long.
        Long start = (Long) minValue;
        long startMs = start;
        // For bounds of 3000 and 9000, audioGap becomes 6000 ms.
        audioGap = (Long) maxValue - start;
        Logger.log("TrimDialog", "audioGap: " + audioGap);
        currentPosition = startMs;
        // The preview jumps to the new start at once instead of waiting for the next cycle.
        player.seekTo((int) startMs);
        // Before the first READY event there are no handlers, so only currentPosition and audioGap
        // change here.
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, audioGap);
        }
    }

    @Override
    public void onRangeSeekbarValueChanged(Number minValue, Number maxValue) {
        // Only the labels change while a thumb is dragged; the player moves on the final value.
        binding.startValue.setText("" + FileUtils.formatDuration((long) minValue));
        binding.endValue.setText("" + FileUtils.formatDuration((long) maxValue));
    }

    @Override
    public void onClick(View view) {
        // Each step branch reads both bounds as text and parses them with parseLong, so the values
        // must print as whole numbers. Any parse or cast failure is caught and the click does
        // nothing.
        if (view == binding.startDown) {
            String startThumb = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String endThumb = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!startThumb.isEmpty() && !endThumb.isEmpty()) {
                    long startPosition = Long.parseLong(startThumb);
                    long endPosition = Long.parseLong(endThumb);

                    // Moves the start back one second while it is above zero; for example, 3000
                    // becomes 2000.
                    if (startPosition > 0) {
                        startPosition = (startPosition - 1000);
                        binding.startValue.setText("" + FileUtils.formatDuration(startPosition));

                        binding.rangeSeekbar.setSelectedMinValue(startPosition);
                        binding.rangeSeekbar.setSelectedMaxValue(endPosition);
                        binding.rangeSeekbar.setSteps(1000f);
                        binding.rangeSeekbar.apply();
                        // The final-value callback is called directly so the preview and loop
                        // length follow the button step just as they would a drag.
                        onRangeSeekbarFinalValueSelected(startPosition, endPosition);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.startUp) {
            String startThumb = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String endThumb = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!startThumb.isEmpty() && !endThumb.isEmpty()) {
                    long startPosition = Long.parseLong(startThumb);
                    long endPosition = Long.parseLong(endThumb);

                    // The start moves forward only while it is more than 1000 ms below the end.
                    // With a start of 3000 and an end of 5000, one press gives 4000, and the next
                    // is refused because 4000 is not below 4000.
                    if (startPosition < (endPosition - 1000)) {
                        startPosition = (startPosition + 1000);
                        binding.startValue.setText("" + FileUtils.formatDuration(startPosition));

                        binding.rangeSeekbar.setSelectedMinValue(startPosition);
                        binding.rangeSeekbar.setSelectedMaxValue(endPosition);
                        binding.rangeSeekbar.setSteps(1000f);
                        binding.rangeSeekbar.apply();
                        onRangeSeekbarFinalValueSelected(startPosition, endPosition);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.endDown) {
            String startThumb = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String endThumb = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!startThumb.isEmpty() && !endThumb.isEmpty()) {
                    long startPosition = Long.parseLong(startThumb);
                    long endPosition = Long.parseLong(endThumb);

                    // The end moves back only while it is more than 1000 ms above the start. With
                    // a start of 2000 and an end of 3500, it becomes 2500.
                    if (endPosition > (startPosition + 1000)) {
                        endPosition = (endPosition - 1000);
                        binding.endValue.setText("" + FileUtils.formatDuration(endPosition));

                        binding.rangeSeekbar.setSelectedMinValue(startPosition);
                        binding.rangeSeekbar.setSelectedMaxValue(endPosition);
                        binding.rangeSeekbar.setSteps(1000f);
                        binding.rangeSeekbar.apply();
                        onRangeSeekbarFinalValueSelected(startPosition, endPosition);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.endUp) {
            String startThumb = String.valueOf(binding.rangeSeekbar.getSelectedMinValue());
            String endThumb = String.valueOf(binding.rangeSeekbar.getSelectedMaxValue());

            try {
                if (!startThumb.isEmpty() && !endThumb.isEmpty()) {
                    long startPosition = Long.parseLong(startThumb);
                    long endPosition = Long.parseLong(endThumb);

                    // The limit is checked before the step. An end of 9500 in a 10000 ms file
                    // passes and becomes 10500.
                    long wholeDuration = media.getDuration();
                    if (endPosition < wholeDuration) {
                        endPosition = (endPosition + 1000);
                        binding.endValue.setText("" + FileUtils.formatDuration(endPosition));

                        binding.rangeSeekbar.setSelectedMinValue(startPosition);
                        binding.rangeSeekbar.setSelectedMaxValue(endPosition);
                        binding.rangeSeekbar.setSteps(1000f);
                        binding.rangeSeekbar.apply();
                        onRangeSeekbarFinalValueSelected(startPosition, endPosition);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == binding.outputFormatLinear) {
            // The menu is rebuilt on each click from availableFormats, and every item gets the
            // app's menu font.
            PopupMenu popup = new PopupMenu(getActivity(), binding.outputFormatLinear);
            for (int i = 0; i < availableFormats.size(); i++) {
                popup.getMenu().add(availableFormats.get(i));
            }

            Menu menu = popup.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                fontManager.applyMenuFont(item);
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // This is the only place selectedFormat is set, which is what lets the action
                    // button open the name dialog.
                    selectedFormat = item.getTitle() + "";
                    binding.outputValue.setText("" + selectedFormat);
                    return true;
                }
            });
            popup.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // media must be read here because onActivityCreated uses it for the path, the duration and
        // the slider range.
        media = getArguments().getParcelable("input");

        // The binding is created before onActivityCreated runs, since onActivityCreated uses every
        // view through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.convert_fragment, container, false);
        return binding.getRoot();
    }

    /**
     * Filled in onCreateView from the "input" argument and read for the path, the duration and the
     * range bounds.
     */
    Media media;

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The handlers exist only if the player reached READY. Both callbacks are removed so
            // that no queued runnable calls seekTo after release.
            if (progressHandler != null) {
                progressHandler.removeCallbacks(progressRunnable);
                seekHandler.removeCallbacks(seekRunnable);
            }
            // release sits inside the try, so any exception from it is printed instead of
            // propagating.
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only playback stops here; the posted loop runnables stay queued until onDestroy.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
