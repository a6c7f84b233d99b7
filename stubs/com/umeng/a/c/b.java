// Stand-in for part of the Umeng SDK: the per-process info handed on with work items.
package com.umeng.a.c;

import android.content.Context;

/**
 * One instance per process, made from the first context passed in.
 */
public final class b {
    private static b instance;

    /** The app's package name. */
    public final String a;

    private b(Context context) {
        a = context.getPackageName();
    }

    /**
     * Returns the instance of this process.
     */
    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b(context);
        }
        return instance;
    }
}
