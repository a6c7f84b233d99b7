// Stand-in for the image loader (Glide): its decoder interface.
package com.bumptech.glide.load;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.v;

import java.io.IOException;

/**
 * Decodes a source of type T into a resource of type Z.
 */
public interface ResourceDecoder<T, Z> {

    /**
     * Returns whether this decoder can decode the source with these options.
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     * Decodes the source for a target of about width by height pixels. Returns null if it can't.
     */
    @Nullable
    v<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
            throws IOException;
}
