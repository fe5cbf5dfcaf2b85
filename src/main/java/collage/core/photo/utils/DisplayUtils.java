/*
 * Converts dp to pixels and computes the decode scale of photos for a collage size.
 */
package collage.core.photo.utils;

import android.content.Context;

/**
 * Sizes of the collage on the screen.
 */
public final class DisplayUtils {
    /** The longer side, in pixels, that the collage's photos are decoded for. */
    private static final int OUTPUT_SIZE = 1080;

    private DisplayUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** How many photo pixels a collage of width x height pixels needs per pixel of its own (at least 1). */
    public static float fitScale(int width, int height) {
        // Example: a 540x720 collage gives 1080 / 720 = 1.5, while a 2000-pixel side gives 0.54,
        // which is raised to 1.
        return Math.max(1f, (float) OUTPUT_SIZE / Math.max(width, height));
    }
}
