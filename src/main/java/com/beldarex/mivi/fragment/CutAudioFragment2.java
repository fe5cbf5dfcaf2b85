/*
 * Lets the user preview an audio file at a chosen playback speed and then export a copy at that
 * speed. onCreateView reads the Media passed under "input", and onActivityCreated lays out the
 * speed controls and builds the looping preview player. The speed seekbar updates the shared speed
 * field, the label and the player's playback parameters together. The action button opens a
 * FileNameDialog, and its confirmation callback builds an atempo argument list from mediaPath and
 * speed and hands it to startProcess. The player is released in onStop and rebuilt in onStart with
 * the last chosen speed, so speed outlives each player instance.
 */
package com.beldarex.mivi.fragment;

import android.graphics.BitmapFactory;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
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

/**
 * Acts as the listener of the FileNameDialog it creates, so the dialog reports back through
 * onNameConfirmed and onCancel.
 */
public class CutAudioFragment2 extends BaseFragment implements FileNameDialog.FileNameListener {
    TrimVideoBinding binding;
    String mediaPath;
    String labelText;
    Media media;
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory;
    com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;
    com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory;
    com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    DefaultTrackSelector trackSelector;
    com.google.android.exoplayer2.SimpleExoPlayer player;
    /**
     * Current tempo factor, read by the label, the preview player and the export; 1 matches the
     * seekbar's starting progress of 50.
     */
    float speed = 1f;
    FileNameDialog speedDialog;
    /**
     * Expected length of the output in milliseconds, computed just before export.
     */
    long durationMs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.cut_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sizes are scaled against a 720 by 1280 reference screen, so on a 1920-pixel-high display
        // the speed row is 1920 * 150 / 1280 = 225 pixels tall. The shared layout's range controls
        // are hidden because only speed is edited here.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height * 150 / 1280);
        params.leftMargin = params.rightMargin = fontManager.width * 10 / 720;
        params.bottomMargin = fontManager.height * 15 / 720;
        params.topMargin = fontManager.height * 15 / 720;
        binding.speedLinear.setLayoutParams(params);
        binding.speedLinear.setVisibility(View.VISIBLE);
        binding.rangeFrame.setVisibility(View.GONE);
        binding.rangeLinear.setVisibility(View.GONE);
        binding.rangeSeekbar.setVisibility(View.GONE);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = fontManager.width * 15 / 720;
        binding.speedValue.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = fontManager.width * 10 / 720;
        params.topMargin = fontManager.height * 15 / 1280;

        binding.speedSeekbar.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height * 100 / 1280);
        binding.actionButton.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(fontManager.height * 60 / 1280, fontManager.height * 60 / 1280);
        params.rightMargin = fontManager.width * 10 / 720;
        binding.actionIcon.setLayoutParams(params);
        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.speedValue, 30);
        fontManager.setTextSize(binding.actionText, 37);
        // Show speed option
        binding.actionIcon.setImageResource(R.drawable.ic_speed);
        binding.actionText.setText(stringOf(R.string.speed_audio));

        labelText = FileUtils.generateFileName(fontManager.toolKey);
        speedDialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (speedDialog != null) {
                    speedDialog.show();
                    // The name is regenerated on every click, so each opening of the dialog
                    // proposes a fresh name from fontManager.toolKey.
                    labelText = FileUtils.generateFileName(fontManager.toolKey);
                    speedDialog.setFileName(labelText);
                }
            }
        });

        // Set up the preview player
        initPlayer();
        binding.speedValue.setText(stringOf(R.string.audio_speed) + " : " + speed);
        // With max 150 and progress 50 the bar starts at speed 1.0, matching the initial field
        // value.
        binding.speedSeekbar.setMax(150);
        binding.speedSeekbar.setProgress(50);
        binding.speedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..150 maps to speed 0.5..2.0
                speed = (progress + 50f) / 100f;
                binding.speedValue.setText(stringOf(R.string.audio_speed) + " : " + speed);
                try {
                    // PlaybackParams exists only from API 23, so on older devices the preview
                    // keeps normal speed while the label and the export still use the chosen
                    // value; any exception from the player is printed and the label update stands.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParams myPlayBackPrams = new PlaybackParams();
                        myPlayBackPrams.setSpeed(speed);
                        player.setPlaybackParams(myPlayBackPrams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initPlayer() {
        // Cached because buildSpeedArgs later reads it as the export input.
        mediaPath = media.getPath();
        binding.exoPlayer.setBackgroundColor(colorOf(R.color.empty));
        // Set cover image
        try {
            Uri albumArtUri;
            Long audioId = media.getAlbumId();
            // A non-negative album id is turned into an album-art URI; otherwise the id text
            // itself is parsed as a URI. Any failure to load the bitmap falls through to the
            // bundled empty_music artwork.
            if (audioId >= 0)
                albumArtUri = FileUtils.getAlbumArtUri(audioId);
            else
                albumArtUri = Uri.parse(audioId.toString());
            binding.exoPlayer.setDefaultArtwork(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), albumArtUri));
        } catch (Exception e) {
            e.printStackTrace();
            binding.exoPlayer.setDefaultArtwork(BitmapFactory.decodeResource(getResources(), R.drawable.empty_music));
        }

        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getActivity(),
                com.google.android.exoplayer2.util.Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        // The null event handler and listener mean load errors from this source are not reported
        // to the fragment.
        mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(mediaPath),
                dataSourceFactory, extractorsFactory, null, null);
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        binding.exoPlayer.setPlayer(player);
        player.prepare(mediaSource);
        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // The preview loops the whole file and starts playing as soon as it is ready.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new AudioPlayerListener());
    }

    private String[] buildSpeedArgs(String outPath) {
        String outTrimVideoPath = quote(mediaPath);
        String finalPath = quote(outPath);
        // The atempo filter applies the speed to the audio stream and -vn drops any video, so the
        // output is audio only; -y lets an existing file at the chosen path be overwritten.
        return new String[]{"-y", "-i", outTrimVideoPath,
                "-filter:a", "atempo=" + speed,
                "-vn", "-preset", "ultrafast", finalPath, "-hide_banner"
        };
    }

    @Override
    public void onNameConfirmed(String output) {
        if (speedDialog != null && speedDialog.isShowing())
            speedDialog.dismiss();

        String outTrimVideoPath = FileUtils.buildOutputPath(output, fontManager.toolName, media.getExtension());
        // Tempo scales the length inversely: a 60000 ms track at speed 2.0 gives 30000 ms and at
        // 0.5 gives 120000 ms, with the cast dropping any fraction.
        durationMs = (long) (media.getDuration() / speed);
        startProcess(outTrimVideoPath, buildSpeedArgs(outTrimVideoPath), durationMs);
    }

    @Override
    public void onCancel() {
        if (speedDialog != null && speedDialog.isShowing())
            speedDialog.dismiss();
    }

    /**
     * Registered on every player built here but reacts to no events.
     */
    private class AudioPlayerListener extends com.google.android.exoplayer2.Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Releasing and nulling the player lets onStart detect that a new one is needed; if
            // the player is already null, the exception is caught and printed.
            player.release();
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs only after onStop has released the player. The speed is reapplied because a freshly
        // built player plays at normal speed.
        if (player == null && binding != null && media != null) {
            initPlayer();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams myPlayBackPrams = new PlaybackParams();
                myPlayBackPrams.setSpeed(speed);
                player.setPlaybackParams(myPlayBackPrams);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only pauses playback; the player stays alive until onStop.
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
