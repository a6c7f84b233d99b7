/*
 * Runs Glide's load classes under Robolectric on small in-memory inputs: the GIF constant and
 * freshly created ARGB_8888 bitmaps. Each test builds its subject directly, feeds it a resource or
 * stream, and compares sizes, pixels or bytes with the input. The two helpers make new objects on
 * every call, so no state passes between tests.
 */
package com.bumptech.glide.load.d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.d.a.DefaultImageHeaderParser;
import com.bumptech.glide.load.d.e.ByteBufferGifDecoder;
import com.bumptech.glide.load.d.e.c;
import com.bumptech.glide.load.d.e.h;
import com.bumptech.glide.load.d.e.i;
import com.bumptech.glide.load.d.e.j;
import com.bumptech.glide.load.d.f.a;
import com.bumptech.glide.load.d.f.b;
import com.bumptech.glide.load.d.f.e;
import com.bumptech.glide.load.d.f.f;
import com.bumptech.glide.load.d.f.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TranscodeTest {
    /** A 3x2 GIF, all red. */
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAwACAIAAAP8AAAAA/ywAAAAAAwACAAACBAQIECgAOw==");

    /**
     * Wraps a new, fully transparent bitmap of the given size with d.a; tests read the bitmap back
     * through b().
     */
    private static v<Bitmap> bitmap(int width, int height) {
        return com.bumptech.glide.load.d.a.d.a(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888),
                new com.bumptech.glide.load.b.a.e());
    }

    /**
     * A fresh j for every call, so handles and decode never share a decoder or its stream
     * position.
     */
    private static j streamDecoder() {
        return new j(Collections.singletonList(new DefaultImageHeaderParser()), new ByteBufferGifDecoder(),
                new com.bumptech.glide.load.b.a.b());
    }

    @Test
    public void registryGivesIdentityThenFirstMatchAndFailsOnAMiss() {
        f registry = new f();
        e<Bitmap, BitmapDrawable> first = new b(RuntimeEnvironment.getApplication().getResources());
        // The same pair is registered twice, with different instances.
        registry.a(Bitmap.class, BitmapDrawable.class, first);
        registry.a(Bitmap.class, BitmapDrawable.class, new b(RuntimeEnvironment.getApplication().getResources()));
        // BitmapDrawable is already a Drawable, so the test expects the shared g.a() here rather
        // than a registered entry.
        assertSame(g.a(), registry.a(BitmapDrawable.class, Drawable.class));
        // Nothing was registered for Bitmap to Drawable; the first Bitmap to BitmapDrawable entry
        // is expected, not the second.
        assertSame(first, registry.a(Bitmap.class, Drawable.class));
        // No entry leads from Bitmap to byte[], so the lookup must throw.
        assertThrows(IllegalArgumentException.class, () -> registry.a(Bitmap.class, byte[].class));
    }

    @Test
    public void bitmapBecomesJpegOfItsSize() {
        byte[] jpeg = new a().a(bitmap(30, 20), new Options()).b();
        // 0xFF 0xD8 is the JPEG start-of-image marker, so these two checks confirm the output
        // format.
        assertEquals((byte) 0xff, jpeg[0]);
        assertEquals((byte) 0xd8, jpeg[1]);
        // Decoding the bytes again shows the size is kept: 30 by 20 in, 30 by 20 out.
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(30, decoded.getWidth());
        assertEquals(20, decoded.getHeight());
    }

    @Test
    public void bitmapBecomesDrawableOfIt() {
        v<Bitmap> source = bitmap(4, 4);
        BitmapDrawable drawable = new b(RuntimeEnvironment.getApplication().getResources()).a(source, new Options()).b();
        // assertSame, not equals: the drawable must hold the very bitmap of the source.
        assertSame(source.b(), drawable.getBitmap());
    }

    @Test
    public void gifDataBecomesItsBytes() {
        v<c> resource = new ByteBufferGifDecoder().decode(ByteBuffer.wrap(GIF), 3, 2, new Options());
        // Byte-for-byte equality means the output is the original encoded data rather than a new
        // encoding.
        assertArrayEquals(GIF, new com.bumptech.glide.load.d.f.d().a(resource, new Options()).b());
    }

    @Test
    public void nextGifFrameBecomesABitmap() {
        Bitmap frame = new h(new com.bumptech.glide.load.b.a.e())
                .decode(new com.bumptech.glide.b.a(GIF), 3, 2, new Options()).b();
        assertEquals(3, frame.getWidth());
        assertEquals(2, frame.getHeight());
        // Color.RED is opaque, so any change in colour or alpha at the centre pixel fails this
        // check.
        assertEquals(Color.RED, frame.getPixel(1, 1));
    }

    @Test
    public void gifStreamBecomesGifDataOfTheSameBytes() throws Exception {
        Options options = new Options();
        // Separate streams and decoders are used for handles and decode, so nothing read by one
        // carries over to the other.
        assertTrue(streamDecoder().handles(new ByteArrayInputStream(GIF), options));
        c gif = streamDecoder().decode(new ByteArrayInputStream(GIF), 3, 2, options).b();
        // After conversion with g.a_2.a, the bytes must equal the GIF constant exactly.
        assertArrayEquals(GIF, com.bumptech.glide.g.a_2.a(gif.b()));
    }

    @Test
    public void nonGifStreamIsRejected() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real PNG encoded in memory, so the stream is valid image data that is simply not a
        // GIF.
        bitmap(2, 2).b().compress(Bitmap.CompressFormat.PNG, 100, png);
        assertFalse(streamDecoder().handles(new ByteArrayInputStream(png.toByteArray()), new Options()));
    }

    @Test
    public void gifStreamIsRejectedWhenAnimationIsDisabled() throws Exception {
        // The bytes are the same as in the accepting test; only the option i.b set to true
        // differs, and handles must now say false.
        assertFalse(streamDecoder().handles(new ByteArrayInputStream(GIF), new Options().set(i.b, true)));
    }
}
