/*
 * Robolectric tests of BitmapUtils: sampled decoding of a photo added at twice the requested size,
 * and scaleToFit growing or shrinking a bitmap until it covers the target on both sides.
 */
package com.syneno.beautymaker.tytools;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.syneno.beautymaker.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void photoTwiceTheRequestedSizeComesBackAtHalf() throws Exception {
        TestSupport.registerMediaStore();
        Uri photo = TestSupport.addPhoto("Camera", "big.png", Color.BLUE, 400, 240);
        // The photo's 400x240 is exactly twice 200x120 on both sides, so halving it gives the
        // requested size.
        Bitmap sampled = BitmapUtils.decodeSampledUri(RuntimeEnvironment.getApplication(), photo, 200, 120);
        assertEquals(200, sampled.getWidth());
        assertEquals(120, sampled.getHeight());
    }

    @Test
    public void scaleToFitCoversTheTargetOnBothSides() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The expected sizes scale by the larger ratio: 300/100 = 3 turns 200x100 into 600x300,
        // and for 100x400 into 50x100, 50/100 = 0.5 beats 100/400 = 0.25, giving 50x200.
        Bitmap scaled = BitmapUtils.scaleToFit(wide, 300, 300);
        assertEquals(600, scaled.getWidth());
        assertEquals(300, scaled.getHeight());
        Bitmap tall = BitmapUtils.scaleToFit(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 50, 100);
        assertEquals(50, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }
}
