/*
 * One matrix maps the image onto the view, and the scale field tracks zoom relative to the fitted
 * size. Each gesture changes the matrix, then fixBounds moves it back so the image covers or
 * centres in the view. A new image or a new view size refits the image and resets zoom.
 * canScrollHorizontally tells a parent pager whether the image can still pan, which decides who
 * gets a horizontal drag.
 */
package flutter.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for a full-screen pager page: the image is fitted to the view, and can be zoomed
 * by pinching or double-tapping and panned while zoomed. Unzoomed, horizontal drags go to the pager.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Zoom is limited to 1..4 times the fitted size; a double tap on an unzoomed image goes to
     * 2.5.
     */
    private static final float MAX_SCALE = 4f, DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    /** Zoom relative to the fitted image. */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector gives the change since the last event, so zoomBy gets a relative
                // factor about the fingers' midpoint.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances are the previous point minus the current one, so they are
                // negated to move the image with the finger.
                matrix.postTranslate(-dx, -dy);
                // At scale 1 the image fits the view, so this recentres it at once and panning has
                // no effect.
                fixBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed, the factor returns to 1 (from 3 it is 1/3); unzoomed, it is 2.5, centred
                // on the tap.
                zoomBy((scale > 1f ? 1f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the whole image in the view and drops any zoom. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Also called from the super constructor, before the fields exist.
        if (matrix == null || d == null || getWidth() == 0) return;
        // CENTER scales evenly so the whole image fits, then centres it: a 1000 x 500 image in a
        // 500 x 500 view becomes 500 x 250 with its top at 125.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The factor applied is worked out again from the clamped target: at 3.5 a pinch of 1.5
        // would reach 5.25, so the target is 4 and the applied factor is 4 / 3.5.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        fixBounds();
    }

    private RectF imageBounds() {
        Drawable d = getDrawable();
        bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The shared bounds rect is returned, so the next call overwrites it.
        matrix.mapRect(bounds);
        return bounds;
    }

    /** Keeps the image over the view: centred where smaller than it, edge to edge where larger. */
    private void fixBounds() {
        if (getDrawable() == null) return;
        RectF r = imageBounds();
        // Where the image is larger, only a gap at an edge is closed: in a 500 px view an image
        // spanning 100..1100 moves left by 100, and one spanning -700..300 moves right by 200.
        float dx = r.width() <= getWidth() ? getWidth() / 2f - r.centerX()
                : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
        float dy = r.height() <= getHeight() ? getHeight() / 2f - r.centerY()
                : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /** Lets the pager take the drag once the image cannot move further that way. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // At scale 1 this is always false, so the pager gets every horizontal drag.
        if (getDrawable() == null || scale <= 1f) return false;
        RectF r = imageBounds();
        // A negative direction asks whether content is hidden on the left; the 1 px margin absorbs
        // float rounding at an edge.
        return direction < 0 ? r.left < -1 : r.right > getWidth() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a two-finger move can pan and zoom at once; returning
        // true keeps the whole gesture here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
