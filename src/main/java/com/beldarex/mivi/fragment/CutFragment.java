/*
 * Lets the user pick a lower audio bitrate for one media file and start an ffmpeg-style re-encode
 * of it. onCreateView reads the Media argument and inflates the binding. onActivityCreated sizes
 * the views and calls initPlayer, which sets inputPath and starts a looping preview. It then reads
 * the original audio bitrate with MediaExtractor to set up the seek bar. A button tap checks the
 * seek bar value and opens the file-name dialog, and onNameConfirmed builds the output path and
 * arguments and hands them to startProcess. The player is paused in onPause and released in
 * onDestroy.
 */
package com.beldarex.mivi.fragment;

import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;

import java.io.IOException;

public class CutFragment extends BaseFragment implements FileNameDialog.FileNameListener {
    TrimVideoBinding binding;
    Media media;
    /**
     * inputPath is set by initPlayer from the media path. outputPath only holds the generated
     * default name shown in the dialog, because onNameConfirmed builds its own local path.
     */
    String inputPath, outputPath;
    FileNameDialog progressDialog;

    /**
     * Copy of the media duration, stored when the user confirms a file name.
     */
    long durationMs;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;

    class BitrateClickListener implements View.OnClickListener {
        BitrateClickListener() {
        }

        @Override
        public void onClick(View view) {
            // The seek bar max is the original bitrate, so for a 128 kbps source only 1 to 127
            // pass. If no audio bitrate was found, max is 0 and every tap lands here.
            if (CutFragment.this.binding.speedSeekbar.getProgress() <= 0 || CutFragment.this.binding.speedSeekbar.getProgress() == CutFragment.this.binding.speedSeekbar.getMax()) {
                CutFragment.this.showToast("Bitrate can't be 0 or max");
            } else if (CutFragment.this.progressDialog != null) {
                CutFragment.this.progressDialog.show();
                // A fresh default name is generated each time the dialog opens.
                CutFragment.this.outputPath = FileUtils.generateFileName(CutFragment.this.fontManager.toolKey);
                CutFragment.this.progressDialog.setFileName(CutFragment.this.outputPath);
            }
        }
    }

    class BitrateSeekListener implements SeekBar.OnSeekBarChangeListener {
        BitrateSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for user drags only, because the listener is attached after the initial
            // setProgress in onActivityCreated.
            CutFragment.this.binding.speedValue.setText(CutFragment.this.stringOf(R.string.new_bitrate) + " : " + progress + " kbps");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private class PlayerListener extends com.google.android.exoplayer2.Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        private PlayerListener() {
        }
    }

    private String[] buildFfmpegArgs(String outputPath) {
        // For a seek bar value of 96 this yields "-ab 96k": -y overwrites an existing output, -i
        // names the input, and -ab sets the audio bitrate in kbps.
        return new String[]{"-y", "-i", quote(this.inputPath), "-ab", this.binding.speedSeekbar.getProgress() + "k",
                "-preset", "ultrafast", quote(outputPath), "-hide_banner"};
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins scale against a 720-unit reference, for example a 1080 px wide screen gives
        // 1080*10/720 = 15 px.
        layoutParams.leftMargin =
                layoutParams.rightMargin = (this.fontManager.width * 10) / 720;
        layoutParams.topMargin =
                layoutParams.bottomMargin = (this.fontManager.height * 15) / 720;
        this.binding.originalValue.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (this.fontManager.height * 150) / 1280);
        layoutParams2.leftMargin =
                layoutParams2.rightMargin = (this.fontManager.width * 10) / 720;
        layoutParams2.bottomMargin =
                (this.fontManager.height * 15) / 720;
        layoutParams2.topMargin =
                (this.fontManager.height * 20) / 720;
        this.binding.speedLinear.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.leftMargin =
                layoutParams3.rightMargin = (this.fontManager.width * 15) / 720;
        this.binding.speedValue.setLayoutParams(layoutParams3);

