/*
 * title, icon and type are final and set by both constructors. The three-argument form leaves name
 * and key null and mode at 0, which is not one of the documented mode codes.
 */
package com.beldarex.mivi.model;

/**
 * One tile of a tool grid or menu strip. type is the tool code, name its display and folder name, key a
 * snake-case id and mode the media kind of the tool's output (101 image, 102 video, 103 audio, 111 frames).
 */
public class ToolItem {
    private final String title;
    private final int icon;
    private final int type;
    private String name;
    private String key;
    private int mode;

    public ToolItem(String title, int icon, int type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    /**
     * Delegates to the three-argument constructor so the final fields are assigned in one place,
     * then fills the optional ones.
     */
    public ToolItem(String title, int icon, int type, String name, String key, int mode) {
        this(title, icon, type);
        this.name = name;
        this.key = key;
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getMode() {
        return mode;
    }
}
