/*
 * Maps each preset name to fixed numbers and builds an OverlayFilter from them. Texture names are
 * looked up as drawable resources of the calling app.
 */
package imaging.photo.filter.preset;

import android.content.Context;

import imaging.photo.filter.engine.OverlayFilter;

/**
 * The preset looks by name (EmojiSource.assets, thumbnails e1..e20): saturation, tone colour and
 * amount, and a texture drawable with its amount. An unknown name, like "Original", changes nothing.
 */
public class FilterFactory {

    public static OverlayFilter create(String name, Context context) {
        // A switch on a String throws NullPointerException for a null name; unmatched names reach
        // default.
        switch (name) {
            case "Cold": return preset(context, 0.4f, 0xff7fa8d8, 0.3f, null, 0);
            case "Leak": return preset(context, 1.2f, 0xff8fd6c0, 0.2f, "thover3", 0.5f);
            case "Dots": return preset(context, 0.8f, 0xfff0e0a0, 0.3f, "thover14", 0.5f);
            case "Lavender": return preset(context, 0.3f, 0xffa080b0, 0.35f, null, 0);
            case "Moss": return preset(context, 0.7f, 0xff6f9f80, 0.25f, null, 0);
            case "Dusk": return preset(context, 1.1f, 0xffb070c0, 0.25f, "thover4", 0.4f);
            case "Mint": return preset(context, 1.2f, 0xff60d0b0, 0.2f, null, 0);
            case "Olive": return preset(context, 0.7f, 0xff9fa870, 0.25f, null, 0);
            case "Warm": return preset(context, 0.9f, 0xffc08a50, 0.3f, null, 0);
            case "Lagoon": return preset(context, 1.1f, 0xff40c0c0, 0.2f, "thover1", 0.4f);
            // Sepia: grey first (saturation 0), then 35% of the way toward a tone.
            case "Sepia": return preset(context, 0f, 0xffd0b080, 0.35f, null, 0);
            case "Haze": return preset(context, 0.8f, 0xff90a8d8, 0.2f, "thover12", 0.3f);
            case "Paper": return preset(context, 0.6f, 0xffe8e4d0, 0.35f, "thover0", 0.4f);
            // Mono: saturation 0 and no tone leave each pixel at its grey value.
            case "Mono": return preset(context, 0f, 0, 0, null, 0);
            case "Peach": return preset(context, 1.1f, 0xffe89070, 0.25f, "thover15", 0.3f);
            case "Blue": return preset(context, 1f, 0xff6090e0, 0.3f, null, 0);
            case "Teal": return preset(context, 1f, 0xff40a090, 0.25f, null, 0);
            case "Lemon": return preset(context, 1.2f, 0xffe8d040, 0.3f, null, 0);
            case "Plum": return preset(context, 0.5f, 0xff8070a0, 0.3f, null, 0);
            // Saturation 1, with tone and texture amounts of 0, makes every step leave the value
            // as it was.
            default: return preset(context, 1f, 0, 0, null, 0);
        }
    }

    private static OverlayFilter preset(Context context, float saturation, int tone, float toneAmount, String texture, float textureAmount) {
        // getIdentifier returns 0 when no drawable has that name, and OverlayFilter skips the
        // texture for id 0. A missing texture therefore leaves the rest of the look in place.
        int textureId = texture == null ? 0 : context.getResources().getIdentifier(texture, "drawable", context.getPackageName());
        return new OverlayFilter(saturation, tone, toneAmount, textureId, textureAmount);
    }
}
