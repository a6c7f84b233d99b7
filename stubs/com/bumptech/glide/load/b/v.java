// Stand-in for the image loader (Glide): its resource interface.
package com.bumptech.glide.load.b;

import android.support.annotation.NonNull;

/**
 * A loaded resource, such as a Bitmap, that is released once it is no longer used.
 */
public interface v<Z> {

    /**
     * Returns the resource.
     */
    @NonNull
    Z b();

    /**
     * Releases the resource. It must not be used afterwards.
     */
    void d();
}
