/*
 * Transcodes a Bitmap resource into a BitmapDrawable resource by passing it, with the stored
 * Resources, to r.a.
 */
package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.g.j;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.d.a.r;

public final class b implements e<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public b(@NonNull Resources resources) {
        // The Resources is checked by j.a, with a must-not-be-null message, before it is stored.
        this.resources = j.a(resources, "Argument must not be null");
    }

    @Nullable
    @Override
    public final v<BitmapDrawable> a(@NonNull v<Bitmap> toTranscode,
                                     @NonNull Options options) {
        return r.a(resources, toTranscode);
    }
}
