/*
 * A mutable holder in which every field stays 0 or null until its setter runs. Nothing here checks
 * that width and height are positive or that the frame list is non-empty.
 */
package com.beldarex.mivi.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A GIF job built by GifFragment and encoded by GifConversionTask: the frames, the delay between them
 * in milliseconds, the output size, an optional background (null means white) and the output file.
 */
public class GIF {
    private int interval;
    private ArrayList<Bitmap> frames;
    private int width;
    private int height;
    private Bitmap background;
    private String outputPath;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also show in this object.
     */
    public ArrayList<Bitmap> getFrames() {
        return frames;
    }

    /**
     * Keeps the reference passed in, not a copy of the list or its bitmaps.
     */
    public void setFrames(ArrayList<Bitmap> frames) {
        this.frames = frames;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap getBackground() {
        return background;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }
}
