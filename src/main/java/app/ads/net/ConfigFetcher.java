/*
 * Fetches the remote ad configuration in the background, stores it in the ScreenSize singleton and
 * tells a listener whether an update is needed. doInBackground posts the package name and parses
 * the returned data array into ad unit ids, update fields and four app lists. It then checks the
 * store page and works out needsUpdate. onPostExecute starts AdAssetDownloader for the filled
 * lists and calls onConfigLoaded. The fields carry results from the worker thread, so their
 * initial values are what the listener gets when the request fails.
 */
package app.ads.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.beldarex.mivi.R;
import com.beldarex.mivi.model.App;

import flutter.android.utils.Logger;
import flutter.android.utils.ScreenSize;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigFetcher extends AsyncTask<String,String,String> {
    ScreenSize screenSize;
    /**
     * This value is passed on unchanged unless the first data element supplies one. A server value
     * of 501 or 503 sets needsUpdate.
     */
    private int status =502;
    private int force=0;
    double latestVersion = 2;
    String changeLog = null;
    Context context;
    boolean needsUpdate = false;
    ConfigListener listener;

    public ConfigFetcher(Context context,ConfigListener listener) {
        screenSize=ScreenSize.getInstance();
        this.context=context;
        this.listener=listener;
    }

    // Clears the ad unit ids when the app's store page does not answer with 200
    private void checkStoreStatus() {
        try {
          URL url = new URL("https://play.google.com/store/apps/details?id=" + context.getPackageName());
          HttpURLConnection connection = (HttpURLConnection) url.openConnection();
          connection.setUseCaches(false);
          connection.connect();
          int responseCode = connection.getResponseCode();
          connection.disconnect();
          if (responseCode != 200) {
            screenSize.adMobBannerId = "";
            screenSize.adMobInterstitialId = "";
            screenSize.unifiedNativeId = "";
            screenSize.fbInterstitialId = "";
            screenSize.fbBannerId = "";
            screenSize.fbNativeId = "";
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
          // The endpoint strings are stored encoded in resources and decoded with HeaderHelper.
          // The baseUrl set here is what MediaZipDownloader later uses to build the media.zip
          // address.
          String auth=HeaderHelper.decode("header", context.getResources().getString(R.string.au));
          String appImageUri=HeaderHelper.decode("header", context.getResources().getString(R.string.mu));
          String iconUri=HeaderHelper.decode("header", context.getResources().getString(R.string.iu));
          screenSize.baseUrl=HeaderHelper.decode("header", context.getResources().getString(R.string.du));
          List<NameValuePair> params_list = new ArrayList<>();
          params_list.add(new BasicNameValuePair("app", context.getPackageName()));
          HttpPoster poster = new HttpPoster();
          poster.setParams(params_list);
          String response = poster.post(auth);
          Logger.log("response", response);
          // A non-JSON response or a missing "data" key throws before the lists are cleared, so
          // the previous lists stay intact.
          JSONArray data_array = new JSONObject(response).getJSONArray("data");
          // The lists are cleared before refilling so repeated runs do not pile up entries.
          screenSize.adApps.clear();
          screenSize.interstitialApps.clear();
          screenSize.nativeApps.clear();
          screenSize.iconApps.clear();
          for (int x = 0; x < data_array.length(); x++) {
            // Only the first element supplies ids and update fields. Every one of these keys must
            // be present, or getString/getInt throws and aborts the rest of the parse.
            if (x == 0) {
              screenSize.adMobBannerId = data_array.getJSONObject(x).getString("banner");
              screenSize.adMobInterstitialId = data_array.getJSONObject(x).getString("interstitial");
              screenSize.unifiedNativeId = data_array.getJSONObject(x).getString("native");
              screenSize.fbInterstitialId = data_array.getJSONObject(x).getString("fb_interstitial");
              screenSize.fbBannerId = data_array.getJSONObject(x).getString("fb_banner");
              screenSize.fbNativeId = data_array.getJSONObject(x).getString("fb_native");

              status = data_array.getJSONObject(0).getInt("status");
              force = data_array.getJSONObject(0).getInt("force");
              latestVersion = data_array.getJSONObject(0).getDouble("version");
              changeLog = data_array.getJSONObject(0).getString("change");
            }

            // Each element, the first included, goes into at most one list. The list is chosen by
            // the first key present, checked in the order ads, int, ntv_big, icon. Icon logos are
            // prefixed with iconUri, all others with appImageUri.
            if (data_array.getJSONObject(x).has("ads")) {
              App app=new App();
              app.setLogo(appImageUri+data_array.getJSONObject(x).getString("logo"));
              app.setPackageName(data_array.getJSONObject(x).getString("package"));
              screenSize.adApps.add(app);
            } else if (data_array.getJSONObject(x).has("int")) {
              App app=new App();
              app.setLogo(appImageUri+data_array.getJSONObject(x).getString("logo"));
              app.setPackageName(data_array.getJSONObject(x).getString("package"));
              screenSize.interstitialApps.add(app);
            } else if (data_array.getJSONObject(x).has("ntv_big")) {
              App app=new App();
              app.setLogo(appImageUri+data_array.getJSONObject(x).getString("logo"));
              app.setPackageName(data_array.getJSONObject(x).getString("package"));
              screenSize.nativeApps.add(app);
            } else if (data_array.getJSONObject(x).has("icon")) {
              App app=new App();
              app.setLogo(iconUri+data_array.getJSONObject(x).getString("logo"));
              app.setPackageName(data_array.getJSONObject(x).getString("package"));
              screenSize.iconApps.add(app);
            }
          }

          Collections.shuffle(screenSize.adApps);
          Collections.shuffle(screenSize.interstitialApps);
          Collections.shuffle(screenSize.nativeApps);
          Collections.shuffle(screenSize.iconApps);

          // This runs after parsing, so a non-200 store response blanks the ids just read.
          checkStoreStatus();

          try {
            if (status == 501) {
              needsUpdate=true;
            } else if (status == 503) {
              needsUpdate = true;
            } else {
              try {
                PackageInfo pInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // The comparison is numeric: version 2.1 against an installed "2.0" needs an
                // update, and 2.0 against "2.0" does not. A versionName that is not a number
                // throws, is caught below, and needsUpdate stays false.
                if (latestVersion > Double.parseDouble(pInfo.versionName)) {
                  needsUpdate = true;
                } else {
                  needsUpdate = false;
                }
              } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }catch (Exception e){
          // This is called on the worker thread. onPostExecute still runs afterwards, so the
          // listener then also receives onConfigLoaded with whatever values were set before the
          // failure.
          e.printStackTrace();
          listener.onConfigError();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The downloader runs on the thread pool, alongside the listener callback. onConfigLoaded
        // does not wait for the images.
        new AdAssetDownloader(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        listener.onConfigLoaded(needsUpdate,status,changeLog,force);
    }

    public interface ConfigListener {
        void onConfigError();
        void onConfigLoaded(boolean need_update,int store_status,String updateLog,int forceUpdate);
    }
}
