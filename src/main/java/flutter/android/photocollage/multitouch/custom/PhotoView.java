/*
 * A touch canvas whose list order is both draw order and hit order, with the last entity on top.
 * ACTION_DOWN picks the entity to move. Later moves update it from the last pointer position, or
 * from the last two-finger distance and angle. A GestureDetector fed every event reports double
 * taps to the listener.
 */
package flutter.android.photocollage.multitouch.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import flutter.android.photocollage.multitouch.controller.ImageEntity;
import flutter.android.photocollage.multitouch.controller.MultiTouchEntity;

/**
 * Draws its entities in order. One finger drags the touched entity, which comes to the front; two
 * fingers scale and turn it. A double tap reports the entity under it, or the background.
 */
public class PhotoView extends View {
    /**
     * Drawn first to last. entityAt searches from the end, so what is drawn last is hit first.
     */
    private final ArrayList<MultiTouchEntity> entities = new ArrayList<>();
    private final GestureDetector detector;
    private PhotoViewListener listener;
    private MultiTouchEntity current;
    private float lastX, lastY, lastDistance, lastAngle;

    public PhotoView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                MultiTouchEntity entity = entityAt(e.getX(), e.getY());
                // With no listener set, a double tap does nothing.
                if (listener != null && entity != null) {
                    listener.onEntityTouched(PhotoView.this, entity);
                } else if (listener != null) {
                    listener.onBackgroundTouched();
                }
                return true;
            }
        });
    }

    public void addImageEntity(ImageEntity entity) {
        entities.add(entity);
        invalidate();
    }

    public void removeImageEntity(ImageEntity entity) {
        entities.remove(entity);
        invalidate();
    }

    public void setOnDoubleClickListener(PhotoViewListener listener) {
        this.listener = listener;
    }

    /** The topmost entity under the point, or null. */
    private MultiTouchEntity entityAt(float x, float y) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).containsPoint(x, y)) {
                return entities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (MultiTouchEntity entity : entities) {
            entity.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the drag logic, so a double tap also picks the
        // entity under it for dragging.
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = entityAt(event.getX(), event.getY());
                if (current != null) {
                    // Moving it to the end draws it on top and makes it hit first from then on. A
                    // sticky entity is raised too.
                    entities.remove(current);
                    entities.add(current);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the baseline for the pinch from pointers 0 and 1 when another finger lands.
                lastDistance = distance(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view goes on dragging.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(kept);
                lastY = event.getY(kept);
                // Returning here keeps lastX and lastY at the remaining finger. The common update
                // below would read pointer 0, which may be the one lifting.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null && !current.isSticky()) {
                    if (event.getPointerCount() > 1) {
                        float distance = distance(event), angle = angle(event);
                        // Both values are relative to the last event: fingers going from 100 to
                        // 150 px apart scale by 1.5. Only pointers 0 and 1 count.
                        current.move(0, 0, distance / lastDistance, angle - lastAngle);
                        lastDistance = distance;
                        lastAngle = angle;
                    } else {
                        current.move(event.getX() - lastX, event.getY() - lastY, 1f, 0f);
                    }
                    invalidate();
                }
                break;
        }
        // Updated on every event except a pointer going up, so the next one-finger move starts
        // from the current position.
        lastX = event.getX();
        lastY = event.getY();
        // Claims the whole gesture, so the view keeps receiving the moves that follow.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        // With y growing downwards, atan2 increases clockwise on screen, the same direction
        // Canvas.rotate turns for a positive angle.
        return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }
}
