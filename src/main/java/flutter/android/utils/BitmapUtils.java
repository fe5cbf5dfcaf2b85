/*
 * Decodes in two passes: a bounds-only read gives the size, then the real decode uses a
 * power-of-two sample size.
 */
package flutter.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers of the image tools.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Decodes an image file, halving a camera-sized picture until no side is over 2048 px. */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // A 4000x3000 file gets inSampleSize 2 and decodes to 2000x1500. A file of 2048 or less on
        // each side decodes at full size.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
