/*
 * Pairs a template's preview path with its slot list, both set once in the constructor. getSlots
 * returns that same list, so changes to its slots reach the item.
 */
package flutter.android.photocollage.model;

import java.util.ArrayList;

import collage.core.photo.model.TemplateSlot;

/**
 * A collage layout: its preview picture ("assets:/..." path) and its photo slots.
 */
public class TemplateItem {
    private final String path;
    private final ArrayList<TemplateSlot> slots;

    public TemplateItem(String path, ArrayList<TemplateSlot> slots) {
        this.path = path;
        this.slots = slots;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<TemplateSlot> getSlots() {
        return slots;
    }
}
