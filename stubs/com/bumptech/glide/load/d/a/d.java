// Stand-in for the image loader (Glide): its Bitmap resource.
package com.bumptech.glide.load.d.a;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.a.e;
import com.bumptech.glide.load.b.v;

/**
 * Holds a Bitmap. Releasing it recycles the bitmap.
 */
public final class d implements v<Bitmap> {
    private final Bitmap a;

    private d(@NonNull Bitmap bitmap) {
        this.a = bitmap;
    }

    /**
     * Wraps the bitmap, or returns null for a null bitmap. The stand-in pool keeps nothing, so
     * it is not used.
     */
    @Nullable
    public static v<Bitmap> a(@Nullable Bitmap bitmap, @NonNull e bitmapPool) {
        return bitmap == null ? null : new d(bitmap);
    }

    @NonNull
    @Override
    public final Bitmap b() {
        return a;
    }

    @Override
    public final void d() {
        // Glide's Bitmap resource puts the bitmap back into its pool; this one recycles it
        // outright.
        a.recycle();
    }
}
