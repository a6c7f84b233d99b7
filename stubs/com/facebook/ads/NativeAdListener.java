// Stand-in for the Facebook Audience Network SDK: the callbacks of a native ad.
package com.facebook.ads;

/**
 * AdListener plus the native ad's media callback.
 */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
