// Stand-in for part of the Umeng SDK: runs a check named by com.umeng.a.b.b.
package com.umeng.a.b;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission check.
 */
public final class a {

    private a() {
    }

    /**
     * Returns whether the app holds the given permission, as granted to its package.
     */
    public static boolean a(Context context, String permission) {
        PackageManager manager = context.getPackageManager();
        return manager != null
                && manager.checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }
}
