// Stand-in for the image loader (Glide): its precondition helper.
package com.bumptech.glide.g;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Argument checks.
 */
public final class j {

    private j() {
    }

    /**
     * Returns arg, or throws NullPointerException with message when arg is null.
     */
    @NonNull
    public static <T> T a(@Nullable T arg, @NonNull String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
        return arg;
    }
}
