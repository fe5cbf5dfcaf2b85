/*
 * Holds one CollageFrameCell per template slot in a FrameLayout. Each cell is placed with margins
 * computed from the slot's bound, whose values are used as fractions of the collage's size. build
 * must come first: it stores the size that setSpacing uses and creates the cells that setSpacing
 * lays out.
 */
package flutter.android.photocollage.frame;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import collage.core.photo.model.TemplateSlot;

/**
 * The photo cells of a collage template, one a slot, laid out in the collage with spacing between
 * them and rounded corners.
 */
public class CollageFrameView extends FrameLayout {
    private final List<TemplateSlot> slots;
    private final List<CollageFrameCell> cells = new ArrayList<>();
    CollageFrameListener listener;
    private int width, height;

    public CollageFrameView(Context context, List<TemplateSlot> slots) {
        super(context);
        this.slots = slots;
    }

    public void setQuickActionClickListener(CollageFrameListener listener) {
        this.listener = listener;
    }

    /** Makes the cells for a collage of width x height pixels; photos are decoded for outputScale times a cell's size. */
    public void build(int width, int height, float outputScale, float spacing, float cornerRadius) {
        this.width = width;
        this.height = height;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // Earlier cells are dropped, so build can run again with a new size or scale.
        removeAllViews();
        cells.clear();
        for (TemplateSlot slot : slots) {
            CollageFrameCell cell = new CollageFrameCell(getContext(), this, slot, outputScale);
            cells.add(cell);
            addView(cell);
        }
        setSpacing(spacing, cornerRadius);
    }

    /** Photos stand spacing apart, and spacing from the collage's edge. */
    public void setSpacing(float spacing, float cornerRadius) {
        // The spacing is taken off once and added to each left and top edge, which leaves it on
        // the outer edges and between neighbours. Width 1000 and spacing 20 give cells at 20..490
        // and 510..980 for bounds 0..0.5 and 0.5..1.
        float w = width - spacing, h = height - spacing;
        for (CollageFrameCell cell : cells) {
            RectF bound = cell.getPhotoItem().bound;
            int left = Math.round(spacing + bound.left * w), top = Math.round(spacing + bound.top * h);
            LayoutParams params = new LayoutParams(Math.round(bound.right * w) - left, Math.round(bound.bottom * h) - top);
            params.leftMargin = left;
            params.topMargin = top;
            // When new params change a cell's size, the cell decodes its photo again through
            // onSizeChanged.
            cell.setLayoutParams(params);
            cell.setCornerRadius(cornerRadius);
        }
    }

    public interface CollageFrameListener {
        void onChangePhoto(CollageFrameCell cell);

        void onEditPhoto(CollageFrameCell cell);
    }
}
