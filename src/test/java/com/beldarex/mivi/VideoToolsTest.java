/*
 * Drives the trim-based tools on the video tab: each test makes a clip with makeVideo, opens a
 * tool tile on it, sets a range or a seek bar, names the output and waits for processing. It then
 * checks the file with probe or volumedetect: duration, container, codec, size and loudness. The
 * result screen is built straight from the output path to check how it shows and shares the file.
 * The last test starts ProcessActivity with raw ffmpeg arguments, to check that a failed run stays
 * on screen and that backing out of a running one asks first, then deletes the partial file.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The trim-based video tools, each from its tile on the video tab, run through ProcessActivity with
 * the machine's ffmpeg; and the pipeline's own rules (name dialog, failure, abort).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest extends AppTest {

    /**
     * Passed as the first argument of openTool in every test here.
     */
    private static final int VIDEO = 1;

    /** Taps a view of the tool screen a number of times. */
    private static void tap(SecondActivity tool, int id, int times) {
        for (int i = 0; i < times; i++) {
            // The looper is run after every tap, so each step's change is applied before the next
            // tap reads the value.
            tool.findViewById(id).performClick();
            idle();
        }
    }

    /** Opens a tool on a 10 s video and sets the range to 2 s - 6 s with the step buttons. */
    private static SecondActivity toolWithRange(int position, File video) {
        SecondActivity tool = openTool(VIDEO, position, video);
        idle(); // the preview player gets ready
        // Each step tap moves an end by 1 s: start 0 + 2 = 2 s, end 10 - 4 = 6 s.
        tap(tool, R.id.start_up, 2);
        tap(tool, R.id.end_down, 4);
        return tool;
    }

    /** Names the output and runs it; returns the output file. */
    private static File save(SecondActivity tool, String name) throws Exception {
        tap(tool, R.id.action_button, 1);
        enterFileName(name);
        // The intent handed back by process carries the finished file's path as its "output"
        // extra.
        return new File(process(tool).getStringExtra("output"));
    }

    /** The list of the popup menu that shows: the window added last. */
    private static ListView popupList() {
        // WindowManagerGlobal is a hidden framework singleton, so it is reached through
        // reflection; its mViews holds the root view of every added window, and the popup just
        // opened was added last.
        Object windows = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                VideoToolsTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(windows, "mViews");
        return findList(roots.get(roots.size() - 1));
    }

    /**
     * Depth-first search that returns the first ListView under the view, or null if none; the loop
     * stops as soon as a child yields one.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ListView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findList(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Opens the output format menu and taps the item at that position; returns its title. */
    private static String chooseFormat(SecondActivity tool, int position) {
        tap(tool, R.id.output_format_linear, 1);
        ListView list = popupList();
        // The title is read from the adapter's MenuItem before the click, because the click closes
        // the popup.
        String title = ((MenuItem) list.getAdapter().getItem(position)).getTitle().toString();
        list.performItemClick(null, position, 0);
        idle();
        return title;
    }

    private static ResultActivity showResult(File output) {
        // The result screen is built straight from the output path, with the same "output" extra
        // that processing hands on.
        return Robolectric.buildActivity(ResultActivity.class,
                new Intent(app(), ResultActivity.class).putExtra("output", output.getPath())).setup().get();
    }

    private static double seconds(File file) throws Exception {
        // With no stream selector, probe reports the container's duration in seconds.
        return Double.parseDouble(probe(file, null, "format=duration"));
    }

    private static double meanVolume(File file) throws Exception {
        String out = run("ffmpeg", "-nostdin", "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-");
        // volumedetect prints a line like "mean_volume: -20.5 dB"; skipping the 12 characters of
        // "mean_volume:" and cutting at "dB" leaves " -20.5 ", which is trimmed and parsed.
        String value = out.substring(out.indexOf("mean_volume:") + 12);
        return Double.parseDouble(value.substring(0, value.indexOf("dB")).trim());
    }

    @Test
    public void cutKeepsTheRangeAndTheResultPlaysAndShares() throws Exception {
        // A 10 s clip at 160x120.
        File video = makeVideo("in.mp4", 10, "160x120");
        // The tool at position 1, with its range set to 2 s - 6 s.
        SecondActivity tool = toolWithRange(1, video);

        // Cancel closes the name dialog and starts nothing; the dialog offers the tool's default name.
        tap(tool, R.id.action_button, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.filename)).getText().toString().startsWith("cut_video"));
        dialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // No activity was started, so nothing was processed.
        assertNull(shadowOf(tool).getNextStartedActivity());

        // The name is trimmed.
        File out = save(tool, "  cut 1 ");
        // The output lands in the tool's folder under DCIM/Mivi, and .mp4 is added to the trimmed
        // name.
        assertTrue(out.getPath().endsWith("DCIM/Mivi/Cut Video/cut 1.mp4"));
        // The 2 s - 6 s range lasts 4 s; 0.5 s of tolerance allows for keyframe cuts.
        assertEquals(4.0, seconds(out), 0.5);

        ResultActivity result = showResult(out);
        assertTrue(result.findViewById(R.id.exo_player).isShown());
        shadowOf(result).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
    }

    @Test
    public void convertMakesEachOfferedFormat() throws Exception {
        // A 3gp clip as input, so that each format is a real conversion.
        File video = makeVideo("in.3gp", 10, "160x120");
        SecondActivity tool = toolWithRange(2, video);
        // End + stops at the end of the clip.
        tap(tool, R.id.end_up, 5);
        // Five taps from 6 s would reach 11 s, but the end stops at 00:10.
        assertEquals("00:10", ((TextView) tool.findViewById(R.id.end_value)).getText().toString());
        // Four taps down bring the end back to 6 s, a 4 s range again.
        tap(tool, R.id.end_down, 4);
        tap(tool, R.id.action_button, 1);
        // Saving before a format is chosen only shows a toast.
        assertEquals("Please select output format!", ShadowToast.getTextOfLatestToast());

        // ffprobe's format_name for each extension. mp4 and mov share a demuxer name list, so only
        // the extension check below tells them apart.
        Map<String, String> containers = new HashMap<>();
        containers.put("mp4", "mov,mp4,m4a,3gp,3g2,mj2");
        containers.put("mov", "mov,mp4,m4a,3gp,3g2,mj2");
        containers.put("avi", "avi");
        containers.put("flv", "flv");
        containers.put("mkv", "matroska,webm");
        Set<String> made = new HashSet<>();
        // The menu is assumed to hold five items; the set check after the loop proves it offered
        // exactly the five expected formats.
        for (int i = 0; i < 5; i++) {
            String format = chooseFormat(tool, i);
            made.add(format);
            File out = save(tool, "convert_" + format);
            assertTrue(out.getName().endsWith("." + format));
            assertEquals(format, containers.get(format), probe(out, null, "format=format_name"));
            assertEquals(format, 4.0, seconds(out), 0.5);
        }
        assertEquals(containers.keySet(), made);
    }

    @Test
    public void extractAudioMakesAnAudioFileOfTheRange() throws Exception {
        // The tool at position 9 on a 10 s clip.
        SecondActivity tool = toolWithRange(9, makeVideo("in.mp4", 10, "160x120"));
        assertEquals("wav", chooseFormat(tool, 1)); // mp3 comes first and is the default
        // The end goes up to the clip's end, so the range is 2 s to 10 s, 8 s in all.
        tap(tool, R.id.end_up, 5);
        assertEquals("00:10", ((TextView) tool.findViewById(R.id.end_value)).getText().toString());
        File out = save(tool, "audio");
        assertEquals("audio.wav", out.getName());
        // A wav output is checked to be 16-bit little-endian PCM.
        assertEquals("pcm_s16le", probe(out, null, "stream=codec_name"));
        assertEquals(8.0, seconds(out), 0.5);
    }

    @Test
    public void muteVolumeAndSpeedChangeTheRange() throws Exception {
        File video = makeVideo("in.mp4", 10, "160x120");

        // The tool at position 11 must leave no audio stream and keep the 4 s range.
        File muted = save(toolWithRange(11, video), "muted");
        assertEquals("", probe(muted, "a", "stream=codec_type"));
        assertEquals(4.0, seconds(muted), 0.5);

        SecondActivity volume = toolWithRange(15, video);
        ((SeekBar) volume.findViewById(R.id.speedseekbar)).setProgress(100); // volume 1.5
        File louder = save(volume, "louder");
        // A gain of 1.5 raises the level by 20 * log10(1.5), about 3.52 dB.
        assertEquals(3.52, meanVolume(louder) - meanVolume(video), 0.5);

        SecondActivity speed = toolWithRange(10, video);
        ((SeekBar) speed.findViewById(R.id.speedseekbar)).setProgress(175); // speed 2.0
        // The 4 s range plays in 2 s; the 2 s before and the 4 s after it keep their length.
        assertEquals(2 + 4 / 2.0 + 4, seconds(save(speed, "faster")), 0.5);
    }

    @Test
    public void resizeAndGifScaleThePicture() throws Exception {
        File video = makeVideo("in.mp4", 10, "320x240");

        // Resize runs without a range, on the whole 320x240 clip.
        SecondActivity resize = openTool(VIDEO, 5, video);
        ((SeekBar) resize.findViewById(R.id.speedseekbar)).setProgress(49); // 50 %
        File half = save(resize, "half");
        assertEquals("half.mp4", half.getName());
        // probe prints width and height on separate lines, so the newline is turned into a comma
        // for the comparison.
        assertEquals("160,120", probe(half, "v", "stream=width,height").replace('\n', ','));
        // Saved again under the same name, the new picture takes the file's place.
        ((SeekBar) resize.findViewById(R.id.speedseekbar)).setProgress(24); // 25 %
        assertEquals("80,60", probe(save(resize, "half"), "v", "stream=width,height").replace('\n', ','));

        // The GIF tool at position 12 uses the 2 s - 6 s range.
        SecondActivity gif = toolWithRange(12, video);
        ((SeekBar) gif.findViewById(R.id.speedseekbar)).setProgress(24); // 25 %
        ((SeekBar) gif.findViewById(R.id.frameseekbar)).setProgress(9); // 10 fps
        File out = save(gif, "clip");
        // The output must be a GIF at a quarter of 320x240, 80x60, playing 10 frames a second.
        assertEquals(Arrays.asList("gif", "80", "60", "10/1"),
                Arrays.asList(probe(out, "v", "stream=codec_name,width,height,r_frame_rate").split("\n")));
        assertEquals(4.0, seconds(out), 0.5);
        ResultActivity result = showResult(out);
        assertTrue(result.findViewById(R.id.image).isShown());
        // A GIF is shown in the image view and not in the video player.
        assertFalse(result.findViewById(R.id.exo_player).isShown());
    }

    private static ProcessActivity startRun(File out, String... data) {
        // Runs ProcessActivity directly with raw ffmpeg arguments in "data"; total_duration is
        // 10000 ms, the length of the test clip.
        Intent run = new Intent(app(), ProcessActivity.class).putExtra("output", out.getPath())
                .putExtra("data", data).putExtra("total_duration", 10000L);
        return Robolectric.buildActivity(ProcessActivity.class, run).setup().get();
    }

    @Test
    public void failedRunStaysAndBackDuringARunAbortsIt() throws Exception {
        File video = makeVideo("in.mp4", 10, "160x120");
        File out = new File(video.getParent(), "out.mp4");

        // A 999x999 crop cannot fit in a 160x120 picture, so ffmpeg fails.
        ProcessActivity failing = startRun(out, "-y", "-i", video.getPath(), "-vf", "crop=999:999", out.getPath());
        // Waits at most about 10 s, 500 rounds of 20 ms, for the conversion task to finish.
        for (int i = 0; i < 500 && failing.conversionTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(failing).getNextStartedActivity());
        assertEquals("Process Fail!", ((TextView) failing.findViewById(R.id.process)).getText().toString());
        // A failed run keeps its screen open with the failure text until the user goes back.
        assertFalse(failing.isFinishing());
        failing.onBackPressed();
        assertTrue(failing.isFinishing());

        // -re reads the input at its own pace, so the run lasts 10 s.
        ProcessActivity running = startRun(out, "-re", "-y", "-i", video.getPath(), out.getPath());
        // Waits up to 5 s for the output file to appear, which shows the run is under way before
        // back is pressed.
        for (int i = 0; i < 100 && !out.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(out.exists());
        running.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to abort your process?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(running.isFinishing());
        // Confirming the abort stops the run, deletes the partial output and opens no result
        // screen.
        assertFalse(out.exists());
        assertNull(waitForNextActivity(running, 1000));
    }
}
