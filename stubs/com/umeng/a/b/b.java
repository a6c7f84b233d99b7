// Stand-in for part of the Umeng SDK: ids of the checks run before work is handed on.
package com.umeng.a.b;

import android.Manifest;

/**
 * Check ids.
 */
public final class b {

    private b() {
    }

    /**
     * Permission checks, passed to {@link com.umeng.a.b.a#a(android.content.Context, String)}.
     */
    public static final class a {
        /** The network permission. */
        public static final String c = Manifest.permission.INTERNET;

        private a() {
        }
    }
}
