// Stand-in for part of the Umeng SDK: its internal error log, written to the device log.
package com.umeng.a.f.a;

import android.util.Log;

/**
 * Error log, written with Log.e under the tag "UMLog".
 */
public final class i {
    private static final String TAG = "UMLog";

    private i() {
    }

    /**
     * Logs "&lt;first&gt;: &lt;second&gt;".
     */
    public static void b(String first, String second) {
        Log.e(TAG, first + ": " + second);
    }
}
