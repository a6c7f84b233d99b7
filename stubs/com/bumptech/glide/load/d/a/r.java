// Stand-in for the image loader (Glide): its BitmapDrawable resource.
package com.bumptech.glide.load.d.a;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.g.j;
import com.bumptech.glide.load.b.v;

/**
 * Shows a Bitmap resource as a BitmapDrawable. Releasing it releases the Bitmap resource.
 */
public final class r implements v<BitmapDrawable> {
    private final Resources a;
    private final v<Bitmap> b;

    private r(@NonNull Resources resources, @NonNull v<Bitmap> bitmapResource) {
        this.a = j.a(resources, "Resources must not be null");
        this.b = bitmapResource;
    }

    /**
     * Wraps the Bitmap resource, or returns null for a null resource.
     */
    @Nullable
    public static v<BitmapDrawable> a(@NonNull Resources resources,
            @Nullable v<Bitmap> bitmapResource) {
        return bitmapResource == null ? null : new r(resources, bitmapResource);
    }

    /**
     * Returns a new BitmapDrawable of the bitmap on each call.
     */
    @NonNull
    @Override
    public final BitmapDrawable b() {
        return new BitmapDrawable(a, b.b());
    }

    @Override
    public final void d() {
        b.d();
    }
}
