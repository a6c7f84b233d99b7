/*
 * Reports whether any of a fixed list of fifteen package names is installed on the device.
 */
package com.syneno.beautymaker.assets;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SocialAppDetector {
    public static boolean isSocialAppInstalled(Context context) {
        String[] socialApps = {
                "com.facebook.orca",
                "com.facebook.lite",
                "com.facebook.pages.app",
                "com.facebook.talk",
                "com.facebook.mlite",
                "com.facebook.workchat",
                "com.facebook.Socal",
                "com.facebook.work",
                "com.facebook.katana",
                "com.facebook.study",
                "com.whatsapp",
                "com.whatsapp.w4b",
                "com.instagram.android",
                "com.instagram.boomerang",
                "com.instagram.layout"
        };

        for (int i = 0; i < socialApps.length; i++) {
            try {
                // Names are looked up in order, and the first one found returns true. A missing
                // package throws NameNotFoundException, which is caught so the loop moves on to
                // the next name. GET_UNINSTALLED_PACKAGES also lets packages that were uninstalled
                // but kept their data count as found.
                if (context.getPackageManager().getApplicationInfo(socialApps[i], PackageManager.GET_UNINSTALLED_PACKAGES) != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {}
        }
        // Reached only when the lookup failed for every name.
        return false;
    }
}
