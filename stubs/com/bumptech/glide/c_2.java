// Stand-in for the image loader (Glide): its entry point.
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.g.j;

/**
 * Starts image loads.
 */
public final class c_2 {

    private c_2() {
    }

    /**
     * Returns a manager for loads that use this context's resources.
     */
    @NonNull
    public static RequestManager b(@NonNull Context context) {
        // A new manager on each call; Glide reuses one per context.
        return new RequestManager(j.a(context, "Context must not be null"));
    }
}
