// Stand-in for the Facebook Audience Network SDK: the callbacks of an ad.
package com.facebook.ads;

/**
 * Callbacks of an ad, delivered on the main thread.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    /**
     * Called once the ad is shown.
     */
    void onLoggingImpression(Ad ad);
}
