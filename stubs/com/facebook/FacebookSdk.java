// Stand-in for the Facebook SDK: the start-up call the app makes, without any network.
package com.facebook;

import android.content.Context;

/**
 * Entry point of the Facebook SDK. Here it only accepts the start-up call.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Accepts the application id and does nothing else: nothing is contacted.
     */
    public static void sdkInitialize(Context context, String applicationId) {
    }
}
