// Stand-in for the image loader (Glide): its request options.
package com.bumptech.glide.e;

import android.support.annotation.NonNull;

import com.bumptech.glide.g.j;
import com.bumptech.glide.load.d.a.u;
import com.bumptech.glide.load.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Options for a load: a placeholder and transformations. Apply them to a request with its a(f).
 */
public final class f {
    private int placeholderId;
    private final List<m> transformations = new ArrayList<>();

    /**
     * Returns new options with center crop.
     */
    @NonNull
    public static f j() {
        return new f().a(new u(), false);
    }

    /**
     * Sets the drawable resource shown until the image is ready.
     */
    @NonNull
    public f a(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    /**
     * Adds a transformation, applied after those added before it. Every stand-in transformation
     * works on Bitmaps and so always applies, whatever required says.
     */
    @NonNull
    public f a(@NonNull m transformation, boolean required) {
        transformations.add(j.a(transformation, "Transformation must not be null"));
        return this;
    }

    /**
     * Returns the placeholder resource id, or 0 if none was set.
     */
    public int getPlaceholderId() {
        return placeholderId;
    }

    /**
     * Returns the transformations in the order they were added. The list can't be modified.
     */
    @NonNull
    public List<m> getTransformations() {
        return Collections.unmodifiableList(transformations);
    }
}
