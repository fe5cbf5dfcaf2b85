/*
 * For each pixel, green is first shifted by the tint, then every channel is blended towards its
 * overlay with the warm colour by the amount.
 */
package flutter.android.filter.advanced.adjust;

import flutter.android.filter.advanced.ImageFilter;

/**
 * Warms or cools the image for a colour temperature in kelvin (5000 leaves it as it is): above,
 * towards a warm orange; below, away from it. The tint (0 for none) moves green against magenta.
 */
public class WhiteBalance extends ImageFilter {
    static final float[] WARM = {0.93f, 0.54f, 0f};
    float amount;
    float tint;

    public WhiteBalance(float temperature, float tint) {
        // Steeper below 5000: 6000 gives 0.06 and 4000 gives -0.4. A negative amount pushes away
        // from the warm overlay.
        this.amount = temperature < 5000 ? 0.0004f * (temperature - 5000) : 0.00006f * (temperature - 5000);
        this.tint = tint / 100f;
    }

    @Override
    protected void adjust(float[] rgb) {
        // Tint 50 becomes 0.5 and lowers green by 0.05; a negative tint raises it.
        rgb[1] -= tint * 0.1f;
        for (int c = 0; c < 3; c++) {
            // Overlay of the warm colour, mixed in by the amount.
            float warm = rgb[c] < 0.5f ? 2 * rgb[c] * WARM[c] : 1 - 2 * (1 - rgb[c]) * (1 - WARM[c]);
            rgb[c] += (warm - rgb[c]) * amount;
        }
    }
}
