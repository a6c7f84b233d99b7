/*
 * A single static call builds an explicit intent for BeauPhotoActivity and starts it for a result
 * on the activity passed in.
 */
package com.syneno.beautymaker.assets;

import android.app.Activity;
import android.content.Intent;

import com.syneno.beautymaker.beauactvity.BeauPhotoActivity;

/**
 * Opens the app's own photo chooser. The chooser hands the picked image uri back to the caller's
 * onActivityResult under the same request code.
 */
public final class ActionHelper {
    private static ActionHelper instance;

    public static ActionHelper getInstance() {
        if (instance == null) {
            instance = new ActionHelper();
        }
        return instance;
    }

    /**
     * The result goes to this activity's onActivityResult, so callers pass the activity that must
     * receive the picked photo.
     */
    public static void pickPhoto(int requestCode, Activity activity) {
        activity.startActivityForResult(new Intent(activity, BeauPhotoActivity.class), requestCode);
    }
}
