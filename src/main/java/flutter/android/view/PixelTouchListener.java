/*
 * Touch listener that consumes every touch event on its view and does nothing else.
 */
package flutter.android.view;

import android.view.MotionEvent;
import android.view.View;

class PixelTouchListener implements View.OnTouchListener {

    PixelTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
