/*
 * Processes the images one at a time on the worker thread: each is decoded, letterboxed and
 * written to slide_<index>.jpg in the cache folder, then the list goes to the listener. A failed
 * image still takes its slot, so output index i always belongs to input i.
 */
package app.ads.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Makes the slideshow's frames: each image fitted, centred on black, into width x height, written
 * to the cache folder. The listener gets the new paths, in the same order, on the main thread.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, ArrayList<String>> {

    Context context;
    ArrayList<String> imagePaths;
    int width, height;
    ThumbnailTaskListener listener;

    public ThumbnailTask(Context context, ArrayList<String> imagePaths, int width, int height, ThumbnailTaskListener listener) {
        this.context = context;
        // The list is copied, so later changes to the caller's list do not change what is
        // processed.
        this.imagePaths = new ArrayList<>(imagePaths);
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            // Names depend only on the index, so every run rewrites slide_0.jpg, slide_1.jpg and
            // so on.
            String path = new File(context.getCacheDir(), "slide_" + i + ".jpg").getPath();
            try {
                // decodeFile gives null for an unreadable file; the getWidth call below then
                // throws into the catch.
                Bitmap image = BitmapFactory.decodeFile(imagePaths.get(i));
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(frame);
                canvas.drawColor(Color.BLACK);
                // Example: 4000x3000 into 1280x720 gives scale min(0.32, 0.24) = 0.24, so the
                // image is drawn 960x720 starting at x = 160.
                float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
                float w = image.getWidth() * scale, h = image.getHeight() * scale;
                canvas.drawBitmap(image, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
                try (FileOutputStream out = new FileOutputStream(path)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paths.add(path);
        }
        return paths;
    }

    @Override
    protected void onPostExecute(ArrayList<String> paths) {
        listener.onPathsChanged(paths);
    }

    public interface ThumbnailTaskListener {
        void onPathsChanged(ArrayList<String> newPaths);
    }
}
