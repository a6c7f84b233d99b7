// Stand-in for the Facebook Audience Network SDK: its start-up call, without any network.
package com.facebook.ads;

import android.content.Context;

/**
 * Start-up of the Audience Network. Here there is nothing to prepare.
 */
public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Does nothing: the stand-in ads need no set-up.
     */
    public static void initialize(Context context) {
    }
}
