package com.github.hiteshsondhi88.libffmpeg.parts;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the FFmpeg binary bundled with the app: the machine's own ffmpeg (Debian's, found
 * on PATH) runs the commands instead.
 */
public final class FFmpegBinary {

    private FFmpegBinary() {
    }

    /** The words put before every command: the ffmpeg executable, then "" (nothing more). */
    public static String[] getCommandPrefix(Context context) {
        String ffmpeg = "ffmpeg";
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.canExecute()) {
                ffmpeg = file.getAbsolutePath();
                break;
            }
        }
        return new String[]{ffmpeg, ""};
    }
}
