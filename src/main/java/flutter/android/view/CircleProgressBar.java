/*
 * Draws the full-circle track, then the progress arc over it, both in the largest square that fits
 * centred in the view; every setter redraws.
 */
package flutter.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring progress indicator: a faint track and an arc of 360 * progress / 100 degrees drawn
 * clockwise from the top.
 */
public class CircleProgressBar extends View {

    private float progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        // Translucent black, so the track shows faintly under the arc.
        trackPaint.setColor(0x33000000);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFF4081);
        // 6 dp turned into px, set on both paints so the track and the arc are always the same
        // thickness.
        setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    /** Percent, 0..100. */
    public void setProgress(float progress) {
        // Out-of-range input is clamped, so 120 draws a full ring and -5 draws none.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    /** Ring thickness in px. */
    public void setStrokeWidth(float width) {
        trackPaint.setStrokeWidth(width);
        arcPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the oval is pulled in by half the stroke width to
        // keep the outer edge from being clipped.
        float inset = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        // Centres the square in a view that is not square: in a 200 x 100 view the size is 100 and
        // the oval moves 50 px right.
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(oval, trackPaint);
        // -90 degrees is the top; progress 25 gives a 90 degree sweep, ending at the right.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, arcPaint);
    }
}
