// Stand-in for part of the Umeng SDK: takes a work item; it is logged on the device, nothing is sent.
package com.umeng.a.b;

import android.content.Context;
import android.util.Log;

/**
 * Work hand-off, recorded with Log.i under the tag "UMWork".
 */
public final class h {
    private static final String TAG = "UMWork";

    private h() {
    }

    /**
     * Logs "work &lt;what&gt; &lt;first&gt; &lt;second&gt;".
     */
    public static void a(Context context, int what, Object first, Object second) {
        Log.i(TAG, "work " + what + " " + first + " " + second);
    }
}
