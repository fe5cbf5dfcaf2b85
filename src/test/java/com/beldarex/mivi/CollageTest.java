package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import flutter.android.utils.FileUtils;

/** The Collage (grid templates) and Scrap (free photos) tiles on pictures of red, green, blue and yellow quarters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest extends AppTest {

    /** Opens a tile (9 Collage, 10 Scrap) on some pictures, with the content pack in place. */
    private static SecondActivity open(int tile, int pictures) throws Exception {
        new File(FileUtils.getOutputDir(app())).mkdirs();
        new File(FileUtils.getOutputDir(app()), "st1_1.png").createNewFile();
        File[] files = new File[pictures];
        for (int i = 0; i < pictures; i++) {
            files[i] = makeImage("in" + i + ".png", 200, 100);
        }
        return openTool(0, tile, files);
    }

    /** Taps a tool of the editor's menu and returns its panel. */
    private static View tool(SecondActivity editor, int position, int type) {
        tapItem((RecyclerView) ((ViewGroup) editor.findViewById(R.id.pager).getParent()).getChildAt(2), position, R.id.main_linear);
        for (Fragment page : editor.getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().getInt("what") == type) {
                return page.getView();
            }
        }
        throw new AssertionError("no panel " + type);
    }

    /** Saves through the menu and the name dialog and reads the saved picture back. */
    private static Bitmap save(SecondActivity editor) throws Exception {
        shadowOf(editor).clickMenuItem(R.id.action_save);
        enterFileName("collage");
        Intent result = waitForNextActivity(editor, 10000);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        return BitmapFactory.decodeFile(result.getStringExtra("output"));
    }

    /** Taps a photo cell and one option of the menu it opens; returns the screen that option starts. */
    private static Intent cellOption(SecondActivity editor, int cell, int option) {
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.containerLayout)).getChildAt(0)).getChildAt(cell).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
        return shadowOf(editor).getNextStartedActivity();
    }

    private static int at(Bitmap image, float x, float y) {
        return image.getPixel((int) (x * image.getWidth()), (int) (y * image.getHeight()));
    }

    private static boolean grey(int colour) {
        return Color.red(colour) == Color.green(colour) && Color.green(colour) == Color.blue(colour);
    }

    @Test
    public void gridCollageIsSavedWithEachPhotoInItsCell() throws Exception {
        SecondActivity editor = open(9, 3);
        // Template "1-2" (second of the three-photo grids), spacing 10 px, the first pattern, ratio 16:9.
        View templates = tool(editor, 0, 143);
        tapItem(templates.findViewById(R.id.recyclerView), 1, R.id.main_frame);
        ((SeekBar) templates.findViewById(R.id.spaceBar)).setProgress(100);
        tapItem(tool(editor, 1, 141).findViewById(R.id.recyclerView), 0, R.id.main_frame);
        tapItem(tool(editor, 2, 142).findViewById(R.id.recyclerView), 10, R.id.main_frame);

        tool(editor, 3, 132).findViewById(R.id.text_sticker).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edit_text)).setText("W");
        text.findViewById(R.id.cancel).performClick();
        // A 10 px black doodle line across the top photo.
        SeekBar brush = tool(editor, 4, 134).findViewById(R.id.brush_size_seekbar);
        brush.setProgress(10);
        shadowOf(brush).getOnSeekBarChangeListener().onStopTrackingTouch(brush);
        View doodle = editor.findViewById(R.id.paint_view);
        float y = doodle.getHeight() * 0.27f;
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, doodle.getWidth() / 2f, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, doodle.getWidth(), y, 0));

        // The second photo is changed for a magenta picture, the third edited to grey (preset "Mono").
        Bitmap magenta = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        magenta.eraseColor(Color.MAGENTA);
        File other = new File(makeImage("other.png", 2, 2).getParent(), "magenta.png");
        try (FileOutputStream out = new FileOutputStream(other)) {
            magenta.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = cellOption(editor, 1, R.id.change_button);
        ActivityController<MediaActivity> picker = Robolectric.buildActivity(MediaActivity.class, pick);
        shadowOf(picker.get()).setCallingActivity(new ComponentName(editor, SecondActivity.class));
        shadowOf(editor).receiveResult(pick, 11, pickIn(picker.setup().get(), other));
        // The third is first changed for the first photo, so that two cells show one file.
        Intent same = cellOption(editor, 2, R.id.change_button);
        ActivityController<MediaActivity> samePicker = Robolectric.buildActivity(MediaActivity.class, same);
        shadowOf(samePicker.get()).setCallingActivity(new ComponentName(editor, SecondActivity.class));
        shadowOf(editor).receiveResult(same, 11, pickIn(samePicker.setup().get(), new File(other.getParent(), "in0.png")));
        Intent edit = cellOption(editor, 2, R.id.edit_button);
        SecondActivity effects = Robolectric.buildActivity(SecondActivity.class, edit).setup().visible().get();
        tapItem(PhotoEffectTest.tab(effects, 0).findViewById(R.id.recyclerView), 14, R.id.main_frame);
        shadowOf(effects).clickMenuItem(R.id.action_save);
        for (long end = SystemClock.uptimeMillis() + 10000; !effects.isFinishing() && SystemClock.uptimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        shadowOf(editor).receiveResult(edit, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
        idle();
        // The ratio chosen again lays the photos out anew, each cell's from its place in the list.
        tapItem(tool(editor, 2, 142).findViewById(R.id.recyclerView), 10, R.id.main_frame);

        Bitmap saved = save(editor);
        assertEquals(saved.getWidth() * 9 / 16, saved.getHeight());
        // The top photo shows its quarters, under the doodle line.
        assertEquals(Color.RED, at(saved, 0.27f, 0.15f));
        assertEquals(Color.GREEN, at(saved, 0.73f, 0.15f));
        assertEquals(Color.BLUE, at(saved, 0.27f, 0.39f));
        assertEquals(Color.YELLOW, at(saved, 0.73f, 0.39f));
        assertEquals(Color.BLACK, at(saved, 0.1f, 0.27f));
        assertEquals(Color.MAGENTA, at(saved, 0.15f, 0.73f));
        int edited = at(saved, 0.85f, 0.73f);
        assertTrue(Integer.toHexString(edited), grey(edited) && Color.alpha(edited) == 255);
        // The pattern (red and pink squares) shows at the edge, the text sticker in the middle.
        int edge = at(saved, 0.015f, 0.73f);
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 0xd0 && Color.blue(edge) > 0x30);
        int dark = 0;
        for (int x = saved.getWidth() * 2 / 5; x < saved.getWidth() * 3 / 5; x++) {
            for (int yy = saved.getHeight() * 2 / 5; yy < saved.getHeight() * 3 / 5; yy++) {
                dark += Color.red(saved.getPixel(x, yy)) < 0x40 && Color.alpha(saved.getPixel(x, yy)) == 255 ? 1 : 0;
            }
        }
        assertTrue("no text sticker", dark > 20);
    }

    @Test
    public void scrapPhotosAreMovedAndOneRemoved() throws Exception {
        SecondActivity editor = open(10, 2);
        View photos = ((ViewGroup) editor.findViewById(R.id.containerLayout)).getChildAt(0);
        float c = photos.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // The top photo is dragged up; a double tap on the one left in the middle offers to remove it.
        int[][] touches = {{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, 10, -35}, {MotionEvent.ACTION_MOVE, 20, -70},
                {MotionEvent.ACTION_UP, 30, -70}, {MotionEvent.ACTION_DOWN, 1000, 0}, {MotionEvent.ACTION_UP, 1010, 0},
                {MotionEvent.ACTION_DOWN, 1100, 0}, {MotionEvent.ACTION_UP, 1110, 0}};
        for (int[] touch : touches) {
            photos.dispatchTouchEvent(MotionEvent.obtain(t, t + touch[1], touch[0], c, c + touch[2], 0));
        }
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_button).performClick();
        idle();
        // A text sticker is placed; its handles stay out of the saved picture.
        tool(editor, 4, 132).findViewById(R.id.text_sticker).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edit_text)).setText("W");
        text.findViewById(R.id.cancel).performClick();

        Bitmap saved = save(editor);
        assertTrue(handlePixels(saved) < 200);
        // The moved photo, turned by 9 degrees, keeps its quarters; the removed one's red quarter is gone.
        assertEquals(Color.RED, saved.getPixel((int) c - 23, (int) c - 86));
        assertEquals(Color.YELLOW, saved.getPixel((int) c + 23, (int) c - 54));
        assertNotEquals(Color.RED, saved.getPixel((int) c - 25, (int) c - 12));
    }
}
