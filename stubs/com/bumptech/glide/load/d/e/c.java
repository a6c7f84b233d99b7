// Stand-in for the image loader (Glide): its GIF data holder.
package com.bumptech.glide.load.d.e;

import android.support.annotation.NonNull;

import com.bumptech.glide.g.j;

import java.nio.ByteBuffer;

/**
 * The bytes of a GIF, held as a ByteBuffer.
 */
public final class c {
    private final ByteBuffer a;

    public c(@NonNull ByteBuffer buffer) {
        this.a = j.a(buffer, "Buffer must not be null");
    }

    /**
     * Returns the buffer given at construction, not a copy.
     */
    @NonNull
    public final ByteBuffer b() {
        return a;
    }
}
