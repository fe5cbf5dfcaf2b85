/*
 * Holds the placement state that PhotoView changes through move and tests through containsPoint.
 * Subclasses draw from centerX, centerY, scale and angle.
 */
package flutter.android.photocollage.multitouch.controller;

import android.graphics.Canvas;

/**
 * A picture that the user moves, scales and turns on a PhotoView: its centre, scale and angle
 * (radians) in the view, and its size at scale 1.
 */
public abstract class MultiTouchEntity {
    protected float centerX, centerY, scale = 1f, angle;
    protected int width, height;
    /** A sticky entity stays where it is put. */
    protected boolean sticky;

    public abstract void draw(Canvas canvas);

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isSticky() {
        return sticky;
    }

    /** Moves the centre by dx, dy, multiplies the scale by scaleBy and turns by turnBy radians. */
    public void move(float dx, float dy, float scaleBy, float turnBy) {
        // Does not look at sticky; callers check it before moving.
        centerX += dx;
        centerY += dy;
        scale *= scaleBy;
        angle += turnBy;
    }

    /** Whether the point of the view lies on the entity, turned and scaled as it is drawn. */
    public boolean containsPoint(float x, float y) {
        // Turns the point back by the angle into the entity's own axes and compares it with half
        // the scaled size. Width 200 at scale 1.5 accepts points up to 150 from the centre along
        // that axis.
        double cos = Math.cos(-angle), sin = Math.sin(-angle);
        float dx = x - centerX, dy = y - centerY;
        return Math.abs(dx * cos - dy * sin) <= width * scale / 2 && Math.abs(dx * sin + dy * cos) <= height * scale / 2;
    }
}
