// Stand-in for the Umeng analytics SDK: page and event calls are logged on the device, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Records each analytics call with Log.i under the tag "MobclickAgent".
 */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /**
     * Logs "onResume &lt;class simple name of context&gt;".
     */
    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + nameOf(context));
    }

    /**
     * Logs "onPause &lt;class simple name of context&gt;".
     */
    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + nameOf(context));
    }

    /**
     * Logs "onEvent &lt;eventId&gt; &lt;map&gt;".
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }

    private static String nameOf(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
