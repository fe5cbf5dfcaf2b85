package flutter.android.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.beldarex.mivi.base.BaseApplication;

/**
 * App-open ads: follows the activity in front so that an ad can be shown over it when the app
 * comes to the foreground. The ad SDK here serves no app-open ad, so there is never one to show.
 */
public class OpenAds implements Application.ActivityLifecycleCallbacks {

    Activity currentActivity;
    /** Set when an app-open ad has loaded; the ad SDK here never loads one. */
    boolean adLoaded = false;

    public OpenAds(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /** An ad is shown only while ads are on, an activity is in front and an ad has loaded. */
    public boolean isAdAvailable() {
        return !BaseApplication.adsRemoved && currentActivity != null && adLoaded;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity)
            currentActivity = null;
    }
}
