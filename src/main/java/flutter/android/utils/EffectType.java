/*
 * Lists the effects in declaration order. asList wraps a fresh values() array in a fixed-size
 * list, so items can be replaced but not added or removed.
 */
package flutter.android.utils;

import java.util.Arrays;
import java.util.List;

/**
 * The colour effects of the video effect tool, in the order of its list; the untouched original
 * comes first. The names are shown as the labels.
 */
public enum EffectType {
    Original, Sepia, Vignette, Luma, Negate, Vintage, Sharpen, Canny, Pinky, Gold, Blur, SwapUV, Thermo, Sky,
    Frame, Rainy, Foggy, Mist, Paint, Nature, Noise, Warm, Blueish, Haze, Shiny, Cofee, Fall, Cold, Diamond,
    Grenery, Soft, Under;

    public static List<EffectType> asList() {
        return Arrays.asList(values());
    }
}
