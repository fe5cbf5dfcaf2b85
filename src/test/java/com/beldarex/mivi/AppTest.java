/*
 * Base class for Robolectric tests of the app. startHost runs before every test to clear static
 * state and install a media store provider. The file helpers write real media into the shadowed
 * public folders with the ffmpeg and ffprobe found on the machine's path. The tap helpers lay out
 * a list, click a row's view, let the main looper run, and read the next started activity or
 * result from the shadow. A typical flow is openTool, then the tool's own steps, then
 * enterFileName and process to reach the result screen.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.beldarex.mivi.base.BaseApplication;

import flutter.android.utils.ScreenSize;
import host.media.MediaStoreProvider;

/**
 * Shared steps of the app's tests: the media store of the host, media files made with the machine's
 * ffmpeg, and the taps of a user.
 */
public abstract class AppTest {

    @Before
    public void startHost() throws Exception {
        // The app keeps its state in statics; each test starts from a fresh one, as a new process would.
        java.lang.reflect.Field instance = ScreenSize.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The null target works because the field is static.
        instance.set(null, null);
        MainActivity.downloadId = 0;
        BaseApplication.adsRemoved = false;
        com.android.billingclient.api.BillingClient.setPurchasedSkuForTest(null);
        // Registers MediaStoreProvider under the media store authority, so the app's media queries
        // in this test go to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs a command to its end and returns what it printed. */
    protected static String run(String... command) throws Exception {
        // Merging standard error keeps ffmpeg's messages in the output. Reading it all before
        // waitFor keeps a full pipe from stalling the process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        // A non-zero exit fails the test, with everything the command printed as the message.
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    /** A test video (moving test picture and a tone) in the public Movies folder. */
    protected static File makeVideo(String name, int seconds, String size) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        file.getParentFile().mkdirs();
        // Two generated inputs, a test pattern at 25 fps and a 440 Hz tone, are cut to the length
        // asked; -shortest stops at the shorter stream.
        run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-t", String.valueOf(seconds),
                "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }

    /** Takes the sound out of a video, in place, as a clip filmed without sound. */
    protected static File silent(File video) throws Exception {
        File copy = new File(video.getParentFile(), "silent-" + video.getName());
        // -an drops the audio and -c copy keeps the video stream as it is, so the frames match the
        // original.
        run("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", video.getPath(), "-an", "-c", "copy", copy.getPath());
        // The copy is renamed over the original, so the returned file keeps the original path.
        assertTrue(copy.renameTo(video));
        return video;
    }

        /** ffprobe's value of one entry, such as format=duration or stream=width. */
    protected static String probe(File file, String stream, String entry) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (stream != null) {
            // stream is a stream specifier such as v:0; null queries without selecting a stream.
            command.addAll(Arrays.asList("-select_streams", stream));
        }
        // nokey and noprint_wrappers leave only the value, and trim drops the newline that run
        // adds.
        command.addAll(Arrays.asList("-show_entries", entry, "-of", "default=noprint_wrappers=1:nokey=1", file.getPath()));
        return run(command.toArray(new String[0])).trim();
    }

    protected static void idle() {
        // Runs every task queued on the main looper, so posted work and click handlers finish
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainActivity home() {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps one tile of a home tab's grid (0 image, 1 video, 2 audio) and returns the screen it opens, or null. */
    protected static Intent tapTile(MainActivity main, int tab, int position) {
        // tab is the index of the fragment in the activity's fragment manager.
        RecyclerView grid = main.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
        tapItem(grid, position, R.id.main_linear);
        // Null when the tap opened nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** In MediaActivity, taps the files to pick (a multiple pick ends with Done) and returns what it hands on. */
    protected static Intent pickMedia(Intent picker, File... files) {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, picker).setup().get();
        return pickIn(media, files);
    }

    protected static Intent pickIn(MediaActivity media, File... files) {
        RecyclerView list = media.findViewById(R.id.recyclerView_media);
        // Laying out first creates the view holders that findViewHolderForAdapterPosition needs.
        layout(list);
        for (File file : files) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Files are matched by path against the activity's shownMedia, in the order given,
                // so the pick order follows files.
                if (file.getPath().equals(media.shownMedia.get(i).getPath())) {
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    // Rows use main_linear or, failing that, main_frame as the clickable view.
                    View row = holder.itemView.findViewById(R.id.main_linear);
                    (row != null ? row : holder.itemView.findViewById(R.id.main_frame)).performClick();
                    idle();
                    // The list is laid out again after each tap, because a pick can rebind or
                    // change rows.
                    layout(list);
                }
            }
        }
        // A single pick finishes the activity on its own; only a multiple pick still needs Done.
        if (!media.isFinishing()) {
            media.findViewById(R.id.done).performClick();
            idle();
        }
        Intent next = shadowOf(media).getNextStartedActivity();
        // A picker started for a result hands back its result intent instead of starting a screen.
        return next != null ? next : shadowOf(media).getResultIntent();
    }

    /** Opens the tool screen of a tile, picking the files in MediaActivity when the tile asks for them. */
    protected static SecondActivity openTool(int tab, int position, File... files) {
        Intent next = tapTile(home(), tab, position);
        // Tiles that need no files open the tool directly.
        if (next.getComponent().getClassName().equals(MediaActivity.class.getName())) {
            next = pickMedia(next, files);
        }
        // visible attaches the activity's window, so its views get measured and laid out.
        return Robolectric.buildActivity(SecondActivity.class, next).setup().visible().get();
    }

    /** Types a name into the file name dialog that is showing and confirms it. */
    protected static void enterFileName(String name) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Relies on the latest dialog shown being the file name dialog.
        assertNotNull("no file name dialog", dialog);
        ((android.widget.EditText) dialog.findViewById(R.id.filename)).setText(name);
        dialog.findViewById(R.id.ok).performClick();
        idle();
    }

