/*
 * Multiplies each channel by 2 to the exposure, so 1 doubles the light (0.4 becomes 0.8) and -1
 * halves it. Results over 1 are clamped by pack.
 */
package flutter.android.filter.advanced.adjust;

import flutter.android.filter.advanced.ImageFilter;

/** Scales the light by 2 to the power of the exposure (in stops, 0 leaves the image as it is). */
public class Exposure extends ImageFilter {
    float exposure;

    public Exposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected void adjust(float[] rgb) {
        float factor = (float) Math.pow(2, exposure);
        for (int c = 0; c < 3; c++) {
            rgb[c] *= factor;
        }
    }
}
