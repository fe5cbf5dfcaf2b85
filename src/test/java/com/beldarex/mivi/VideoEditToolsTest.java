/*
 * Runs the video tab's tools on clips made by the shared helpers and checks the results with
 * `probe` and `run`, which call ffprobe and ffmpeg. Robolectric's media retriever knows nothing of
 * a file by itself, so `hostKnows` registers a clip's size, length and frames before a tool that
 * reads them opens. Each test opens a tool with `openTool` and sets its choices through taps,
 * `pickFor` or touch events. It then saves through `save`, which names the file and waits on
 * `process` for the result intent. Outputs are judged by size strings, durations, mean loudness
 * per second and PSNR against the input seen through an ffmpeg filter.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The editing tools of the Video tab (frame, time, blur, sound and join tools), run with the machine's ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditToolsTest extends AppTest {

    private static final int VIDEO = 1;
    /**
     * Tile positions on the video tab; 23 is the Box Blur tile that the home screen test names.
     */
    private static final int JOIN = 0, CROP = 3, ROTATE = 4, REVERSE = 6, MIRROR = 7, REPLACE = 8, FRAMES = 13,
            THUMBNAIL = 14, SPLIT = 18, MIXER = 19, BLUR = 22, BOX_BLUR = 23;

    private static void tap(SecondActivity tool, int id) {
        tool.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted, so the next step sees its effect.
        idle();
    }

    /** Taps the tool's action button, names the file and runs the job; returns the output. */
    private static File save(SecondActivity tool, String name) throws Exception {
        tap(tool, R.id.action_button);
        enterFileName(name);
        // The output can also be a folder, as for the frames tool.
        return new File(process(tool).getStringExtra("output"));
    }

    /** Taps a button that asks MediaActivity for media, picks the files there and hands the result back. */
    private static void pickFor(SecondActivity tool, int button, File... files) {
        tap(tool, button);
        Intent pick = shadowOf(tool).getNextStartedActivity();
        ActivityController<MediaActivity> picker = Robolectric.buildActivity(MediaActivity.class, pick);
        shadowOf(picker.get()).setCallingActivity(new ComponentName(tool, SecondActivity.class));
        // Here the result intent comes from `pickIn` rather than the picker's own result. It is
        // delivered with the pick intent as the request.
        Intent data = pickIn(picker.setup().get(), files);
        shadowOf(tool).receiveResult(pick, shadowOf(picker.get()).getResultCode(), data);
        idle();
    }

    private static double seconds(File file) throws Exception {
        return Double.parseDouble(probe(file, null, "format=duration"));
    }

    /** Mean loudness in dB of one second of the file. */
    private static double loudness(File file, int second) throws Exception {
        // Placing `-ss` before `-i` seeks the input, so `volumedetect` hears only the one second
        // starting at that second.
        String out = run("ffmpeg", "-nostdin", "-ss", String.valueOf(second), "-t", "1", "-i", file.getPath(),
                "-af", "volumedetect", "-f", "null", "-");
        // `volumedetect` prints e.g. "mean_volume: -20.5 dB". 12 is the length of "mean_volume:",
        // and the text up to "dB", trimmed, gives -20.5.
        String mean = out.substring(out.indexOf("mean_volume:") + 12);
        return Double.parseDouble(mean.substring(0, mean.indexOf("dB")).trim());
    }

    private static String size(File file) throws Exception {
        // E.g. "320\n240" becomes "320x240".
        return probe(file, "v:0", "stream=width,height").replace('\n', 'x');
    }

    /** How closely (PSNR, dB) a video matches the input seen through an ffmpeg filter. */
    private static double match(File output, File input, String filter) throws Exception {
        // The input's video goes through the filter as `[r]`, and `psnr` compares the output's
        // video with it frame by frame.
        String out = run("ffmpeg", "-nostdin", "-i", output.getPath(), "-i", input.getPath(),
                "-lavfi", "[1:v]" + filter + "[r];[0:v][r]psnr", "-f", "null", "-");
        // The last "average:" is on the summary line, e.g. "average:35.21 min:..." gives 35.21; 8
        // is the label's length. Higher means closer, and the tests treat above 30 as the same
        // picture and below 30 as different.
        String average = out.substring(out.lastIndexOf("average:") + 8);
        return Double.parseDouble(average.substring(0, average.indexOf(' ')));
    }

    /**
     * What the device's media framework knows of a video: its size, length and frames (one frame,
     * decoded by ffmpeg, at the times the app asks for).
     */
    private static void hostKnows(File video) throws Exception {
        // The frame is named after the video, so clips with different names do not share a
        // picture.
        File frame = new File(app().getCacheDir(), video.getName() + ".png");
        run("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", video.getPath(), "-frames:v", "1", frame.getPath());
        String path = video.getPath();
        String[] size = size(video).split("x");
        // The duration is in milliseconds, e.g. 1.0 s becomes 1000.
        long ms = Math.round(Double.parseDouble(probe(video, null, "format=duration")) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // The first frame (getFrameAtTime()) and the middle one (a thumbnail).
        for (long us : new long[]{1, ms * 1000 / 2}) {
            ShadowMediaMetadataRetriever.addFrame(path, us, BitmapFactory.decodeFile(frame.getPath()));
        }
    }

    @Test
    public void cropRotateAndMirrorReshapeTheFrame() throws Exception {
        File video = makeVideo("clip.mp4", 1, "320x240");
        hostKnows(video);

        // A square box on a 4:3 frame.
        SecondActivity crop = openTool(VIDEO, CROP, video);
        tapItem(crop.findViewById(R.id.recyclerView), 1, R.id.main_frame);
        // The square box is as tall as the 4:3 frame, so 240x240.
        assertEquals("240x240", size(save(crop, "cropped")));

        // A quarter turn swaps width and height; the picture is the input turned or flipped.
        // Saved untouched, the video keeps its picture.
        int[][] taps = {{R.id.right_btn}, {R.id.fliph_btn, R.id.flipv_btn}, {R.id.left_btn, R.id.flipv_btn},
                {R.id.right_btn, R.id.fliph_btn, R.id.flipv_btn}, {}};
        String[] sizes = {"240x320", "320x240", "240x320", "240x320", "320x240"};
        // Each entry is the ffmpeg filter that turns the input into what that row of taps should
        // give, and "null" leaves the picture unchanged. For example, one right tap must match
        // `transpose=1` with a 240x320 frame.
        String[] pictures = {"transpose=1", "hflip,vflip", "hflip,transpose=2", "vflip,hflip,transpose=1", "null"};
        for (int i = 0; i < taps.length; i++) {
            // A fresh tool is opened each time, so taps from the previous row do not carry over.
            SecondActivity rotate = openTool(VIDEO, ROTATE, video);
            for (int id : taps[i]) {
                tap(rotate, id);
            }
            File rotated = save(rotate, "rotated" + i);
            assertEquals(sizes[i], size(rotated));
            assertTrue(match(rotated, video, pictures[i]) > 30);
        }

        // Each layout doubles the width, the height or both.
        String[] layouts = {"1080x540", "1080x540", "540x720", "540x720", "1080x720", "1080x720"};
        SecondActivity mirror = openTool(VIDEO, MIRROR, video);
        // The original entry, chosen as the screen opens, saves the video as it is.
        assertEquals("320x240", size(save(mirror, "mirror0")));
        for (int i = 1; i <= 6; i++) {
            tapItem(mirror.findViewById(R.id.recyclerView), i, R.id.main_frame);
            assertEquals(layouts[i - 1], size(save(mirror, "mirror" + i)));
        }
        // A video without sound is mirrored too.
        File quiet = silent(makeVideo("quiet.mp4", 1, "320x240"));
        // The retriever is keyed by path, so the silent clip needs its own registration.
        hostKnows(quiet);
        SecondActivity silentMirror = openTool(VIDEO, MIRROR, quiet);
        tapItem(silentMirror.findViewById(R.id.recyclerView), 1, R.id.main_frame);
        assertEquals("1080x540", size(save(silentMirror, "quiet")));
    }

    @Test
    public void reverseFramesSplitAndThumbnailsWorkOnTime() throws Exception {
        // A picture that moves and a tone that grows louder.
        File clip = makeVideo("clip.mp4", 4, "320x240");
        File video = new File(clip.getParent(), "rising.mp4");
        // The fade touches only the sound and the picture is copied unchanged, so the tone rises
        // over the four seconds.
        run("ffmpeg", "-nostdin", "-v", "error", "-i", clip.getPath(), "-af", "afade=t=in:d=4", "-c:v", "copy", video.getPath());

        // The picture runs backwards; the sound only when asked.
        for (boolean audio : new boolean[]{false, true}) {
            SecondActivity reverse = openTool(VIDEO, REVERSE, video);
            // `reverse` turns the sound around too; `original` keeps it as it was.
            tap(reverse, audio ? R.id.reverse : R.id.original);
            File reversed = save(reverse, "reversed");
            assertTrue(match(reversed, video, "reverse") > 30);
            // Reversed sound is loud at second 0 and quiet at 3; kept sound is the other way
            // round, so the comparison equals the flag.
            assertEquals(audio, loudness(reversed, 0) > loudness(reversed, 3));
        }

        // From 1 s to 3 s: a folder of two frames, shown as a grid.
        SecondActivity frames = openTool(VIDEO, FRAMES, video);
        tap(frames, R.id.start_up);
        tap(frames, R.id.end_down);
        File folder = save(frames, "frames");
        assertEquals(2, folder.list().length);
        // One a second: the two frames differ.
        File[] taken = folder.listFiles();
        // `listFiles` has no fixed order, but PSNR gives the same value either way round; below 30
        // means the two frames differ.
        assertTrue(match(taken[0], taken[1], "null") < 30);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent().putExtra("output", folder.getPath())).setup().get();
        RecyclerView grid = result.findViewById(R.id.recyclerView);
        layout(grid);
        // Given the folder as "output", `ResultActivity` shows its files as a grid of two items.
        assertEquals(2, grid.getChildCount());

        // A split needs a point inside; the two parts make up the whole.
        SecondActivity split = openTool(VIDEO, SPLIT, video);
        SeekBar bar = split.findViewById(R.id.speedseekbar);
        bar.setProgress(0);
        tap(split, R.id.action_button);
        // Progress 0 is refused with a toast before any dialog opens.
        assertEquals("Range can't be 0 or Max lenght", ShadowToast.getTextOfLatestToast());
        // At 1 the point lies inside, and the first part then lasts 1.0 s, so the progress here
        // counts seconds.
        bar.setProgress(1);
        tap(split, R.id.action_button);
        // The confirming dialog's ok starts the job that `process` then waits on.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        Intent parts = process(split);
        File first = new File(parts.getStringExtra("output")), second = new File(parts.getStringExtra("output2"));
        assertEquals(1.0, seconds(first), 0.1);
        assertEquals(seconds(video), seconds(first) + seconds(second), 0.1);
        result = Robolectric.buildActivity(ResultActivity.class, parts).setup().get();
        // With an "output2" extra, `ResultActivity` shows the second player.
        assertEquals(View.VISIBLE, result.findViewById(R.id.exo_player2).getVisibility());

        // One frame a second, 5 by 5 tiles of 512 pixels.
        assertEquals("2560x2560", size(save(openTool(VIDEO, THUMBNAIL, video), "sheet")));
    }

    @Test
    public void blurToolsKeepTheirFrameSize() throws Exception {
        File video = makeVideo("clip.mp4", 1, "320x240");
        hostKnows(video);
        // The blurred background is a square of 1000 pixels.
        assertEquals("1000x1000", size(save(openTool(VIDEO, BLUR, video), "blurred")));
        // A square box blurred inside, then outside.
        for (int choice : new int[]{R.id.inside_blur_frame, R.id.outside_blur_frame}) {
            SecondActivity box = openTool(VIDEO, BOX_BLUR, video);
            // Item 1 is a square box, as for the crop tool.
            tapItem(box.findViewById(R.id.recyclerView), 1, R.id.main_frame);
            tap(box, choice);
            // Blurred inside or outside, the frame keeps the input's 320x240.
            assertEquals("320x240", size(save(box, "box" + choice)));
        }
        // A video without sound is blurred too.
        File quiet = silent(makeVideo("quiet.mp4", 1, "320x240"));
        hostKnows(quiet);
        SecondActivity box = openTool(VIDEO, BOX_BLUR, quiet);
        tapItem(box.findViewById(R.id.recyclerView), 1, R.id.main_frame);
        assertEquals("320x240", size(save(box, "quiet")));
    }

    @Test
    public void replaceAndMixerTakeAVideoAndAnAudio() throws Exception {
        File video = makeVideo("clip.mp4", 3, "320x240");
        File music = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "rising.mp3");
        music.getParentFile().mkdirs();
        // An 880 Hz sine lasting three seconds that stays silent for its first second and fades in
        // over the next two.
        run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=880", "-t", "3", "-af",
                "afade=t=in:st=1:d=2", music.getPath());
        for (int position : new int[]{REPLACE, MIXER}) {
            // The tool is opened without media, as these tools pick their own.
            SecondActivity tool = openTool(VIDEO, position);
            tap(tool, R.id.action_button);
            // The checks run in order: with nothing picked, the tool asks for the video before the
            // audio.
            assertEquals("Please select video!", ShadowToast.getTextOfLatestToast());
            pickFor(tool, R.id.select_video, video);
            tap(tool, R.id.action_button);
            assertEquals("Please select audio!", ShadowToast.getTextOfLatestToast());
            pickFor(tool, R.id.select_audio, music);
            File out = save(tool, "dubbed");
            // A tone that starts silent replaces the steady one, or is mixed with it.
            assertTrue(loudness(out, 0) < loudness(out, 2));
            // Mixed, the clip's own steady sound fills second 0 and makes it more than 10 dB
            // louder than the music's silent start; replaced, that sound is gone.
            assertEquals(position == MIXER, loudness(out, 0) > loudness(music, 0) + 10);
        }
    }

    @Test
    public void joinTakesTwoOrMoreVideosInTheListOrder() throws Exception {
        File small = makeVideo("small.mp4", 1, "160x120");
        File big = makeVideo("big.mp4", 2, "320x240");
        File extra = makeVideo("extra.mp4", 1, "320x240");
        SecondActivity join = openTool(VIDEO, JOIN);
        pickFor(join, R.id.add_btn, small);
        tap(join, R.id.action_button);
        // A single video is refused.
        assertEquals("Please select atleast 2 video!", ShadowToast.getTextOfLatestToast());
        pickFor(join, R.id.add_btn, big, extra);
        RecyclerView list = join.findViewById(R.id.recyclerView);
        // Removing row 2 drops the extra clip, leaving small then big.
        tapItem(list, 2, R.id.remove);
        layout(list);

        // Drags the first row by its handle below the second.
        View handle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.drag);
        // The handle's centre in list coordinates is its own half size plus each parent's offset,
        // summed up to the list.
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        for (View view = handle; view != list; view = (View) view.getParent()) {
            x += view.getLeft();
            y += view.getTop();
        }
        float row = list.getChildAt(0).getHeight();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down on the handle, a one-pixel move to start the drag, then one and a half rows down
        // and up there, 50 ms apart. This carries row 0 below row 1.
        float[] moves = {0, 1, row * 1.5f, row * 1.5f};
        for (int i = 0; i < actions.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], x, y + moves[i], 0));
            idle();
        }

        // The first video sets the size.
        File joined = save(join, "joined");
        // After the drag the big clip comes first, so the join is 320x240 and lasts 1 s plus 2 s.
        assertEquals("320x240", size(joined));
        assertEquals(seconds(small) + seconds(big), seconds(joined), 0.2);
    }
}
