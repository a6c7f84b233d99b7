/*
 * Static helpers convert dp to pixels, render a view into a bitmap and write a bitmap out as a PNG
 * file. captureView's bitmap can be handed straight to saveBitmap, which returns the path or null.
 */
package com.syneno.beautymaker.tytools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DisplayUtil {
    /**
     * Converts dp to whole pixels, rounding to the nearest. At density 2, 20 dp gives 40 px.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds halves up for positive values: at density 1.5, 3
        // dp gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the view, as it is laid out, into a new width by height bitmap.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view is not measured or laid out here, so it must already have its size; anything
        // past width by height is clipped.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG under external Photo_Res/save and returns the file's path, or null
     * when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo_Res/save");
        File file = new File(dir, "beauty_" + System.currentTimeMillis() + ".png");
        // Missing parent folders are created before the stream opens.
        dir.mkdirs();
        // The try-with-resources closes the stream on success and on failure; PNG is lossless, so
        // the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
