/*
 * Writes one fixed debug line under its own tag each time logEvent runs; the call carries no
 * details.
 */
package com.syneno.beautymaker.tytools;

import android.util.Log;

/**
 * Logs a user action on the editors; nothing is sent anywhere.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logEvent() {
        Log.d(TAG, "event");
    }
}
