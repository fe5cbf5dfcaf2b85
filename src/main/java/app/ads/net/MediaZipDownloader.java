/*
 * The address comes from ScreenSize.baseUrl, which ConfigFetcher fills, so this task needs that
 * fetch to have completed. Listener calls arrive through onProgressUpdate and onPostExecute on the
 * main thread.
 */
package app.ads.net;

import android.content.Context;
import android.os.AsyncTask;

import flutter.android.utils.FileUtils;
import flutter.android.utils.ScreenSize;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// Downloads media.zip, reporting progress to the listener, then hands it to FileUtils and deletes it
public class MediaZipDownloader extends AsyncTask<String,String,String> {
  ScreenSize screenSize;
  DownloadListener listener;
  Context context;

  public MediaZipDownloader(Context context,DownloadListener listener) {
    screenSize=ScreenSize.getInstance();
    this.context=context;
    this.listener=listener;
  }

  @Override
  protected String doInBackground(String... params) {
    try {
      URL url = new URL(screenSize.baseUrl + "media.zip");
      URLConnection connection = url.openConnection();
      connection.connect();
      int lengthOfFile = connection.getContentLength();
      String outputFile= FileUtils.getFile(context,"media.zip").getPath();

      InputStream input = new BufferedInputStream(url.openStream());

      OutputStream output = new FileOutputStream(new File(outputFile));
      byte data[] = new byte[1024];

      long total = 0;
      int count;
      while ((count = input.read(data)) != -1) {
        total += count;
        // The percentage uses long arithmetic, so total*100 cannot overflow: 512 KB read of 2048
        // KB gives 25. One value is published per 1024-byte chunk, sent as text and parsed back in
        // onProgressUpdate.
        publishProgress("" + (int) ((total * 100) / lengthOfFile));
        output.write(data, 0, count);
      }

      output.flush();
      output.close();
      input.close();

      String key = FileUtils.getKey(context);
      // The archive is deleted only after extraction returns. If extraction throws, the outer
      // catch skips the delete and the file remains.
      FileUtils.extract(context, outputFile, key);
      try {
        if (new File(outputFile).exists()) {
          new File(outputFile).delete();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected void onPostExecute(String s) {
    super.onPostExecute(s);
    // This is called whether or not the download succeeded, because failures are only logged.
    listener.onFinished();
  }

  @Override
  protected void onProgressUpdate(String... values) {
    int prog= Integer.parseInt(values[0]);
    listener.onProgress(prog);
  }

  public interface DownloadListener {
    void onFinished();
    void onProgress(int current_value);
  }
}
