/*
 * Receives double taps from a PhotoView; the view is passed in, so one listener can serve several
 * views.
 */
package flutter.android.photocollage.multitouch.custom;

import flutter.android.photocollage.multitouch.controller.MultiTouchEntity;

/**
 * Double taps on a PhotoView: on an entity, or on the empty space around them.
 */
public interface PhotoViewListener {
    void onEntityTouched(PhotoView view, MultiTouchEntity entity);

    void onBackgroundTouched();
}
