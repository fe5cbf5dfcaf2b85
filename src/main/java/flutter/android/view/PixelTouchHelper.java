/*
 * Reads the color of the pixel under a touch on a view and reports it to a color listener. The
 * constructor stores the listener, prepares the view (turning on its drawing cache unless it is an
 * ImageView or is already cached), then installs a touch listener. While enabled is true, each
 * touch event records touchX and touchY, fires onTouchDown on ACTION_DOWN, reports the color at
 * that point, then fires onTouchUp on ACTION_UP. For an ImageView the point is mapped into the
 * drawable's bitmap; for other views it is read from the drawing cache, and points that miss the
 * bitmap give 0.
 */
package flutter.android.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PixelTouchHelper {

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    /**
     * Static, so it is shared by every helper and reused by each ImageView lookup rather than
     * allocated per touch.
     */
    private static final Matrix scratchMatrix = new Matrix();
    private TouchActionListener touchListener;
    private OnColorPickedListener colorListener;

    /**
     * When false the touch listener still consumes events but records and reports nothing.
     */
    public boolean enabled = false;
    private View view;

    /**
     * Last touch position in view pixels, truncated from the event's float coordinates.
     */
    public int touchX;
    public int touchY;

    public interface TouchActionListener {
        void onTouchDown(MotionEvent motionEvent);

        void onTouchUp(MotionEvent motionEvent);
    }

    public PixelTouchHelper(View pixeledView, OnColorPickedListener listener) {
        this.colorListener = listener;
        attachView(pixeledView);
        installTouchListener();
    }

    /**
     * Returns 0 for any point outside the bitmap, for example x equal to the bitmap width.
     */
    private int getPixel(Bitmap bitmap, int x, int y) {
        if (isInBounds(x, y, bitmap)) {
            return bitmap.getPixel(x, y);
        }
        return 0;
    }

    /**
     * Inverting the image matrix undoes the ImageView's scaling and translation: if the image is
     * drawn at twice its size, view point (100, 40) maps to bitmap pixel (50, 20). Drawables that
     * are not BitmapDrawable give 0.
     */
    private int getImagePixel(int x, int y) {
        ImageView imgView = (ImageView) this.view;
        Drawable drawable = imgView.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }

        // Map view coordinates back into the bitmap's coordinate space
        imgView.getImageMatrix().invert(scratchMatrix);

        float[] pts = {(float) x, (float) y};
        scratchMatrix.mapPoints(pts);

        // The mapped floats are truncated toward zero, so a point at -0.5 becomes 0 and still
        // counts as inside the bitmap.
        return getPixel(((BitmapDrawable) drawable).getBitmap(), (int) pts[0], (int) pts[1]);
    }

    private boolean isInBounds( int x, int y, Bitmap bitmap) {
        return isInRange(x, bitmap.getWidth()) && isInRange(y, bitmap.getHeight());
    }

    /**
     * Only non-ImageView views need the drawing cache, because getColorAt reads their pixels from
     * getDrawingCache.
     */
    private void attachView(View pixeledView) {
        this.view = pixeledView;
        if (needsDrawingCache(pixeledView)) {
            pixeledView.setDrawingCacheEnabled(true);
            pixeledView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        }
    }

    private void installTouchListener() {
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true whether or not this branch runs, so the view consumes
                // every touch even while disabled.
                if (PixelTouchHelper.this.enabled) {
                    int actionPerformed = event.getActionMasked();

                    touchX = (int) event.getX();
                    touchY = (int) event.getY();

                    dispatchTouchDown(event, actionPerformed);
                    // The color is reported for every action, including ACTION_MOVE, between the
                    // down and up callbacks.
                    notifyColor(getColorAt(touchX, touchY));
                    dispatchTouchUp(event, actionPerformed);
                }
                return true;
            }
        });
    }

    private boolean needsDrawingCache( View pixeledView ) {
        return !(pixeledView instanceof ImageView) && !pixeledView.isDrawingCacheEnabled();
    }

    public int getColorAt(int x, int y) {
        if (this.view instanceof ImageView) {
            return getImagePixel(x, y);
        }
        return getPixel(this.view.getDrawingCache(), x, y);
    }

    public void dispatchTouchUp(MotionEvent motionEvent, int actionPerformed) {
        if (this.touchListener != null && actionPerformed == MotionEvent.ACTION_UP) {
            this.touchListener.onTouchUp(motionEvent);
        }
    }

    public void dispatchTouchDown(MotionEvent motionEvent, int actionPerformed) {
        if (this.touchListener != null && actionPerformed == MotionEvent.ACTION_DOWN) {
            this.touchListener.onTouchDown(motionEvent);
        }
    }

    public void notifyColor(int color) {
        if (this.colorListener != null) {
            this.colorListener.onColorPicked(color);
        }
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }

    /**
     * Half-open range: 0 is inside, range itself is outside.
     */
    private boolean isInRange( int i, int range ) {
        return i >= 0 && i < range;
    }
}