    /** Runs the ProcessActivity that a tool started and returns the intent of the result screen it opens. */
    protected static Intent process(Activity tool) throws InterruptedException {
        Intent run = shadowOf(tool).getNextStartedActivity();
        assertNotNull("no process started", run);
        assertEquals(ProcessActivity.class.getName(), run.getComponent().getClassName());
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class, run).setup().get();
        // Allows up to two minutes for the real ffmpeg run to finish and open the result.
        Intent result = waitForNextActivity(process, 120000);
        assertNotNull("the process opened no result", result);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    /** Lets the main looper run until the activity starts another one, for at most timeoutMs. */
    protected static Intent waitForNextActivity(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // Polls every 20 ms and runs the main looper each time, so results posted from background
        // threads are delivered.
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // Null on timeout; callers assert on it.
        return null;
    }

    /** Lays out a view on a screen tall enough to show every row of a list at once. */
    protected static void layout(View view) {
        // Exactly 1080 by 20000 px, tall enough that a list binds all its rows at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        idle();
    }

    /** Taps the view with that id in one row of a list. */
    protected static void tapItem(RecyclerView list, int position, int viewId) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        // A viewId of 0 taps the row itself.
        View target = viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId);
        target.performClick();
        idle();
    }

    /** A test audio file (a tone, through the options given) in the public Music folder. */
    protected static File makeAudio(String name, int seconds, String... options) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
        file.getParentFile().mkdirs();
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi",
                "-i", "sine=frequency=440:sample_rate=44100", "-t", String.valueOf(seconds)));
        // options go between the inputs and the output, for example a codec or a bitrate.
        command.addAll(Arrays.asList(options));
        command.add(file.getPath());
        run(command.toArray(new String[0]));
        return file;
    }

    /** How many pixels of a picture have the pink (#FF4081) of a selected sticker's handles. */
    protected static int handlePixels(android.graphics.Bitmap picture) {
        int count = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                int pixel = picture.getPixel(x, y);
                // The tolerances let blended edge pixels count: red above 0xd0, and green and blue
                // within 0x20 of 0x40 and 0x81, the handle paint in StickerView.
                count += Color.red(pixel) > 0xd0 && Math.abs(Color.green(pixel) - 0x40) < 0x20 && Math.abs(Color.blue(pixel) - 0x81) < 0x20 ? 1 : 0;
            }
        }
        return count;
    }

    /** A test picture in the public Pictures folder: red, green, blue and yellow quarters (reading order). */
    protected static File makeImage(String name, int width, int height) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Paint paint = new android.graphics.Paint();
        int[] colors = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Quarter i sits at column i % 2 and row i / 2. Multiplying before dividing keeps odd
            // sizes free of gaps: width 101 gives columns 0 to 50 and 50 to 101.
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // The extension picks the format: PNG for .png, otherwise JPEG at quality 100. JPEG is
            // still lossy, so colours near the quarter edges may shift.
            bitmap.compress(name.endsWith(".png") ? android.graphics.Bitmap.CompressFormat.PNG : android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
