package app.ads.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.beldarex.mivi.model.GIF;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes a GIF job as an endlessly looping GIF89a file. Each frame is centre-fitted over the
 * background (white when none is set), gets its own 256-colour table from ColorQuantizer and is
 * compressed by LzwEncoder. onPercent runs on the background thread after every frame, onSuccess2
 * (or onFailure, when the file could not be written) on the main thread at the end; a cancelled
 * task stops after its current frame and calls neither.
 */
public class GifConversionTask extends AsyncTask<String, String, String> {

    Context context;
    GIF gif;
    GifConversionCallback callback;
    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifConversionTask(Context context, GIF gif, GifConversionCallback callback) {
        this.context = context;
        this.gif = gif;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            File file = new File(gif.getOutputPath());
            if (file.getParentFile() != null && !file.getParentFile().exists())
                file.getParentFile().mkdirs();

            int width = gif.getWidth();
            int height = gif.getHeight();
            ArrayList<Bitmap> frames = gif.getFrames();
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));

            // header and logical screen descriptor, no global colour table
            out.write("GIF89a".getBytes());
            writeShort(out, width);
            writeShort(out, height);
            out.write(0);
            out.write(0);
            out.write(0);

            // NETSCAPE2.0 application extension, loop count 0 = forever
            out.write(0x21);
            out.write(0xff);
            out.write(11);
            out.write("NETSCAPE2.0".getBytes());
            out.write(3);
            out.write(1);
            writeShort(out, 0);
            out.write(0);

            for (int i = 0; i < frames.size() && !isCancelled(); i++) {
                writeFrame(out, drawFrame(frames.get(i), width, height), width, height);
                callback.onPercent((i + 1) * 100 / frames.size());
            }

            out.write(0x3b); // trailer
            out.flush();
            out.close();
            return gif.getOutputPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null)
            callback.onSuccess2(gif.getOutputPath());
        else
            callback.onFailure(gif.getOutputPath());
    }

    /**
     * Draws the frame centre-fitted into a width x height bitmap over the background.
     */
    private Bitmap drawFrame(Bitmap frame, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (gif.getBackground() != null)
            canvas.drawBitmap(gif.getBackground(), null, new Rect(0, 0, width, height), paint);
        float scale = Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight());
        float w = frame.getWidth() * scale;
        float h = frame.getHeight() * scale;
        canvas.drawBitmap(frame, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), paint);
        return bitmap;
    }

    /**
     * Graphic control extension, image descriptor with a local colour table, then the LZW data.
     */
    private void writeFrame(OutputStream out, Bitmap bitmap, int width, int height) throws IOException {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] rgb = new byte[argb.length * 3];
        for (int i = 0, k = 0; i < argb.length; i++) {
            rgb[k++] = (byte) (argb[i] >> 16);
            rgb[k++] = (byte) (argb[i] >> 8);
            rgb[k++] = (byte) argb[i];
        }
        ColorQuantizer quantizer = new ColorQuantizer(rgb, rgb.length, 10);
        byte[] palette = quantizer.quantize();
        byte[] indexed = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            indexed[i] = (byte) quantizer.findClosest((argb[i] >> 16) & 0xff, (argb[i] >> 8) & 0xff, argb[i] & 0xff);
        }

        // delay in 1/100 s, no transparency
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        out.write(0);
        writeShort(out, gif.getInterval() / 10);
        out.write(0);
        out.write(0);

        out.write(0x2c);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, width);
        writeShort(out, height);
        out.write(0x87); // local colour table of 2^(7+1) = 256 entries
        out.write(palette);

        new LzwEncoder(width, height, indexed, 8).encodeStream(out);
    }

    private void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    public interface GifConversionCallback {
        void onPercent(int percent);

        void onSuccess2(String outputPath);

        void onFailure(String message);
    }
}
