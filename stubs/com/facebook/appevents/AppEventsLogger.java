// Stand-in for the Facebook SDK's app events: the activation call the app makes; nothing is sent.
package com.facebook.appevents;

import android.app.Application;

/**
 * App event logging of the Facebook SDK. Here activation is accepted and nothing is reported.
 */
public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    /**
     * Marks the app as activated; nothing is sent.
     */
    public static void activateApp(Application application) {
    }
}
