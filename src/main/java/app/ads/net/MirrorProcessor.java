/*
 * The constructor derives three transformed copies of the source once. getMirror then allocates a
 * fresh ARGB_8888 canvas a whole number of cells wide and high and draws those four bitmaps into
 * it at cell offsets, so no scaling happens while tiling. Each call allocates a new grid whose
 * memory grows with its cell count, and the instance keeps all four bitmaps for its lifetime.
 */
package app.ads.net;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Builds mirrored copies of one bitmap and lays them out in grids. Every copy has the source's
 * width and height, so the cell at column c and row r is drawn at (c * width, r * height).
 */
public class MirrorProcessor {

    /**
     * All four are built once in the constructor, and tile reads only these fields. Replacing
     * source afterwards leaves the mirrored copies out of step with it.
     */
    Bitmap source, verticalFlip, horizontalFlip, rotated180;

    /**
     * rotated180 is derived from verticalFlip, so it must be built after it; the caller's bitmap
     * is kept by reference and drawn directly wherever a layout uses the plain source.
     */
    public MirrorProcessor(Bitmap source)
    {
        this.source = source;

        verticalFlip = flip(source, true);     // flips source bitmap vertically
        horizontalFlip = flip(source, false);  // flips source bitmap horizontally
        // Mirroring the top-to-bottom flip left to right gives the source turned by 180 degrees.
        rotated180 = flip(verticalFlip, false);  // flips verticalFlip bitmap horizontally
    }

