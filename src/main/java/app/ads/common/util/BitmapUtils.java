/*
 * Stateless bitmap helpers; resize scales with filtering on, so the aspect ratio changes whenever
 * the target's proportions differ from the source's.
 */
package app.ads.common.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the screenshot task.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The bitmap scaled to exactly width x height. */
    public static Bitmap resize(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
