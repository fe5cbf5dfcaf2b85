/*
 * Adds nothing to View beyond the two constructors that code and layout inflation call, so it
 * draws only what View itself draws.
 */
package flutter.android.view.videotrimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder for the trim handles drawn over the frame strip; the trim screens hold it only as a
 * layout view and drive the RangeSeekbar instead.
 */
public class RangeSeekBarView extends View {

    public RangeSeekBarView(Context context) {
        super(context);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
