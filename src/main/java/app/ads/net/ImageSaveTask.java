/*
 * The constructor does any drawing on the calling thread. doInBackground only encodes and writes
 * the output and passes the path to FileUtils.scanFile, and onPostExecute hands the result on.
 * quality must be set before execute to take effect.
 */
package app.ads.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;

import flutter.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an image tool's output: the bitmap, or a drawing of the view when one is given. The file
 * is PNG for a .png path, JPEG otherwise; the listener gets the path on the main thread, or null when
 * the file could not be written.
 */
public class ImageSaveTask extends AsyncTask<Void, Void, String> {

    Context context;
    Bitmap bitmap;
    String outputPath;
    ImageSaveListener listener;
    /** The JPEG quality the file is written at. */
    public int quality = 100;

    /**
     * The view is drawn here, on the UI thread. With fullSize it is drawn scaled so that its longer
     * side matches the bitmap's longer side, which keeps the bitmap's own resolution.
     */
    public ImageSaveTask(Context context, View view, Bitmap bitmap, String outputPath, boolean fullSize, ImageSaveListener listener) {
        this.context = context;
        this.outputPath = outputPath;
        this.listener = listener;
        this.bitmap = bitmap;
        if (view != null) {
            // Example: a 2000x1500 bitmap and a 1000x800 view give scale 2000 / 1000 = 2, so the
            // drawing is 2000x1600. Without fullSize or without a bitmap, scale is 1.
            float scale = fullSize && bitmap != null
                    ? (float) Math.max(bitmap.getWidth(), bitmap.getHeight()) / Math.max(view.getWidth(), view.getHeight()) : 1f;
            this.bitmap = Bitmap.createBitmap(Math.round(view.getWidth() * scale), Math.round(view.getHeight() * scale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.bitmap);
            // The canvas is scaled rather than the view, so the view draws at its own laid-out
            // size and the scale only enlarges the pixels written.
            canvas.scale(scale, scale);
            view.draw(canvas);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        File file = new File(outputPath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores quality; the extension test is case-insensitive, so .PNG
            // also selects it.
            bitmap.compress(outputPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written output is removed, so no broken image is left at the path.
            file.delete();
            return null;
        }
        FileUtils.scanFile(context, outputPath);
        return outputPath;
    }

    @Override
    protected void onPostExecute(String path) {
        listener.onImageSaved(path);
    }

    public interface ImageSaveListener {
        void onImageSaved(String path);
    }
}