    /**
     * Scales by -1 on one axis only. createBitmap places the flipped result back at (0,0), so the
     * returned bitmap has the same width and height as src.
     */
    private Bitmap flip(Bitmap src, boolean vertical) {
        // preScale on a fresh identity matrix is simply a scale about the origin.
        Matrix matrix = new Matrix();

        if (vertical) {
            // y is negated: the top row becomes the bottom row.
            matrix.preScale(1.0f, -1.0f);
        }
        else
        {
            // x is negated: the left column becomes the right column.
            matrix.preScale(-1.0f, 1.0f);
        }
        // "createBitmap" to create a new bitmap from source bitmap. It requires source bitmap, X,Y,width,height and Matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Tile counts per type: 0–3 are two across, 4–7 two down, 8–11 two by two, 12–13 four across,
     * 14–15 three across by two down, 16–17 four across by two down. Any other value returns a
     * bitmap with the source's own size and pixels.
     */
    public Bitmap getMirror(int tileType)
    {
        // This copy's width and height are the base for every layout below. For an unknown
        // tileType it is the result.
        Bitmap output = Bitmap.createBitmap(source);

        // Every branch draws with a default Paint at integer cell offsets and 1:1 size, so pixels
        // are copied unchanged. The new canvas starts transparent, and each layout covers every
        // cell.
        if (tileType == 0)  // tile horizontally, left to right
        {
            // Example: a 100x50 source gives 200x50, which is 40,000 bytes at 4 bytes per
            // ARGB_8888 pixel.
            output =  Bitmap.createBitmap(output.getWidth() * 2, output.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.source, 0, 0, new Paint());
            // The mirror's left column equals the source's right column, so the seam between the
            // two cells is continuous.
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), 0, new Paint());
        }
        else if (tileType == 1) // tile horizontally, right to left
        {
            // Type 0 in reverse: mirror at x = 0, source at x = width. The seam stays continuous
            // because the mirror's right column is the source's left column.
            output =  Bitmap.createBitmap(output.getWidth() * 2, output.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.horizontalFlip, 0, 0, new Paint());
            canvas.drawBitmap(this.source, this.source.getWidth(), 0, new Paint());
        }
        else if (tileType == 2) // tile horizontally, flipped
        {
            // Example: 100x50 gives 200x50, and the right cell starts at x = 100.
            output =  Bitmap.createBitmap(output.getWidth() * 2, output.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // The left cell is the top-to-bottom flip and the right cell the left-to-right mirror.
            canvas.drawBitmap(this.verticalFlip, 0, 0, new Paint());
            // At this seam the left cell's right column is the source's right column read bottom
            // to top, while the right cell's left column is that column read top to bottom.
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), 0, new Paint());
        }
        else if (tileType == 3) // tile horizontally, left to right 180 rotation
        {
            // The right cell's left column is the source's right column read bottom to top.
            output =  Bitmap.createBitmap(output.getWidth() * 2, output.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.source, 0, 0, new Paint());
            // The right cell is the 180-degree turn.
            canvas.drawBitmap(this.rotated180, this.source.getWidth(), 0, new Paint());
        }
        else if (tileType == 4) // tile vertically
        {
            // Example: a 100x50 source gives 100x100, and the lower cell starts at y = 50.
            output =  Bitmap.createBitmap(output.getWidth(), output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.source, 0, 0, new Paint());
            // The lower cell is the 180-degree turn of the upper one.
            canvas.drawBitmap(this.rotated180, 0, this.source.getHeight(), new Paint());
        }
        else if (tileType == 5) // tile vertically
        {
            // Same size as type 4; only the lower cell differs.
            output =  Bitmap.createBitmap(output.getWidth(), output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.source, 0, 0, new Paint());
            // The lower cell is the upper one flipped top to bottom, so the row seam is
            // continuous.
            canvas.drawBitmap(this.verticalFlip, 0, this.source.getHeight(), new Paint());
        }
        else if (tileType == 6) // tile vertically
        {
            // At the row seam the turn's bottom row is the source's top row reversed left to
            // right.
            output =  Bitmap.createBitmap(output.getWidth(), output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // The upper cell is the 180-degree turn and the lower cell the source.
            canvas.drawBitmap(this.rotated180, 0, 0, new Paint());
            canvas.drawBitmap(this.source, 0, this.source.getHeight(), new Paint());
        }
        else if (tileType == 7) // tile vertically
        {
            // The seam at y = height is continuous because the flip's bottom row equals the
            // source's top row.
            output =  Bitmap.createBitmap(output.getWidth(), output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // The upper cell is the top-to-bottom flip and the lower cell the source.
            canvas.drawBitmap(this.verticalFlip, 0, 0, new Paint());
            canvas.drawBitmap(this.source, 0, this.source.getHeight(), new Paint());
        }
        else if (tileType == 8) // tile l-r and vert
        {
            // Example: 100x50 gives 200x100, or 80,000 bytes; cells start at x = 0 and 100, and at
            // y = 0 and 50.
            output =  Bitmap.createBitmap(output.getWidth() * 2, output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // Both rows are identical: source, then mirror.
            canvas.drawBitmap(this.source, 0, 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), 0, new Paint());
            // The second row repeats the first, so the row seam joins the source's bottom edge to
            // its own top edge.
            canvas.drawBitmap(this.source, 0, this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), this.source.getHeight(), new Paint());
        }
        else if (tileType == 9) // tile r-l and vert
        {
            // Each row is laid out as in type 1.
            output =  Bitmap.createBitmap(output.getWidth() * 2, output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // Both rows are identical: mirror, then source.
            canvas.drawBitmap(this.horizontalFlip, 0, 0, new Paint());
            canvas.drawBitmap(this.source, this.source.getWidth(), 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, 0, this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.source, this.source.getWidth(), this.source.getHeight(), new Paint());
        }
        else if (tileType == 10) // tile l-r and vert 180 rotation
        {
            // Both cells of a row hold the same bitmap, so the column seam at x = width joins a
            // cell's right edge to its own left edge.
            output =  Bitmap.createBitmap(output.getWidth() * 2, output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // The 180-degree turn is the mirror flipped top to bottom, so the seam between the
            // rows is continuous.
            canvas.drawBitmap(this.rotated180, 0, 0, new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth(), 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, 0, this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), this.source.getHeight(), new Paint());
        }
        else if (tileType == 11) // tile r-l and vert 180 rotation
        {
            // The row seam stays continuous: the turn's top row equals the mirror's bottom row.
            output =  Bitmap.createBitmap(output.getWidth() * 2, output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // Same as type 10 with the two rows swapped.
            canvas.drawBitmap(this.horizontalFlip, 0, 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), 0, new Paint());
            canvas.drawBitmap(this.rotated180, 0, this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth(), this.source.getHeight(), new Paint());
        }
        else if (tileType == 12) // tile 4x l-r flips
        {
            // Example: 100x50 becomes 400x50. Source and mirror alternate, so every seam is
            // continuous.
            output =  Bitmap.createBitmap(output.getWidth() * 4, output.getHeight(), Bitmap.Config.ARGB_8888);
            // Cell offsets are 0, width, 2 width and 3 width: 0, 100, 200 and 300 for a
            // 100-pixel-wide source.
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.source, 0, 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), 0, new Paint());
            canvas.drawBitmap(this.source, this.source.getWidth() * 2, 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth() * 3, 0, new Paint());
        }
        else if (tileType == 13) // tile 4x r-l flips
        {
            // Same as type 12, starting with the mirror.
            output =  Bitmap.createBitmap(output.getWidth() * 4, output.getHeight(), Bitmap.Config.ARGB_8888);
            // The cells at x = 0 and 2 width are mirrors, and those at width and 3 width are the
            // source.
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.horizontalFlip, 0, 0, new Paint());
            canvas.drawBitmap(this.source, this.source.getWidth(), 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth() * 2, 0, new Paint());
            canvas.drawBitmap(this.source, this.source.getWidth() * 3, 0, new Paint());
        }
        else if (tileType == 14) // tile 6x l-r
        {
            // Example: 100x50 becomes 300x100, or 120,000 bytes. The top row holds three mirrors
            // and the bottom row three 180-degree turns.
            output =  Bitmap.createBitmap(output.getWidth() * 3, output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            // Within a row the same bitmap repeats, so each column seam joins a cell's right edge
            // to its left. The row seam is continuous because the turn's top row equals the
            // mirror's bottom row.
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.horizontalFlip, 0, 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth() * 2, 0, new Paint());
            canvas.drawBitmap(this.rotated180, 0, this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth(), this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth() * 2, this.source.getHeight(), new Paint());
        }
        else if (tileType == 15) // tile 6x r-l
        {
            // Same as type 14 with the two rows swapped.
            output =  Bitmap.createBitmap(output.getWidth() * 3, output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            // The turn's bottom row, which is the source's top row reversed, meets the mirror's
            // top row, which holds the same pixels, so the row seam stays continuous.
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.rotated180, 0, 0, new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth(), 0, new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth() * 2, 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, 0, this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth() * 2, this.source.getHeight(), new Paint());
        }
        else if (tileType == 16) // tile 8x l-r
        {
            // Example: 100x50 becomes 400x100, or 160,000 bytes.
            output =  Bitmap.createBitmap(output.getWidth() * 4, output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            // The rows match type 15 with a fourth column at x = 3 width, which is 300 for a
            // 100-pixel-wide source.
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.rotated180, 0, 0, new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth(), 0, new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth() * 2, 0, new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth() * 3, 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, 0, this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth() * 2, this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth() * 3, this.source.getHeight(), new Paint());
        }
        else if (tileType == 17) // tile 8x r-l
        {
            // Same as type 16 with the two rows swapped.
            output =  Bitmap.createBitmap(output.getWidth() * 4, output.getHeight() * 2, Bitmap.Config.ARGB_8888);
            // The rows match type 14 with four cells each, and the lower row starts at y = height.
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(this.horizontalFlip, 0, 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth(), 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth() * 2, 0, new Paint());
            canvas.drawBitmap(this.horizontalFlip, this.source.getWidth() * 3, 0, new Paint());
            canvas.drawBitmap(this.rotated180, 0, this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth(), this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth() * 2, this.source.getHeight(), new Paint());
            canvas.drawBitmap(this.rotated180, this.source.getWidth() * 3, this.source.getHeight(), new Paint());
        }

        // For a tileType outside 0 to 17 no branch runs, so the source-based bitmap from the first
        // line is returned.
        return output;
    }
}
