/*
 * Three independent fields that default to 0 and null. Nothing here chooses between filePath and
 * resId; the caller decides which one to load.
 */
package com.beldarex.mivi.model;

/**
 * A background pattern, texture or filter thumbnail: the file from the content pack, with a bundled
 * drawable to fall back on, and the filter preset it stands for.
 */
public class PatternItem {
    private int resId;
    private String filePath;
    private String filterName;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
}
