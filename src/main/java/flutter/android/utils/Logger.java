/*
 * Writes a debug log line under the given tag, turning a null message into the text "null" so the
 * call never passes null on.
 */
package flutter.android.utils;

import android.util.Log;

/**
 * Debug logging for the whole app.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
