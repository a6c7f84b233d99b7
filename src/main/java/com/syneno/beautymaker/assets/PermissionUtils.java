/*
 * Checks whether an activity already holds every permission in an array, without requesting any.
 */
package com.syneno.beautymaker.assets;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    /**
     * Collects each permission that is not granted, and returns true only when none is missing.
     * Below Android 6.0 (API 23) no check is made, so the result is true. An empty array also
     * gives true.
     */
    public static boolean areAllPermissionsGranted(String[] permissions, Activity activity) {
        boolean allGranted = false;
        List<String> toRequestPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkSelfResult = ContextCompat.checkSelfPermission(activity, permission);
                if (checkSelfResult != PackageManager.PERMISSION_GRANTED) {
                    toRequestPermissions.add(permission);
                }
            }
        }
        if (toRequestPermissions.size() <= 0) {
            allGranted = true;
        }
        return allGranted;
    }
}
