/*
 * Shows the output of a finished conversion, given by the "output" extra and an optional "output2"
 * extra. onCreate picks a view from the path: a directory becomes a grid of its files, a video or
 * an audio file gets an ExoPlayer view, and an image is loaded with Glide. When a second output
 * exists, a second player is built into previewPlayer: it plays at once for audio, but for video
 * it is prepared paused. The player fields are shared across these methods, so the lifecycle
 * methods pause and release both players. The share menu sends whichever file outputPath names at
 * that moment, which in folder mode follows the grid item last tapped.
 */
package com.beldarex.mivi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.beldarex.mivi.adapter.ImageGridAdapter;
import com.beldarex.mivi.base.BaseActivity;
import com.beldarex.mivi.databinding.VideoEditorBinding;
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

import flutter.android.helper.AdHelper;
import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ResultActivity extends BaseActivity implements ImageGridAdapter.OnItemClickListener {


    /**
     * The player field is overwritten when a second player is created. The first one is then
     * kept in firstPlayer so both are released in onDestroy and paused in onPause.
     */
    SimpleExoPlayer player;

    private SimpleExoPlayer firstPlayer;

    /**
     * These builder fields are rebuilt by every player setup method, so after a second player is
     * made they hold the second player's objects.
     */
    MediaSource mediaSource;
    DefaultExtractorsFactory extractorsFactory;
    DefaultBandwidthMeter bandwidthMeter;
    DefaultTrackSelector trackSelector;
    TrackSelection.Factory trackSelectionFactory;
    DataSource.Factory dataSourceFactory;

    /**
     * outputPath can change after onCreate: showFolder and onItemClick swap it for a file inside
     * the folder, and shareFile sends whatever it holds.
     */
    String outputPath;
    /**
     * onCreate sets this to "" before any player method runs, because playAudio and playVideo call
     * equals on it.
     */
    String secondOutputPath;


    /*
     * Grid Adapter Data
     * */

    ArrayList<String> mediaFiles;


    VideoEditorBinding binding;

    /**
     * Builds a looping, auto-playing ExoPlayer for the main output in exoPlayer, and starts a
     * second one if a second output exists.
     */
    private void playAudio() {

        binding.playIcon.setVisibility(View.GONE);
        binding.exoPlayer.setVisibility(View.VISIBLE);
        binding.exoPlayer.setBackgroundColor(colorOf(R.color.empty));


        // Any exception while reading embedded art falls back to the bundled music image, so the
        // player always shows some artwork.
        try {
            binding.exoPlayer.setDefaultArtwork(loadAlbumArt(outputPath));
        } catch (Exception e) {
            e.printStackTrace();
            binding.exoPlayer.setDefaultArtwork(BitmapFactory.decodeResource(getResources(), R.drawable.empty_music));
        }


        extractorsFactory = new DefaultExtractorsFactory();
        dataSourceFactory =
                new DefaultDataSourceFactory(ResultActivity.this,
                        Util.getUserAgent(ResultActivity.this, getString(R.string.app_name)));

        bandwidthMeter = new DefaultBandwidthMeter();

        // The plain file path is parsed as a Uri; the null handler and listener mean load events
        // are not reported.
        mediaSource =
                new ExtractorMediaSource(Uri.parse(outputPath),
                        dataSourceFactory, extractorsFactory, null,
                        null);


        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);


        binding.exoPlayer.setPlayer(player);


        player.prepare(mediaSource);

        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // REPEAT_MODE_ONE loops the single item forever until the activity pauses or is destroyed.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new PlayerEventListener());


        // For audio the second output also starts playing, so both files play at the same time.
        if (!secondOutputPath.equals(""))
            playSecondaryAudio();


    }

    /*
     *
     * Show Image
     * */

    private void showImage() {
        // The image is drawn into playIcon, so the player view is hidden.
        binding.playIcon.setVisibility(View.VISIBLE);
        binding.exoPlayer.setVisibility(View.GONE);


        // The check is case-sensitive, so "clip.GIF" takes the plain branch without the loading
        // bar.
        if (outputPath.endsWith("gif")) {


            int size = 90;
            // The bar is 90 px on a 720-wide layout, e.g. 135 px on a 1080-wide screen.
            size = (fontManager.width * size) / 720;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);

            binding.loadingBar.setLayoutParams(params);
            binding.loadingBar.setVisibility(View.VISIBLE);


            DrawableTypeRequest requestBuilder = Glide.with(this)
                    .load(new File(outputPath));

            requestBuilder.placeholder(R.drawable.empty_photo);
            // Both callbacks return false, so Glide still puts the result or error into the view
            // itself; the listener only hides the loading bar once the GIF is ready.
            requestBuilder.listener(new RequestListener<File, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                                 boolean isFirstResource) {
                    binding.loadingBar.setVisibility(View.GONE);

                    return false;
                }
            });


            requestBuilder.into(binding.playIcon);


        } else {

            DrawableTypeRequest requestBuilder = Glide.with(this)
                    .load(new File(outputPath));

            requestBuilder.placeholder(R.drawable.empty_photo);

            requestBuilder.into(binding.playIcon);


        }

    }


    /*
     *
     * Show Folder
     * */

    private void showFolder() {


        // Folder mode shows only the grid and hides both single-file views.
        binding.frameRecyclerView.setVisibility(View.VISIBLE);
        binding.playIcon.setVisibility(View.GONE);
        binding.exoPlayer.setVisibility(View.GONE);


        mediaFiles = new ArrayList<>();

        File directory = new File(outputPath);

        // The listing is taken from outputPath as it is, so every entry in the directory, of any
        // type, goes into the grid.
        File[] images = directory.listFiles();

        for (int i = 0; i < images.length; i++) {

            String path = images[i].getAbsolutePath();
            mediaFiles.add(path);
        }

        if (mediaFiles.size() > 0) {
            // The sort is by string, so "img10.png" comes before "img2.png".
            Collections.sort(mediaFiles);


            LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int topMargin = 15;
            int bottomMargin = 10;


            // Margins of 15 and 10 px on a 1280-high layout scale to 22 and 15 on a 1920-high
            // screen, after integer truncation.
            topMargin = (topMargin * fontManager.height) / 1280;
            bottomMargin = (bottomMargin * fontManager.height) / 1280;

            p1.topMargin = topMargin;
            p1.bottomMargin = bottomMargin;

            binding.controlsLinear.setLayoutParams(p1);


            ImageGridAdapter adapter = new ImageGridAdapter(this, mediaFiles, this);

            binding.frameRecyclerView.setAdapter(adapter);

            // The first sorted file becomes the current path, so sharing right away sends that
            // file, not the folder.
            outputPath = mediaFiles.get(0);

            Glide.with(this).load(new File(outputPath)).into(binding.doneIcon);
        }


    }


    /**
     * Same setup as playAudio, but for the second output and into previewPlayer.
     */
    private void playSecondaryAudio() {

        binding.playIcon.setVisibility(View.GONE);
        binding.previewPlayer.setVisibility(View.VISIBLE);
        binding.previewPlayer.setBackgroundColor(colorOf(R.color.empty));


        try {
            binding.previewPlayer.setDefaultArtwork(loadAlbumArt(secondOutputPath));
        } catch (Exception e) {
            e.printStackTrace();
            binding.previewPlayer.setDefaultArtwork(BitmapFactory.decodeResource(getResources(), R.drawable.empty_music));
        }


        extractorsFactory = new DefaultExtractorsFactory();
        dataSourceFactory =
                new DefaultDataSourceFactory(ResultActivity.this,
                        Util.getUserAgent(ResultActivity.this, getString(R.string.app_name)));

        bandwidthMeter = new DefaultBandwidthMeter();

        mediaSource =
                new ExtractorMediaSource(Uri.parse(secondOutputPath),
                        dataSourceFactory, extractorsFactory, null,
                        null);


        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        // The first player is saved before player is replaced, so both can still be paused and
        // released.
        firstPlayer = player;
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);


        binding.previewPlayer.setPlayer(player);


        player.prepare(mediaSource);

        binding.previewPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new PlayerEventListener());

    }

    /**
     * Sets up the second video in previewPlayer without artwork and leaves it paused until the
     * user starts it.
     */
    private void prepareSecondaryVideo() {
        binding.playIcon.setVisibility(View.GONE);
        binding.previewPlayer.setVisibility(View.VISIBLE);
        binding.previewPlayer.setBackgroundColor(colorOf(R.color.empty));


        extractorsFactory = new DefaultExtractorsFactory();
        dataSourceFactory =
                new DefaultDataSourceFactory(ResultActivity.this,
                        Util.getUserAgent(ResultActivity.this, getString(R.string.app_name)));

        bandwidthMeter = new DefaultBandwidthMeter();

        mediaSource =
                new ExtractorMediaSource(Uri.parse(secondOutputPath),
                        dataSourceFactory, extractorsFactory, null,
                        null);


        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        firstPlayer = player;
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        binding.previewPlayer.setPlayer(player);

        player.prepare(mediaSource);

        binding.previewPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        // Paused from the start, so only the first video plays when the screen opens.
        player.setPlayWhenReady(false);
        player.addListener(new PlayerEventListener());
    }

    /**
     * Builds the main video player in exoPlayer, which autoplays and loops, then prepares the
     * second video if there is one.
     */
    private void playVideo() {
        binding.playIcon.setVisibility(View.GONE);
        binding.exoPlayer.setVisibility(View.VISIBLE);
        binding.exoPlayer.setBackgroundColor(colorOf(R.color.empty));

        extractorsFactory = new DefaultExtractorsFactory();
        dataSourceFactory =
                new DefaultDataSourceFactory(ResultActivity.this,
                        Util.getUserAgent(ResultActivity.this, getString(R.string.app_name)));

        bandwidthMeter = new DefaultBandwidthMeter();

        mediaSource =
                new ExtractorMediaSource(Uri.parse(outputPath),
                        dataSourceFactory, extractorsFactory, null,
                        null);


        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        binding.exoPlayer.setPlayer(player);

        player.prepare(mediaSource);

        binding.exoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new PlayerEventListener());


        if (!secondOutputPath.equals(""))
            prepareSecondaryVideo();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_result);


        setSupportActionBar(binding.toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        fontManager.applyToolbarFont(binding.toolbar);

        // "output" must be present in the extras; "output2" is optional and stays "" when absent.
        outputPath = getIntent().getExtras().getString("output");
        secondOutputPath = "";

        if (getIntent().hasExtra("output2"))
            secondOutputPath = getIntent().getExtras().getString("output2");


        Logger.log("ResultActivity", "onCreate: " + outputPath);


        // The checks run in order, so a directory wins over any name test and anything neither
        // video nor image is treated as audio.
        if (new File(outputPath).isDirectory())
            showFolder();

        else if (FileUtils.isVideo(outputPath)) {
            Logger.log("ResultActivity", "VIDEO");
            playVideo();
        } else if (FileUtils.isImage(outputPath)) {
            Logger.log("ResultActivity", "IMAGE");
            showImage();
        } else {
            Logger.log("ResultActivity", "AUDIO");
            playAudio();
        }


        // Loaded last, after the media view has been chosen.
        AdHelper.getInstance().showUnifiedNativeSmall(this, binding.videoFrame, true);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.result, menu);


        MenuItem item = menu.findItem(R.id.action_share);

        fontManager.applyMenuFont(item);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both players are released, because the first one is kept in firstPlayer once a second
        // one replaces player.
        try {
            if (player != null)
                player.release();
            if (firstPlayer != null)
                firstPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            // The action results are not returned early: both cases fall through to the super call
            // below.
            case R.id.action_share: {
                shareFile();
            }

            break;

            case android.R.id.home: {
                onBackPressed();
            }
            break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every player that exists, so nothing plays while the screen is hidden.
        try {
            if (player != null)
                player.setPlayWhenReady(false);
            if (firstPlayer != null)
                firstPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only firstPlayer is set to play again; it is non-null only after a second output was
        // loaded, and the current player stays paused.
        try {
            if (firstPlayer != null)
                firstPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registered on each player, but its state callback does nothing.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        }

    }


    /*
     *
     * Share Action
     * */

    private void shareFile() {
        try {

            // The MIME type uses the same helpers as onCreate, and anything that is neither video
            // nor image is shared as audio.
            String type = "audio/*";
            if (FileUtils.isVideo(outputPath))
                type = "video/*";
            else if (FileUtils.isImage(outputPath))
                type = "image/*";


            Uri fileUri = Uri.fromFile(new File(outputPath));

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(type);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, stringOf(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(shareIntent);


        } catch (Exception e) {
            // Any failure to build or start the share chooser, e.g. no app to receive it, is only
            // logged.
            e.printStackTrace();
        }
    }


    /*
     * Load Album Art
     * */

    public Bitmap loadAlbumArt(String path) throws java.io.IOException {

        // Returns the embedded cover picture of the file, or the bundled music image when the file
        // has none.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        byte[] rawArt;

        Bitmap art = null;
        rawArt = mmr.getEmbeddedPicture();

        if (null != rawArt)
            art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
        else
            art = BitmapFactory.decodeResource(getResources(), R.drawable.empty_music);

        // The retriever is released once the bytes are decoded, since the returned bitmap no
        // longer needs it.
        mmr.release();

        return art;

    }

    @Override
    public void onItemClick(int position) {
        // Makes the tapped grid file the current one, so the preview and a later share both use
        // it.
        outputPath = mediaFiles.get(position);
        Glide.with(this).load(new File(outputPath)).into(binding.doneIcon);
    }
}
