/*
 * Shifts red, green and blue by the same amount. pack then clamps, so 0.9 plus 0.2 ends at 255 and
 * any detail above that is lost.
 */
package flutter.android.filter.advanced.adjust;

import flutter.android.filter.advanced.ImageFilter;

/** Adds the brightness (-1..1, 0 leaves the image as it is) to each channel. */
public class Brightness extends ImageFilter {
    float brightness;

    public Brightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] += brightness;
        }
    }
}
