/*
 * Decodes any source object into a Bitmap resource. It casts the source to com.bumptech.glide.b.a,
 * takes the Bitmap from its h() method, and passes that Bitmap with the stored pool to d.a to
 * build the result.
 */
package com.bumptech.glide.load.d.e;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.b.v;

public final class h implements ResourceDecoder<Object, Bitmap> {
    private final com.bumptech.glide.load.b.a.e bitmapPool;

    public h(com.bumptech.glide.load.b.a.e bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final v<Bitmap> decode(@NonNull Object holder, int width, int height, @NonNull Options options) {
        // handles accepts every source, so any source that is not a com.bumptech.glide.b.a fails
        // here with a ClassCastException.
        Bitmap bitmap = ((com.bumptech.glide.b.a) holder).h();
        return com.bumptech.glide.load.d.a.d.a(bitmap, bitmapPool);
    }

    @Override
    public final boolean handles(@NonNull Object source, @NonNull Options options) {
        // Always claims the source, with no check of its type or of the options.
        return true;
    }
}
