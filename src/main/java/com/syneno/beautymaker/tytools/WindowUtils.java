/*
 * Changes the alpha of an activity's window in place.
 */
package com.syneno.beautymaker.tytools;

import android.app.Activity;
import android.view.WindowManager;

public final class WindowUtils {
    /**
     * Dims the activity's window to alpha, from 0 (clear) to 1 (opaque).
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // The new alpha takes effect only once the parameters are set back on the window.
        activity.getWindow().setAttributes(params);
    }
}
