/*
 * Values are kept as floats and turned into x positions over the width between the two thumb
 * radii, so a thumb never leaves the view. The setters only store values and neither clamp nor
 * redraw, so apply() must follow them to reconcile the range. A tap picks the nearer thumb, and
 * dragging converts x back to a value, snaps it to the step and clamps it against the other thumb.
 * The listeners get rounded Long values.
 */
package flutter.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range between an absolute minimum and maximum (the callers
 * use milliseconds). Values snap to the step, the thumbs stay at least the minimum interval apart,
 * and the selected values are reported as Long.
 */
public class RangeSeekbar extends View {

    /** Called while a thumb is dragged. */
    public interface OnRangeChangeListener {
        void onRangeSeekbarValueChanged(Number minValue, Number maxValue);
    }

    /** Called once when a thumb is released. */
    public interface OnRangeFinalValueListener {
        void onRangeSeekbarFinalValueSelected(Number minValue, Number maxValue);
    }

    /**
     * The thumb being dragged; NONE between gestures.
     */
    private static final int NONE = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private float absoluteMin = 0f, absoluteMax = 100f;
    private float selectedMin = 0f;
    /** NaN until set, so apply() can start the right thumb at the minimum interval or the end. */
    private float selectedMax = Float.NaN;
    /**
     * Both start at 0, which means no snapping and thumbs allowed to meet.
     */
    private float steps = 0f, minInterval = 0f;
    private float barHeight;
    private int pressedThumb = NONE;
    private OnRangeChangeListener changeListener;
    private OnRangeFinalValueListener finalValueListener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RangeSeekbar(Context context) {
        this(context, null);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A 4 dp track by default.
        barHeight = 4 * density;
        barPaint.setColor(Color.LTGRAY);
        rangePaint.setColor(0xFFFF4081);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeFinalValueListener listener) {
        finalValueListener = listener;
    }

    public void setAbsoluteMinValue(float value) {
        // Stored without clamping or a redraw; call apply() after setting values.
        absoluteMin = value;
    }

    public void setAbsoluteMaxValue(float value) {
        absoluteMax = value;
    }

    public void setSelectedMinValue(float value) {
        selectedMin = value;
    }

    public void setSelectedMaxValue(float value) {
        selectedMax = value;
    }

    /** The thumbs move in multiples of this from the absolute minimum; 0 means no snapping. */
    public void setSteps(float steps) {
        this.steps = steps;
    }

    /** The smallest distance kept between the thumbs. */
    public void setMinInterval(float interval) {
        minInterval = interval;
    }

    /** Height of the bar in px. */
    public void setBarHeight(float height) {
        barHeight = height;
        invalidate();
    }

    /** Brings the selected values inside the range and the minimum interval apart, then redraws. */
    public void apply() {
        selectedMin = clamp(selectedMin, absoluteMin, absoluteMax);
        // With a minimum interval of 1000 and selectedMin 0, an unset right thumb starts at 1000;
        // with no interval it starts at absoluteMax.
        if (Float.isNaN(selectedMax)) selectedMax = minInterval > 0 ? selectedMin + minInterval : absoluteMax;
        selectedMax = clamp(selectedMax, absoluteMin, absoluteMax);
        // Pushes the right thumb out first, then pulls the left one back: in 0..5000 with
        // 4500..4800 and an interval of 1000, the range becomes 4000..5000. If the whole range is
        // shorter than the interval, e.g. 0..500, the result is 0..500 and the gap stays under the
        // interval.
        if (selectedMax - selectedMin < minInterval) {
            selectedMax = Math.min(selectedMin + minInterval, absoluteMax);
            selectedMin = Math.max(selectedMax - minInterval, absoluteMin);
        }
        invalidate();
    }

    public Number getSelectedMinValue() {
        // Math.round(float) returns an int, which is widened and boxed as a Long; halves round up.
        return Long.valueOf(Math.round(selectedMin));
    }

    public Number getSelectedMaxValue() {
        // An unset right thumb reads as the absolute maximum, the same as onDraw shows it.
        return Long.valueOf(Math.round(Float.isNaN(selectedMax) ? absoluteMax : selectedMax));
    }

    private float thumbRadius() {
        // The thumbs fill the view's height less 2 px, so a thumb's radius is also the inset at
        // each end of the track.
        return getHeight() / 2f - 2;
    }

    private float valueToX(float value) {
        float r = thumbRadius(), span = absoluteMax - absoluteMin;
        // A zero or negative span puts every value at the left end rather than dividing by it.
        return r + (span <= 0 ? 0 : (value - absoluteMin) / span * (getWidth() - 2 * r));
    }

    private float xToValue(float x) {
        float r = thumbRadius(), width = getWidth() - 2 * r;
        float value = absoluteMin + (x - r) / width * (absoluteMax - absoluteMin);
        // Snaps to a step counted from absoluteMin: with a minimum of 0 and steps of 500, a value
        // of 1260 becomes round(2.52) * 500 = 1500. The result is not clamped here; callers clamp
        // it, so a clamped value may fall off-step.
        if (steps > 0) value = absoluteMin + Math.round((value - absoluteMin) / steps) * steps;
        return value;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24 dp unless the parent's measure spec says otherwise.
        int height = resolveSize((int) (24 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f, r = thumbRadius();
        float maxValue = Float.isNaN(selectedMax) ? absoluteMax : selectedMax;
        float left = valueToX(selectedMin), right = valueToX(maxValue);
        // The full track is drawn first, then the same rect is narrowed to the thumbs' x values
        // for the selected part.
        rect.set(r, cy - barHeight / 2, getWidth() - r, cy + barHeight / 2);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, barPaint);
        rect.left = left;
        rect.right = right;
        canvas.drawRect(rect, rangePaint);
        canvas.drawCircle(left, cy, r, rangePaint);
        canvas.drawCircle(right, cy, r, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Runs apply() so that selectedMax is a number before any distance is measured
                // from it.
                apply(); // the right thumb may still be unset
                float toMin = Math.abs(x - valueToX(selectedMin)), toMax = Math.abs(x - valueToX(selectedMax));
                // Equal distances (thumbs on top of each other) pick the thumb that has room to move.
                pressedThumb = toMin < toMax || (toMin == toMax && x < valueToX(selectedMin)) ? MIN_THUMB : MAX_THUMB;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == MIN_THUMB) {
                    // The left thumb's upper bound keeps it at least minInterval below the right
                    // thumb; the right thumb's lower bound below does the same the other way.
                    selectedMin = clamp(xToValue(x), absoluteMin, selectedMax - minInterval);
                } else if (pressedThumb == MAX_THUMB) {
                    selectedMax = clamp(xToValue(x), selectedMin + minInterval, absoluteMax);
                }
                invalidate();
                // Sent on every move, even when snapping leaves the values unchanged.
                if (changeListener != null) changeListener.onRangeSeekbarValueChanged(getSelectedMinValue(), getSelectedMaxValue());
                return true;
            case MotionEvent.ACTION_UP:
                if (finalValueListener != null) {
                    // Reported on every lift, even if no move changed the range.
                    finalValueListener.onRangeSeekbarFinalValueSelected(getSelectedMinValue(), getSelectedMaxValue());
                }
                pressedThumb = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the values already set but reports no final value.
                pressedThumb = NONE;
                return true;
        }
        // Other actions, such as a second finger, go to the default handling.
        return super.onTouchEvent(event);
    }
}
