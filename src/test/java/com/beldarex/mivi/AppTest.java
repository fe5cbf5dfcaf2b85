package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
        instance.set(null, null);
        MainActivity.downloadId = 0;
        BaseApplication.adsRemoved = false;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs a command to its end and returns what it printed. */
    protected static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    /** A test video (moving test picture and a tone) in the public Movies folder. */
    protected static File makeVideo(String name, int seconds, String size) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-t", String.valueOf(seconds),
                "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }

    /** ffprobe's value of one entry, such as format=duration or stream=width. */
    protected static String probe(File file, String stream, String entry) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        if (stream != null) {
            command.addAll(Arrays.asList("-select_streams", stream));
        }
        command.addAll(Arrays.asList("-show_entries", entry, "-of", "default=noprint_wrappers=1:nokey=1", file.getPath()));
        return run(command.toArray(new String[0])).trim();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the activity starts another one, for at most timeoutMs. */
    protected static Intent waitForNextActivity(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Lays out a view on a screen tall enough to show every row of a list at once. */
    protected static void layout(View view) {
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
        View target = viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId);
        target.performClick();
        idle();
    }
}
