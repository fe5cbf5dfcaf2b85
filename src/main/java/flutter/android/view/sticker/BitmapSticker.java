/*
 * Holds one drawable and a matrix that maps its own box, from 0,0 to the intrinsic width and
 * height, onto the screen. Drawing, corner and centre lookups and hit tests all go through that
 * matrix, which StickerView in the same package edits directly.
 */
package flutter.android.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A sticker drawn from a drawable at its intrinsic size, placed by its own matrix.
 */
public class BitmapSticker {

    private final Drawable drawable;
    final Matrix matrix = new Matrix();

    public BitmapSticker(Drawable drawable) {
        this.drawable = drawable;
        // Bounds are set once from the intrinsic size, so the drawable fills exactly the box that
        // corners and contains measure.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    void draw(Canvas canvas) {
        // Saving and restoring the canvas keeps this sticker's matrix from carrying over to
        // whatever is drawn next.
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    /** The corners on screen, clockwise from the top left: x0, y0, ... x3, y3. */
    float[] corners() {
        // Example: a 100 by 50 drawable under a translation of (10, 20) gives (10,20), (110,20),
        // (110,70), (10,70).
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /** The centre on screen: x, y. */
    float[] center() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into the drawable's own box. If the matrix cannot be inverted,
        // invert returns false and leaves inverse as the new identity matrix.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
