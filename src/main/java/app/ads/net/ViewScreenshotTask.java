/*
 * Renders a FrameLayout into a PNG file on the task's worker thread. It then reports the written
 * path, along with the untouched outputPath, to a callback.
 */
package app.ads.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import app.ads.common.util.BitmapUtils;

import java.io.FileOutputStream;

public class ViewScreenshotTask extends AsyncTask<String,String,String> {
  FrameLayout frame;
  String path,outputPath;
  ScreenshotCallback callback;

  public ViewScreenshotTask(Context context, FrameLayout frame, String path,String outputPath,ScreenshotCallback callback) {
    this.frame=frame;
    this.path=path;
    this.outputPath=outputPath;
    this.callback=callback;
  }

  @Override
  protected String doInBackground(String... params) {
    try {
      // The bitmap is sized from the frame's current layout. A zero width or height makes
      // createBitmap throw, and the callback then receives null.
      Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      frame.draw(canvas);
      int width=bitmap.getWidth();
      int height=bitmap.getHeight();
      // trim to even dimensions
      bitmap= BitmapUtils.resize(bitmap,width%2 == 0 ?width:width-1,height%2 == 0 ?height:height-1);
      FileOutputStream out = new FileOutputStream(path);
      // PNG is lossless, so the quality value 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.flush();
      out.close();
      return path;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  @Override
  protected void onPostExecute(String s) {
    super.onPostExecute(s);
    // s is the written path on success and null on any failure.
    callback.onScreenshotSaved(s,outputPath);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  public interface ScreenshotCallback {
    void onScreenshotSaved(String path,String outputPath);
  }
}
