/*
 * The thumb's place along the bar is kept as a 0..1 fraction, set from the touch x and clamped.
 * getColor turns that fraction back into a colour with the same evenly spaced stops the gradient
 * uses, so the reported colour matches what is drawn under the thumb. The bar is inset by the
 * thumb radius at both ends, so the thumb stays inside the view at 0 and at 1. Every touch event
 * redraws the view and notifies the listener if one is set.
 */
package flutter.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour picker: a rainbow gradient from black to white with a thumb. The colour
 * under the thumb is reported as ARGB while dragging and once more on release.
 */
public class ColorSeekBar extends View {

    public interface ColorChangeListener {
        /** The colour under the thumb, while it moves. */
        void onColorChanged(int color);

        /** The colour under the thumb when it is released. */
        void onColorSelected(int color);
    }

    /**
     * The gradient is built with null positions, so these stops are spread evenly; getColor relies
     * on that same even spacing.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};

    private ColorChangeListener listener;
    /** Thumb position along the bar, 0..1. */
    private float fraction;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at the current thumb position, interpolated between the gradient stops. */
    private int getColor() {
        // At fraction 0.5 the position is 3.5: i = 3 (green), f = 0.5 toward cyan, giving (0, 255,
        // 128). At fraction 1 the position is 7, and i is capped at 6 so that i + 1 stays inside
        // the array; f = 1 then gives white.
        float position = fraction * (COLORS.length - 1);
        int i = Math.min((int) position, COLORS.length - 2);
        float f = position - i;
        int from = COLORS[i], to = COLORS[i + 1];
        return Color.argb(255,
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 30 dp unless the parent's measure spec asks for a fixed or smaller height.
        int height = resolveSize((int) (30 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float radius = h / 2f;
        // The ends are inset by half the height, which is the thumb's full radius, and the bar
        // takes the middle 30 % of the height.
        bar.set(radius, h * 0.35f, w - radius, h * 0.65f);
        // The gradient depends on the bar's ends, so it is rebuilt each time the size changes;
        // CLAMP keeps the end colours beyond the bar.
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, barPaint);
        float x = bar.left + fraction * bar.width(), cy = getHeight() / 2f;
        // The radius is cut by the outline width so that the white ring stays inside the view's
        // height.
        float radius = cy - strokePaint.getStrokeWidth();
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, cy, radius, thumbPaint);
        canvas.drawCircle(x, cy, radius, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Stops a scrolling parent from taking the drag over once the finger starts moving.
        if (action == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        fraction = Math.max(0f, Math.min(1f, (event.getX() - bar.left) / bar.width()));
        invalidate();
        if (listener != null) {
            // Only ACTION_UP counts as a final choice; down, move and cancel all report
            // onColorChanged.
            if (action == MotionEvent.ACTION_UP) listener.onColorSelected(getColor());
            else listener.onColorChanged(getColor());
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
