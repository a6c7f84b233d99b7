// Stand-in for the image loader (Glide): its GIF decoder. A plain stand-in, not a GIF decoder:
// BitmapFactory decodes the image, which gives the first frame only, so every frame is that one.
package com.bumptech.glide.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.g.j;

/**
 * Gives the frames of a GIF. The stand-in has a single frame: the first.
 */
public final class a {
    private final byte[] a;

    public a(@NonNull byte[] data) {
        this.a = j.a(data, "Data must not be null");
    }

    /**
     * Advances to the next frame and returns it as a new Bitmap, which the caller owns. Returns
     * null if the data can't be decoded.
     */
    @Nullable
    public final Bitmap h() {
        return BitmapFactory.decodeByteArray(a, 0, a.length);
    }
}
