/*
 * Makes the AndroidX pager movable only from code. It never takes touches, and every page change
 * jumps straight to the new page.
 */
package flutter.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager for tool panels that are chosen from a menu: swiping is off and pages change without
 * the scroll animation.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false here and in onTouchEvent leaves every touch to the page's own views, so a
     * swipe never turns the page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Callers can still use the two-argument setCurrentItem; this one-argument form always
        // passes false.
        super.setCurrentItem(item, false);
    }
}
