/*
 * Unlike the device's provider, this keeps no index: each query walks the folders again, and
 * folders holding a .nomedia file are listed like any other.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's MediaStore provider (authority "media"), which Robolectric lacks.
 * Answers the tables content://media/external/{images,video,audio}/media[/id] from the real files
 * under Environment.getExternalStorageDirectory() and the public folders, scanned at each query
 * (ffprobe for durations, video sizes and tags; BitmapFactory bounds for image sizes), and
 * content://media/external/audio/albumart/id with the picture embedded in that audio file (the
 * album id of a song is its own _ID). The test or run harness registers it as the OS would:
 * Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 * Selections: clauses "col = ?", "col != ?", "col LIKE ?" (or a literal in place of ?) joined by
 * AND; sort order "col [ASC|DESC]".
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] ALL_COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.MediaColumns.ALBUM,
            MediaStore.MediaColumns.ARTIST, MediaStore.Audio.AudioColumns.IS_MUSIC,
            MediaStore.MediaColumns.RESOLUTION};

    /** Mime type by extension, per table. */
    private static final Map<String, String> IMAGES = mimeTypes("jpg image/jpeg", "jpeg image/jpeg",
            "png image/png", "gif image/gif", "webp image/webp", "bmp image/bmp");
    private static final Map<String, String> VIDEO = mimeTypes("mp4 video/mp4",
            "mkv video/x-matroska", "avi video/avi", "mov video/quicktime", "flv video/x-flv",
            "3gp video/3gpp", "webm video/webm");
    private static final Map<String, String> AUDIO = mimeTypes("mp3 audio/mpeg", "wav audio/x-wav",
            "flac audio/flac", "m4a audio/mp4", "aac audio/aac", "ogg audio/ogg", "amr audio/amr");

    private static final Pattern CLAUSE = Pattern.compile(
            "\\s*(\\w+)\\s*(=|!=|<>|LIKE)\\s*(\\?|'[^']*'|\\S+)\\s*", Pattern.CASE_INSENSITIVE);

    /** _ID per file path, given in order of first sight and kept for the process. */
    private static final Map<String, Long> IDS = new HashMap<>();
    /** Rows already built, by path, size and modification time. */
    private static final Map<String, Map<String, Object>> ROWS = new HashMap<>();

    private static Map<String, String> mimeTypes(String... pairs) {
        Map<String, String> types = new HashMap<>();
        for (String pair : pairs)
            types.put(pair.substring(0, pair.indexOf(' ')), pair.substring(pair.indexOf(' ') + 1));
        return types;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // external / images|video|audio / media [/ id]
        List<String> segments = uri.getPathSegments();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : scan(segments.get(1))) {
            if (segments.size() > 3 && !row.get(MediaStore.MediaColumns._ID).toString().equals(segments.get(3)))
                continue;
            if (matches(row, selection, selectionArgs))
                rows.add(row);
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] words = sortOrder.trim().split("\\s+");
            Comparator<Map<String, Object>> order = (a, b) -> compare(a.get(words[0]), b.get(words[0]));
            // A multi-column order is not split, so "title, _id" looks up a column named "title,"
            // that no row has, and the rows keep path order; SQLite would sort by both.
            rows.sort(words.length > 1 && words[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
        }
        // A projected column that the table lacks gives null here, where the device's provider
        // fails the query.
        String[] columns = projection != null ? projection : ALL_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++)
                values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Nulls first, then the natural order of the column's values. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable) a).compareTo(b);
    }

    /** Whether the row passes every AND-joined clause; ? takes the next argument. */
    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty())
            return true;
        int next = 0;
        for (String clause : selection.split("(?i)\\s+AND\\s+")) {
            Matcher matcher = CLAUSE.matcher(clause);
            // Any other SQL, such as OR, IN, parentheses or <, throws here, though the device's
            // SQLite-backed provider accepts it.
            if (!matcher.matches())
                throw new IllegalArgumentException("Unsupported selection: " + clause);
            String value = matcher.group(3);
            if (value.equals("?"))
                value = args[next++];
            else if (value.startsWith("'"))
                value = value.substring(1, value.length() - 1);
            Object field = row.get(matcher.group(1));
            if (field == null)
                return false;
            String text = field.toString();
            String operator = matcher.group(2).toUpperCase(Locale.ROOT);
            boolean passes;
            if (operator.equals("LIKE"))
                passes = like(value).matcher(text).matches();
            else if (operator.equals("="))
                passes = text.equals(value);
            else
                passes = !text.equals(value);
            if (!passes)
                return false;
        }
        return true;
    }

    /** SQL LIKE as a regex: % any run, _ one character, case-insensitive. */
    private static Pattern like(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%')
                regex.append(".*");
            else if (c == '_')
                regex.append('.');
            else
                regex.append(Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    /** The rows of one table ("images", "video" or "audio"), in path order. */
    private static synchronized List<Map<String, Object>> scan(String table) {
        Map<String, String> types = table.equals("images") ? IMAGES : table.equals("video") ? VIDEO : AUDIO;
        List<Map<String, Object>> rows = new ArrayList<>();
        File storage = Environment.getExternalStorageDirectory();
        collect(storage, table, types, rows);
        // Robolectric keeps the public folders (DCIM, Music, ...) outside the storage directory.
        File publicFolders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
        if (!publicFolders.getAbsolutePath().startsWith(storage.getAbsolutePath() + File.separator))
            collect(publicFolders, table, types, rows);
        return rows;
    }

    private static void collect(File dir, String table, Map<String, String> types,
            List<Map<String, Object>> rows) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, table, types, rows);
                continue;
            }
            String name = file.getName();
            String mimeType = types.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            if (mimeType != null)
                rows.add(row(file, table, mimeType));
        }
    }

    private static Map<String, Object> row(File file, String table, String mimeType) {
        String path = file.getAbsolutePath();
        String key = path + "\n" + file.length() + "\n" + file.lastModified();
        Map<String, Object> row = ROWS.get(key);
        if (row != null)
            return row;
        Long id = IDS.get(path);
        if (id == null) {
            // Ids run 1, 2, 3 in first-seen order and are lost with the process, unlike the
            // device's, which persist in its database.
            id = IDS.size() + 1L;
            IDS.put(path, id);
        }
        String name = file.getName();
        File parent = file.getParentFile();
        row = new HashMap<>();
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.TITLE, name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // DATE_ADDED is the modification time here, where the device records when the file was
        // first scanned.
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
        row.put(MediaStore.MediaColumns.BUCKET_ID, (long) parent.getAbsolutePath().hashCode());
        int width;
        int height;
        if (table.equals("images")) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            width = bounds.outWidth;
            height = bounds.outHeight;
        } else {
            Map<String, String> probe = Probe.run(path);
            long duration = Probe.durationMs(probe);
            if (duration >= 0)
                row.put(MediaStore.MediaColumns.DURATION, duration);
            if (probe.containsKey("TAG:title"))
                row.put(MediaStore.MediaColumns.TITLE, probe.get("TAG:title"));
            // For audio the first "video" stream is the cover picture, not a size of the media.
            width = table.equals("video") ? Probe.intValue(probe, "width") : 0;
            height = table.equals("video") ? Probe.intValue(probe, "height") : 0;
            if (table.equals("audio")) {
                // Each song is its own album here, while the device gives every song of one album
                // the same ALBUM_ID.
                row.put(MediaStore.Audio.AudioColumns.ALBUM_ID, id);
                row.put(MediaStore.MediaColumns.ALBUM, probe.getOrDefault("TAG:album", parent.getName()));
                row.put(MediaStore.MediaColumns.ARTIST, probe.getOrDefault("TAG:artist", MediaStore.UNKNOWN_STRING));
                // Every audio file counts as music, whereas the device leaves IS_MUSIC at 0 for
                // files in folders such as Ringtones, Alarms and Notifications.
                row.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1L);
            }
        }
        if (width > 0 && height > 0) {
            row.put(MediaStore.MediaColumns.WIDTH, (long) width);
            row.put(MediaStore.MediaColumns.HEIGHT, (long) height);
            row.put(MediaStore.MediaColumns.RESOLUTION, width + "x" + height);
        }
        ROWS.put(key, row);
        return row;
    }

    /**
     * content://media/external/audio/albumart/id: the picture embedded in that song, taken out
     * with ffmpeg into the cache folder. FileNotFoundException when the song has none.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 4 && segments.get(2).equals("albumart")) {
            for (Map<String, Object> row : scan("audio")) {
                if (!row.get(MediaStore.Audio.AudioColumns.ALBUM_ID).toString().equals(segments.get(3)))
                    continue;
                File art = new File(getContext().getCacheDir(), "albumart-" + segments.get(3) + ".png");
                art.delete();
                try {
                    new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-i",
                            (String) row.get(MediaStore.MediaColumns.DATA), "-an", "-frames:v", "1",
                            art.getAbsolutePath())
                            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                            .redirectError(ProcessBuilder.Redirect.DISCARD).start().waitFor();
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
                if (art.length() > 0)
                    return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException("No album art for " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every uri, where the device's provider returns a MIME type for its tables and
        // rows.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is added, whereas the device's insert makes a row and returns its uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes no row or file and always reports 0, where the device's provider deletes
        // matching entries.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and always reports 0, unlike the device's update.
        return 0;
    }
}
