/*
 * Static helpers the Robolectric tests share to give the emulated device the state the app
 * expects. They provide a media provider, granted storage permissions, an installed package, PNG
 * photos on external storage with matching media-store rows, and editors started with the extras
 * the app's own screens send. registerMediaStore must run before addPhoto, because the insert goes
 * through the content resolver to that provider. awaitStarted lets a test wait for work the looper
 * runs later, and asset gives bitmaps that sameAs can compare with what the screens show.
 */
package com.syneno.beautymaker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.syneno.beautymaker.config.PhotoApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/** What the tests set up as the device would have it. */
public final class TestSupport {

    public static void registerMediaStore() {
        // Registers MediaProvider under the "media" authority that MediaStore content URIs use.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Installs a social app from the ad detector's list, so that ads are meant to show. */
    public static void installSocialApp() {
        // Only the package name is set, and that is enough for the package manager to list it as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static void grantStorage() {
        // Read and write external storage are granted together.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a one-colour PNG into the bucket's folder and adds it to the media store. */
    public static Uri addPhoto(String bucket, String name, int color, int width, int height) throws IOException {
        // The bucket is the folder name, so bucket "Camera" and name "a.png" give
        // DCIM/Camera/a.png on external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket);
        // mkdirs returns false when the folder already exists from an earlier call, and that does
        // no harm here.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoding the file gives back exactly the colour that was passed
            // in.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        // Only the DATA path is set; the returned value is the new row's content URI.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Starts an editor as the list and home screens do, and runs its posted strip building. */
    public static <T extends Activity> T startEditor(Class<T> type, Uri photo, String index) {
        ((PhotoApp) RuntimeEnvironment.getApplication()).count = 1;
        // PhotoApp's count is set to 1 first; the intent then carries the photo as data, the frame
        // or group as "index", and 0 as "tycount".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).setData(photo)
                .putExtra("index", index).putExtra("tycount", 0);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling the main looper runs the tasks that were posted during setup.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper, clock included, until the activity starts another (at most 5 s). */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Polls every 10 ms of wall time for up to 5 s, and each pass moves the looper clock 500
        // ms so that delayed posts run as well. It returns the first started intent, or null on
        // timeout.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    /** Decodes an asset as the app's loader does. */
    public static Bitmap asset(String name) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 has no alpha and uses 5-6-5 bit colour, so a bitmap decoded with any other
        // config would not pass sameAs.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
