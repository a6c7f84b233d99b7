// Stand-in for the image loader (Glide): its center crop transformation.
package com.bumptech.glide.load.d.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.m;

/**
 * Center crop: scales the bitmap so it covers the target, keeping its aspect ratio, then cuts
 * the middle out.
 */
public final class u implements m {
    private static final int PAINT_FLAGS = Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;

    @NonNull
    @Override
    public final Bitmap a(@NonNull Bitmap toTransform, int width, int height) {
        int sourceWidth = toTransform.getWidth();
        int sourceHeight = toTransform.getHeight();
        if (sourceWidth == width && sourceHeight == height) {
            return toTransform;
        }
        // A 200x100 source cropped to 50x50 is scaled by 0.5 to 100x50, then shifted left by 25.
        float scale = Math.max((float) width / sourceWidth, (float) height / sourceHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The shift keeps its fraction here, unlike Glide, which rounds it to whole pixels and
        // takes the result bitmap from its BitmapPool.
        matrix.postTranslate((width - sourceWidth * scale) / 2f,
                (height - sourceHeight * scale) / 2f);

        Bitmap.Config config = toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(width, height, config);
        result.setHasAlpha(toTransform.hasAlpha());
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(PAINT_FLAGS));
        return result;
    }
}
