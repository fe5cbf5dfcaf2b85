/*
 * Lets the user scatter bitmap stamps or erase on an offscreen bitmap that onDraw copies to the
 * screen. In PAINT mode a touch draws a burst of randomly chosen, sized and rotated stamps around
 * the finger into canvasBitmap through drawCanvas, and another burst is drawn only once the finger
 * has moved far enough. In ERASE mode a path is stroked with a CLEAR-mode paint that makes pixels
 * transparent, and a circle cursor follows the finger. FALSE mode ignores touches. setBitmap must
 * supply at least one stamp before painting, since each stamp is picked from that list.
 */
package flutter.android.view.draw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class DrawView extends View {
    public enum DrawMode {
        PAINT,
        ERASE,
        FALSE
    }
    /**
     * Offscreen drawing, created by the first burst or by resetBitmap; onDraw shows nothing until
     * it exists.
     */
    Bitmap canvasBitmap;
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    Bitmap currentBitmap;
    Paint bitmapPaint;
    /**
     * Divisor of the view width that gives unitSize; with the default 26 a 1040 px wide view gets
     * a 40 px unit.
     */
    int penBrushSize = 26;
    /**
     * Eraser stroke width and cursor diameter, in dp.
     */
    int brushSize = 25;
    /**
     * Half of it is the inner ring radius, all of it is the outer ring radius, and twice it is the
     * move needed for another burst.
     */
    int unitSize;
    /**
     * Exclusive upper bound for a stamp's side in pixels; 50 until the first burst sets it to
     * unitSize.
     */
    double sizeScale;
    Canvas drawCanvas = new Canvas();
    public DrawMode mode;
    Path path;
    Paint erasePaint;
    Paint cursorPaint;
    Random random;
    boolean cursorVisible = false;
    /**
     * Position of the last down, erase point or burst; PAINT measures the distance for the next
     * burst from here.
     */
    float lastX;
    float lastY;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Color.parseColor("#FF7F00");
        Color.parseColor("#00ffff");
        Color.parseColor("#8b00ff");
        this.sizeScale = 50.0d;
        this.bitmapPaint = new Paint();
        this.erasePaint = new Paint();
        this.unitSize = 0;
        this.random = new Random();
        this.mode = DrawMode.PAINT;
        this.path = new Path();
        this.bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.bitmapPaint.setColor(Color.WHITE);
        this.bitmapPaint.setAntiAlias(true);
        this.erasePaint.setAlpha(0);
        this.erasePaint.setColor(Color.TRANSPARENT);
        this.erasePaint.setStyle(Paint.Style.STROKE);
        this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.erasePaint.setAntiAlias(true);
        this.erasePaint.setStrokeWidth((float) dpToPx(getContext(), this.brushSize));
        this.cursorPaint = new Paint();
        this.cursorPaint.setColor(Color.BLUE);
        this.cursorPaint.setStyle(Paint.Style.STROKE);
        this.cursorPaint.setStrokeWidth((float) dpToPx(getContext(), 1));
    }

    /**
     * postInvalidate schedules a redraw so onDraw copies the updated bitmap.
     */
    private void drawAndInvalidate(Path path, Paint paint) {
        this.drawCanvas.drawPath(path, paint);
        postInvalidate();
    }

    /**
     * CENTER fits the whole bitmap into the width by height box keeping its aspect ratio: a 100x50
     * stamp in a 40x40 box becomes 40x20, offset 10 px down. The matrix then moves the box to left
     * and top and rotates it 0 to 359 degrees about the box's center, which is given in canvas
     * coordinates because the translation comes first. Picks from bitmaps, so the list must not be
     * empty.
     */
    public void drawRandomStamp(int height, int width, int left, int top, Canvas canvas) {
        if (this.bitmaps.size() == 1) {
            this.currentBitmap = this.bitmaps.get(0);
        } else {
            this.currentBitmap = this.bitmaps.get(new Random().nextInt(this.bitmaps.size()));
        }
        Matrix m = new Matrix();
        m.reset();
        m.setRectToRect(new RectF(0.0f, 0.0f, (float) this.currentBitmap.getWidth(), (float) this.currentBitmap.getHeight()), new RectF(0.0f, 0.0f, (float) width, (float) height), Matrix.ScaleToFit.CENTER);
        m.postTranslate((float) left, (float) top);
        m.postRotate(new Random().nextInt(360), (float) ((width / 2) + left), (float) ((height / 2) + top));
        canvas.drawBitmap(this.currentBitmap, m, this.bitmapPaint);
    }

    public void resetBitmap() {
        // Replaces the drawing with an empty transparent bitmap at the current view size; the view
        // must be laid out, since Bitmap.createBitmap throws for a zero width or height.
        this.canvasBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        this.drawCanvas.setBitmap(this.canvasBitmap);
        postInvalidate();
    }

    public int dpToPx( Context context, int dp) {
        context.getResources();
        // Uses the system display density and truncates: 25 dp at density 2.75 is 68.75, giving 68
        // px.
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    // Draws one stamp at the touch point, three on an inner ring and six on an outer ring
    public void drawStampBurst( float touchX, float touchY) {
        int h = getHeight();
        int w = getWidth();
        // Recomputed on every burst, so a change of width or penBrushSize applies at the next
        // touch; penBrushSize must not be zero.
        this.unitSize = w / this.penBrushSize;
        this.sizeScale = (double) this.unitSize;
        // Created only once, so the bitmap keeps its first size if the view is later resized.
        if (this.canvasBitmap == null) {
            this.canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        this.drawCanvas.setBitmap(this.canvasBitmap);
        // Stamp side is in [0, sizeScale): with a 40 px unit and nextFloat 0.5 the side is 20, and
        // subtracting half (10) centers it on the touch.
        int scaler = (int) (this.random.nextFloat() * this.sizeScale);
        int bitmapSize = scaler / 2;
        drawRandomStamp(scaler, scaler, ((int) touchX) - bitmapSize, ((int) touchY) - bitmapSize, this.drawCanvas);
        Random angleRandom = new Random();
        // Three stamps 120 degrees apart at radius unitSize / 2 in integer division; with a 40 px
        // unit and a start angle of 30 the first sits about 17 px right and 10 px down of the
        // touch.
        int innerAngle = angleRandom.nextInt(360);
        for (int i = 0; i < 3; i++) {
            int randScaler = (int) (this.random.nextFloat() * this.sizeScale);
            int bitmapSize2 = randScaler / 2;
            drawRandomStamp(randScaler, randScaler, (int) (((float) (this.unitSize / 2)) * ((float) Math.cos(Math.toRadians((double) innerAngle))) + touchX) - bitmapSize2, ((int) (((float) (this.unitSize / 2)) * ((float) Math.sin(Math.toRadians((double) innerAngle))) + touchY)) - bitmapSize2, this.drawCanvas);
            innerAngle += 120;
        }
        // Six stamps 60 degrees apart at radius unitSize, from their own random start angle.
        int outerAngle = angleRandom.nextInt(360);
        for (int i2 = 0; i2 < 6; i2++) {
            int randScaler2 = (int) (this.random.nextFloat() * this.sizeScale);
            int bitmapSize3 = randScaler2 / 2;
            drawRandomStamp(randScaler2, randScaler2, ((int) (((float) this.unitSize) * ((float) Math.cos(Math.toRadians((double) outerAngle))) + touchX)) - bitmapSize3, ((int) ((((float) this.unitSize) * ((float) Math.sin(Math.toRadians((double) outerAngle))) + touchY))) - bitmapSize3, this.drawCanvas);
            outerAngle += 60;
        }
        // One invalidate after all ten stamps.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.canvasBitmap != null) {
            canvas.drawBitmap(this.canvasBitmap, 0.0f, 0.0f, this.bitmapPaint);
            if (this.cursorVisible) {
                // brushSize / 2 uses integer division, so a 25 dp brush gives a 12 dp radius.
                canvas.drawCircle(this.lastX, this.lastY, (float) dpToPx(getContext(), this.brushSize / 2), this.cursorPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent( MotionEvent event) {
        if (this.mode == DrawMode.FALSE) {
            return true;
        }
        float touchX = event.getX();
        float touchY = event.getY();
        // getAction is not masked, so pointer actions from a second finger match no case and fall
        // to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = touchX;
                this.lastY = touchY;
                switch (this.mode) {
                    case PAINT:
                        drawStampBurst(touchX, touchY);
                        return true;
                    case ERASE:
                        this.erasePaint.setStrokeWidth((float) dpToPx(getContext(), this.brushSize));
                        // A new path per stroke; the 1 px segment lets a tap without movement
                        // still clear a round dot.
                        this.path = new Path();
                        this.path.moveTo(touchX, touchY);
                        this.path.lineTo(1.0f + touchX, 1.0f + touchY);
                        drawAndInvalidate(this.path, this.erasePaint);
                        this.cursorVisible = true;
                        return true;
                    default:
                        return true;
                }
            case MotionEvent.ACTION_UP:
                float deltaX = Math.abs(touchX - this.lastX);
                float deltaY = Math.abs(touchY - this.lastY);
                switch (this.mode) {
                    case PAINT:
                        // A burst is drawn only if the finger is at least two units away on either
                        // axis: with a 40 px unit that is 80 px.
                        if (deltaX >= ((float) (this.unitSize * 2)) || deltaY >= ((float) (this.unitSize * 2))) {
                            this.lastX = touchX;
                            this.lastY = touchY;
                            drawStampBurst(touchX, touchY);
                        }
                        return true;
                    case ERASE:
                        this.lastX = touchX;
                        this.lastY = touchY;
                        // Lifting the finger hides the cursor and empties the path before the next
                        // stroke.
                        this.cursorVisible = false;
                        this.path.lineTo(touchX, touchY);
                        this.path.reset();
                        drawAndInvalidate(this.path, this.erasePaint);
                        return true;
                    default:
                        return true;
                }
            case MotionEvent.ACTION_MOVE:
                float deltaX2 = Math.abs(touchX - this.lastX);
                float deltaY2 = Math.abs(touchY - this.lastY);
                switch (this.mode) {
                    case ERASE:
                        this.lastX = touchX;
                        this.lastY = touchY;
                        this.cursorVisible = true;
                        // Each move extends the same path and redraws all of it; with CLEAR,
                        // covering already cleared pixels again changes nothing.
                        this.path.lineTo(touchX, touchY);
                        drawAndInvalidate(this.path, this.erasePaint);
                        return true;
                    case PAINT:
                        // lastX and lastY move only when a burst is drawn, so small moves add up
                        // until the two-unit threshold is reached.
                        if (deltaX2 >= ((float) (this.unitSize * 2)) || deltaY2 >= ((float) (this.unitSize * 2))) {
                            this.lastX = touchX;
                            this.lastY = touchY;
                            drawStampBurst(touchX, touchY);
                        }
                        return true;
                    default:
                        return true;
                }
            default:
                return true;
        }
    }


    /**
     * Stores the given list itself; it must hold at least one bitmap before PAINT touches.
     */
    public void setBitmap(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        Log.e("arr1 arr_btm11", bitmaps.size() + "");

    }

    /**
     * The eraser width is reapplied on the next ACTION_DOWN, and the cursor uses the new size on
     * its next draw.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * Takes effect at the next burst, which divides the view width by this value.
     */
    public void setPenBrushSize(int penBrushSize) {
        this.penBrushSize = penBrushSize;
    }
}
