/*
 * name, icon and max are fixed by the constructor. Only value has a setter, which stores what it
 * is given, so keeping value within 0..max is up to callers.
 */
package com.beldarex.mivi.model;

/** An adjust tool: its name and icon, the slider's current value and its maximum. */
public class StickerItem {
    String name;
    int icon;
    int value;
    int max;

    public StickerItem(String name, int icon, int value, int max) {
        this.name = name;
        this.icon = icon;
        this.value = value;
        this.max = max;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMax() {
        return max;
    }
}
