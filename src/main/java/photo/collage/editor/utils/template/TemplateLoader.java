/*
 * Builds collage layouts from row strings rather than files. Each grid becomes a TemplateItem
 * whose slots are rectangles in fractions of the collage, from 0 to 1.
 */
package photo.collage.editor.utils.template;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collection;

import collage.core.photo.model.TemplateSlot;
import flutter.android.photocollage.model.TemplateItem;

/**
 * The bundled grid templates. A grid is written as the photo counts of its rows, top to bottom:
 * "1-2" is one photo over two. Its preview is assets/template/&lt;grid&gt;.png.
 */
public final class TemplateLoader {
    private static final String[] GRIDS = {"1", "2", "1-1", "3", "1-2", "2-1", "1-1-1", "2-2", "1-3", "3-1",
            "2-3", "3-2", "1-2-2", "3-3", "2-2-2", "3-4", "2-3-2", "4-4", "3-2-3", "3-3-3"};

    private TemplateLoader() {
    }

    public static Collection<TemplateItem> loadTemplates(Context context) {
        ArrayList<TemplateItem> templates = new ArrayList<>();
        for (String grid : GRIDS) {
            // Templates keep the order of GRIDS.
            templates.add(build(grid));
        }
        return templates;
    }

    /** Rows of equal height, each split into cells of equal width. */
    public static TemplateItem build(String grid) {
        String[] rows = grid.split("-");
        ArrayList<TemplateSlot> slots = new ArrayList<>();
        for (int r = 0; r < rows.length; r++) {
            // A part that is not a number throws NumberFormatException.
            int cells = Integer.parseInt(rows[r]);
            for (int c = 0; c < cells; c++) {
                // Example: "1-2" gives (0, 0, 1, 0.5) for the top row, then (0, 0.5, 0.5, 1) and
                // (0.5, 0.5, 1, 1).
                slots.add(new TemplateSlot(new RectF((float) c / cells, (float) r / rows.length,
                        (float) (c + 1) / cells, (float) (r + 1) / rows.length)));
            }
        }
        return new TemplateItem("assets:/template/" + grid + ".png", slots);
    }
}
