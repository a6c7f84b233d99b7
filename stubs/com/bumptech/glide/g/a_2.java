// Stand-in for the image loader (Glide): its ByteBuffer helper.
package com.bumptech.glide.g;

import android.support.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * ByteBuffer helpers.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Copies the buffer's bytes from index 0 up to its limit. The buffer's position is not moved.
     */
    @NonNull
    public static byte[] a(@NonNull ByteBuffer buffer) {
        ByteBuffer view = buffer.duplicate();
        view.rewind();
        byte[] bytes = new byte[view.limit()];
        view.get(bytes);
        return bytes;
    }
}
