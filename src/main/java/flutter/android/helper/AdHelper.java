/*
 * Picks, loads and shows ads from the Facebook Audience Network, AdMob, Unity Ads and StartApp
 * SDKs, and falls back to in-house app promotions drawn from lists held in the object returned by
 * ScreenSize.getInstance(). Load methods keep one pending ad per format in fields, and show
 * methods check those fields. When a field is empty, a show method hands off to the other network
 * with backup set to false, so each chain tries at most two networks before it reaches a promo
 * view. Full-screen shows start a 30 s cooldown in resetCooldown, which maybeShowAd respects, and
 * Timer tasks reload native ads at intervals. The SDK load and show methods return early when
 * BaseApplication.adsRemoved is set, while the promo helpers do not check it.
 */
package flutter.android.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.beldarex.mivi.AdsActivity;
import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseApplication;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.UnityAds;

import flutter.android.utils.Logger;
import flutter.android.utils.ScreenSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AdHelper {

    /**
     * Shared instance, created lazily by getInstance. The constructor is also public, so other
     * instances with their own ad fields and timers can exist alongside it.
     */
    public static AdHelper instance = null;

    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    /**
     * Source of ad unit ids, screen width and height in pixels, the typeface, the promo app lists
     * and their rotation indices. It is captured once in the constructor and both read and written
     * by the methods below.
     */
    ScreenSize settings;
    public AdHelper() {
        settings = ScreenSize.getInstance();
    }

    //------------NATIVE AD FACEBOOK------------
    NativeAd nativeAd;

    /**
     * One listener is shared by every loadFacebookNativeAd call. onAdLoaded sets
     * settings.fbNativeLoaded and downloads media for whatever object nativeAd holds at that
     * moment, which may be a newer request than the ad passed in. Errors are ignored and leave the
     * flag as it was.
     */
    NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {

        }

        @Override
        public void onAdLoaded(Ad ad) {
            settings.fbNativeLoaded = true;
            nativeAd.downloadMedia();
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    /**
     * Each call replaces nativeAd with a new, unloaded object, so the show methods see isAdLoaded
     * false until this load finishes and take their fallbacks. An id of "0" skips the request and
     * keeps the previous ad. The refresh timer calls this every 5 s, and so does
     * showNativeAdOrLoad on a miss.
     */
    public void loadFacebookNativeAd(final Context context) {
        if(BaseApplication.adsRemoved)
            return;
        try {
            String id = settings.fbNativeId;
            if(id.equals("0"))
                return;
            nativeAd = new NativeAd(context, id);
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills frameLayout from a layout resource that must contain the ids looked up below, but only
     * when the current Facebook native ad is loaded. Otherwise the frame is left untouched. In
     * both cases the refresh timer is restarted, so a new ad is requested 1 s later and every 5 s
     * after that.
     */
    public void showFacebookNativeAd(final Context context, FrameLayout frameLayout, int layout) {
        if(BaseApplication.adsRemoved)
            return;
        try {
            if (nativeAd != null && nativeAd.isAdLoaded()) {
                // Clears the previous ad view so that repeated calls replace the ad instead of
                // stacking views.
                frameLayout.removeAllViews();
                View adView = LayoutInflater.from(context).inflate(layout, null);
                frameLayout.addView(adView);
                NativeAdLayout nativeAdLayout = adView.findViewById(R.id.nativeAdLayout);
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
                adChoicesContainer.addView(adOptionsView);
                MediaView icon = adView.findViewById(R.id.native_ad_icon);
                TextView title = adView.findViewById(R.id.native_ad_title);
                MediaView media = adView.findViewById(R.id.native_ad_media);
                TextView socialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView body = adView.findViewById(R.id.native_ad_body);
                TextView sponsored = adView.findViewById(R.id.native_ad_sponsored_label);
                Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
                // Every text view takes the shared typeface before its text is set, so native ads
                // match the app's font.
                title.setTypeface(settings.typeface);
                socialContext.setTypeface(settings.typeface);
                body.setTypeface(settings.typeface);
                sponsored.setTypeface(settings.typeface);
                callToAction.setTypeface(settings.typeface);
                title.setText(nativeAd.getAdvertiserName());
                body.setText(nativeAd.getAdBodyText());
                socialContext.setText(nativeAd.getAdSocialContext());
                sponsored.setText(nativeAd.getSponsoredTranslation());
                // The button is made invisible rather than gone, so the layout keeps its space
                // when the ad has no call to action.
                callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                callToAction.setText(nativeAd.getAdCallToAction());
                // Only the icon, title and button respond to taps. The media view is passed
                // separately so the SDK can fill it.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(icon);
                clickableViews.add(title);
                clickableViews.add(callToAction);
                nativeAd.registerViewForInteraction(adView, media, icon, clickableViews);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startNativeAdRefresh(context);
    }

    /**
     * Compact one-row variant using design_category_small. When no ad is loaded and backup is
     * true, it tries AdMob's small native with backup false, and a miss there shows the small
     * promo, so the chain cannot bounce back here. With backup false it goes straight to the small
     * promo.
     */
    public void showFacebookNativeSmall(final Context context, FrameLayout frameLayout, boolean backup) {
        if(BaseApplication.adsRemoved)
            return;
        Logger.log("LoadAds", "showFBNativeSmall");
        try {
            if (nativeAd != null && nativeAd.isAdLoaded()) {
                frameLayout.removeAllViews();
                View adView = LayoutInflater.from(context).inflate(R.layout.design_category_small, null);
                frameLayout.addView(adView);
                NativeAdLayout nativeAdLayout = (NativeAdLayout)adView.findViewById(R.id.nativeAdLayout);
                LinearLayout adChoicesContainer = (LinearLayout)adView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
                adChoicesContainer.addView(adOptionsView);
                MediaView icon = (MediaView) adView.findViewById(R.id.native_ad_icon);
                TextView title = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView media = (MediaView) adView.findViewById(R.id.native_ad_media);
                // The square side is one eighth of the screen width, e.g. 720 px wide gives 90 px.
                // The bottom margin scales at 10 px per 1280 px of height, e.g. 1920 gives 15 px.
                int height = settings.width/8;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
                layoutParams.bottomMargin = settings.height*10/1280;
                icon.setLayoutParams(layoutParams);
                // The icon and the media view share one params object. The media view is hidden
                // right after, so only the icon shows.
                media.setLayoutParams(layoutParams);
                media.setVisibility(View.GONE);
                settings.setTextSize(title, 25);
                // The single text line shows the call-to-action text when the ad has one, and the
                // advertiser name otherwise.
                if(nativeAd.hasCallToAction())
                    title.setText(nativeAd.getAdCallToAction());
                else
                    title.setText(nativeAd.getAdvertiserName());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(icon);
                clickableViews.add(title);
                nativeAd.registerViewForInteraction(adView, media, icon, clickableViews);

            } else {
                if(backup) {
                    showUnifiedNativeSmall(context, frameLayout, false);
                } else {
                    showSmallPromoAd(context, frameLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startNativeAdRefresh(context);
    }

    //------------BANNER FACEBOOK------------
    public void showFacebookBanner(final Context context, final FrameLayout frame, final boolean backup) {
        if(BaseApplication.adsRemoved)
            return;
        // An id of "0" and a later load error lead to the same fallback. With backup, an AdMob
        // banner is shown with backup false; otherwise a promo image is shown. showAdMobBanner
        // mirrors this, so at most two networks are tried.
        String id = settings.fbBannerId;
        if(id.equals("0")) {
            if(backup) {
                showAdMobBanner(context, frame, false);
            } else {
                showPromoFallback(context, frame);
            }
            return;
        }
        // The frame is cleared before the banner is added, and a fallback from onError clears and
        // replaces this AdView in turn.
        frame.removeAllViews();
        final AdView adView = new AdView(context, id, AdSize.BANNER_HEIGHT_50);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner is anchored at the bottom center of the frame and keeps its own 50 dp height.
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        frame.addView(adView, layoutParams);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if(backup) {
                    showAdMobBanner(context, frame, false);
                } else {
                    showPromoFallback(context, frame);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    //------------FACEBOOK INTERSTITIAL--------------
    InterstitialAd facebookInterstitial = null;
    /**
     * Replaces facebookInterstitial with a new ad and starts loading it. Errors are only printed
     * and nothing here retries, so the next attempt comes from the delayed reload in
     * showInterstitial.
     */
    public void loadFacebookInterstitial(final Context context) {
        if(BaseApplication.adsRemoved)
            return;
        try {
            String id = settings.fbInterstitialId;
            if(id.equals("0"))
                return;
            facebookInterstitial = new InterstitialAd(context, id);
            InterstitialAdListener listener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    System.out.println("WWWW onError: "+adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            facebookInterstitial.loadAd(
                    facebookInterstitial.buildLoadAdConfig()
                            .withAdListener(listener)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the Facebook interstitial only if it is loaded and not invalidated; in that case it
     * returns true and starts the cooldown. Every call that gets past the adsRemoved check
     * schedules one reload 6 s later, whether or not an ad was shown.
     */
    public boolean showInterstitial(Activity activity) {
        if(BaseApplication.adsRemoved)
            return false;
        boolean result = false;
        try{
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
                facebookInterstitial.show();
                result=true;
                resetCooldown();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        scheduleInterstitialLoad(activity);
        return result;
    }

    /**
     * The CountDownTimer serves only as a delay: 6000 ms in total, ticks ignored, and the load
     * runs in onFinish.
     */
    private void scheduleInterstitialLoad(final Activity activity) {
        new CountDownTimer(6000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                loadFacebookInterstitial(activity);
            }

        }.start();
    }

    /**
     * Unlike showInterstitial, this reloads only on a miss or an exception. After a successful
     * show, the onAdClosed listener set in loadAdMobInterstitial requests the next ad.
     */
    public boolean showAdMobInterstitial(Activity activity) {
        if(BaseApplication.adsRemoved)
            return false;
        boolean result = false;
        try{
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
                result=true;
                resetCooldown();
            } else {
                loadAdMobInterstitial(activity);
            }
        } catch(Exception ex) {
            loadAdMobInterstitial(activity);
            ex.printStackTrace();
        }
        return result;
    }

    com.google.android.gms.ads.InterstitialAd adMobInterstitial = null;

    /**
     * Creates a new AdMob interstitial on each call. The listener attached after loadAd reloads
     * whenever a shown ad is closed, which keeps one ad queued.
     */
    public void loadAdMobInterstitial(final Context context) {
        if(BaseApplication.adsRemoved)
            return;
        try {
            String id = settings.adMobInterstitialId;
            if(id.equals("0"))
                return;
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            adMobInterstitial.setAdUnitId(id);
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadAdMobInterstitial(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts every load at once. AdMob native loads immediately, and the refresh timer repeats
     * that load 1 s later and then every 30 s. The Facebook native refresh is not started here; it
     * begins when a Facebook native show method runs.
     */
    public void loadAllAds(Context context) {
        loadAdMobNative(context);
        startAdLoaderRefresh(context);
        loadFacebookNativeAd(context);
        loadAdMobInterstitial(context);
        loadFacebookInterstitial(context);
    }

    /**
     * Each rotation index wraps to 0 past the end of its list; e.g. with 3 apps, index 2 advances
     * to 3 and wraps to 0. An empty list also yields 0, which showPromoBanner guards with a size
     * check and bindSmallPromo and bindLargePromo handle by catching the resulting exception.
     */
    public void nextSmallAdIndex() {
        settings.smallIndex++;
        if(settings.smallIndex >= settings.iconApps.size()) {
            settings.smallIndex = 0;
        }
    }

    /**
     * Nothing in this class calls this method. showAppPromoActivity and bindPromoAndFinish read
     * appIndex without advancing it.
     */
    public void nextAppIndex() {
        settings.appIndex++;
        if(settings.appIndex >= settings.interstitialApps.size()) {
            settings.appIndex = 0;
        }
    }

    public void nextLargeAdIndex() {
        settings.largeIndex++;
        if(settings.largeIndex >= settings.nativeApps.size()) {
            settings.largeIndex = 0;
        }
    }

    public void nextBannerIndex() {
        settings.bannerIndex++;
        if(settings.bannerIndex >= settings.adApps.size()) {
            settings.bannerIndex = 0;
        }
    }

    /**
     * nextInt(3) returns 0, 1 or 2. Values 1 and 2 (two chances in three) try the AdMob
     * interstitial, then the promo activity, then Unity or StartApp, stopping at the first that
     * returns true. A value of 0 goes straight to Unity or StartApp. The cooldown is not checked
     * here.
     */
    public void showAdFallback(Activity activity) {
        if(BaseApplication.adsRemoved)
            return;
        try {
            int rand = new Random().nextInt(3);
            if (rand >= 1) {
                if (!showAdMobInterstitial(activity) && !showAppPromoActivity(activity)) {
                    showUnityOrStartAppAd(activity);
                }
            } else {
                showUnityOrStartAppAd(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coin flip: on 0, Unity's "video" placement is shown if ready and StartApp otherwise; on 1,
     * StartApp is shown. The cooldown starts on every path without checking whether an ad
     * appeared.
     */
    public void showUnityOrStartAppAd(Activity activity) {
        if(BaseApplication.adsRemoved)
            return;
        try {
            int rand = new Random().nextInt(2);
            if (rand == 0) {
                if (UnityAds.isReady("video")) {
                    UnityAds.show(activity, "video");
                    resetCooldown();
                } else {
                    StartAppAd.showAd(activity);
                    resetCooldown();
                }
            } else {
                StartAppAd.showAd(activity);
                resetCooldown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showFacebookBanner using settings.adMobAdSize. An id of "0" or a failed load falls
     * back to a Facebook banner with backup false, or to a promo image when backup is false.
     */
    public void showAdMobBanner(final Context context, final FrameLayout frame, final boolean backup) {
        if(BaseApplication.adsRemoved)
            return;
        String id = settings.adMobBannerId;
        if(id.equals("0")) {
            if(backup) {
                showFacebookBanner(context, frame, false);
            } else {
                showPromoFallback(context, frame);
            }
            return;
        }
        frame.removeAllViews();
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdUnitId(id);
        adView.setAdSize(settings.adMobAdSize);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        frame.addView(adView, layoutParams);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                if(backup) {
                    showFacebookBanner(context, frame, false);
                } else {
                    showPromoFallback(context, frame);
                }
            }
        });
    }

    // 0: no app promo
    // 1: app promo
    public boolean showAppPromoActivity(Activity activity) {
        // Half the time this returns false at once. Otherwise it opens AdsActivity only when
        // interstitialApps is non-empty and the logo path at appIndex names an existing local
        // file. An out-of-range index throws inside the try and gives false.
        int rand = new Random().nextInt(2);
        boolean result = false;
        if(rand==0)
            return result;
        if (settings.interstitialApps != null && settings.interstitialApps.size() > 0) {
            try {
                if (new File(settings.interstitialApps.get(settings.appIndex).getLogo()).exists()) {
                    Intent intent = new Intent(activity, AdsActivity.class);
                    activity.startActivity(intent);
                    result=true;
                    resetCooldown();
                    result=true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Gate read only by maybeShowAd. resetCooldown clears it and its timer sets it again when it
     * ends. It starts true, so the first call can show an ad.
     */
    boolean interstitialReady = true;
    /**
     * Holds the running cooldown so that a new reset can cancel it; an older timer left running
     * could set interstitialReady back to true early.
     */
    CountDownTimer cooldownTimer = null;

    // Blocks further full-screen ads for 30 seconds.
    public void resetCooldown() {
        try {
            if(cooldownTimer!=null) {
                cooldownTimer.cancel();
                cooldownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        interstitialReady = false;
        // Example: a show at t=0 and another at t=20 s. The first timer is cancelled, so ads
        // become allowed again at 50 s rather than at 30 s.
        cooldownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                interstitialReady = true;
            }
        }.start();
    }

    /**
     * Replaces the frame content with one ImageView and passes it to showPromoBanner. With an
     * empty adApps list the view stays blank and unsized.
     */
    public void showPromoFallback(Context context, FrameLayout frame) {
        try {
            frame.removeAllViews();
            ImageView img = new ImageView(context);
            frame.addView(img);
            showPromoBanner(context, img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the small promo row and appends it to the frame without clearing the frame first.
     * The icon uses the same width/8 square and height-scaled margin as the small native views.
     */
    public void showSmallPromoAd(Context context, FrameLayout frame) {
        View adView = LayoutInflater.from(context).inflate(R.layout.ad_small, null);
        ImageView icon = (ImageView) adView.findViewById(R.id.ad_icon);
        TextView advertise = (TextView) adView.findViewById(R.id.ad_call_to_action);
        int height = settings.width / 8;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
        layoutParams.bottomMargin = settings.height * 10 / 1280;
        icon.setLayoutParams(layoutParams);
        // Clears any image set in the layout before Glide loads the promo logo.
        icon.setImageResource(0);
        settings.setTextSize(advertise, 25);
        frame.addView(adView);
        // The whole row, not only the icon, opens the promoted app's store page.
        bindSmallPromo(icon, context, adView);
    }

    /**
     * Height follows a 680 by 500 box on a 720 px wide screen. For a 720 px width: 720*680/720 =
     * 680, then 680*500/720 = 472 px, with top and bottom margins of 10 px per 720 px of width.
     * The view's width is MATCH_PARENT.
     */
    public void showLargePromoAd(Context context, FrameLayout frame) {
        ImageView icon = new ImageView(context);
        int width = settings.width*680/720;
        int height = width*500/720;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.CENTER);
        layoutParams.topMargin = layoutParams.bottomMargin = settings.width*10/720;
        icon.setLayoutParams(layoutParams);
        frame.addView(icon);
        bindLargePromo(icon, context);
    }

    /**
     * Tries the Facebook interstitial first. When that does not show, it uses the same
     * two-in-three and one-in-three split as showAdFallback. showInterstitial has already
     * scheduled a Facebook reload either way.
     */
    public void showRandomAd(Activity activity) {
        if(BaseApplication.adsRemoved)
            return;
        try {
            if (!showInterstitial(activity)) {
                int rand = new Random().nextInt(3);
                if (rand >= 1) {
                    if(!showAdMobInterstitial(activity) && !showAppPromoActivity(activity))
                        showUnityOrStartAppAd(activity);
                } else {
                    showUnityOrStartAppAd(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A true flip starts with AdMob and a false one with Facebook. backup is passed through, so
     * with true the other network is still tried on a miss.
     */
    public void showRandomBanner(final Context context, final FrameLayout frame, boolean backup) {
        if(BaseApplication.adsRemoved)
            return;
        boolean useFacebook = new Random().nextBoolean();
        if(useFacebook)showAdMobBanner(context, frame, backup);
        else showFacebookBanner(context, frame, backup);
    }

    /**
     * Advances bannerIndex before reading it, so each call shows the next app. The height is
     * 120/720 of the screen width, e.g. 1080 gives 180 px. index is captured as final, so a click
     * opens the app that was shown even after later calls advance the index.
     */
    public void showPromoBanner(final Context context, ImageView icon) {
        nextBannerIndex();
        if(settings.adApps.size()>0) {
            int w = settings.width;
            int h = w*120/720;
            icon.setLayoutParams(new FrameLayout.LayoutParams(w, h));
            final int index = settings.bannerIndex;
            Glide.with(context).load(settings.adApps.get(index).getLogo()).into(icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market URI is tried first. Only ActivityNotFoundException switches to
                    // the web store URL.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + settings.adApps.get(index).getPackageName()));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "http://play.google.com/store/apps/details?id=" + settings.adApps.get(index).getPackageName()));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Advances smallIndex, loads that app's logo and makes the parent row open its store page.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity. Any failure
     * switches to the web URL, and a second failure is only printed.
     */
    public void bindSmallPromo(ImageView icon, Context context, View parent) {
        nextSmallAdIndex();
        try {
            final int index = settings.smallIndex;
            Glide.with(context).load(settings.iconApps.get(index).getLogo()).into(icon);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + settings.iconApps.get(index).getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception anfe) {
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "http://play.google.com/store/apps/details?id=" + settings.iconApps.get(index).getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the app at appIndex without advancing it, loading the logo as a local File to match
     * the existence check in showAppPromoActivity. A click tries both store links and then
     * finishes the activity, whether or not a link opened.
     */
    public void bindPromoAndFinish(ImageView icon, Activity activity) {
        try {
            final int index = settings.appIndex;
            Glide.with(activity).load(new File(settings.interstitialApps.get(index).getLogo())).into(icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + settings.interstitialApps.get(index).getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception anfe) {
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "http://play.google.com/store/apps/details?id=" + settings.interstitialApps.get(index).getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    activity.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like bindSmallPromo but uses nativeApps and largeIndex, and the click handler sits on
     * the icon itself.
     */
    public void bindLargePromo(ImageView icon, Context context) {
        nextLargeAdIndex();
        try {
            final int index = settings.largeIndex;
            Glide.with(context).load(settings.nativeApps.get(index).getLogo()).into(icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + settings.nativeApps.get(index).getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception anfe) {
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "http://play.google.com/store/apps/details?id=" + settings.nativeApps.get(index).getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------UNIFIED NATIVE ADS------------
    UnifiedNativeAd unifiedNativeAd;

    /**
     * Timer of startAdLoaderRefresh, kept so that a restart can cancel the old schedule.
     */
    Timer adLoaderTimer;

    /**
     * Requests up to three AdMob native ads. Each ad delivered overwrites unifiedNativeAd, so the
     * last to arrive is the one shown. Nothing here clears settings.unifiedNativeLoaded once it is
     * set. An id of "0" skips the request.
     */
    public void loadAdMobNative(final Context context) {
        if(BaseApplication.adsRemoved)
            return;
        String id = settings.unifiedNativeId;
        if(id.equals("0"))
            return;

        AdLoader.Builder builder = new AdLoader.Builder(context, id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                AdHelper.this.unifiedNativeAd = unifiedNativeAd;
                settings.unifiedNativeLoaded = true;
            }

        });

        VideoOptions.Builder vOptions =  new VideoOptions.Builder();
        vOptions.setStartMuted(true);
        VideoOptions vo = vOptions.build();
        com.google.android.gms.ads.formats.NativeAdOptions.Builder nOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        nOptions.setVideoOptions(vo);
        builder.withNativeAdOptions(nOptions.build());

        // The listener is empty, so a failed load leaves unifiedNativeAd holding the previous ad.
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {});

        AdLoader adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), 3);
    }

    /**
     * Clears the frame first, so on a miss with backup true and a layout outside the three mapped
     * ones, the frame is left empty. The layout root must be a UnifiedNativeAdView holding the ids
     * below. Asset views are registered on the ad view before setNativeAd, so the SDK knows which
     * views to track.
     */
    public void showUnifiedNativeAd(Context context, FrameLayout frame, int layout, boolean backup) {
        if(BaseApplication.adsRemoved)
            return;
        try {
            frame.removeAllViews();
            if (unifiedNativeAd != null) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(layout, null);
                ImageView iconView = adView.findViewById(R.id.ad_icon);
                TextView headline = adView.findViewById(R.id.ad_headline);
                TextView body = adView.findViewById(R.id.ad_body);
                RatingBar rating = (AppCompatRatingBar) adView.findViewById(R.id.ad_stars);
                TextView price = adView.findViewById(R.id.ad_price);
                TextView advertiser = adView.findViewById(R.id.ad_advertiser);
                TextView store = adView.findViewById(R.id.ad_store);
                Button calltoaction = adView.findViewById(R.id.ad_call_to_action);
                com.google.android.gms.ads.formats.MediaView media = adView.findViewById(R.id.ad_media);

                headline.setTypeface(settings.typeface);
                body.setTypeface(settings.typeface);
                price.setTypeface(settings.typeface);
                calltoaction.setTypeface(settings.typeface);
                advertiser.setTypeface(settings.typeface);
                store.setTypeface(settings.typeface);

                frame.addView(adView);
                adView.setMediaView(media);
                adView.setHeadlineView(headline);
                adView.setBodyView(body);
                adView.setCallToActionView(calltoaction);
                adView.setIconView(iconView);
                adView.setPriceView(price);
                adView.setStarRatingView(rating);
                adView.setAdvertiserView(advertiser);
                adView.setStoreView(store);

                media.setMediaContent(unifiedNativeAd.getMediaContent());

                headline.setText(unifiedNativeAd.getHeadline());
                body.setText(unifiedNativeAd.getBody());
                calltoaction.setText(unifiedNativeAd.getCallToAction());
                try {
                    // The icon is optional. When it is absent, the view keeps whatever image the
                    // layout defines.
                    if (unifiedNativeAd.getIcon()!=null&&unifiedNativeAd.getIcon().getDrawable()!=null) {
                        iconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                // Price, rating, advertiser and store are hidden when the ad lacks them, so the
                // layout collapses instead of showing empty fields.
                if (unifiedNativeAd.getPrice() == null) {
                    price.setVisibility(View.GONE);
                } else {
                    price.setVisibility(View.VISIBLE);
                    price.setText(unifiedNativeAd.getPrice());
                }

                if (unifiedNativeAd.getStarRating() == null) {
                    rating.setVisibility(View.GONE);
                } else {
                    rating.setRating(unifiedNativeAd.getStarRating().floatValue());
                    rating.setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getAdvertiser() == null) {
                    advertiser.setVisibility(View.GONE);
                } else {
                    advertiser.setText(""+unifiedNativeAd.getAdvertiser());
                    advertiser.setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getStore() == null) {
                    store.setVisibility(View.GONE);
                } else {
                    store.setText(""+unifiedNativeAd.getStore());
                    store.setVisibility(View.VISIBLE);
                }

                adView.setNativeAd(unifiedNativeAd);
                try {
                    VideoController vc = unifiedNativeAd.getVideoController();
                    if (vc.hasVideoContent()) {
                        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                super.onVideoEnd();
                            }
                        });
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On a miss with backup, each abc_ layout maps to its design_ counterpart on
                // Facebook with backup false. A miss there shows the large promo, so the two
                // methods cannot call each other in a loop. Without backup, the large promo is
                // shown here.
                if(backup) {
                    if(layout==R.layout.abc_progress) {
                        showNativeAdOrLoad(context, frame, R.layout.design_progress, false);
                    } else if(layout==R.layout.abc_category) {
                        showNativeAdOrLoad(context, frame, R.layout.design_category, false);
                    } else if(layout==R.layout.abc_dialog) {
                        showNativeAdOrLoad(context, frame, R.layout.design_dialog, false);
                    }
                } else {
                    showLargePromoAd(context, frame);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compact AdMob variant using abc_category_small, sized like the other small views. On a miss,
     * backup tries Facebook's small native with backup false; otherwise the small promo is shown
     * in the now cleared frame.
     */
    public void showUnifiedNativeSmall(Context context, FrameLayout frame, boolean backup) {
        if(BaseApplication.adsRemoved)
            return;
        Logger.log("LoadAds", "showUnifiedNativeCategorySmall");
        try {
            frame.removeAllViews();
            if (unifiedNativeAd != null) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.abc_category_small, null);
                ImageView iconView = adView.findViewById(R.id.ad_icon);
                TextView calltoaction = (TextView)adView.findViewById(R.id.ad_call_to_action);
                com.google.android.gms.ads.formats.MediaView media = adView.findViewById(R.id.ad_media);
                int height = settings.width/8;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
                layoutParams.bottomMargin = settings.height*10/1280;
                iconView.setLayoutParams(layoutParams);
                media.setLayoutParams(layoutParams);
                settings.setTextSize(calltoaction, 25);
                frame.addView(adView);
                adView.setMediaView(media);
                adView.setCallToActionView(calltoaction);
                adView.setIconView(iconView);
                calltoaction.setText(unifiedNativeAd.getCallToAction());
                try {
                    // Prefers the icon drawable and hides the media view. Only when the ad has no
                    // icon is the media view shown with the ad's media content.
                    if (unifiedNativeAd.getIcon()!=null&&unifiedNativeAd.getIcon().getDrawable()!=null) {
                        iconView.setVisibility(View.VISIBLE);
                        media.setVisibility(View.GONE);
                        iconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    } else {
                        iconView.setVisibility(View.GONE);
                        media.setVisibility(View.VISIBLE);
                        media.setMediaContent(unifiedNativeAd.getMediaContent());
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                adView.setNativeAd(unifiedNativeAd);
                // Unlike in showUnifiedNativeAd, this lookup is outside the inner try, so a
                // failure here is caught by the outer handler, after setNativeAd has already run.
                VideoController vc = unifiedNativeAd.getVideoController();
                if (vc.hasVideoContent()) {
                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
                }
            } else {
                if(backup) {
                    showFacebookNativeSmall(context, frame, false);
                } else {
                    showSmallPromoAd(context, frame);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timer of startNativeAdRefresh, kept so that a restart can cancel the old schedule.
     */
    Timer nativeAdTimer;

    /**
     * Cancels any previous schedule, then calls loadFacebookNativeAd on the Timer's background
     * thread after 1 s and every 5 s. There is no adsRemoved check here; the load method checks it
     * on each tick. Each Facebook native show restarts this, which moves the next reload to 1 s
     * after that show.
     */
    public void startNativeAdRefresh(final Context context) {
        try {
            if(nativeAdTimer!=null) {
                nativeAdTimer.cancel();
                nativeAdTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        nativeAdTimer = new Timer();
        nativeAdTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                loadFacebookNativeAd(context);
            }
        }, 1000, 5000);
    }

    /**
     * Same pattern as startNativeAdRefresh for AdMob native, every 30 s after a 1 s delay, but each
     * tick posts the load to the main thread, where the ads SDK must be called. Unlike that method,
     * this one returns early when ads are removed.
     */
    public void startAdLoaderRefresh(final Context context) {
        if(BaseApplication.adsRemoved)
            return;
        try {
            if(adLoaderTimer!=null) {
                adLoaderTimer.cancel();
                adLoaderTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adLoaderTimer = new Timer();
        adLoaderTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(() -> loadAdMobNative(context));
            }
        }, 1000, 30000);
    }

    /**
     * A coin flip picks which network tries first, both with backup true, so on a miss the other
     * network and then the large promo follow.
     */
    public void showRandomProgressAd(Context context, FrameLayout frame) {
        if(BaseApplication.adsRemoved)
            return;
        boolean unifiedNative = new Random().nextBoolean();
        if(unifiedNative) showUnifiedNativeAd(context, frame, R.layout.abc_progress, true);
        else showNativeAdOrLoad(context, frame, R.layout.design_progress, true);
    }

    /**
     * Same coin flip for the dialog layouts: unified native first or Facebook first, each with the
     * other as backup.
     */
    public void showRandomDialogAd(Context context, FrameLayout frame) {
        if(BaseApplication.adsRemoved)
            return;
        boolean unifiedNative = new Random().nextBoolean();
        if(unifiedNative) showUnifiedNativeAd(context, frame, R.layout.abc_dialog, true);
        else showNativeAdOrLoad(context, frame, R.layout.design_dialog, true);
    }

    /**
     * Facebook-first counterpart of showUnifiedNativeAd. It shows the loaded ad, or otherwise
     * requests a new one and falls back, mapping each design_ layout to its abc_ counterpart with
     * backup false. A layout outside the three leaves the frame unchanged when backup is true.
     */
    public void showNativeAdOrLoad(Context context, FrameLayout frame, int layout, boolean backup) {
        if(BaseApplication.adsRemoved)
            return;
        try {
            if (nativeAd != null&&nativeAd.isAdLoaded()) {
                showFacebookNativeAd(context, frame, layout);
            } else {
                loadFacebookNativeAd(context);
                if(backup) {
                    if(layout==R.layout.design_progress) {
                        showUnifiedNativeAd(context, frame, R.layout.abc_progress, false);
                    } else if(layout==R.layout.design_category) {
                        showUnifiedNativeAd(context, frame, R.layout.abc_category, false);
                    } else if(layout==R.layout.design_dialog) {
                        showUnifiedNativeAd(context, frame, R.layout.abc_dialog, false);
                    }
                } else {
                    showLargePromoAd(context, frame);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens while the cooldown runs. Otherwise nextInt(2) shows nothing half the time.
     * With fallbackOnly, the other half runs showAdFallback. Without it, nextInt(3) at most 1 runs
     * showRandomAd and 2 runs showAdFallback, giving overall 1/3 showRandomAd, 1/6 showAdFallback
     * and 1/2 nothing.
     */
    public void maybeShowAd(Activity activity, boolean fallbackOnly){
        if(BaseApplication.adsRemoved)
            return;
        if(!interstitialReady) {
            return;
        }
        int rand = new Random().nextInt(2);
        if(rand==1) {
            if(fallbackOnly) {
                showAdFallback(activity);
            } else {
                rand = new Random().nextInt(3);
                if(rand<=1){
                    showRandomAd(activity);
                } else {
                    showAdFallback(activity);
                }
            }
        }
    }
}
