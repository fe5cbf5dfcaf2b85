/*
 * Overrides apply because it needs each pixel's place: every pixel is blended towards the fixed
 * colour by an amount that grows with its distance from the centre, and alpha is kept.
 */
package flutter.android.filter.advanced;

import android.graphics.PointF;

/**
 * Darkens towards the edges: a pixel whose distance from the centre (in 0..1 image units) is past
 * start takes on the colour, fully at end, with a smooth step between.
 */
public class Vignette extends ImageFilter {
    PointF center;
    float[] color;
    float start, end;

    public Vignette(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel centres are measured in fractions of width and of height, so on a non-square
            // image the ring is an ellipse in pixels.
            float dx = (i % width + 0.5f) / width - center.x, dy = (i / width + 0.5f) / height - center.y;
            float t = Math.max(0, Math.min(1, ((float) Math.sqrt(dx * dx + dy * dy) - start) / (end - start)));
            // This is a smoothstep. With centre 0.5,0.5, start 0.3 and end 0.8, a corner pixel at
            // distance about 0.7 gives t 0.8 and amount 0.896.
            float amount = t * t * (3 - 2 * t);
            for (int c = 0; c < 3; c++) {
                rgb[c] = (pixels[i] >> (16 - 8 * c) & 0xff) / 255f * (1 - amount) + color[c] * amount;
            }
            pixels[i] = pack(pixels[i], rgb);
        }
    }
}
