/*
 * Keeps an ordered list of stickers drawn over the frame's children, with the last one on top. One
 * selected sticker gets a border and two corner handles. On ACTION_DOWN a touch picks a gesture:
 * delete, handle, or drag of the topmost sticker under the finger. A second finger switches to a
 * pinch, and mode records which gesture is running. Every move rebuilds the sticker's matrix from
 * startMatrix, saved at the gesture's start, so small errors never pile up.
 */
package flutter.android.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of stickers over the image. The touched sticker is moved with one finger and scaled and
 * rotated with two, or with its bottom-right handle; its top-left handle deletes it.
 */
public class StickerView extends FrameLayout {

    /**
     * Gesture states. NONE ignores moves, DRAG translates, PINCH scales and rotates about the two
     * fingers' first midpoint, and HANDLE does so about the sticker's centre.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2, HANDLE = 3;

    private final List<BitmapSticker> stickers = new ArrayList<>();
    /**
     * The selected sticker, or null when none is selected; only it shows the border and handles.
     */
    private BitmapSticker current;
    private boolean locked, constrained, controlsVisible = true;
    private int mode = NONE;
    /** The matrix of the current sticker when the gesture started. */
    private final Matrix startMatrix = new Matrix();
    /**
     * Gesture start values: startX and startY are the first touch of a drag, startDistance and
     * startAngle the length and direction of the finger vector, and pivotX and pivotY the fixed
     * point of scaling and rotating.
     */
    private float startX, startY, startDistance, startAngle, pivotX, pivotY;
    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Handles are 12 dp in radius; a touch counts as on a handle within 1.5 times that.
        handleRadius = 12 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(density);
        handlePaint.setColor(0xFFFF4081);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    /** Adds a sticker in the middle of the view, at most half the view's size, and selects it. */
    public void addSticker(BitmapSticker sticker) {
        // Example: in a 1080 by 1920 view, an 800 by 400 sticker gets fit = 540 / 800 = 0.675 and
        // lands at (270, 825), 540 by 270.
        float fit = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        // Scale is capped at 1, so small stickers are never enlarged. Before layout the width is
        // 0, so the scale stays 1 and the translation below puts the sticker's centre on the
        // view's origin.
        float scale = getWidth() > 0 ? Math.min(1f, fit) : 1f;
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** While locked, touches pass through to the views below. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Keeps the centre of a moved sticker inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Shows or hides the border and handles of the selected sticker, e.g. while saving. */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    /** The stickers alone, without handles, on a transparent bitmap the size of the view. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (BitmapSticker sticker : stickers) sticker.draw(canvas);
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the stickers sit above the image they cover.
        super.dispatchDraw(canvas);
        for (BitmapSticker sticker : stickers) sticker.draw(canvas);
        if (current == null || !controlsVisible) return;
        float[] c = current.corners();
        // Joins corner i to corner i+1; the modulo closes the outline from the bottom left back to
        // the top left.
        for (int i = 0; i < 8; i += 2) canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        // d is half the handle radius, so the marks are drawn inside the circle.
        float d = handleRadius / 2;
        // Delete handle: a cross on the top-left corner.
        canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
        canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, markPaint);
        canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, markPaint);
        // Scale and rotate handle: a diagonal arrow on the bottom-right corner.
        canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        canvas.drawLine(c[4] - d, c[5] - d, c[4] + d, c[5] + d, markPaint);
    }

    private static boolean near(float x, float y, float px, float py, float radius) {
        return Math.hypot(x - px, y - py) <= radius;
    }

    /** Remembers the current matrix, and the length and angle of the finger vector. */
    private void startScale(float dx, float dy) {
        startMatrix.set(current.matrix);
        startDistance = (float) Math.hypot(dx, dy);
        startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture unconsumed, so views below can take it.
        if (locked) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                // Handles are checked before any sticker, so they win even where they overlap
                // another sticker. While controls are hidden, the handles cannot be used.
                if (current != null && controlsVisible) {
                    float[] c = current.corners();
                    if (near(x, y, c[0], c[1], handleRadius * 1.5f)) {
                        // Deleting ends the gesture at once: mode stays NONE, so later moves of
                        // this touch do nothing.
                        stickers.remove(current);
                        current = null;
                        invalidate();
                        return true;
                    }
                    if (near(x, y, c[4], c[5], handleRadius * 1.5f)) {
                        float[] center = current.center();
                        pivotX = center[0];
                        pivotY = center[1];
                        // The vector from centre to finger is the reference. Moving the finger
                        // twice as far from the centre doubles the size, and turning it round the
                        // centre turns the sticker.
                        startScale(x - pivotX, y - pivotY);
                        mode = HANDLE;
                        return true;
                    }
                }
                // The selection is cleared first, so a tap on empty space deselects.
                current = null;
                // The search runs from the end of the list, where the sticker drawn on top is, so
                // the visible one wins where stickers overlap.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        // The touched sticker comes to the front.
                        current = stickers.remove(i);
                        stickers.add(current);
                        break;
                    }
                }
                invalidate();
                // Returning false for a touch on nothing means this view gets no more events of
                // that gesture.
                if (current == null) return false;
                startMatrix.set(current.matrix);
                startX = x;
                startY = y;
                mode = DRAG;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch. A third is ignored, and the pinch keeps
                // its first two fingers.
                if (current != null && event.getPointerCount() == 2) {
                    pivotX = (event.getX(0) + event.getX(1)) / 2;
                    pivotY = (event.getY(0) + event.getY(1)) / 2;
                    // The pivot is the midpoint at this moment and is not updated, so moving both
                    // fingers together does not move the sticker.
                    startScale(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    mode = PINCH;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // x and y are the first pointer's, so a drag follows the finger that went
                    // down.
                    current.matrix.set(startMatrix);
                    current.matrix.postTranslate(x - startX, y - startY);
                } else if (mode == PINCH || mode == HANDLE) {
                    float px = mode == PINCH ? event.getX(1) - event.getX(0) : x - pivotX;
                    float py = mode == PINCH ? event.getY(1) - event.getY(0) : y - pivotY;
                    // Example: fingers first 100 px apart along x and now 150 px apart along y
                    // give a scale of 1.5 and a rotation of +90 degrees about the pivot.
                    float distance = (float) Math.hypot(px, py);
                    float angle = (float) Math.toDegrees(Math.atan2(py, px));
                    current.matrix.set(startMatrix);
                    // Scale is applied before rotation, both about the same pivot, on top of the
                    // saved matrix.
                    current.matrix.postScale(distance / startDistance, distance / startDistance, pivotX, pivotY);
                    current.matrix.postRotate(angle - startAngle, pivotX, pivotY);
                } else {
                    return true;
                }
                // Clamps the centre into the view. A centre at (-30, 500) in a view 1080 wide is
                // moved 30 px right.
                if (constrained) {
                    float[] center = current.center();
                    current.matrix.postTranslate(
                            Math.max(0, Math.min(getWidth(), center[0])) - center[0],
                            Math.max(0, Math.min(getHeight(), center[1])) - center[1]);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture. After a pinch, the remaining finger does
                // not start a drag until a new ACTION_DOWN.
                mode = NONE;
                return true;
        }
        return true;
    }
}
