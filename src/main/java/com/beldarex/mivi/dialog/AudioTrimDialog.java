/*
 * Lets the user pick a time range in an audio track while hearing it loop, then hands back an MP3
 * output path and encoder arguments that cut that range. onCreate must run first because it builds
 * the binding, the MediaPlayer and two Handlers; loadAudio then sets up the range bar and starts
 * playback. Playback loops through two runnables: tickRunnable waits out the range length and
 * seekRunnable jumps back to the range start, and both share startMillis and gapMillis with the
 * seek-bar callbacks. Cancel and done both release the player and clear pending runnables; only
 * done reports to TrimCallback.
 */
package com.beldarex.mivi.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseDialog;
import com.beldarex.mivi.databinding.AbstractRangeSeekBinding;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.RangeSeekbar;

import java.io.File;

public class AudioTrimDialog extends BaseDialog implements RangeSeekbar.OnRangeChangeListener, RangeSeekbar.OnRangeFinalValueListener {

    Context context;
    TrimCallback callback;
    AbstractRangeSeekBinding binding;
    Media media;
    MediaPlayer player;
    Handler seekHandler, playbackHandler;
    /**
     * Range start and range length in milliseconds, read by the loop runnables. startMillis stays
     * 0 until a thumb is first released, and gapMillis is first set by loadAudio.
     */
    long startMillis = 0, gapMillis = 0;

    public AudioTrimDialog(Context context, TrimCallback callback) {
        super(context, R.style.MyAlertDialog);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_audio_trim, null, false);
        setContentView(binding.getRoot());
        setCancelable(false);

