/*
 * Base of the pixel filters: the default apply unpacks each ARGB int into three 0..1 floats, hands
 * them to adjust, then writes them back through pack, which keeps the old alpha.
 */
package flutter.android.filter.advanced;

/**
 * A filter worked on a bitmap's pixels (ARGB, row by row) in Java. A colour filter changes each
 * pixel's red, green and blue (0..1) in adjust; a filter that needs the neighbours or the place
 * of a pixel overrides apply. Alpha is kept.
 */
public abstract class ImageFilter {

    public void apply(int[] pixels, int width, int height) {
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            for (int c = 0; c < 3; c++) {
                // Shifts of 16, 8 and 0 pick red, green and blue. Width and height are not read
                // here; only the array length counts.
                rgb[c] = (pixel >> (16 - 8 * c) & 0xff) / 255f;
            }
            adjust(rgb);
            pixels[i] = pack(pixel, rgb);
        }
    }

    protected void adjust(float[] rgb) {
    }

    /** The pixel's alpha with the new colour, each channel clamped to 0..1. */
    protected static int pack(int pixel, float[] rgb) {
        int value = pixel & 0xff000000;
        for (int c = 0; c < 3; c++) {
            // Values that adjust pushed outside 0..1 are clamped: 1.2 becomes 255 and -0.1 becomes
            // 0.
            value |= Math.round(Math.max(0, Math.min(1, rgb[c])) * 255) << (16 - 8 * c);
        }
        return value;
    }

    protected static float luminance(float[] rgb) {
        // The weights add up to 1, so a grey pixel's luminance equals its own value.
        return 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
    }
}
