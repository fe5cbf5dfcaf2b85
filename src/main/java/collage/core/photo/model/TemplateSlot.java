/*
 * bound is fixed at construction; path is public and mutable, and stays null until assigned
 * because the constructor leaves it unset.
 */
package collage.core.photo.model;

import android.graphics.RectF;

/**
 * One photo place of a collage template: its bounds as shares (0 to 1) of the collage's width and
 * height, and the path of the photo shown there ("" for none).
 */
public class TemplateSlot {
    public String path;
    public final RectF bound;

    public TemplateSlot(RectF bound) {
        this.bound = bound;
    }
}
