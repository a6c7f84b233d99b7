// Stand-in for the Facebook Audience Network SDK: the common type of its ads.
package com.facebook.ads;

/**
 * An ad that can be loaded; listeners receive it in their callbacks.
 */
public interface Ad {

    /**
     * Starts loading; the result arrives through the ad's listener.
     */
    void loadAd();
}
