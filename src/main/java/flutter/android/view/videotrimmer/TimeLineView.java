/*
 * A bare View with just the code and inflation constructors; it adds no drawing, measuring or
 * touch handling of its own.
 */
package flutter.android.view.videotrimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder for the strip of video frames above the trim bar; the trim screens hold it only as a
 * layout view and drive the RangeSeekbar instead.
 */
public class TimeLineView extends View {

    public TimeLineView(Context context) {
        super(context);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
