/*
 * Applies three steps to each pixel, in turn, on channel values scaled to 0..1. First saturation
 * around the pixel's luminance, then a blend toward the tone colour, then a soft-light blend with
 * the texture's matching pixel. The texture is decoded only when a texture id and a positive
 * amount are both given.
 */
package imaging.photo.filter.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import flutter.android.filter.advanced.ImageFilter;
import imaging.photo.filter.preset.FilterContext;

/**
 * A preset look: the colours' saturation changed, a tone washed over them, and a texture (a
 * drawable, stretched over the image) laid on in soft light. Saturation 1 and amounts of 0 leave
 * the image as it is.
 */
public class OverlayFilter extends ImageFilter {
    float saturation;
    float[] tone = new float[3];
    float toneAmount;
    int textureId;
    float textureAmount;

    public OverlayFilter(float saturation, int tone, float toneAmount, int textureId, float textureAmount) {
        this.saturation = saturation;
        for (int c = 0; c < 3; c++) {
            // Splits the tone into red, green and blue by shifting 16, 8 and 0 bits; alpha is
            // dropped. Example: 0x00ff8000 gives 1.0, 128/255 and 0.
            this.tone[c] = (tone >> (16 - 8 * c) & 0xff) / 255f;
        }
        this.toneAmount = toneAmount;
        this.textureId = textureId;
        this.textureAmount = textureAmount;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        int[] texture = null;
        if (textureId != 0 && textureAmount > 0) {
            // The texture is loaded through the context the editor set.
            Bitmap bitmap = BitmapFactory.decodeResource(FilterContext.context.getResources(), textureId);
            texture = new int[width * height];
            // Scaled to the image's exact size, so texture[i] lines up with pixels[i].
            Bitmap.createScaledBitmap(bitmap, width, height, true).getPixels(texture, 0, width, 0, 0, width, height);
        }
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            for (int c = 0; c < 3; c++) {
                rgb[c] = (pixels[i] >> (16 - 8 * c) & 0xff) / 255f;
            }
            float grey = luminance(rgb);
            for (int c = 0; c < 3; c++) {
                // Saturation 0 gives the grey value, 1 keeps the channel, and above 1 pushes it
                // further from grey.
                float value = grey + (rgb[c] - grey) * saturation;
                // A linear mix: a toneAmount of 0.3 moves the value 30% of the way toward the
                // tone's channel.
                value += (tone[c] - value) * toneAmount;
                if (texture != null) {
                    float blend = (texture[i] >> (16 - 8 * c) & 0xff) / 255f;
                    // Soft light: a texture value of 0.5 leaves value as it is, 0 gives value
                    // squared (darker), and 1 gives 2·value − value squared (lighter).
                    float soft = (1 - 2 * blend) * value * value + 2 * blend * value;
                    value += (soft - value) * textureAmount;
                }
                rgb[c] = value;
            }
            pixels[i] = pack(pixels[i], rgb);
        }
    }
}
