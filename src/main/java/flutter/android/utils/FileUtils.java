package flutter.android.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.Locale;

/**
 * File and path helpers shared by the tools.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The folder the content pack is unpacked into; the tools read its patterns and stickers there. */
    public static String getOutputDir(Context context) {
        return new File(context.getFilesDir(), "media").getPath();
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    public static boolean isVideo(String path) {
        return hasExtension(path, "mp4", "mkv", "avi", "mov", "flv", "3gp", "webm");
    }

    public static boolean isImage(String path) {
        return hasExtension(path, "jpg", "jpeg", "png", "gif", "webp", "bmp");
    }

    private static boolean hasExtension(String path, String... extensions) {
        String name = path.toLowerCase(Locale.US);
        for (String extension : extensions) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the media store know of a new file, so that other apps and the pickers see it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
