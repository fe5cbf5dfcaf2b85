/*
 * Computes a target luminance as the pixel's luminance plus a shadow lift and a highlight drop,
 * then scales all three channels by target over current.
 */
package flutter.android.filter.advanced.adjust;

import flutter.android.filter.advanced.ImageFilter;

/**
 * Lifts the shadows (0 none, up to 1) and fades the highlights (1 none, down to 0), by how dark or
 * bright each pixel is; the pixel keeps its hue.
 */
public class Fade extends ImageFilter {
    float shadows, highlights;

    public Fade(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    @Override
    protected void adjust(float[] rgb) {
        float light = luminance(rgb);
        // A black pixel has no luminance to divide by, so it stays black.
        if (light <= 0) {
            return;
        }
        // With shadows 0 this term is -0.76 times light squared, clamped to 0, so nothing changes.
        // With shadows 1, a luminance of 0.25 gains about 0.06.
        float shadow = Math.max(0, Math.min(1, (float) (Math.pow(light, 1 / (shadows + 1)) - 0.76f * Math.pow(light, 2 / (shadows + 1))) - light));
        float dark = 1 - light;
        float highlight = Math.max(-1, Math.min(0, 1 - (float) (Math.pow(dark, 1 / (2 - highlights)) - 0.8f * Math.pow(dark, 2 / (2 - highlights))) - light));
        // Luminance is linear, so one factor on all channels gives exactly the target luminance
        // before clamping.
        float factor = (light + shadow + highlight) / light;
        for (int c = 0; c < 3; c++) {
            rgb[c] *= factor;
        }
    }
}
