/*
 * A single static slot shared by every preset filter; it is null until assigned.
 */
package imaging.photo.filter.preset;

import android.content.Context;

/** The context the preset filters load their textures through; the editor sets it. */
public class FilterContext {
    public static Context context;
}
