/*
 * Holds shared, mutable app state in one lazily created instance, whose public fields any screen
 * reads and writes directly. The text helpers scale a size by the stored width and apply the
 * stored typeface. The typeface helpers set it on every TextView under a view, or on a menu title
 * through a span. The other helpers check connectivity and whether the output folder from
 * FileUtils.getOutputDir already holds anything.
 */
package flutter.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.beldarex.mivi.model.App;
import com.beldarex.mivi.model.GIF;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * App-wide state: the screen size and typeface that sizes are scaled by, the remote config (ad ids, promo
 * apps, the content base url) and the tool the user is working in.
 */
public class ScreenSize {

    private static ScreenSize instance;

    /**
     * Synchronized so that two threads calling at once cannot each build their own instance; the
     * instance is created on the first call and kept for the life of the process.
     */
    public static synchronized ScreenSize getInstance() {
        if (instance == null) {
            instance = new ScreenSize();
        }
        return instance;
    }

    /** Screen size in pixels; SplashActivity sets them again from the window. */
    public int width;
    public int height;
    public Typeface typeface = Typeface.DEFAULT;
    public AdSize adMobAdSize;

    public String adMobBannerId = "0";
    public String adMobInterstitialId = "0";
    public String unifiedNativeId = "0";
    public String fbBannerId = "0";
    public String fbInterstitialId = "0";
    public String fbNativeId = "0";
    public boolean fbNativeLoaded = false;
    public boolean unifiedNativeLoaded = false;

    /** Promo apps from the config: "ads", "int", "ntv_big" and "icon" rows. */
    public ArrayList<App> adApps = new ArrayList<>();
    public ArrayList<App> interstitialApps = new ArrayList<>();
    public ArrayList<App> nativeApps = new ArrayList<>();
    public ArrayList<App> iconApps = new ArrayList<>();
    public int bannerIndex = 0;
    public int appIndex = 0;
    public int largeIndex = 0;
    public int smallIndex = 0;

    /** Base url of the content pack (media.zip). */
    public String baseUrl = "";

    /** 100 home, 101 image, 102 video, 103 audio tools, 110 my works. */
    public int section = 100;
    public int toolType;
    public String toolName;
    public String toolKey;
    /** The app's folder under DCIM, which holds a folder of outputs per tool (named as the tool). */
    public String appFolder = "Mivi";
    /** A folder for scratch files of the tool at work. */
    public String tempDir;
    /** The media kind a screen works on: 101 image, 102 video, 103 audio, 111 frame folders. */
    public int mediaType;
    /** The GIF that GifFragment hands to ProcessActivity. */
    public GIF pendingGif;

    private ScreenSize() {
        // Resources.getSystem() needs no Context, so the instance can be built before any activity
        // exists; the values are the display size as the system reports it.
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Sets the app typeface and a size given for a 720 px wide screen, scaled to this screen. */
    public void setTextSize(TextView view, int size) {
        view.setTypeface(typeface);
        // The product is taken before the float division, so there is no integer truncation: size
        // 30 on a 1080 px wide screen gives 30 * 1080 / 720 = 45 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * width / 720f);
    }

    public void setTabFont(TabLayout tabLayout) {
        // Tab titles are TextViews inside the layout, so the recursive walk reaches them; only
        // tabs that exist at the time of the call are changed.
        applyTypeface(tabLayout);
    }

    public void applyToolbarFont(Toolbar toolbar) {
        applyTypeface(toolbar);
    }

    /** Shows a menu item's title in the app typeface. */
    public void applyMenuFont(MenuItem item) {
        SpannableString title = new SpannableString(item.getTitle());
        // The span covers the whole title, from 0 to its length; the TypefaceSpan(Typeface)
        // constructor is only available from API 28 on.
        title.setSpan(new TypefaceSpan(typeface), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(title);
    }

    private void applyTypeface(View view) {
        // TextViews get the typeface and the walk goes down through every ViewGroup; other views,
        // such as images, are left as they are.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTypeface(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either a missing service or no active network gives null here, and both count as
        // offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The content pack is ready once it has been unpacked where the tools read it. */
    public boolean isContentReady(Context context) {
        // list() returns null when the folder does not exist or is not a directory, and an empty
        // folder also counts as not ready; a single entry of any kind is enough to count as ready.
        String[] files = new File(FileUtils.getOutputDir(context)).list();
        return files != null && files.length > 0;
    }
}
