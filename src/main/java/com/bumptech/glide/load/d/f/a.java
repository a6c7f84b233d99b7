/*
 * Transcodes a Bitmap resource into a byte-array resource by compressing the bitmap into memory.
 * The public constructor fixes the format to JPEG.
 */
package com.bumptech.glide.load.d.f;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.b.v;

import java.io.ByteArrayOutputStream;

public final class a implements e<Bitmap, byte[]> {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    public a() {
        this(Bitmap.CompressFormat.JPEG);
    }

    private a(@NonNull Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        // Quality is fixed at 100, the top of the 0 to 100 range that Bitmap.compress takes.
        this.quality = 100;
    }

    @Nullable
    @Override
    public final v<byte[]> a(@NonNull v<Bitmap> toTranscode,
                             @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.b().compress(compressFormat, quality, os);
        // d() is called only after compress has written every byte to the stream, so the bitmap is
        // fully read first.
        toTranscode.d();
        return new com.bumptech.glide.load.d.b.b(os.toByteArray());
    }
}
