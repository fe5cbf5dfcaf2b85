/*
 * Keeps nothing and starts no loading, so making one has no effect.
 */
package flutter.android.helper;

import android.app.Application;

/**
 * App-open ads, shown when the app comes to the foreground. The ad SDK here serves no app-open ad, so
 * there is never one to load or show.
 */
public class OpenAds {

    public OpenAds(Application application) {
    }
}
