/*
 * A MultiTouchEntity that draws a photo file. The constructor reads only the photo's size, load
 * decodes and places it, and draw paints it turned around its centre with an optional stroke
 * around it. width and height hold the screen-fitted size. scale starts at the initial scale, so
 * getWidth and getHeight give the size the photo is first drawn at.
 */
package flutter.android.photocollage.multitouch.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import flutter.android.utils.BitmapUtils;

/**
 * A photo from a file, at first as large as fits the screen times the initial scale; with its
 * border on, a frame of the border colour is drawn around it.
 */
public class ImageEntity extends MultiTouchEntity {
    private final Resources resources;
    private String imagePath;
    private Bitmap bitmap;
    private double initialScale = 1;
    private boolean drawBorder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageEntity(String imagePath, Resources resources) {
        this.resources = resources;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The bitmap stays null until load or changeImage runs, and draw needs it.
        readSize(imagePath);
    }

    /** Reads the photo's size, fitted into the screen's shorter side, without decoding it. */
    private void readSize(String path) {
        imagePath = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // A 4000x3000 photo on a 1080x2340 screen gives fit 0.27 and a base size of 1080x810.
        // Photos smaller than the screen keep their size.
        float fit = Math.min(1f, (float) Math.min(metrics.widthPixels, metrics.heightPixels)
                / Math.max(options.outWidth, options.outHeight));
        width = Math.round(options.outWidth * fit);
        height = Math.round(options.outHeight * fit);
    }

    public void setInitialScale(double initialScale) {
        this.initialScale = initialScale;
    }

    public int getWidth() {
        return (int) (width * initialScale);
    }

    public int getHeight() {
        return (int) (height * initialScale);
    }

    public String getImagePath() {
        return imagePath;
    }

    /** Decodes the photo and puts its top-left corner at x, y, turned by angle radians. */
    public void load(Context context, float x, float y, float angle) {
        bitmap = BitmapUtils.decodeFile(imagePath);
        // setInitialScale has to come before load, because its value is copied into scale here.
        scale = (float) initialScale;
        // x and y are the top-left corner of the unturned picture at its initial size.
        centerX = x + getWidth() / 2f;
        centerY = y + getHeight() / 2f;
        this.angle = angle;
    }

    /** Shows another photo in the same place. */
    public void changeImage(Context context, String path) {
        // Only the base size and the bitmap change. Centre, scale and angle stay, so the new photo
        // is centred where the old one was.
        readSize(path);
        bitmap = BitmapUtils.decodeFile(path);
    }

    public void setDrawImageBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setBorderSize(float size) {
        borderPaint.setStrokeWidth(size);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // The drawn size is base size times scale, whatever the decoded bitmap's resolution;
        // drawBitmap with no source rectangle stretches the whole bitmap into it.
        RectF bounds = new RectF(-width * scale / 2, -height * scale / 2, width * scale / 2, height * scale / 2);
        canvas.save();
        canvas.translate(centerX, centerY);
        // Rotating after the translate turns the picture around its own centre.
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.drawBitmap(bitmap, null, bounds, paint);
        if (drawBorder) {
            float half = borderPaint.getStrokeWidth() / 2;
            // The stroke is centred on its rectangle, so growing the rectangle by half the stroke
            // width puts the whole border outside the photo.
            bounds.inset(-half, -half);
            canvas.drawRect(bounds, borderPaint);
        }
        canvas.restore();
    }
}
