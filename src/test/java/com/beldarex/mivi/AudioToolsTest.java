/*
 * Each test opens one Audio tool screen on generated input files and works its controls the way a
 * user would. It then runs the job and measures the written output with ffprobe or ffmpeg, rather
 * than trusting what the screen shows. The helpers share one pattern: act on a view, then let
 * queued work run, so any toast, dialog or started screen is in place before the next assertion.
 * Durations are compared with a tolerance, because encoded audio rarely ends exactly on the
 * requested second.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * The jobs of the Audio tab, run with the machine's ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioToolsTest extends AppTest {

    /**
     * This is passed first to openTool; the second argument picks the tool within the tab, 0 to 7
     * across these tests.
     */
    private static final int AUDIO = 2;

    /** Taps the tool's action button, names the file and runs the job; returns the result intent. */
    private static Intent save(SecondActivity tool, String name) throws Exception {
        tap(tool, R.id.action_button);
        enterFileName(name);
        return process(tool);
    }

    private static void tap(SecondActivity tool, int id) {
        // The idle after the click matters, because listeners that post work or show a toast only
        // take effect once queued tasks have run.
        tool.findViewById(id).performClick();
        idle();
    }

    private static double seconds(Intent result, String key) throws Exception {
        // A null stream selector makes probe read the container's duration. That comes back as
        // text such as "3.000000" and is parsed here.
        return Double.parseDouble(probe(new File(result.getStringExtra(key)), null, "format=duration"));
    }

    /** Mean loudness in dB of one second of the file. */
    private static double loudness(File file, int second) throws Exception {
        // This seeks to the given second and analyses exactly one second, throwing the decoded
        // audio away, so only the volumedetect report in the output is used.
        String out = run("ffmpeg", "-nostdin", "-ss", String.valueOf(second), "-t", "1", "-i", file.getPath(),
                "-af", "volumedetect", "-f", "null", "-");
        // "mean_volume:" is 12 characters long, so the substring starts at the value; for
        // "mean_volume: -21.3 dB" the text before "dB" trims to -21.3.
        String mean = out.substring(out.indexOf("mean_volume:") + 12);
        return Double.parseDouble(mean.substring(0, mean.indexOf("dB")).trim());
    }

    @Test
    public void joinNeedsTwoFilesAndAddsTheirDurations() throws Exception {
        File first = makeAudio("first.mp3", 2);
        File second = makeAudio("second.mp3", 3);
        SecondActivity tool = openTool(AUDIO, 0);
        for (File file : new File[]{first, second}) {
            tap(tool, R.id.add_btn);
            // Taking the picker intent off the started list means the next pass of the loop sees
            // the new one.
            Intent pick = shadowOf(tool).getNextStartedActivity();
            ActivityController<MediaActivity> picker = Robolectric.buildActivity(MediaActivity.class, pick);
            // Setting the calling activity lets the picker finish with a result addressed to the
            // tool.
            shadowOf(picker.get()).setCallingActivity(new ComponentName(tool, SecondActivity.class));
            Intent data = pickIn(picker.setup().get(), file);
            // The picked file reaches the tool as if the picker had returned result code 11 with
            // that data.
            shadowOf(tool).receiveResult(pick, 11, data);
            idle();
            // With only one file added, the action is refused with a toast and no job starts.
            if (file == first) {
                tap(tool, R.id.action_button);
                assertEquals("Please select atleast 2 audio!", ShadowToast.getTextOfLatestToast());
            }
        }
        tap(tool, R.id.action_button);
        enterFileName("joined");
        // Two and three seconds joined should give about five seconds, inside the tolerance around
        // 5.1.
        assertEquals(5.1, seconds(process(tool), "output"), 0.15);
    }

    @Test
    public void cutConvertAndReverseWorkOnTheRange() throws Exception {
        File tone = makeAudio("tone.mp3", 6);
        SecondActivity cut = openTool(AUDIO, 1, tone);
        tap(cut, R.id.start_up);
        tap(cut, R.id.start_up);
        // One step down moves the end of the range from 6 s to 5 s.
        tap(cut, R.id.end_down);
        // From 2 s, for 3 whole seconds.
        assertEquals(3.0, seconds(save(cut, "cut"), "output"), 0.1);

        File wav = makeAudio("tone.wav", 2);
        SecondActivity convert = openTool(AUDIO, 2, wav);
        // At the full range, End + stays at the end.
        tap(convert, R.id.end_up);
        assertEquals("00:02", ((TextView) convert.findViewById(R.id.end_value)).getText().toString());
        tap(convert, R.id.action_button);
        // No output format has been chosen yet, so the action only shows this toast.
        assertEquals("Please select output format!", ShadowToast.getTextOfLatestToast());
        // This holds the expected codec for each list position; the last two positions both
        // produce AAC and differ only in the file extension.
        String[] codecs = {"mp3", "flac", "aac", "aac"};
        for (int i = 0; i < codecs.length; i++) {
            tap(convert, R.id.output_format_linear);
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            ListView list = (ListView) popup.getContentView();
            // The input's own format is not offered.
            assertEquals(4, list.getAdapter().getCount());
            String format = list.getAdapter().getItem(i).toString();
            // Clicking position i selects the i-th offered format, and the saved file must carry
            // that format as its extension.
            list.performItemClick(null, i, i);
            idle();
            File out = new File(save(convert, "converted").getStringExtra("output"));
            assertTrue(out.getName(), out.getName().endsWith("." + format));
            assertEquals(codecs[i], probe(out, "a:0", "stream=codec_name"));
        }

        // A tone that grows louder comes out growing softer.
        File rising = makeAudio("rising.wav", 4, "-af", "afade=t=in:d=4");
        // The fade-in spans all four seconds, so the first second is far quieter than the fourth;
        // the reversed file must show the opposite by more than 10 dB.
        File reversed = new File(save(openTool(AUDIO, 3, rising), "reversed").getStringExtra("output"));
        assertTrue(loudness(rising, 0) < loudness(rising, 3) - 10);
        assertTrue(loudness(reversed, 0) > loudness(reversed, 3) + 10);
    }

    @Test
    public void splitNeedsAPointInsideAndMakesTwoFiles() throws Exception {
        File tone = makeAudio("tone.mp3", 5);
        SecondActivity split = openTool(AUDIO, 4, tone);
        SeekBar bar = split.findViewById(R.id.speedseekbar);
        // Both ends of the bar are refused with the same toast, so no name dialog opens.
        for (int point : new int[]{0, bar.getMax()}) {
            bar.setProgress(point);
            tap(split, R.id.action_button);
            assertEquals("Range can't be 0 or Max lenght", ShadowToast.getTextOfLatestToast());
        }
        bar.setProgress(2);
        tap(split, R.id.action_button);
        // The two names offered are kept.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        Intent result = process(split);
        assertEquals(2.0, seconds(result, "output"), 0.1);
        // Together the two parts hold the whole five seconds: about 2 s in the first file and
        // about 3 s in the second.
        assertEquals(5.0, seconds(result, "output") + seconds(result, "output2"), 0.15);
    }

    @Test
    public void bitrateAndSpeedChangeTheAudio() throws Exception {
        File tone = makeAudio("tone.mp3", 4, "-b:a", "128k");
        // The device's extractor reports the track's bit rate.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 1);
        // ffprobe's bit rate, in bits per second, goes into the shadow extractor, so the tool
        // reads the track as 128 kbps and sizes its bar to match.
        format.setInteger("bitrate", Integer.parseInt(probe(tone, "a:0", "stream=bit_rate")));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(tone.getPath()), format, new byte[0]);
        SecondActivity bitrate = openTool(AUDIO, 5, tone);
        SeekBar bar = bitrate.findViewById(R.id.speedseekbar);
        assertEquals(128, bar.getMax());
        tap(bitrate, R.id.action_button);
        // Before the bar is moved, the action is refused with this toast.
        assertEquals("Bitrate can't be 0 or max", ShadowToast.getTextOfLatestToast());
        bar.setProgress(64);
        File out = new File(save(bitrate, "low").getStringExtra("output"));
        // A progress of 64 on a bar of 128 asks for 64 kbps, which ffprobe reports as 64000.
        assertEquals("64000", probe(out, "a:0", "stream=bit_rate"));

        // This opens the speed tool on the same 4 s tone, so "half as long" means about 2 s.
        SecondActivity speed = openTool(AUDIO, 6, tone);
        ((SeekBar) speed.findViewById(R.id.speedseekbar)).setProgress(150);
        // Twice as fast, half as long.
        assertEquals(2.0, seconds(save(speed, "fast"), "output"), 0.1);
    }

    @Test
    public void mixerTakesTheLongestOrTheShortest() throws Exception {
        File shorter = makeAudio("short.mp3", 2);
        File longer = makeAudio("long.mp3", 4);
        SecondActivity mixer = openTool(AUDIO, 7, shorter, longer);
        // Left unchanged, the mixer's output lasts as long as the longer input, 4 s.
        assertEquals(4.0, seconds(save(mixer, "long"), "output"), 0.15);
        // Tapping this option switches the same screen to the shorter input's length, 2 s.
        tap(mixer, R.id.shortt);
        assertEquals(2.0, seconds(save(mixer, "short"), "output"), 0.15);
    }
}
