/*
 * Finished strokes live in an off-screen ARGB bitmap that is redrawn on every frame. A brush
 * stroke stays in a Path until the finger lifts and is then drawn onto the bitmap. Eraser strokes
 * go onto the bitmap with a CLEAR transfer mode as the finger moves. The bitmap is created on the
 * first non-zero size and rebuilt on each resize, so touches before layout are refused.
 */
package flutter.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A free-hand drawing layer. Strokes are drawn on a transparent bitmap; in eraser mode they clear
 * it instead. While disabled, touches pass through to the views below.
 */
public class PaintView extends View {

    private Bitmap layer;
    private Canvas layerCanvas;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeAlpha = 255;
    private boolean drawingEnabled = true;
    private boolean eraser;
    private float lastX, lastY;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share round caps and joins and a 50 px default width; the brush and eraser
        // widths are set apart afterwards.
        for (Paint p : new Paint[]{paint, eraserPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeWidth(50);
        }
        paint.setColor(Color.BLACK);
        // CLEAR turns every pixel under the stroke fully transparent, whatever the eraser's
        // colour.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    /** The brush colour; its alpha is replaced by the stroke alpha. */
    public void setColor(int color) {
        paint.setColor(color);
        // setColor also takes the colour's own alpha, so the stroke alpha is set again afterwards:
        // setColor(0x80FF0000) with a stroke alpha of 255 gives opaque red.
        paint.setAlpha(strokeAlpha);
    }

    /** Brush opacity, 0..255. */
    public void setStrokeAlpha(float alpha) {
        // The fraction is dropped, so 127.9 becomes 127.
        strokeAlpha = (int) alpha;
        paint.setAlpha(strokeAlpha);
    }

    public void setEraserStrokeWidth(float width) {
        eraserPaint.setStrokeWidth(width);
    }

    /** While false the view ignores touches, so they reach the views below. */
    public void setEnable(boolean enable) {
        // Returning false from onTouchEvent on ACTION_DOWN means this view gets none of that
        // gesture, which is what lets the touches reach the views below.
        drawingEnabled = enable;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /** Removes everything drawn so far. */
    public void clear() {
        path.reset();
        // The layer is still null before the first non-zero size, and then there is only the path
        // to clear.
        if (layer != null) layer.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Bitmap.createBitmap throws on a zero width or height, so such sizes keep the old layer.
        if (w <= 0 || h <= 0) return;
        Bitmap old = layer;
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        // The old drawing is copied to the top-left corner: shrinking the view crops it, and
        // growing it leaves a transparent margin.
        if (old != null) layerCanvas.drawBitmap(old, 0, 0, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) canvas.drawBitmap(layer, 0, 0, null);
        // A brush stroke in progress is drawn on top and only put on the layer when it ends, so
        // a translucent stroke does not build up over itself.
        if (!eraser) canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here on ACTION_DOWN means the rest of the gesture never arrives.
        if (!drawingEnabled || layerCanvas == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint is the end, which
                // smooths the line: from (0, 0) to (10, 20) the curve ends at (5, 10).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                // Erasing shows at once, so it goes straight onto the layer.
                if (eraser) layerCanvas.drawPath(path, eraserPaint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Closes the gap between the last midpoint and the point where the finger lifted.
                path.lineTo(x, y);
                // A brush stroke reaches the layer only here, and the path is then reset so onDraw
                // stops drawing it on top.
                layerCanvas.drawPath(path, eraser ? eraserPaint : paint);
                path.reset();
                break;
        }
        // Updated on ACTION_DOWN too, so the first move uses the touch-down point as its control
        // point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
