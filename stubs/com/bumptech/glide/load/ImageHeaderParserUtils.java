// Stand-in for the image loader (Glide): its helper that runs the header parsers.
package com.bumptech.glide.load;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.a.b;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Asks a list of ImageHeaderParsers for an image's format.
 */
public final class ImageHeaderParserUtils {
    /** How far a parser may read before the stream can no longer be reset: 5 MiB. */
    private static final int MARK_LIMIT = 5 * 1024 * 1024;

    private ImageHeaderParserUtils() {
    }

    /**
     * Returns the first type other than UNKNOWN that a parser reads, or UNKNOWN. The stream is
     * reset after each parser. A stream without mark support is wrapped in a
     * BufferedInputStream, which reads ahead from it, so callers should pass one that supports
     * mark. The array pool is accepted but not used.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
            @Nullable InputStream is, @NonNull b byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        is.mark(MARK_LIMIT);
        for (ImageHeaderParser parser : parsers) {
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
