/*
 * Holds the slideshow's settings (image paths, music, filter, transition) for two paths. Preview
 * is a timer on the main looper: resume posts tick, which advances position and reports to the
 * VideoPlayerListener, and pause removes it. Export builds an ffmpeg argument list from the same
 * settings and runs it on a new thread. It parses the progress output and reports through the host
 * activity's UI thread. The listener must be set before resume, pause or export, since all three
 * call it.
 */
package video.maker.core.player;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.parts.FFmpegBinary;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import video.maker.core.effect.EffectItem;
import video.maker.core.effect.TrimRange;

/**
 * A slideshow of images: each shows for IMAGE_TIME, a transition (if chosen) blends one into the
 * next over TRANSITION_TIME, and a filter colours the whole. The preview keeps the time and tells
 * the listener (the renderer draws nothing here); export renders the slideshow with ffmpeg, the
 * frame size being that of the images, with the music mixed in.
 */
public class VideoPlayer {

    public static final int IMAGE_TIME = 3000, TRANSITION_TIME = 1000;
    /**
     * Preview step in milliseconds: position moves 100 ms per posted tick.
     */
    private static final int TICK = 100;

    VideoPlayerListener listener;
    ArrayList<String> paths = new ArrayList<>();
    String audio;
    TrimRange filter;
    EffectItem transition;
    int position;
    boolean playing;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself after every tick, so the preview loops: past the end it goes back to 0 and
     * reports onCompleted instead of onProgress. Timing rests on postDelayed, so position counts
     * ticks, not real elapsed time.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position += TICK;
            if (position >= getDuration()) {
                position = 0;
                listener.onCompleted();
            } else {
                listener.onProgress(position);
            }
            handler.postDelayed(this, TICK);
        }
    };

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
        // Restarts the preview at 0; a running tick keeps running.
        position = 0;
    }

    /** Milliseconds: the images' times (transitions overlap the changes of image). */
    public int getDuration() {
        // Example: 4 images give 12000 ms. With no images the duration is 0, and every tick
        // completes.
        return paths.size() * IMAGE_TIME;
    }

    public void setAudio(String path) {
        audio = path;
    }

    public void setFilter(TrimRange filter) {
        this.filter = filter;
    }

    public void setTransition(EffectItem transition) {
        this.transition = transition;
    }

    public void pause() {
        // The playing flag keeps a second resume from posting a second tick, and keeps pause from
        // reporting twice.
        if (playing) {
            playing = false;
            handler.removeCallbacks(tick);
            listener.onPaused();
        }
    }

    public void resume() {
        if (!playing) {
            playing = true;
            handler.postDelayed(tick, TICK);
            listener.onStarted();
        }
    }

    /** Writes the slideshow to output (mp4) on a background thread; the export listener hears on the UI thread. */
    public void export(final String output, final VideoExportListener exportListener) {
        final Activity host = listener.getHostActivity();
        // The command is built on the calling thread, so the first image's size is read before the
        // export thread starts.
        final List<String> command = buildCommand(host, output);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = "";
                try {
                    // Standard error is merged into the read stream, so progress lines and
                    // ffmpeg's messages come through one reader. Reading to the end keeps the pipe
                    // from filling.
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                            // out_time_us is in microseconds; dividing by 10 and by the duration
                            // in ms gives percent. Example: 6,000,000 µs of a 12000 ms show gives
                            // 6,000,000 / 10 / 12000 = 50.
                            final int percent = (int) Math.min(100, Long.parseLong(line.substring(12)) / 10 / Math.max(1, getDuration()));
                            host.runOnUiThread(() -> exportListener.onProgress(percent));
                        } else if (!line.contains("=")) {
                            // Lines without = are not progress keys, so the last of them is kept
                            // as the error text.
                            message = line;
                        }
                    }
                    if (process.waitFor() == 0) {
                        host.runOnUiThread(() -> {
                            exportListener.onProgress(100);
                            exportListener.onSuccess();
                        });
                        return;
                    }
                } catch (Exception e) {
                    // A failure to start or read the process also ends in onError, with the
                    // exception's message.
                    message = e.getMessage();
                }
                final String error = message;
                host.runOnUiThread(() -> exportListener.onError(error));
            }
        }).start();
    }

    /** ffmpeg: every image looped for its time, scaled to even sides, joined (xfade or cuts), filtered, with the music. */
    private List<String> buildCommand(Activity host, String output) {
        List<String> command = new ArrayList<>(Arrays.asList(FFmpegBinary.getCommandPrefix(host)[0],
                "-y", "-v", "error", "-nostats", "-progress", "pipe:1"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.isEmpty() ? "" : paths.get(0), size);
        // Sides are rounded down to even, since the yuv420p output halves chroma both ways: 1001
        // by 751 becomes 1000 by 750. An undecodable first image gives a size of 0 or less, which
        // falls back to 2.
        int width = Math.max(2, size.outWidth / 2 * 2), height = Math.max(2, size.outHeight / 2 * 2);
        int count = paths.size();
        StringBuilder graph = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Before a transition an image stays on while the next one blends in.
            int time = transition != null && i < count - 1 ? IMAGE_TIME + TRANSITION_TIME : IMAGE_TIME;
            command.addAll(Arrays.asList("-loop", "1", "-t", seconds(time), "-i", paths.get(i)));
            // Each input is scaled to the frame size and given square pixels, 25 fps and one pixel
            // format, so xfade and concat can join them.
            graph.append("[").append(i).append(":v]scale=").append(width).append(":").append(height)
                    .append(",setsar=1,fps=25,format=yuv420p[s").append(i).append("];");
        }
        String last = "s0";
        if (transition == null) {
            for (int i = 0; i < count; i++) {
                graph.append("[s").append(i).append("]");
            }
            // Without a transition, the images are cut together: count inputs of 3 s each.
            graph.append("concat=n=").append(count).append(":v=1:a=0[j];");
            last = "j";
        } else {
            for (int i = 1; i < count; i++) {
                // Each xfade joins the result so far with the next image, starting at i × 3 s of
                // the output. With one image no xfade is added, and s0 is used as it is.
                graph.append("[").append(last).append("][s").append(i).append("]xfade=transition=")
                        .append(transition.getType().getXfade()).append(":duration=").append(seconds(TRANSITION_TIME))
                        .append(":offset=").append(seconds(i * IMAGE_TIME)).append("[x").append(i).append("];");
                last = "x" + i;
            }
        }
        String colour = filter == null ? null : filter.getType().getFfmpegFilter();
        // The colour step always runs, as null when no filter is chosen, so the output is always
        // labelled v.
        graph.append("[").append(last).append("]").append(colour == null ? "null" : colour).append("[v]");
        if (audio != null) {
            command.addAll(Arrays.asList("-i", audio));
        }
        command.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[v]"));
        if (audio != null) {
            // The music is the input after the count images, so its index is count.
            command.addAll(Arrays.asList("-map", count + ":a", "-c:a", "aac"));
        }
        // -t cuts the output to the slideshow's length, so longer music is trimmed.
        command.addAll(Arrays.asList("-c:v", "mpeg4", "-q:v", "3", "-t", seconds(getDuration()), output));
        return command;
    }

    private static String seconds(int millis) {
        // Example: 3000 gives "3.0".
        return String.valueOf(millis / 1000.0);
    }
}
