/*
 * Transcodes a c resource into a byte-array resource. It takes the ByteBuffer from the value's b()
 * method, turns it into a byte array with a_2.a, and wraps that array in d.b.b.
 */
package com.bumptech.glide.load.d.f;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.g.a_2;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.b.v;

import java.nio.ByteBuffer;

public final class d implements e<com.bumptech.glide.load.d.e.c, byte[]> {

    @Nullable
    @Override
    public final v<byte[]> a(@NonNull v<com.bumptech.glide.load.d.e.c> toTranscode,
                             @NonNull Options options) {
        com.bumptech.glide.load.d.e.c gifData = toTranscode.b();
        // Only b() is called on the input resource; d() is not called on it here.
        ByteBuffer byteBuffer = gifData.b();
        return new com.bumptech.glide.load.d.b.b(a_2.a(byteBuffer));
    }
}
