/*
 * Overrides apply because each result needs the four neighbours. Every pixel is computed from an
 * untouched copy, and alpha is taken from that copy.
 */
package flutter.android.filter.advanced.adjust;

import flutter.android.filter.advanced.ImageFilter;

/**
 * Raises each pixel's difference from its four neighbours by the sharpness (0 leaves the image as
 * it is, below 0 softens). Edge pixels use themselves for the missing neighbours.
 */
public class Sharpen extends ImageFilter {
    float sharpness;

    public Sharpen(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        // Reading neighbours from the copy keeps already sharpened pixels from feeding into later
        // ones.
        int[] source = pixels.clone();
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % width, y = i / width;
            int[] around = {source[x > 0 ? i - 1 : i], source[x < width - 1 ? i + 1 : i],
                    source[y > 0 ? i - width : i], source[y < height - 1 ? i + width : i]};
            for (int c = 0; c < 3; c++) {
                int shift = 16 - 8 * c;
                float sum = 0;
                for (int pixel : around) {
                    sum += pixel >> shift & 0xff;
                }
                // Equals centre plus sharpness times (4 times centre minus sum), so a flat area is
                // unchanged. A centre of 100 with neighbours of 80 and sharpness 0.5 gives 140.
                rgb[c] = ((source[i] >> shift & 0xff) * (1 + 4 * sharpness) - sum * sharpness) / 255f;
            }
            pixels[i] = pack(source[i], rgb);
        }
    }
}
