// Stand-in for the image loader (Glide): its image header parser interface.
package com.bumptech.glide.load;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tells an image's format from its first bytes.
 */
public interface ImageHeaderParser {

    /**
     * Image formats. PNG_A is a PNG that may have transparent pixels.
     */
    enum ImageType {
        GIF,
        JPEG,
        PNG_A,
        PNG,
        /**
         * Glide's enum also has WEBP and WEBP_A values, which are absent here.
         */
        UNKNOWN
    }

    /**
     * Reads the format from the start of the stream. The stream is left part read.
     */
    @NonNull
    ImageType getType(@NonNull InputStream is) throws IOException;
}
