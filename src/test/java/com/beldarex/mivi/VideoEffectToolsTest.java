/*
 * Runs four video-effect tools end to end under Robolectric with native graphics: black and white
 * bands, colour effects, colour overlay and watermark. Each test makes a one-colour clip with the
 * host's ffmpeg, registers its size, length and frames with the shadow retriever, opens the tool
 * on it and drives the screen through strip taps, seek bars, touches and dialogs. It then exports,
 * and ffmpeg reads the output's first frame back as a 100x100 rgb24 grid. Colours are checked
 * through rgb, grey and near, so an expected colour may drift by up to 24 per channel. A setting
 * has to be made before export is called, because export taps the action button and waits for the
 * finished output.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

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

import java.io.File;
import java.io.InputStream;

/**
 * The video effect tools: black and white bands, colour effects, colour overlay and watermark.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEffectToolsTest extends AppTest {

    /**
     * Passed as the first argument of openTool in every test here.
     */
    private static final int VIDEO = 1;

    /** A one-colour 320x240 video with a tone; the host's retriever hands out its frames as a device's would. */
    private static File colourVideo(String name, String colour) throws Exception {
        // The clip goes into the public Movies folder, and mkdirs creates that folder if it is
        // missing.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        file.getParentFile().mkdirs();
        // Lavfi provides a 320x240 colour source at 25 fps and a sine tone, both cut to 1 s;
        // -shortest ends the file with the shorter stream, -y overwrites an earlier clip of the
        // same name, and -nostdin keeps ffmpeg off the test's input.
        run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine", "-t", "1", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.getPath());
        // The registered frame is filled with the same colour, so a thumbnail taken through the
        // retriever matches what the file holds.
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.parseColor(colour));
        // Width, height and duration in milliseconds repeat the values given to ffmpeg above:
        // 320x240 and -t 1 make 1000 ms.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // Frame times are in microseconds, as MediaMetadataRetriever.getFrameAtTime takes them:
        // 500000 is the middle of the 1 s clip and 1 is just after its start.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 500000, frame);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, frame);
        return file;
    }

    /** A video's first frame, read with ffmpeg and scaled to 100x100, as rgb24. */
    private static byte[] frame(File file) throws Exception {
        // Scaling every frame to 100x100 rgb24 fixes the layout at 3 bytes per pixel and 30000
        // bytes per frame, which rgb indexes into; "-" sends the raw pixels to standard output.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getPath(), "-frames:v", "1",
                "-vf", "scale=100:100", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        try (InputStream in = process.getInputStream()) {
            // All output is read before waitFor, so ffmpeg never blocks on a full pipe; -v error
            // keeps its standard error output short because it is never read.
            byte[] pixels = in.readAllBytes();
            // A non-zero exit fails the test, which also catches an output that cannot be decoded.
            assertEquals(0, process.waitFor());
            return pixels;
        }
    }

    /** The colour at (x, y), as fractions of the width and height. */
    private static int[] rgb(byte[] frame, double x, double y) {
        // The fractions pick a row and a column of the 100x100 grid, so both must stay below 1.
        // For example, (0.5, 0.5) gives 3 * (100 * 50 + 50) = 15150.
        int i = 3 * (100 * (int) (y * 100) + (int) (x * 100));
        // & 255 turns Java's signed bytes into channel values from 0 to 255.
        return new int[]{frame[i] & 255, frame[i + 1] & 255, frame[i + 2] & 255};
    }

    private static boolean grey(int[] c) {
        // A colour counts as grey when its strongest and weakest channels differ by less than 20.
        // Pure red (255, 0, 0) differs by 255, so it is not grey; (76, 76, 76) is.
        return Math.max(c[0], Math.max(c[1], c[2])) - Math.min(c[0], Math.min(c[1], c[2])) < 20;
    }

    private static void near(int[] expected, int[] actual) {
        for (int i = 0; i < 3; i++) {
            // A tolerance of 24 per channel absorbs encoder and scaling drift; the message shows
            // the whole actual triple.
            assertEquals(java.util.Arrays.toString(actual), expected[i], actual[i], 24);
        }
    }

    /** Waits (at most 10 s) for the tool's preview picture to show what is awaited, and returns its middle colour. */
    private static int[] preview(ImageView view, java.util.function.Predicate<int[]> awaited) throws Exception {
        int[] rgb = null;
        // At most 500 rounds of 20 ms, about 10 s. The loop stops at the first colour the
        // predicate accepts, otherwise it returns the last colour read, or null if no bitmap ever
        // showed, and the caller's assertion then fails.
        for (int i = 0; i < 500 && (rgb == null || !awaited.test(rgb)); i++) {
            // Running the main looper before each sleep lets the tool's background work post its
            // picture to the view.
            idle();
            Thread.sleep(20);
            // Only a BitmapDrawable is sampled; any other drawable in the view is skipped until
            // the next round.
            if (view.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
                int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                rgb = new int[]{Color.red(c), Color.green(c), Color.blue(c)};
            }
        }
        return rgb;
    }

    /** Taps the action button, names the output and returns it once made. */
    private static File export(SecondActivity tool) throws Exception {
        tool.findViewById(R.id.action_button).performClick();
        idle();
        // The current uptime makes each output name new, so repeated exports in one test never
        // meet an existing file.
        enterFileName("out" + SystemClock.uptimeMillis());
        // The intent handed back by process carries the finished file's path as its "output"
        // extra.
        return new File(process(tool).getStringExtra("output"));
    }

    /** A strip as wide as the screen: the item is scrolled into view and tapped there. */
    private static void tapStrip(RecyclerView strip, int position) {
        // A RecyclerView gives a view holder only for laid-out items, so the position is scrolled
        // into view and laid out before it is looked up.
        strip.scrollToPosition(position);
        idle();
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_frame).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Both the down time and the event time are 0 with no meta state; the coordinates are
        // local to the view because the event goes straight to it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    @Test
    public void blackWhiteGreysTheChosenBands() throws Exception {
        // The tool at position 16, opened on a red clip.
        SecondActivity tool = openTool(VIDEO, 16, colourVideo("red.mp4", "red"));
        ImageView preview = tool.findViewById(R.id.preview);
        // The first preview greys the whole thumbnail.
        assertTrue(grey(preview(preview, VideoEffectToolsTest::grey)));
        // One pattern per strip position: each character is one band, G for grey and - for the
        // kept colour, so the number of bands is the pattern's length.
        String[] bands = {"G", "G-", "-G", "G-", "-G", "G-G", "-G-", "G-G-G", "G-G-G", "G-G-G-G", "G-G-G-G", "G-G-G-G-G", "G-G-G-G-G"};
        // Strip positions whose bands are stacked from top to bottom are sampled down the middle
        // column; all others are sampled across the middle row.
        java.util.List<Integer> rows = java.util.Arrays.asList(0, 1, 2, 5, 7, 9, 11);
        for (int mode = 0; mode < bands.length; mode++) {
            tapStrip(tool.findViewById(R.id.recyclerView), mode);
            byte[] frame = frame(export(tool));
            int n = bands[mode].length();
            for (int k = 0; k < n; k++) {
                // Each band is sampled at its centre. For mode 3, "G-", the samples are (0.25,
                // 0.5), expected grey, and (0.75, 0.5), expected red; for mode 5, "-G", which is
                // in rows, they are (0.5, 0.25), red, and (0.5, 0.75), grey.
                double along = (k + 0.5) / n;
                int[] c = rows.contains(mode) ? rgb(frame, 0.5, along) : rgb(frame, along, 0.5);
                assertEquals("mode " + mode + " band " + k, bands[mode].charAt(k) == 'G', grey(c));
            }
        }
        // A video without sound is greyed too, and stays without sound.
        SecondActivity quiet = openTool(VIDEO, 16, silent(colourVideo("quiet.mp4", "red")));
        tapStrip(quiet.findViewById(R.id.recyclerView), 0);
        File grey = export(quiet);
        assertTrue(grey(rgb(frame(grey), 0.5, 0.5)));
        // An empty probe result for the audio streams means the output has none.
        assertEquals("", probe(grey, "a", "stream=codec_type"));
    }

    @Test
    public void colourEffectChangesTheFramesButNotAsTheOriginal() throws Exception {
        // The tool at position 17, opened on a red clip.
        SecondActivity tool = openTool(VIDEO, 17, colourVideo("red.mp4", "red"));
        // Exporting before any effect is chosen only shows a toast.
        tool.findViewById(R.id.action_button).performClick();
        assertEquals("Its original effect, choose different effect!", ShadowToast.getTextOfLatestToast());
        // Negate (4th effect) turns red into cyan, on the preview and in the video.
        tapStrip(tool.findViewById(R.id.recyclerView), 4);
        int[] cyan = {0, 255, 255};
        // Waiting for the red channel to drop below 100 skips the untouched red thumbnail that
        // shows before the effect is applied.
        near(cyan, preview(tool.findViewById(R.id.preview), c -> c[0] < 100));
        near(cyan, rgb(frame(export(tool)), 0.5, 0.5));

        // Sepia (1st) keeps a sound only where there is one.
        SecondActivity sepia = openTool(VIDEO, 17, silent(colourVideo("quiet.mp4", "red")));
        tapStrip(sepia.findViewById(R.id.recyclerView), 1);
        assertEquals("", probe(export(sepia), "a", "stream=codec_type"));

        // Vignette (2nd) darkens the corners as its preview does, also when ticked to flicker.
        SecondActivity vignette = openTool(VIDEO, 17, colourVideo("white.mp4", "white"));
        tapStrip(vignette.findViewById(R.id.recyclerView), 2);
        byte[] frame = frame(export(vignette));
        // On a white clip, the red channel near the top-left corner must be under 100 and at the
        // centre over 200.
        assertTrue(rgb(frame, 0.02, 0.02)[0] < 100 && rgb(frame, 0.5, 0.5)[0] > 200);
        ((android.widget.CheckBox) vignette.findViewById(R.id.vignette_checkbox)).setChecked(true);
        // With the box ticked, the test checks only that the export gives a non-empty file; it
        // checks no pixels.
        assertTrue(export(vignette).length() > 0);
    }

    @Test
    public void colourOverlayTintsTheFramesWithColourAndOpacity() throws Exception {
        // The tool at position 20, opened on a white clip, so the tint shows directly.
        SecondActivity tool = openTool(VIDEO, 20, colourVideo("white.mp4", "white"));
        SeekBar opacity = tool.findViewById(R.id.opacityseekbar);
        // An opacity of 0 is refused with a toast, and no export starts.
        opacity.setProgress(0);
        tool.findViewById(R.id.action_button).performClick();
        assertEquals("Opacity should not 0", ShadowToast.getTextOfLatestToast());
        // Blue is the sixth of the bar's eight colour stops.
        View colours = tool.findViewById(R.id.color_seek_bar);
        // The stops run from half the bar's height inside its left end to half its height inside
        // its right end, a track of width minus height. Stop k of 8 sits at k/7 of that track, so
        // 5/7 is the sixth stop; y = 1 keeps the touch just inside the top edge.
        touch(colours, MotionEvent.ACTION_DOWN, colours.getHeight() / 2f + 5 / 7f * (colours.getWidth() - colours.getHeight()), 1);
        opacity.setProgress(80);
        // Blue at 80 % over white gives 255 * 0.2 + 0 * 0.8 = 51 for red and green, while blue
        // stays at 255.
        near(new int[]{51, 51, 255}, rgb(frame(export(tool)), 0.5, 0.5));
    }

    @Test
    public void watermarkBurnsImageAndTextStickersInAtTheirPlace() throws Exception {
        // The tool at position 21, opened on a blue clip, so the red logo and the dark text both
        // stand out.
        SecondActivity tool = openTool(VIDEO, 21, colourVideo("blue.mp4", "blue"));
        File logo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "logo.png");
        logo.getParentFile().mkdirs();
        // A single 40x40 red frame saved as PNG serves as the logo.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:size=40x40", "-frames:v", "1", logo.getPath());
        // The logo is picked in the image list, comes back as a path and is dragged to the top left.
        tool.findViewById(R.id.add_logo_card).performClick();
        // The tool's pick request is replayed into a real MediaActivity, and the calling activity
        // is set so that the picker's result can go back to the tool.
        Intent pick = shadowOf(tool).getNextStartedActivity();
        ActivityController<MediaActivity> picker = Robolectric.buildActivity(MediaActivity.class, pick);
        shadowOf(picker.get()).setCallingActivity(new ComponentName(tool, SecondActivity.class));
        Intent picked = pickIn(picker.setup().get(), logo);
        assertEquals(logo.getPath(), picked.getStringExtra("data"));
        // The picked path comes back to the tool as an activity result with request code 11.
        shadowOf(tool).receiveResult(pick, 11, picked);
        idle();
        View stickers = tool.findViewById(R.id.sticker_view);
        float w = stickers.getWidth(), h = stickers.getHeight();
        // The touch goes down at the centre, where the new sticker lies, and drags it to one
        // eighth of the width and height.
        touch(stickers, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(stickers, MotionEvent.ACTION_MOVE, w / 8, h / 8);
        touch(stickers, MotionEvent.ACTION_UP, w / 8, h / 8);
        // A text sticker needs its text; it lands in the middle.
        tool.findViewById(R.id.add_text_card).performClick();
        idle();
        android.app.Dialog text = ShadowDialog.getLatestDialog();
        // The dialog's Done button has the id "cancel" (its binding field "button").
        View done = text.findViewById(R.id.cancel);
        // With the text still empty, Done only shows a toast.
        done.performClick();
        assertEquals("Please enter text!", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) text.findViewById(R.id.edit_text)).setText("WWW");
        done.performClick();
        idle();

        byte[] frame = frame(export(tool));
        // The dragged logo must cover (1/8, 1/8), and the bottom-right area at (0.9, 0.9) must
        // still be the clip's blue.
        near(new int[]{255, 0, 0}, rgb(frame, 1 / 8.0, 1 / 8.0));
        near(new int[]{0, 0, 255}, rgb(frame, 0.9, 0.9));
        // Counts pixels in rows 35 to 64 and columns 25 to 74, 1500 in all, whose blue byte
        // (offset + 2) is under 128. The background's blue is 255, so only the burnt-in text can
        // be dark.
        int dark = 0;
        for (int y = 35; y < 65; y++) {
            for (int x = 25; x < 75; x++) {
                dark += (frame[3 * (100 * y + x) + 2] & 255) < 128 ? 1 : 0;
            }
        }
        assertTrue("no text in the middle: " + dark, dark > 30);
    }
}
