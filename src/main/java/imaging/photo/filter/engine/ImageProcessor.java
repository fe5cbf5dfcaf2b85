/*
 * Holds an image and a filter set by the caller; getFilteredBitmap needs both to be set first.
 */
package imaging.photo.filter.engine;

import android.content.Context;
import android.graphics.Bitmap;

import flutter.android.filter.advanced.ImageFilter;

/** Runs a filter over a copy of an image; the image itself is left as it is. */
public class ImageProcessor {
    Context context;
    Bitmap image;
    ImageFilter filter;

    public ImageProcessor(Context context) {
        this.context = context;
    }

    /** Forgets the image and the filter. */
    public void reset() {
        image = null;
        filter = null;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getFilteredBitmap() {
        // Copies the image's ARGB pixels into an array and lets the filter change that array in
        // place. It then writes the array into a new ARGB_8888 bitmap of the same size, so the
        // source bitmap's pixels never change.
        int width = image.getWidth(), height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        filter.apply(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
