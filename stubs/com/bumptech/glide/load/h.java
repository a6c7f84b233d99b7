// Stand-in for the image loader (Glide): its transformation that chains others.
package com.bumptech.glide.load;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * Applies several transformations in order, each to the result of the one before.
 */
public final class h implements m {
    private final m[] a;

    /**
     * An empty list is accepted here, unlike Glide's MultiTransformation, which throws
     * IllegalArgumentException when given no transformations.
     */
    public h(@NonNull m... transformations) {
        this.a = transformations.clone();
    }

    /**
     * Intermediate bitmaps made along the way are recycled; the given bitmap and the result are
     * not. With no transformations the given bitmap is returned.
     */
    @NonNull
    @Override
    public final Bitmap a(@NonNull Bitmap toTransform, int width, int height) {
        Bitmap current = toTransform;
        for (m transformation : a) {
            Bitmap next = transformation.a(current, width, height);
            if (current != toTransform && current != next) {
                current.recycle();
            }
            current = next;
        }
        return current;
    }
}
