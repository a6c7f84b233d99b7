/*
 * Produces a c resource from a GIF InputStream through the wrapped ByteBuffer decoder. handles
 * requires the i.b option to be false and the header parsers to report the GIF type. decode
 * buffers the stream and wraps the bytes with ByteBuffer.wrap, which does not copy them. A read
 * failure gives a null result, not an exception.
 */
package com.bumptech.glide.load.d.e;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.b.v;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Reads the whole InputStream into memory and hands the bytes, as a ByteBuffer, to the wrapped
 * decoder.
 */
public final class j implements ResourceDecoder<InputStream, c> {
    private final List<ImageHeaderParser> parsers;
    private final ResourceDecoder<ByteBuffer, c> byteBufferDecoder;
    /**
     * Used only by the header-type lookup in handles; decode does not use it.
     */
    private final com.bumptech.glide.load.b.a.b byteArrayPool;

    public j(List<ImageHeaderParser> parsers,
            ResourceDecoder<ByteBuffer, c> wrapped, com.bumptech.glide.load.b.a.b byteArrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = wrapped;
        this.byteArrayPool = byteArrayPool;
    }

    /**
     * Copies the stream in 16 KB chunks until read returns -1, and the output buffer grows as
     * needed. Example: a 40 KB stream takes reads of 16, 16 and 8 KB, then one read that returns
     * -1. On IOException it logs under the tag StreamGifDecoder when warnings are loggable and
     * returns null.
     */
    private static byte[] inputStreamToBytes(InputStream is) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(16384);
        try {
            byte[] buf = new byte[16384];
            int read;
            while ((read = is.read(buf)) != -1) {
                byteStream.write(buf, 0, read);
            }
            byteStream.flush();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            return null;
        }
        return byteStream.toByteArray();
    }

    @Override
    public final v<c> decode(
            @NonNull InputStream source, int requestedWidth, int requestedHeight, @NonNull Options options)
            throws IOException {
        byte[] data = inputStreamToBytes(source);
        // A null here means the stream could not be read, so decode returns null rather than
        // throwing.
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return byteBufferDecoder.decode(byteBuffer, requestedWidth, requestedHeight, options);
    }

    @Override
    public final boolean handles(@NonNull InputStream source, @NonNull Options options)
            throws IOException {
        // The option is checked first, so when i.b is set the stream header is never examined.
        return !options.get(i.b) && ImageHeaderParserUtils.getType(parsers, source, byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
