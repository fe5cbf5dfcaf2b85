/*
 * Unlike the library's view, the window can't be resized, rotated or zoomed, and it starts filling
 * the image instead of leaving a margin.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for Android-Image-Cropper 2.x's CropImageView: shows the bitmap fitted in the view
 * with a crop window over it. The window starts as the largest centred rect of the aspect ratio
 * (the whole image when the ratio is free); dragging moves it. getCroppedImage crops the bitmap to
 * the window. No zoom.
 */
public class CropImageView extends View {

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private Bitmap bitmap;
    /** The crop window, in bitmap pixels. */
    private final Rect cropRect = new Rect();
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
    }

    /** Sets the window's ratio and fixes it. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Zero or negative ratios are taken without the check by which the library throws.
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fixAspectRatio = true;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
    }

    /** The stand-in never zooms, so there is nothing to switch. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    /** The window in bitmap pixels, or null without a bitmap. */
    public Rect getCropRect() {
        return bitmap == null ? null : new Rect(cropRect);
    }

    /** The part of the bitmap inside the window, or null without a bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null)
            return null;
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /** The largest centred window of the ratio, or the whole image when the ratio is free. */
    private void resetCropRect() {
        if (bitmap == null)
            return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (fixAspectRatio) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX)
                width = (int) ((long) height * aspectRatioX / aspectRatioY);
            else
                height = (int) ((long) width * aspectRatioY / aspectRatioX);
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        cropRect.set(left, top, left + width, top + height);
        invalidate();
    }

    /** Scale from bitmap pixels to view pixels, the bitmap fitted and centred. */
    private float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0)
            return;
        float scale = scale();
        float offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        float offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
        RectF image = new RectF(offsetX, offsetY, offsetX + bitmap.getWidth() * scale,
                offsetY + bitmap.getHeight() * scale);
        RectF window = new RectF(offsetX + cropRect.left * scale, offsetY + cropRect.top * scale,
                offsetX + cropRect.right * scale, offsetY + cropRect.bottom * scale);
        canvas.drawBitmap(bitmap, null, image, null);
        canvas.drawRect(image.left, image.top, image.right, window.top, dimPaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
    }

    /** Dragging moves the window, kept inside the bitmap. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0)
            return false;
        // A drag from anywhere in the view moves the window, while the library moves it only when
        // the touch starts inside the window and resizes it from the edges.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float scale = scale();
            int dx = Math.round((event.getX() - lastX) / scale);
            int dy = Math.round((event.getY() - lastY) / scale);
            dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
            dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
            cropRect.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