        // Sizes are scaled from a 720x1280 reference to fontManager.width and height: when
        // fontManager.width is 1080, width * 10 / 720 gives a 15 px margin. The main panel spans
        // fontManager.width and sits at the bottom, centered.
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(fontManager.width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        binding.mainLinear.setLayoutParams(parms);

        LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parms1.topMargin = (fontManager.height * 20 / 1280);
        parms1.bottomMargin = (fontManager.height * 20 / 1280);
        parms1.leftMargin = (fontManager.width * 10 / 720);
        binding.header.setLayoutParams(parms1);
        parms1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parms1.topMargin = (fontManager.height * 20 / 1280);
        parms1.bottomMargin = (fontManager.height * 20 / 1280);
        binding.upperFrame.setLayoutParams(parms1);
        binding.lowerFrame.setLayoutParams(parms1);
        parms1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parms1.leftMargin = (fontManager.width * 10 / 720);
        parms1.rightMargin = (fontManager.width * 10 / 720);
        parms1.topMargin = (fontManager.height * 15 / 720);
        binding.rangeSeekBar.setLayoutParams(parms1);

        parms1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100 * fontManager.height / 1280);
        parms1.topMargin = (fontManager.height * 7 / 1280);
        binding.bottomLinear.setLayoutParams(parms1);
        fontManager.setTextSize(binding.header, 33);
        fontManager.setTextSize(binding.gapStartDuration, 30);
        fontManager.setTextSize(binding.gapEndDuration, 30);
        fontManager.setTextSize(binding.startDuration, 30);
        fontManager.setTextSize(binding.endDuration, 30);
        fontManager.setTextSize(binding.cancelButton, 33);
        fontManager.setTextSize(binding.doneButton, 33);
        binding.adBar.setPadding(20 * fontManager.width / 720, 20 * fontManager.width / 720, 20 * fontManager.width / 720, 20 * fontManager.width / 720);
        binding.rangeSeekBar.setBarHeight(fontManager.width * 7 / 720);
        // Both listeners are this dialog. Live changes only update the labels, while the final
        // value restarts the loop on the new range.
        binding.rangeSeekBar.setOnRangeSeekbarChangeListener(this);
        binding.rangeSeekBar.setOnRangeSeekbarFinalValueListener(this);

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releasePlayer();
                dismiss();
            }
        });
        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing stops the preview and drops pending loop runnables; unlike cancel,
                // this handler does not dismiss the dialog.
                releasePlayer();
                String path = fontManager.tempDir + File.separator + "slideshow.mp3";
                // The output path is fixed, so every trim reuses it; an existing file there is
                // deleted before the path and arguments are handed over.
                if (new File(path).exists()) new File(path).delete();
                callback.onTrimComplete(path, buildTrimArgs(path));
            }
        });

        // The no-argument Handler binds to the Looper of the thread running onCreate, so both loop
        // runnables run on that thread, one at a time with the button and seek-bar callbacks
        // handled there.
        playbackHandler = new Handler();
        seekHandler = new Handler();
        player = new MediaPlayer();
    }

    /**
     * Builds arguments that encode the audio as MP3 (the output is always .mp3, whatever the
     * song's codec), starting at the range start and lasting the range length. Both values are in
     * milliseconds and are cut to whole seconds by integer division: a range of 12500 to 45900 ms
     * gives -ss 12 and -t 33.
     */
    private String[] buildTrimArgs(String outputPath) {
        String inputPath = quote(media.getPath());
        long start = (long) binding.rangeSeekBar.getSelectedMinValue();
        long end = (long) binding.rangeSeekBar.getSelectedMaxValue();
        return new String[]{"-ss", "" + start / 1000, "-y", "-i", inputPath, "-t",
                "" + (end - start) / 1000, "-acodec", "libmp3lame", quote(outputPath)};
    }

    /**
     * Releases the player, then removes both pending runnables so a queued seekRunnable or
     * tickRunnable cannot reach the released player. Exceptions are printed, not thrown, so the
     * button handlers go on to dismiss or report either way.
     */
    private void releasePlayer() {
        try {
            player.release();
            playbackHandler.removeCallbacks(tickRunnable);
            seekHandler.removeCallbacks(seekRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must be called after onCreate, since it uses binding and the player. The gap becomes both
     * the seek bar's minimum interval and the first loop length, with the range starting at 0. For
     * a 30000 ms gap, the first jump back to 0 comes at 31000 ms: 30000 for the tick plus 1000 for
     * the seek.
     */
    public void loadAudio(Media audio, long gap) {
        this.media = audio;
        gapMillis = gap;
        Logger.log("AUDIOTRIM", "AUDIOGAP: " + gapMillis);

        binding.rangeSeekBar.setAbsoluteMinValue(0f);
        binding.rangeSeekBar.setAbsoluteMaxValue(media.getDuration());
        binding.rangeSeekBar.setMinInterval(gapMillis);
        binding.rangeSeekBar.apply();

        binding.gapStartDuration.setText("  " + FileUtils.formatDuration(0));
        binding.gapEndDuration.setText(FileUtils.formatDuration(gapMillis) + "  ");
        binding.startDuration.setText("  " + FileUtils.formatDuration(0));
        binding.endDuration.setText(FileUtils.formatDuration(media.getDuration()) + "  ");

        startPlayback(media.getPath());
    }

    /**
     * Calling reset lets a new source be set on a player that has already played. Because prepare
     * is synchronous, start runs only once the file is ready. Any earlier tick is removed before
     * the new one is posted, so only one loop timer is pending.
     */
    private void startPlayback(String path) {
        try {
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
            playbackHandler.removeCallbacks(tickRunnable);
            playbackHandler.postDelayed(tickRunnable, gapMillis);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopPlayback() {
        try {
            player.stop();
            playbackHandler.removeCallbacks(tickRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRangeSeekbarFinalValueSelected(Number minValue, Number maxValue) {
        startMillis = (Long) minValue;
        gapMillis = (Long) maxValue - startMillis;
        Logger.log("TrimDialog", "audioGap: " + gapMillis);

        if (!player.isPlaying()) player.start();
        player.seekTo((int) startMillis);
        playbackHandler.removeCallbacks(tickRunnable);
        playbackHandler.postDelayed(tickRunnable, gapMillis);
    }

    @Override
    public void onRangeSeekbarValueChanged(Number minValue, Number maxValue) {
        binding.gapStartDuration.setText("  " + FileUtils.formatDuration((long) minValue));
        binding.gapEndDuration.setText(FileUtils.formatDuration((long) maxValue) + "  ");
    }

    // Fires when the selected range has played through; schedules the jump back to its start one second later.
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Removing first keeps at most one seek pending if ticks arrive twice.
                seekHandler.removeCallbacks(seekRunnable);
                seekHandler.postDelayed(seekRunnable, 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    // Seeks back to the range start and waits for the range to play through again.
    Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                player.seekTo((int) startMillis);
                playbackHandler.removeCallbacks(tickRunnable);
                playbackHandler.postDelayed(tickRunnable, gapMillis);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Receives the fixed output path and the argument array from buildTrimArgs; the file at that
     * path was deleted just before the call.
     */
    public interface TrimCallback {
        void onTrimComplete(String outputPath, String[] trimArgs);
    }
}
