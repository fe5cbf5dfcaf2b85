package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.model.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import flutter.android.utils.FileUtils;
import flutter.android.utils.ScreenSize;

/** Photos to GIF: pick, arrange and edit the photos, set interval, ratio and background, encode with the app's own encoder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifTest extends AppTest {

    /** An 80x40 picture of one colour. */
    private static File solid(String colour) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), colour + ".png");
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "color=" + colour + ":size=80x40", "-frames:v", "1", file.getPath());
        return file;
    }

    /** Drags a row of the list by its handle a little past the place of another row, in small steps. */
    private static void drag(RecyclerView list, int from, int to) {
        int[] a = handle(list, from), b = handle(list, to);
        for (int i = 0; i <= 24; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 24 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    a[0] + (b[0] - a[0]) * i / 20f, a[1] + (b[1] - a[1]) * i / 20f, 0));
            layout(list);
        }
    }

    /** A point on the drag handle of a row, in the list's coordinates. */
    private static int[] handle(RecyclerView list, int position) {
        int[] point = {5, 5};
        for (View v = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.close_btn); v != list; v = (View) v.getParent()) {
            point[0] += v.getLeft();
            point[1] += v.getTop();
        }
        return point;
    }

    /** The screen an activity opened for a result (taken off the list of started screens too). */
    private static ShadowActivity.IntentForResult started(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void photosArrangedAndEditedBecomeAGif() throws Exception {
        new File(FileUtils.getOutputDir(app())).mkdirs();
        new File(FileUtils.getOutputDir(app()), "cb1.png").createNewFile(); // the content pack unlocks the tool
        SecondActivity tool = openTool(0, 7, solid("red"), solid("lime"), solid("blue"));

        // Arrange: drag red (first) by its handle to the end, one place at a time, then edit the new first photo into yellow.
        tool.findViewById(R.id.edit).performClick();
        ShadowActivity.IntentForResult arrange = started(tool);
        SecondActivity picker = Robolectric.buildActivity(SecondActivity.class, arrange.intent).setup().visible().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        layout(grid);
        drag(grid, 0, 1);
        drag(grid, 1, 2);
        tapItem(grid, 0, R.id.add_btn);
        ShadowActivity.IntentForResult edit = started(picker);
        assertEquals(138, ScreenSize.getInstance().toolType);
        assertTrue(((Media) edit.intent.getParcelableExtra("input")).getPath().endsWith("lime.png"));
        Media edited = new Media();
        edited.setPath(solid("yellow").getPath());
        shadowOf(picker).callOnActivityResult(edit.requestCode, 11, new Intent().putExtra("data", edited));
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertEquals(11, shadowOf(picker).getResultCode());
        Intent arranged = shadowOf(picker).getResultIntent();
        shadowOf(tool).callOnActivityResult(arrange.requestCode, 11, arranged);

        // Interval 1000 ms, ratio 9:16, a black background; the name.
        ((SeekBar) tool.findViewById(R.id.interval_seekbar)).setProgress(1);
        RecyclerView tools = tool.findViewById(R.id.recyclerView);
        tapItem(tools, 1, R.id.main_linear);
        tapItem((RecyclerView) tool.findViewById(R.id.recyclerViewScale), 8, R.id.main_frame);
        tapItem(tools, 0, R.id.main_linear);
        tool.findViewById(R.id.color).performClick();
        tool.findViewById(R.id.color_seek_bar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
        File gif = makeGif(tool, "anim");
        assertTrue(gif.getPath().endsWith("DCIM/Mivi/GIF Image/anim.gif"));

        int height = ScreenSize.getInstance().height / 2, width = height * 9 / 16;
        assertEquals(width + "\n" + height, probe(gif, "v", "stream=width,height"));
        assertEquals("1.000000\n1.000000\n1.000000", probe(gif, "v", "frame=pkt_duration_time"));
        // Frames: yellow (the edited lime), blue, red, each in the middle over the black background (above and below).
        byte[] frames = frames(gif, width, height, 3);
        int[] expected = {Color.YELLOW, Color.BLUE, Color.RED};
        for (int f = 0; f < 3; f++) {
            assertColour(frames, width, height, f, width / 2, height / 2, expected[f], 12);
            assertColour(frames, width, height, f, width / 2, 5, Color.BLACK, 12);
        }
    }

    @Test
    public void theBackgroundIsTheFirstPatternUntilOneOfThePackIsChosen() throws Exception {
        Bitmap pattern = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pattern.eraseColor(Color.MAGENTA);
        new File(FileUtils.getOutputDir(app())).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getOutputDir(app()), "cb1.png"))) {
            pattern.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SecondActivity tool = openTool(0, 7, solid("red"), solid("lime"), solid("blue"));

        // Defaults: 500 ms, a square of half the screen height, the app's first pattern (a salmon texture).
        File plain = makeGif(tool, "plain");
        int side = ScreenSize.getInstance().height / 2;
        assertEquals(side + "\n" + side, probe(plain, "v", "stream=width,height"));
        assertEquals("0.500000\n0.500000\n0.500000", probe(plain, "v", "frame=pkt_duration_time"));
        assertColour(frames(plain, side, side, 3), side, side, 0, side / 2, 5, 0xffed7976, 30);

        tapItem((RecyclerView) tool.findViewById(R.id.recyclerViewBack), 1, R.id.main_frame);
        assertColour(frames(makeGif(tool, "pattern"), side, side, 3), side, side, 2, side / 2, 5, Color.MAGENTA, 12);

        // An aborted run opens no result and leaves no file (the run is held until the user has answered).
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tool.findViewById(R.id.action_button).performClick();
        idle();
        enterFileName("aborted");
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class, shadowOf(tool).getNextStartedActivity()).setup().get();
        process.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        held.forEach(Runnable::run);
        idle();
        assertNull(shadowOf(process).getNextStartedActivity());
        assertFalse(new File(ScreenSize.getInstance().pendingGif.getOutputPath()).exists());
    }

    /** Names the GIF and runs ProcessActivity to its end; returns the file the result screen opens. */
    private static File makeGif(SecondActivity tool, String name) throws Exception {
        tool.findViewById(R.id.action_button).performClick();
        idle();
        enterFileName(name);
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class, shadowOf(tool).getNextStartedActivity()).setup().get();
        Intent result = waitForNextActivity(process, 60000);
        assertEquals("100%", ((TextView) process.findViewById(R.id.process)).getText().toString());
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        return new File(result.getStringExtra("output"));
    }

    /** The GIF's frames decoded by ffmpeg, rgb24 one after another; checks their count. */
    private static byte[] frames(File gif, int width, int height, int count) throws Exception {
        File raw = new File(gif.getPath() + ".rgb");
        run("ffmpeg", "-nostdin", "-v", "error", "-i", gif.getPath(), "-fps_mode", "passthrough", "-f", "rawvideo", "-pix_fmt", "rgb24", raw.getPath());
        byte[] frames = Files.readAllBytes(raw.toPath());
        assertEquals(count * width * height * 3, frames.length);
        return frames;
    }

    private static void assertColour(byte[] frames, int width, int height, int frame, int x, int y, int colour, int tolerance) {
        int at = ((frame * height + y) * width + x) * 3;
        String found = Integer.toHexString((frames[at] & 0xff) << 16 | (frames[at + 1] & 0xff) << 8 | frames[at + 2] & 0xff);
        assertTrue(found, Math.abs(Color.red(colour) - (frames[at] & 0xff)) <= tolerance
                && Math.abs(Color.green(colour) - (frames[at + 1] & 0xff)) <= tolerance
                && Math.abs(Color.blue(colour) - (frames[at + 2] & 0xff)) <= tolerance);
    }
}
