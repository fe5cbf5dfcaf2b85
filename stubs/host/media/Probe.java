package host.media;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Host helper for the media stand-ins (MediaStoreProvider, the ExoPlayer stand-in): runs the
 * machine's ffprobe on a file.
 */
public final class Probe {

    private Probe() {
    }

    /**
     * ffprobe's key=value lines for the file: duration (seconds) of the container, width and
     * height of its first video stream, TAG:title, TAG:artist, TAG:album. Empty when ffprobe fails.
     */
    public static Map<String, String> run(String path) {
        Map<String, String> values = new HashMap<>();
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "format=duration:format_tags=title,artist,album:stream=width,height",
                    "-of", "default=noprint_wrappers=1", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                int equals = line.indexOf('=');
                if (equals > 0)
                    values.putIfAbsent(line.substring(0, equals), line.substring(equals + 1));
            }
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return values;
    }

    /** The duration in ms, or -1 when ffprobe gave none. */
    public static long durationMs(Map<String, String> values) {
        try {
            return Math.round(Double.parseDouble(values.get("duration")) * 1000);
        } catch (NullPointerException | NumberFormatException e) {
            return -1;
        }
    }

    /** A whole-number value (width, height), or 0 when ffprobe gave none. */
    public static int intValue(Map<String, String> values, String key) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
