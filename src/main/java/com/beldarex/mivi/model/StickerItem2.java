/*
 * The two constructors fill different fields: (resId, count) leaves path null, and (path, resId)
 * leaves count at 0. A null path therefore marks an instance made by the first form.
 */
package com.beldarex.mivi.model;

/**
 * A sticker group (its icon and how many stickers it holds) or one sticker (the content pack's
 * file, with the bundled drawable as fallback).
 */
public class StickerItem2 {
    String path;
    int resId;
    int count;

    public StickerItem2(int resId, int count) {
        this.resId = resId;
        this.count = count;
    }

    public StickerItem2(String path, int resId) {
        this.path = path;
        this.resId = resId;
    }

    public String getPath() {
        return path;
    }

    public int getResId() {
        return resId;
    }

    public int getCount() {
        return count;
    }
}
