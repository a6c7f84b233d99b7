// Stand-in for the image loader (Glide): its bitmap transformation interface.
package com.bumptech.glide.load;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * Changes a Bitmap to fit a target size.
 */
public interface m {

    /**
     * Returns the bitmap transformed for a width by height target: the given bitmap if nothing
     * changes, else a new one. The given bitmap is never recycled here. Width and height are
     * greater than 0.
     */
    @NonNull
    Bitmap a(@NonNull Bitmap toTransform, int width, int height);
}
