/*
 * Static helpers grouped around the tools' files. They cover where inputs and outputs live (the
 * app's files and cache folders, and a per-tool folder under the public DCIM directory) and how
 * names, durations and sizes are shown. They also unpack a content zip and fetch backgrounds,
 * fonts and media store values. The helpers hold no state and can be called in any order, but
 * output paths depend on ScreenSize's appFolder.
 */
package flutter.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.beldarex.mivi.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File and path helpers shared by the tools.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The folder the content pack is unpacked into; the tools read its patterns and stickers there. */
    public static String getOutputDir(Context context) {
        // Only builds the path; extract creates the folders as it writes entries.
        return new File(context.getFilesDir(), "media").getPath();
    }

    /** A fresh default file name: the prefix and the time of day, such as cut_video_20261214_153012. */
    public static String generateFileName(String prefix) {
        // The name has second resolution, so two calls within the same second give the same name.
        // Locale.US keeps the digits ASCII.
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** The path of a tool's output: DCIM/<app folder>/<folder>/<name>.<extension>; the folder is made. */
    public static String buildOutputPath(String name, String folder, String extension) {
        File dir = toolFolder(folder);
        // Runs on every call so the path can be written to at once. An existing folder is left as
        // it is.
        dir.mkdirs();
        return new File(dir, name + "." + extension).getPath();
    }

    private static File toolFolder(String folder) {
        // appFolder is read from the ScreenSize singleton and names the folder inside DCIM.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ScreenSize.getInstance().appFolder + File.separator + folder);
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(long millis) {
        // Works in whole seconds with the rest dropped: 3725000 ms gives 1:02:05 and 125000 ms
        // gives 02:05. Minutes are not capped below an hour.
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
        // The floor of the base-1024 logarithm picks the unit: 1536 gives 1 and 1.5 KB, 5000000
        // gives 2 and 4.8 MB. KMGT covers sizes below 1024 to the fifth bytes.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    public static boolean isVideo(String path) {
        // Judged by the name only; the file is not opened.
        return hasExtension(path, "mp4", "mkv", "avi", "mov", "flv", "3gp", "webm");
    }

    public static boolean isImage(String path) {
        return hasExtension(path, "jpg", "jpeg", "png", "gif", "webp", "bmp");
    }

    private static boolean hasExtension(String path, String... extensions) {
        // Compared in lower case under Locale.US, so photo.JPG matches. The dot is required, so a
        // bare jpg does not.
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
        // No MIME types and no callback are passed, so the caller is not told when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** The folder that a tool writes many files into: DCIM/<app folder>/<folder>/<name>; it is made. */
    public static String outputFolderPath(String name, String folder) {
        File output = new File(toolFolder(folder), name);
        output.mkdirs();
        return output.getPath();
    }

    /** The extension of a file name, without the dot. */
    public static String getExtension(String path) {
        // With no dot, lastIndexOf gives -1 and the whole path is returned; a.tar.gz gives gz.
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** Appends value / divisor (such as milliseconds as whole seconds) and returns the text. */
    public static String formatTimestamp(long value, long divisor, StringBuilder builder) {
        // Integer division: 61500 over 1000 appends 61.
        return builder.append(value / divisor).toString();
    }

    public static String concat(String text, int value) {
        return text + value;
    }

    public static StringBuilder joinParts(String first, int second, String third, int fourth, String fifth) {
        // joinParts("a", 1, "b", 2, "c") gives a1b2c.
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static int percentOf(int value, int percent) {
        // Multiplies before dividing and truncates: 50 percent of 1920 is 960, and 33 percent of
        // 10 is 3.
        return value * percent / 100;
    }

    /** The width (or height) of a video, as the media store knows it, scaled to a percent. */
    public static int getVideoDimension(String path, boolean width, int percent) {
        String column = width ? MediaStore.Video.Media.WIDTH : MediaStore.Video.Media.HEIGHT;
        // Looks the file up by its DATA column. try-with-resources accepts a null cursor and
        // closes a real one.
        try (Cursor cursor = BaseApplication.getAppContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{column}, MediaStore.Video.Media.DATA + " = ?", new String[]{path}, null)) {
            // Returns 0 when the media store has no row for the path.
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) * percent / 100 : 0;
        }
    }

    /** The media store's picture of an audio file's album. */
    public static Uri getAlbumArtUri(long albumId) {
        // Builds the URI only; nothing is queried.
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /** A file of that name in the app's cache folder, such as the content pack while it downloads. */
    public static File getFile(Context context, String name) {
        // Only the path; the file is not created.
        return new File(context.getCacheDir(), name);
    }

    /** The content pack's password: none, the pack is a plain zip. */
    public static String getKey(Context context) {
        return null;
    }

    /** Unpacks a zip into getOutputDir(context); key is the zip's password (null for a plain zip). */
    public static void extract(Context context, String zipPath, String key) throws IOException {
        File dir = new File(getOutputDir(context));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                // Entries that resolve outside the output folder, such as one named ../x, are
                // skipped. The trailing separator also keeps a sibling folder that shares the
                // prefix from matching.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made for file entries too, since a zip need not list its folders. An
                // existing file is overwritten.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, not of the whole zip.
                    for (int count; (count = zip.read(buffer)) != -1; ) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    /** The typefaces of the fonts under assets/font, for the text stickers. */
    public static ArrayList<Typeface> getFonts(Context context) {
        ArrayList<Typeface> fonts = new ArrayList<>();
        try {
            // Every name under assets/font is loaded, in the order list returns them.
            for (String name : context.getAssets().list("font")) {
                fonts.add(Typeface.createFromAsset(context.getAssets(), "font/" + name));
            }
        } catch (IOException e) {
            // On an I/O error, the fonts collected so far are returned, possibly none.
            e.printStackTrace();
        }
        return fonts;
    }

    /** A picture file stretched to a width x height background. */
    public static Bitmap bitmapFromFile(Context context, String path, int width, int height) {
        // The aspect ratio is not kept; the picture is stretched to fill.
        return drawBackground(new BitmapDrawable(context.getResources(), path), width, height);
    }

    /** A drawable resource stretched to a width x height background. */
    public static Bitmap bitmapFromResource(Context context, int resId, int width, int height) {
        return drawBackground(ContextCompat.getDrawable(context, resId), width, height);
    }

    /** A width x height background of one colour. */
    public static Bitmap bitmapFromColor(int color, int width, int height) {
        return drawBackground(new ColorDrawable(color), width, height);
    }

    private static Bitmap drawBackground(Drawable drawable, int width, int height) {
        // A new ARGB_8888 bitmap starts transparent, so any pixels the drawable leaves uncovered
        // stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bounds set to the full size make the drawable stretch across the whole bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
