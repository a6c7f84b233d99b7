/*
 * Loads a photo from a content Uri at reduced resolution and rescales a bitmap so it covers a
 * target view. decodeSampledUri resolves the Uri to a file path through the media DATA column,
 * reads only the image bounds, then decodes again with a sample size chosen from those bounds. The
 * class also holds a lazily created instance and a static parent layout that other code assigns.
 */
package com.syneno.beautymaker.tytools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

public final class BitmapUtils {

    private static BitmapUtils instance;
    public static RelativeLayout parentLayout;

    public static Bitmap decodeSampledUri(Context ctx, Uri imageUri, int reqWidth, int reqHeight) {
        String filePath = null;
        Bitmap image = null;

        Cursor cursor = ctx.getContentResolver().query(imageUri, null, null, null, null);
        // Only the first row is read; with no cursor or no rows, filePath stays null and null is
        // returned.
        if (cursor != null && cursor.moveToNext()) {
            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (filePath != null) {
            //检测照片的大小
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            // Example: a 4000x3000 photo with a 1080x1920 request gives ratios round(3.70)=4 and
            // round(1.56)=2, so inSampleSize is 2 and the decode is about 2000x1500; taking the
            // smaller ratio samples less aggressively.
            if (imageWidth>reqWidth||imageHeight>reqHeight){
                final int widthRatio = Math.round((float) imageWidth / reqWidth);
                final int heightRatio = Math.round((float) imageHeight / reqHeight);
                options.inSampleSize = Math.min(widthRatio, heightRatio);
            }else {
                options.inSampleSize = 1;
            }
            // 对照片进行压缩
            options.inJustDecodeBounds = false;
            image = BitmapFactory.decodeFile(filePath, options);
        }
        return image;
    }

    public static Bitmap scaleToFit(Bitmap original, int targetViewWidth, int targetViewHeight) {
        if (original == null) {
            return null;
        }

        int targetWidth = 0;
        int targetHeight = 0;

        float widthRatio = (float) targetViewWidth / original.getWidth();
        float heightRatio = (float) targetViewHeight / original.getHeight();

        // Scales uniformly by the larger ratio, so the result covers the whole view and overflows
        // on one axis. Example: 2000x1500 into a 500x500 view gives ratios 0.25 and 0.333, so the
        // result is 666x500.
        if (widthRatio > heightRatio) {
            targetWidth = (int) (original.getWidth() * widthRatio);
            targetHeight = (int) (original.getHeight() * widthRatio);
        } else if (widthRatio <= heightRatio) {
            targetWidth = (int) (original.getWidth() * heightRatio);
            targetHeight = (int) (original.getHeight() * heightRatio);
        }

        return Bitmap.createScaledBitmap(original, targetWidth, targetHeight, true);

    }

    public static BitmapUtils getInstance() {
        if (instance == null)
            instance = new BitmapUtils();

        return instance;
    }

}
