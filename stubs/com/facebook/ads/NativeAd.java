package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for Facebook Audience Network's NativeAd: no ad ever loads, so isAdLoaded stays false,
 * the getters have nothing to give and each load reports "failed to load" to the listener.
 */
public class NativeAd implements Ad {

    public NativeAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        AdError.reportNoFill(this, config.listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Does nothing, so onMediaDownloaded never fires.
     */
    public void downloadMedia() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    /**
     * Does nothing, so the views get no click or impression handling, unlike the SDK, which
     * registers them for the ad.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
            List<View> clickableViews) {
    }

    public static class NativeLoadAdConfig {
        NativeAdListener listener;
    }

    public static class NativeAdLoadConfigBuilder {

        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
