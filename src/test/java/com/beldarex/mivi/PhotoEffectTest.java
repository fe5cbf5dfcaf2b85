/*
 * Drives the photo effects editor on a 200x100 picture of four coloured quarters, with one magenta
 * sticker written into the output dir to unlock the tile. tab taps a menu entry and finds the
 * EffectFragment whose "what" argument matches it, so each test works inside one panel. The tests
 * check the live preview through filtered, or check the saved picture through save, which waits
 * for the result screen to load it. Crop is a round trip: the editor starts a cropper activity,
 * and the test passes the cropper's result back itself.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.fragment.EffectFragment;
import com.beldarex.mivi.model.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import flutter.android.utils.FileUtils;
import flutter.android.utils.ScreenSize;

/** The photo effects editor (Image Effect tile) on a picture of red, green, blue and yellow quarters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEffectTest extends AppTest {

    /** Opens the editor with the content pack in place (one sticker, which also unlocks the tile). */
    private static SecondActivity open() throws Exception {
        // A 60x60 magenta sticker, large enough to be hit by the sample at the picture's centre.
        Bitmap sticker = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.MAGENTA);
        new File(FileUtils.getOutputDir(app())).mkdirs();
        // A sticker file under this name is what unlocks the tile and fills the sticker list.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getOutputDir(app()), "st1_1.png"))) {
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Group 0 and tool 8 open the editor on a fresh 200x100 four-quarter picture.
        return openTool(0, 8, makeImage("in.png", 200, 100));
    }

    /** Taps a tab of the editor's menu and returns its panel. */
    static View tab(SecondActivity tool, int position) {
        // The editor is found as the pager's parent, because the panels reuse the menu's list id
        // and a lookup by id could find the wrong list.
        ViewGroup editor = (ViewGroup) tool.findViewById(R.id.pager).getParent();
        // The menu is the editor's last child; the panels hold lists of the same id.
        tapItem((RecyclerView) editor.getChildAt(2), position, R.id.main_linear);
        // Maps a menu position to the "what" argument of its EffectFragment; position 7 opens the
        // cropper instead of a panel.
        int type = new int[]{137, 131, 135, 116, 134, 132, 136, 122}[position];
        for (Fragment page : tool.getSupportFragmentManager().getFragments()) {
            // Only fragments already added are searched, so the tap must have created the panel
            // first.
            if (page instanceof EffectFragment && page.getArguments().getInt("what") == type) {
                return page.getView();
            }
        }
        throw new AssertionError("no panel " + type);
    }

    /** Moves a panel's slider as a drag would, ending with the finger lifted. */
    private static void slide(View panel, int id, int progress) {
        SeekBar bar = panel.findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }

    private static int filtered(SecondActivity tool, int x, int y) {
        // Reads the preview bitmap shown in the filtered view, in picture pixels, without saving.
        return ((BitmapDrawable) ((ImageView) tool.findViewById(R.id.filtered)).getDrawable()).getBitmap().getPixel(x, y);
    }

    /** Saves through the menu and the name dialog; returns the picture the result screen gets. */
    private static Bitmap save(SecondActivity tool, String name) throws Exception {
        // Saving goes through the options menu rather than a button.
        shadowOf(tool).clickMenuItem(R.id.action_save);
        enterFileName(name);
        Intent result = waitForNextActivity(tool, 10000);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen is built by hand, because the started activity is only recorded and
        // not run.
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        View loading = screen.findViewById(R.id.progressbar);
        // The screen hides its progress bar once the picture has loaded, so the loop polls for
        // that for up to 10 seconds.
        for (long end = SystemClock.uptimeMillis() + 10000; loading.getVisibility() == View.VISIBLE && SystemClock.uptimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        assertEquals("the result screen shows no picture", View.GONE, loading.getVisibility());
        // The decoded file is the saved picture, and it is returned for colour checks.
        return BitmapFactory.decodeFile(result.getStringExtra("output"));
    }

    /** The colour at a point given as a share of the width and height. */
    private static int at(Bitmap image, float x, float y) {
        // Shares map to pixels by truncation: on a 200x100 picture, (0.25, 0.1) is (50,10).
        return image.getPixel((int) (x * image.getWidth()), (int) (y * image.getHeight()));
    }

    private static float light(int colour) {
        // Weighted brightness in which green counts most, so yellow reads far brighter than blue.
        return 0.2125f * Color.red(colour) + 0.7154f * Color.green(colour) + 0.0721f * Color.blue(colour);
    }

    /**
     * Compares a preview pixel before and after one slider move.
     */
    private interface Check {
        boolean holds(int before, int after);
    }

    @Test
    public void eachAdjustSliderChangesThePixelsAsItsNameSays() throws Exception {
        SecondActivity tool = open();
        View panel = tab(tool, 6);
        RecyclerView sliders = panel.findViewById(R.id.recyclerView);
        // Contrast down pulls the full colours towards grey, so that the other sliders show on them.
        tapItem(sliders, 1, R.id.main_frame);
        slide(panel, R.id.seekbar, 20);
        int red = filtered(tool, 50, 25);
        // The red quarter must have lost some red and gained some green.
        assertTrue(Integer.toHexString(red), Color.red(red) < 255 && Color.green(red) > 0);
        // Slider, value, point, and what the change must do there.
        int[][] moves = {{0, 80, 50, 25}, {2, 0, 50, 25}, {3, 100, 150, 75}, {4, 0, 50, 25}, {5, 100, 99, 25}, {6, 80, 50, 75}, {7, 100, 0, 0}};
        Check[] checks = {
                (before, after) -> light(after) > light(before), // brightness up lightens
                (before, after) -> light(after) < light(before), // exposure down darkens
                (before, after) -> light(after) < light(before), // highlight up dims the bright yellow
                (before, after) -> Color.red(after) == Color.green(after) && Color.green(after) == Color.blue(after), // saturation 0 greys
                (before, after) -> Color.red(after) > Color.red(before) && Color.green(after) < Color.green(before), // sharpen: red beside green
                (before, after) -> Color.red(after) > Color.red(before) && Color.blue(after) < Color.blue(before), // temperature up warms blue
                (before, after) -> light(after) < light(before) / 4}; // vignette darkens the corner
        for (int i = 0; i < moves.length; i++) {
            int[] move = moves[i];
            int before = filtered(tool, move[2], move[3]);
            tapItem(sliders, move[0], R.id.main_frame);
            slide(panel, R.id.seekbar, move[1]);
            int after = filtered(tool, move[2], move[3]);
            // The message names the move and both colours in hex.
            assertTrue(i + ": " + Integer.toHexString(before) + " -> " + Integer.toHexString(after), checks[i].holds(before, after));
            // Reset must bring the sampled point back to the colour it had before this move, so
            // the moves do not add up.
            panel.findViewById(R.id.reset).performClick();
            idle();
            assertEquals(before, filtered(tool, move[2], move[3]));
        }
    }

    @Test
    public void presetDoodleStickerAndOverlayAreSaved() throws Exception {
        SecondActivity tool = open();
        // The preset "Mono" (thumbnail e15) turns the colours grey.
        tapItem(tab(tool, 0).findViewById(R.id.recyclerView), 14, R.id.main_frame);
        int grey = filtered(tool, 50, 25);
        // All three channels equal means a grey pixel.
        assertTrue(Integer.toHexString(grey), Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));

        tab(tool, 4);
        View doodle = tool.findViewById(R.id.paint_view);
        // The stroke runs across the whole paint view at a tenth of its height, from x 0 to its
        // full width.
        int y = doodle.getHeight() / 10;
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, doodle.getWidth() / 2, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, doodle.getWidth(), y, 0));

        // Sticker 0 is the magenta file written by open.
        tapItem(tab(tool, 5).findViewById(R.id.recyclerView_sticker), 0, R.id.main_frame);

        Bitmap saved = save(tool, "effect");
        // (20,40) lies away from the stroke and the sticker, so it shows only the preset's grey.
        int corner = at(saved, 0.1f, 0.4f);
        assertTrue(Integer.toHexString(corner), Color.red(corner) == Color.green(corner) && Color.green(corner) == Color.blue(corner));
        // The stroke saves as black at (50,10), and the sticker covers the centre (100,50).
        assertEquals(Color.BLACK, at(saved, 0.25f, 0.1f));
        assertEquals(Color.MAGENTA, at(saved, 0.5f, 0.5f));

        // An overlay texture (thover2, green) at half opacity over the whole picture.
        View overlays = tab(tool, 1);
        // Overlay position 2 tints the picture green.
        tapItem(overlays.findViewById(R.id.recyclerView), 2, R.id.main_frame);
        ((SeekBar) overlays.findViewById(R.id.seekbar)).setProgress(50);
        int tinted = at(save(tool, "overlay"), 0.1f, 0.4f);
        // At half opacity over grey, green must exceed red by more than 20.
        assertTrue(Integer.toHexString(tinted), Color.green(tinted) > Color.red(tinted) + 20);
    }

    @Test
    public void cropAndRotateApplyAndAnEditIsHandedBack() throws Exception {
        SecondActivity tool = open();
        // Crop (type 145): the picture goes to the cropper, whose 1:1 window comes back.
        tab(tool, 7);
        // Opening the crop tab starts a separate activity and sets toolType to 145.
        Intent crop = shadowOf(tool).getNextStartedActivity();
        assertEquals(145, ScreenSize.getInstance().toolType);
        SecondActivity cropper = Robolectric.buildActivity(SecondActivity.class, crop).setup().visible().get();
        // Ratio position 1 is 1:1, so the crop is square.
        tapItem(cropper.findViewById(R.id.recyclerView), 1, R.id.main_frame);
        cropper.findViewById(R.id.action_button).performClick();
        for (long end = SystemClock.uptimeMillis() + 10000; !cropper.isFinishing() && SystemClock.uptimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        // The cropper's result is delivered to the editor by hand, since activities do not
        // exchange results on their own here.
        shadowOf(tool).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();

        tab(tool, 3).findViewById(R.id.right_btn).performClick();
        Bitmap saved = save(tool, "turned");
        // The 1:1 crop from the centre of 200x100 holds a quarter of each colour.
        assertEquals(saved.getWidth(), saved.getHeight());
        int[] corners = {at(saved, 0.1f, 0.1f), at(saved, 0.9f, 0.1f), at(saved, 0.1f, 0.9f), at(saved, 0.9f, 0.9f)};
        // Turned right, the square has blue at the top left, red at the top right, yellow at the
        // bottom left and green at the bottom right.
        assertEquals(Color.BLUE, corners[0]);
        assertEquals(Color.RED, corners[1]);
        assertEquals(Color.YELLOW, corners[2]);
        assertEquals(Color.GREEN, corners[3]);

        // Opened from another tool (type 138), Done saves to the temp folder and hands the picture back.
        ScreenSize.getInstance().toolType = 138;
        // A new editor is built from a copy of the first one's intent, so it starts with toolType
        // already at 138.
        SecondActivity edit = Robolectric.buildActivity(SecondActivity.class, new Intent(tool.getIntent())).setup().visible().get();
        tapItem(tab(edit, 0).findViewById(R.id.recyclerView), 14, R.id.main_frame);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // With toolType 138 the save asks for no name; the loop waits up to 10 seconds for the
        // activity to finish.
        for (long end = SystemClock.uptimeMillis() + 10000; !edit.isFinishing() && SystemClock.uptimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        // Result code 11 carries a Media item in the "data" extra.
        assertEquals(11, shadowOf(edit).getResultCode());
        Media back = shadowOf(edit).getResultIntent().getParcelableExtra("data");
        // The handed-back file is written directly under the cache dir.
        assertEquals(app().getCacheDir(), new File(back.getPath()).getParentFile());
        int grey = at(BitmapFactory.decodeFile(back.getPath()), 0.25f, 0.25f);
        // The grey pixel shows that the Mono preset was applied to the handed-back file.
        assertTrue(Integer.toHexString(grey), Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
    }
}
