/*
 * Pulls each channel towards or away from the pixel's luminance. Because the weights sum to 1, the
 * luminance itself never changes, and a factor of 2 doubles each channel's distance from grey.
 */
package flutter.android.filter.advanced.adjust;

import flutter.android.filter.advanced.ImageFilter;

/** Moves each colour away from its grey by the factor: 0 is grey, 1 leaves the image as it is. */
public class Saturation extends ImageFilter {
    float saturation;

    public Saturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void adjust(float[] rgb) {
        float grey = luminance(rgb);
        for (int c = 0; c < 3; c++) {
            rgb[c] = grey + (rgb[c] - grey) * saturation;
        }
    }
}
