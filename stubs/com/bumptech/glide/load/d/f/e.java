// Stand-in for the image loader (Glide): its transcoder interface.
package com.bumptech.glide.load.d.f;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.b.v;

/**
 * Turns a resource of type Z into a resource of type R.
 */
public interface e<Z, R> {

    /**
     * Returns the transcoded resource, or null if it can't be made.
     */
    @Nullable
    v<R> a(@NonNull v<Z> toTranscode, @NonNull Options options);
}
