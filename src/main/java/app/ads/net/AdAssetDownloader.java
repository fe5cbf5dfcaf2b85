/*
 * Caches the logo images of the ad lists held in the ScreenSize singleton and points each entry's
 * logo at the local file instead of its remote URL. doInBackground runs one routine per list:
 * interstitial first, then banner ads, then native. Each routine changes its list in place and
 * ends by shuffling it. Icon entries are left alone. The lists must already be filled, so
 * ConfigFetcher starts this task from its onPostExecute.
 */
package app.ads.net;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;

import com.beldarex.mivi.model.App;

import flutter.android.utils.ScreenSize;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;

public class AdAssetDownloader extends AsyncTask<String, String, String> {
  /**
   * This is the same instance ConfigFetcher fills, so every other holder of it sees the logo
   * rewrites made here.
   */
  ScreenSize screenSize = ScreenSize.getInstance();
  Context context;

  public AdAssetDownloader(Context context) {
    this.context = context;
  }

  private void cacheAdImages() {
    try {
      for (int i = 0; i < screenSize.adApps.size(); i++) {
        // The file name is everything after the last '/', so a logo of x/img/a.png gives a.png. If
        // the logo is already a cached local path, this yields the same name, so a second run
        // finds the file and only rewrites the same path.
        String fname=screenSize.adApps.get(i).getLogo().substring(screenSize.adApps.get(i).getLogo().lastIndexOf('/')+1);
        File collno = new File(getCacheDirectory() + File.separator + fname);
        // Only missing files are downloaded. A file that already exists under the final name is
        // reused without checking its contents.
        if(!collno.exists()){
            URL url = new URL(screenSize.adApps.get(i).getLogo());
            URLConnection connection = url.openConnection();
            connection.connect();

            // The body is written under a "temp" prefix (tempa.png in the example above) and
            // renamed only once fully copied. A download that throws midway therefore never leaves
            // a file under the final name for the exists check to accept.
            String temp = "temp" + screenSize.adApps.get(i).getLogo().substring(screenSize.adApps.get(i).getLogo().lastIndexOf('/') + 1);
            String outputFile = getCacheDirectory() + File.separator + temp;

            InputStream input = new BufferedInputStream(url.openStream());

            OutputStream output = new FileOutputStream(new File(outputFile));
            byte[] data = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
              output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            File from = new File(getCacheDirectory(), temp);
            File to = new File(getCacheDirectory(), fname);
            from.renameTo(to);
        }

        // This runs for every entry, whether it was just downloaded or already cached, so after a
        // full pass every logo in the list is a local path.
        String imge = getCacheDirectory() + File.separator + fname;
        App app=screenSize.adApps.get(i);
        app.setLogo(imge);
        screenSize.adApps.set(i,app);
      }
      Collections.shuffle(screenSize.adApps);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same steps as cacheAdImages, applied to interstitialApps.
   */
  private void cacheInterstitialImages() {
    try {
      for (int i = 0; i < screenSize.interstitialApps.size(); i++) {
        String fname=screenSize.interstitialApps.get(i).getLogo().substring(screenSize.interstitialApps.get(i).getLogo().lastIndexOf('/')+1);
        File collno = new File(getCacheDirectory() + File.separator + fname);
        if(!collno.exists()){
          URL url = new URL(screenSize.interstitialApps.get(i).getLogo());
          URLConnection connection = url.openConnection();
          connection.connect();

          String temp = "temp" + screenSize.interstitialApps.get(i).getLogo().substring(screenSize.interstitialApps.get(i).getLogo().lastIndexOf('/') + 1);
          String outputFile = getCacheDirectory() + File.separator + temp;

          InputStream input = new BufferedInputStream(url.openStream());

          OutputStream output = new FileOutputStream(new File(outputFile));
          byte[] data = new byte[1024];
          int count;
          while ((count = input.read(data)) != -1) {
            output.write(data, 0, count);
          }

          output.flush();
          output.close();
          input.close();

          File from = new File(getCacheDirectory(), temp);
          File to = new File(getCacheDirectory(), fname);
          from.renameTo(to);
        }

        String imge = getCacheDirectory() + File.separator + fname;
        App app=screenSize.interstitialApps.get(i);
        app.setLogo(imge);
        screenSize.interstitialApps.set(i,app);
      }
      Collections.shuffle(screenSize.interstitialApps);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same steps as cacheAdImages, applied to nativeApps.
   */
  private void cacheNativeImages() {
    try {
      for (int i = 0; i < screenSize.nativeApps.size(); i++) {
        String fname=screenSize.nativeApps.get(i).getLogo().substring(screenSize.nativeApps.get(i).getLogo().lastIndexOf('/')+1);
        File collno = new File(getCacheDirectory() + File.separator + fname);
        if(!collno.exists()){
          URL url = new URL(screenSize.nativeApps.get(i).getLogo());
          URLConnection connection = url.openConnection();
          connection.connect();

          String temp = "temp" + screenSize.nativeApps.get(i).getLogo().substring(screenSize.nativeApps.get(i).getLogo().lastIndexOf('/') + 1);
          String outputFile = getCacheDirectory() + File.separator + temp;

          InputStream input = new BufferedInputStream(url.openStream());

          OutputStream output = new FileOutputStream(new File(outputFile));
          byte[] data = new byte[1024];
          int count;
          while ((count = input.read(data)) != -1) {
            output.write(data, 0, count);
          }

          output.flush();
          output.close();
          input.close();

          File from = new File(getCacheDirectory(), temp);
          File to = new File(getCacheDirectory(), fname);
          from.renameTo(to);
        }

        String imge = getCacheDirectory() + File.separator + fname;
        App app=screenSize.nativeApps.get(i);
        app.setLogo(imge);
        screenSize.nativeApps.set(i,app);
      }
      Collections.shuffle(screenSize.nativeApps);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * All lists share this one private directory, so equal file names from different lists resolve
   * to the same cached file.
   */
  private String getCacheDirectory() {
    File file = new ContextWrapper(context).getDir("Interstitial", Context.MODE_PRIVATE);
    if (!file.exists())
      file.mkdirs();
    return file.getAbsolutePath();
  }

  @Override
  protected String doInBackground(String... params) {
    // Each routine has its own try, so a failure in one list does not stop the next. The string
    // parameters are never read.
    cacheInterstitialImages();
    cacheAdImages();
    cacheNativeImages();
    return null;
  }

  @Override
  protected void onPostExecute(String s) {
    super.onPostExecute(s);
  }
}
