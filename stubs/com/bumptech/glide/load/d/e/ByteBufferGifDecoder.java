// Stand-in for the image loader (Glide): its GIF decoder from a ByteBuffer.
package com.bumptech.glide.load.d.e;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.b.v;

import java.nio.ByteBuffer;

/**
 * Turns a buffer holding a GIF into a c resource. The frames are not decoded here.
 */
public final class ByteBufferGifDecoder implements ResourceDecoder<ByteBuffer, c> {

    /**
     * Accepts a buffer whose bytes from index 0 start with "GIF", unless option i.b is set. The
     * buffer's position is not moved.
     */
    @Override
    public final boolean handles(@NonNull ByteBuffer source, @NonNull Options options) {
        return !options.get(i.b)
                && source.limit() >= 3
                && source.get(0) == 'G' && source.get(1) == 'I' && source.get(2) == 'F';
    }

    /**
     * Wraps the buffer, whatever the requested size. Releasing the resource does nothing.
     */
    @NonNull
    @Override
    public final v<c> decode(@NonNull ByteBuffer source, int width, int height,
            @NonNull Options options) {
        // This never returns null, unlike Glide, which parses the header and decodes the first
        // frame here and returns null when that fails.
        final c gifData = new c(source);
        return new v<c>() {
            @NonNull
            @Override
            public c b() {
                return gifData;
            }

            @Override
            public void d() {
            }
        };
    }
}
