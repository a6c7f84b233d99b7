// Stand-in for the image loader (Glide): its byte array resource.
package com.bumptech.glide.load.d.b;

import android.support.annotation.NonNull;

import com.bumptech.glide.g.j;
import com.bumptech.glide.load.b.v;

/**
 * Holds a byte array. Releasing it does nothing.
 */
public final class b implements v<byte[]> {
    private final byte[] a;

    public b(@NonNull byte[] bytes) {
        this.a = j.a(bytes, "Bytes must not be null");
    }

    /**
     * Returns the array itself, not a copy.
     */
    @NonNull
    @Override
    public final byte[] b() {
        return a;
    }

    @Override
    public final void d() {
    }
}
