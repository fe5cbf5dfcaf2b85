/*
 * Shows one collage slot's photo. The frame builds a cell per slot; a size change or a new path
 * decodes the slot's file at a reduced sample size. onDraw then scales the bitmap to cover the
 * cell and paints it through a shader inside a rounded rectangle. A tap opens a quick action
 * dialog anchored to the cell, whose first and second options are passed to the frame's listener.
 */
package flutter.android.photocollage.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.beldarex.mivi.dialog.QuickActionDialog;

import collage.core.photo.model.TemplateSlot;

/**
 * One photo of a collage: the photo fills the cell (centre crop) inside rounded corners. A tap
 * offers to change or edit it.
 */
public class CollageFrameCell extends View implements View.OnClickListener, QuickActionDialog.QuickActionListener {
    private final CollageFrameView frame;
    private final TemplateSlot slot;
    private final float outputScale;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private float cornerRadius;

    CollageFrameCell(Context context, CollageFrameView frame, TemplateSlot slot, float outputScale) {
        super(context);
        this.frame = frame;
        this.slot = slot;
        this.outputScale = outputScale;
        setOnClickListener(this);
    }

    public TemplateSlot getPhotoItem() {
        return slot;
    }

    /**
     * Writes into the shared slot, so the frame's slot list sees the new path, then decodes again.
     */
    public void setImagePath(String path) {
        slot.path = path;
        load();
    }

    void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Layout gives the cell its size only after it is created. Decoding waits for it because
        // the sample size depends on the cell's width and height.
        load();
    }

    /** Decodes the photo halved as often as it stays at least outputScale times the cell's size. */
    private void load() {
        // Cleared first, so an empty path, or a cell not yet laid out, draws nothing. slot.path
        // must not be null.
        bitmap = null;
        if (!slot.path.isEmpty() && getWidth() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(slot.path, options);
            options.inSampleSize = 1;
            // A 4000x3000 photo for a 500x400 cell at outputScale 2 stops at inSampleSize 2 and
            // decodes 2000x1500. Halving again would give a height of 750, which is under 800.
            while (options.outWidth / (options.inSampleSize * 2) >= getWidth() * outputScale
                    && options.outHeight / (options.inSampleSize * 2) >= getHeight() * outputScale) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(slot.path, options);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The larger of the two ratios covers the cell. 2000x1500 into 500x400 uses 0.267, giving
        // 533x400, shifted left by about 17 to centre it.
        float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The shader paints only inside the rounded rectangle, which crops the photo to the cell
        // with its corners.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
    }

    @Override
    public void onClick(View view) {
        QuickActionDialog dialog = new QuickActionDialog(getContext(), 109, this);
        dialog.setAnchorView(this);
        dialog.show();
    }

    @Override
    public void onFirstOption(CollageFrameCell cell) {
        // frame.listener must be set through setQuickActionClickListener before a tap reaches
        // these options.
        frame.listener.onChangePhoto(cell);
    }

    @Override
    public void onSecondOption(CollageFrameCell cell) {
        frame.listener.onEditPhoto(cell);
    }

    @Override
    public void onThirdOption(CollageFrameCell cell) {
    }
}