        LinearLayout.LayoutParams layoutParams4 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (this.fontManager.height * 100) / 1280);
        this.binding.actionButton.setLayoutParams(layoutParams4);

        LinearLayout.LayoutParams layoutParams5 =
                new LinearLayout.LayoutParams(
                        (this.fontManager.height * 60) / 1280,
                        (this.fontManager.height * 60) / 1280);
        layoutParams5.rightMargin =
                (this.fontManager.width * 10) / 720;
        this.binding.actionIcon.setLayoutParams(layoutParams5);

        applyRipple(this.binding.actionButton);

        // Only the bitrate label and single seek bar are used here, so the range controls are
        // hidden.
        this.binding.originalValue.setVisibility(View.VISIBLE);
        this.binding.rangeLinear.setVisibility(View.GONE);
        this.binding.speedLinear.setVisibility(View.VISIBLE);
        this.binding.rangeSeekbar.setVisibility(View.GONE);

        this.fontManager.setTextSize(this.binding.originalValue, 30);
        this.fontManager.setTextSize(this.binding.speedValue, 35);
        this.fontManager.setTextSize(this.binding.actionText, 37);
        // Seeds outputPath with a tool-specific default name before any dialog opens.
        this.outputPath = FileUtils.generateFileName(this.fontManager.toolKey);

        this.binding.actionIcon.setImageResource(R.drawable.ic_bitrate);
        this.binding.actionText.setText(stringOf(R.string.change_bitrate));

        // The dialog reports back through onNameConfirmed and onCancel on this fragment.
        this.progressDialog = new FileNameDialog(getActivity(), this);

        this.binding.actionButton.setOnClickListener(new BitrateClickListener());
        // Must run before the extractor block below, because it assigns inputPath.
        initPlayer();

        try {
            MediaExtractor mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(inputPath);
            // Reads the bitrate of the first audio track that has one and converts it from bps to
            // kbps. If no audio track carries a "bitrate" key, the value stays 0.
            int bitrateKbps = 0;
            for (int t = 0; t < mediaExtractor.getTrackCount(); t++) {
                MediaFormat format = mediaExtractor.getTrackFormat(t);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/") && format.containsKey("bitrate")) {
                    // For example, 128000 bps becomes 128 kbps, and integer division drops any
                    // remainder.
                    bitrateKbps = format.getInteger("bitrate") / 1000;
                    break;
                }
            }

            this.binding.originalValue.setText(
                    stringOf(R.string.original_bitrate) + " : " + bitrateKbps + " kbps");
            // Max and start position both equal the original bitrate, so the slider can only lower
            // it.
            this.binding.speedSeekbar.setMax(bitrateKbps);
            this.binding.speedSeekbar.setProgress(bitrateKbps);
            this.binding.speedValue.setText(
                    stringOf(R.string.new_bitrate) + " : " + bitrateKbps + " kbps");

            // Attached after setProgress, so the label text set just above is not overwritten by a
            // callback.
            this.binding.speedSeekbar.setOnSeekBarChangeListener(new BitrateSeekListener());
        } catch (IOException e) {
            // If the file can't be read, the labels keep their layout text and the seek bar gets
            // no listener.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Expects a Parcelable Media under "input" in the fragment arguments.
        this.media = getArguments().getParcelable("input");
        TrimVideoBinding trimBinding = DataBindingUtil.inflate(inflater, R.layout.cut_fragment, viewGroup, false);
        this.binding = trimBinding;
        return trimBinding.getRoot();
    }

    @Override
    public void onCancel() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any exception here, including when the player was never created, is caught and
            // logged.
            this.player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // The output keeps the source's extension, under the user's chosen name and the tool's
        // name.
        String outputPath = FileUtils.buildOutputPath(fileName, this.fontManager.toolName, this.media.getExtension());
        long duration = this.media.getDuration();
        this.durationMs = duration;
        // The media duration is passed along with the arguments and the output path.
        startProcess(outputPath, buildFfmpegArgs(outputPath), duration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            this.player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPlayer() {
        this.inputPath = this.media.getPath();
        this.binding.exoPlayer.setBackgroundColor(colorOf(R.color.empty));
        try {
            Long id = this.media.getAlbumId();
            // A non-negative album id is turned into an album-art URI, and a negative one is
            // parsed as a URI from its own text. Any failure falls back to the bundled placeholder
            // artwork.
            this.binding.exoPlayer.setDefaultArtwork(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), id >= 0 ? FileUtils.getAlbumArtUri(id) : Uri.parse(id.toString())));
        } catch (Exception e) {
            e.printStackTrace();
            this.binding.exoPlayer.setDefaultArtwork(BitmapFactory.decodeResource(getResources(), R.drawable.empty_music));
        }
        this.extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        this.dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(), com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        this.bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        // Plays the local file path directly, and the two null arguments leave the optional
        // handler and listener unset.
        this.mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(this.inputPath), this.dataSourceFactory, this.extractorsFactory, null, null);
        this.trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(this.bandwidthMeter);
        this.trackSelector = new DefaultTrackSelector(this.trackSelectionFactory);
        com.google.android.exoplayer2.SimpleExoPlayer newPlayer = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), this.trackSelector);
        this.player = newPlayer;
        this.binding.exoPlayer.setPlayer(newPlayer);
        this.player.prepare(this.mediaSource);
        this.binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // The preview loops the single item and starts as soon as it is prepared.
        this.player.setRepeatMode(Player.REPEAT_MODE_ONE);
        this.player.setPlayWhenReady(true);
        // The attached listener's state callback has an empty body.
        this.player.addListener(new CutFragment.PlayerListener());
    }
}
