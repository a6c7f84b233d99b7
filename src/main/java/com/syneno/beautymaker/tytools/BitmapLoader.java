/*
 * Decodes bitmaps either from the app's assets or from a file path, both with RGB_565, purgeable
 * and input-shareable options. Both return null instead of throwing when the source can't be read,
 * and a private helper closes the stream, only logging a failed close.
 */
package com.syneno.beautymaker.tytools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    public static Bitmap loadAsset(Context ctx, String fileName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream stream = null;
        try {
            stream = ctx.getAssets().open(fileName);
            return BitmapFactory.decodeStream(stream, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs whether the open or the decode failed, so a stream that was opened is still
            // closed; a null stream from a failed open is skipped by the helper.
            closeQuietly(stream);
        }
    }

    public static Bitmap loadFile(String fileName) {
        File f = new File(fileName);
        // A missing path returns null without attempting a decode.
        if (f.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            try {
                FileInputStream stream = new FileInputStream(new File(fileName));
                Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
                closeQuietly(stream);

                return bitmap;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private static void closeQuietly(Closeable resource) {
        try {
            if (resource != null) {
                resource.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
