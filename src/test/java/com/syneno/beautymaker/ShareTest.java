/*
 * Checks SharePhotoActivity, which is opened with an "imgurl" path to a PNG under DCIM/Saved. The
 * activity shows that file and shares it as a media-store content URI through a chooser wrapping
 * ACTION_SEND_MULTIPLE; it also opens the privacy link as a view and finishes on back. Before each
 * test the media provider is registered, NativeAdLoader's cached ads are cleared and the same PNG
 * is added to the store, so the path field and the stored photo name one file.
 */
package com.syneno.beautymaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.syneno.beautymaker.assets.NativeAdLoader;
import com.syneno.beautymaker.beauactvity.SharePhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/** The share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The same file that addPhoto writes for bucket "Saved" and name "s.png", so this path equals
     * the store row's DATA column.
     */
    private final String path = new File(Environment.getExternalStorageDirectory(), "DCIM/Saved/s.png").getPath();
    private SharePhotoActivity activity;
    private Uri photo;

    @Before
    public void start() throws Exception {
        TestSupport.registerMediaStore();
        NativeAdLoader.clearCachedAds();
        // A magenta 30x20 image; its colour is how the shown image is recognised.
        photo = TestSupport.addPhoto("Saved", "s.png", Color.MAGENTA, 30, 20);
    }

    private void open(int button) {
        // Builds the activity with the path extra, runs it to resumed, then clicks the given
        // button id.
        activity = Robolectric.buildActivity(SharePhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SharePhotoActivity.class).putExtra("imgurl", path)).setup().get();
        activity.findViewById(button).performClick();
    }

    /**
     * Unwraps the chooser and returns the first stream URI of the inner send intent; it fails if
     * either action differs.
     */
    private Uri share() {
        open(R.id.share_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        return send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
    }

    @Test
    public void showsTheImageAndSharesItsStoreUri() {
        assertEquals(photo, share());
        ImageView image = activity.findViewById(R.id.share_img);
        assertEquals(Color.MAGENTA, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void shareAddsAnImageMissingFromTheStore() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // With the row deleted, the path is no longer in the store; the shared URI must then point
        // at a new row whose DATA column is that same path.
        resolver.delete(photo, null, null);
        try (Cursor row = resolver.query(share(), null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(path, row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
    }

    @Test
    public void shareWithoutAnImagePathStartsNothing() {
        // Without extras there is no image path, so clicking share must start nothing.
        activity = Robolectric.buildActivity(SharePhotoActivity.class).setup().get();
        activity.findViewById(R.id.share_share).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyLinkOpensAView() {
        open(R.id.share_pricy);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the https scheme is checked, not the full address.
        assertEquals("https", view.getData().getScheme());
    }

    @Test
    public void backFinishes() {
        open(R.id.share_back);
        assertTrue(activity.isFinishing());
    }
}
