/*
 * Drives the slideshow and audio-status tools end to end under Robolectric with native graphics,
 * then checks the saved video with ffprobe and ffmpeg. Each test writes a magenta sticker into the
 * content folder, opens the tool on generated pictures, and taps options on tool pages found by
 * their "what" argument. Music is picked through a separately built MediaActivity whose result is
 * fed back to the tool. The media reader's duration metadata is registered before that hand-back.
 * Most waits idle the main looper with 20 ms sleeps for at most ten seconds, and the assertions
 * that follow catch a timeout.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import com.beldarex.mivi.model.Media;

import java.io.File;
import java.io.FileOutputStream;

import flutter.android.utils.FileUtils;

/** The slideshow (type 130) and the audio status (159): pictures and trimmed music made into videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoVideoTest extends AppTest {

    /** Opens an image tile with the content pack in place (one sticker, which also unlocks the tile). */
    private static SecondActivity open(int position, File... images) throws Exception {
        // The sticker is a real magenta PNG rather than an empty file, so that placing it shows up
        // as magenta in the audio status's saved frame.
        Bitmap sticker = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.MAGENTA);
        new File(FileUtils.getOutputDir(app())).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getOutputDir(app()), "st1_1.png"))) {
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return openTool(0, position, images);
    }

    /** Lets the main looper run until the latest dialog is gone (or for at most ten seconds). */
    private static void settle(Dialog dialog) throws InterruptedException {
        // Returns quietly when the time runs out, not with a failure; a dialog still showing then
        // shows up as a wrong value in the next assertion.
        for (long end = SystemClock.uptimeMillis() + 10000; dialog.isShowing() && SystemClock.uptimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
    }

    /** The panel of the tool page that the tool made with that "what". */
    private static View page(SecondActivity tool, int what) {
        for (Fragment page : tool.getSupportFragmentManager().getFragments()) {
            // The default of -1 keeps a fragment that has arguments but no "what" key from
            // matching any non-negative id.
            if (page.getArguments() != null && page.getArguments().getInt("what", -1) == what) {
                return page.getView();
            }
        }
        // Fails with the id that was asked for, instead of a null pointer in the caller.
        throw new AssertionError("no page " + what);
    }

    /** In the music picker the tool started: picks the song and confirms the trim dialog; hands the cut file back and returns it. */
    private static File pickMusic(SecondActivity tool, File song) throws Exception {
        Intent pick = shadowOf(tool).getNextStartedActivity();
        ActivityController<MediaActivity> picker = Robolectric.buildActivity(MediaActivity.class, pick);
        // Setting the calling activity lets the picker's result code and intent be read back from
        // its shadow.
        shadowOf(picker.get()).setCallingActivity(new ComponentName(tool, SecondActivity.class));
        pickIn(picker.setup().get(), song);
        // Confirming the trim dialog lets the picker finish; the loop then waits up to ten seconds
        // for that.
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        for (long end = SystemClock.uptimeMillis() + 10000; !picker.get().isFinishing() && SystemClock.uptimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        // The host's media reader knows the cut file's length, as the OS would.
        String cut = ((Media) shadowOf(picker.get()).getResultIntent().getParcelableExtra("data")).getPath();
        // The duration is given in whole milliseconds, so a cut file that ffprobe reports as
        // 4.9876 s is registered as "4988". It is registered before the result reaches the tool.
        ShadowMediaMetadataRetriever.addMetadata(cut, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(seconds(new File(cut), null) * 1000)));
        shadowOf(tool).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        idle();
        return new File(cut);
    }

    private static double seconds(File file, String stream) throws Exception {
        // With a null stream the container's duration is read; with a specifier such as "a:0" that
        // stream's own duration is read.
        return Double.parseDouble(probe(file, stream, stream == null ? "format=duration" : "stream=duration"));
    }

    @Test
    public void slideshowFollowsTheImagesTimesWithTransitionFilterRatioAndTrimmedMusic() throws Exception {
        // The 12-second song is longer than the 9-second show, so the 9-second audio asserted
        // below shows that it was trimmed.
        File song = makeAudio("song.mp3", 12, "-c:a", "libmp3lame");
        SecondActivity tool = open(11, makeImage("a.png", 200, 100), makeImage("b.png", 100, 200), makeImage("c.png", 100, 100));
        settle(ShadowDialog.getLatestDialog());
        assertEquals("00:09", ((TextView) tool.findViewById(R.id.duration)).getText().toString());
        tapItem((RecyclerView) page(tool, 149).findViewById(R.id.recyclerView), 2, R.id.main_frame);
        tapItem((RecyclerView) page(tool, 120).findViewById(R.id.recyclerView), 1, R.id.main_frame);
        // This choice is checked by the 16:9 width-to-height assertion on the saved video.
        tapItem((RecyclerView) page(tool, 142).findViewById(R.id.recyclerView), 10, R.id.main_frame);
        settle(ShadowDialog.getLatestDialog());
        page(tool, 138).findViewById(R.id.change_music_card).performClick();
        pickMusic(tool, song);

        shadowOf(tool).clickMenuItem(R.id.action_save);
        enterFileName("show");
        // The progress dialog is taken before the wait, so that its text can still be read after
        // the run has finished.
        Dialog progress = ShadowDialog.getLatestDialog();
        Intent result = waitForNextActivity(tool, 60000);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.process)).getText().toString());
        File video = new File(result.getStringExtra("output"));
        assertEquals(9, seconds(video, null), 0.2);
        assertEquals(9, seconds(video, "a:0"), 0.2);
        String[] size = probe(video, "v:0", "stream=width,height").split("\n");
        // For example, 1280 x 720 gives 1.778, inside the 0.05 tolerance around 16/9.
        assertEquals(16 / 9.0, Double.parseDouble(size[0]) / Double.parseDouble(size[1]), 0.05);
        // Black and white: no frame holds colour.
        String saturation = run("ffprobe", "-v", "error", "-f", "lavfi", "-i", "movie=" + video.getPath() + ",signalstats",
                "-show_entries", "frame_tags=lavfi.signalstats.SATMAX", "-of", "csv=p=0");
        for (String max : saturation.trim().split("\n")) {
            assertTrue(max, Integer.parseInt(max) < 5);
        }
    }

    @Test
    public void audioStatusAsksForMusicAndLastsAsLongAsTheCutMusic() throws Exception {
        File song = makeAudio("tune.mp3", 5, "-c:a", "libmp3lame");
        SecondActivity tool = open(0, makeImage("photo.png", 200, 200));
        // The sticker tab of the menu (the screen's last view) lets stickers be placed.
        android.view.ViewGroup screen = (android.view.ViewGroup) tool.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();
        // The menu is the last child of the main fragment's view; position 4 opens the sticker
        // tab.
        tapItem((RecyclerView) screen.getChildAt(screen.getChildCount() - 1), 4, R.id.main_linear);
        tapItem((RecyclerView) page(tool, 132).findViewById(R.id.recyclerView_sticker), 0, R.id.main_frame);
        shadowOf(tool).clickMenuItem(R.id.action_save);
        // Saving before any music is chosen only shows this toast and goes no further.
        assertEquals("Please choose music!", ShadowToast.getTextOfLatestToast());

        // A song in AAC is cut to MP3 too; the MP3 tune then takes its place.
        page(tool, 150).findViewById(R.id.add_music).performClick();
        // The cut file returned for the AAC source is probed, so the check is on the output of the
        // cut, not on the input.
        assertEquals("mp3", probe(pickMusic(tool, makeAudio("tune.m4a", 5, "-c:a", "aac")), "a:0", "stream=codec_name"));
        page(tool, 150).findViewById(R.id.add_music).performClick();
        // The second pick replaces the AAC cut as the tool's music.
        pickMusic(tool, song);
        shadowOf(tool).clickMenuItem(R.id.action_save);
        enterFileName("status");
        settle(ShadowDialog.getLatestDialog());
        File video = new File(process(tool).getStringExtra("output"));
        // The video lasts 2 s, within 0.1 s, although the source tune lasts 5 s, so its length
        // follows the cut file.
        assertEquals(2, seconds(video, null), 0.1);
        assertEquals("audio", probe(video, "a:0", "stream=codec_type"));
        // The picture with the sticker (magenta) in the middle.
        File frame = new File(video.getParent(), "frame.png");
        run("ffmpeg", "-v", "error", "-y", "-i", video.getPath(), "-frames:v", "1", frame.getPath());
        Bitmap picture = BitmapFactory.decodeFile(frame.getPath());
        int middle = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) > 200);
        // The point 60 px left of and above the centre lies in the photo's red quarter, outside
        // the magenta sticker.
        int corner = picture.getPixel(picture.getWidth() / 2 - 60, picture.getHeight() / 2 - 60);
        assertTrue(Integer.toHexString(corner), Color.red(corner) > 200 && Color.green(corner) < 60 && Color.blue(corner) < 60);
        assertTrue(handlePixels(picture) < 200); // a few are the video's blending of colour edges
    }
}
