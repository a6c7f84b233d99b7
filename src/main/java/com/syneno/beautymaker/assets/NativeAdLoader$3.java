package com.syneno.beautymaker.assets;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.syneno.beautymaker.config.AnalyticsConfig;
import com.syneno.beautymaker.config.PhotoApp;

/**
 * Listener that only logs analytics, tagged with placementId: a "click" event on click and a
 * "show" event on impression. All other callbacks do nothing.
 */
public final class NativeAdLoader$3 implements NativeAdListener {
    final String placementId;
    final NativeAdLoader loader;


    public NativeAdLoader$3(NativeAdLoader loader, String str) {
        this.loader = loader;
        this.placementId = str;

    }


    public final void onAdClicked(Ad ad) {
        AnalyticsConfig.logEvent(PhotoApp.appContext, AnalyticsConfig.nativeAdId, this.placementId, "click");
    }


    public final void onAdLoaded(Ad ad) {
    }


    public final void onError(Ad ad, AdError adError) {
    }


    /**
     * Logged when the SDK reports an impression, not when the ad loads.
     */
    public final void onLoggingImpression(Ad ad) {
        AnalyticsConfig.logEvent(PhotoApp.appContext, AnalyticsConfig.nativeAdId, this.placementId, "show");
    }


    public final void onMediaDownloaded(Ad ad) {
    }
}
