/*
 * Picks a starting template by photo count, and builds a grid when no bundled template fits.
 */
package collage.core.photo.utils.template;

import flutter.android.photocollage.model.TemplateItem;
import photo.collage.editor.utils.template.TemplateLoader;

/**
 * The template a new collage starts with.
 */
public final class TemplateUtils {

    private TemplateUtils() {
    }

    /** The first bundled template for that many photos; past the bundled ones, rows of three. */
    public static TemplateItem getTemplate(int photoCount) {
        // The first match in loader order wins.
        for (TemplateItem template : TemplateLoader.loadTemplates(null)) {
            if (template.getSlots().size() == photoCount) {
                return template;
            }
        }
        String grid = "";
        // Rows of three with the remainder last: 7 photos give "3-3-1" and 3 give "3"; zero or
        // fewer leave the string empty.
        for (int left = photoCount; left > 0; left -= 3) {
            grid += (grid.isEmpty() ? "" : "-") + Math.min(3, left);
        }
        return TemplateLoader.build(grid);
    }
}
