// Stand-in for the image loader (Glide): its unit transcoder.
package com.bumptech.glide.load.d.f;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.b.v;

/**
 * Transcoder that returns its input, for when the resource already has the wanted type.
 */
public final class g<Z> implements e<Z, Z> {
    private static final g<?> INSTANCE = new g<>();

    private g() {
    }

    /**
     * Returns the shared instance. Only ask for an R that Z already is, as the registry f does.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <Z, R> e<Z, R> a() {
        return (e<Z, R>) INSTANCE;
    }

    @Nullable
    @Override
    public final v<Z> a(@NonNull v<Z> toTranscode, @NonNull Options options) {
        return toTranscode;
    }
}
