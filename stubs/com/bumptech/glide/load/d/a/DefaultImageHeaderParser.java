// Stand-in for the image loader (Glide): its image header parser.
package com.bumptech.glide.load.d.a;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tells GIF, JPEG and PNG apart by their first bytes.
 */
public final class DefaultImageHeaderParser implements ImageHeaderParser {
    private static final byte[] PNG_SIGNATURE =
            {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    /** The colour type byte comes after the signature, IHDR length and tag, size and bit depth. */
    private static final int PNG_COLOUR_TYPE_OFFSET = 25;

    /**
     * Reads up to 26 bytes. A PNG is PNG_A when its colour type is greyscale with alpha (4),
     * RGBA (6) or palette (3, whose palette may carry transparency).
     */
    @NonNull
    @Override
    public final ImageType getType(@NonNull InputStream is) throws IOException {
        byte[] header = new byte[PNG_COLOUR_TYPE_OFFSET + 1];
        int length = readFully(is, header);
        if (length >= 3 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F') {
            return ImageType.GIF;
        }
        if (length >= 2 && header[0] == (byte) 0xff && header[1] == (byte) 0xd8) {
            return ImageType.JPEG;
        }
        if (startsWith(header, length, PNG_SIGNATURE)) {
            if (length <= PNG_COLOUR_TYPE_OFFSET) {
                return ImageType.PNG;
            }
            int colourType = header[PNG_COLOUR_TYPE_OFFSET];
            return colourType == 3 || colourType == 4 || colourType == 6
                    ? ImageType.PNG_A : ImageType.PNG;
        }
        // WebP data ends here as UNKNOWN, while Glide's parser reports WEBP or WEBP_A for it.
        return ImageType.UNKNOWN;
    }

    /**
     * Reads until the buffer is full or the stream ends, and returns the count read.
     */
    private static int readFully(InputStream is, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int read = is.read(buffer, total, buffer.length - total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        return total;
    }

    private static boolean startsWith(byte[] bytes, int length, byte[] prefix) {
        if (length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (bytes[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
