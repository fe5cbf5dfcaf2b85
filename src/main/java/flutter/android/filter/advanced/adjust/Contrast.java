/*
 * Scales each channel's distance from 0.5: with factor 2, 0.75 becomes 1 and 0.25 becomes 0.
 * Factor 0 turns every pixel mid grey.
 */
package flutter.android.filter.advanced.adjust;

import flutter.android.filter.advanced.ImageFilter;

/** Stretches the channels away from mid grey by the factor (1 leaves the image as it is). */
public class Contrast extends ImageFilter {
    float contrast;

    public Contrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] = (rgb[c] - 0.5f) * contrast + 0.5f;
        }
    }
}
