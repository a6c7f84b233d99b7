package com.syneno.beautymaker;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the tests set up as the device would have it. */
public final class TestSupport {

    public static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Installs a social app from the ad detector's list, so that ads are meant to show. */
    public static void installSocialApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static void grantStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a one-colour PNG into the bucket's folder and adds it to the media store. */
    public static Uri addPhoto(String bucket, String name, int color, int width, int height) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
