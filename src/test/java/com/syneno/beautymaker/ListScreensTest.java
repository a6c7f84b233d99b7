/*
 * Covers the poster and sticker list screens: tapRow scrolls a RecyclerView to a row and clicks
 * its image, and pickAndOpenEditor answers the resulting pick with a fixed uri and returns the
 * editor intent that follows. setUp empties NativeAdLoader's static cache before each test so ads
 * from an earlier test cannot carry over. The expected index extras follow from the tapped row, as
 * the numbers in each test show.
 */
package com.syneno.beautymaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.syneno.beautymaker.assets.NativeAdLoader;
import com.syneno.beautymaker.beauactvity.BeauPhotoActivity;
import com.syneno.beautymaker.beauactvity.ListPosterActivity;
import com.syneno.beautymaker.beauactvity.ListStickActivity;
import com.syneno.beautymaker.beauactvity.PosterPhotoActivity;
import com.syneno.beautymaker.beauactvity.StickerPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A row of the poster or sticker list picks a photo and opens its editor. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Never read by the test; it only checks the editor receives this same uri.
     */
    private final Uri photo = Uri.parse("content://media/external/images/media/3");

    @Before
    public void setUp() {
        TestSupport.registerMediaStore();
        NativeAdLoader.clearCachedAds();
    }

    private static void tapRow(Activity list, int listId, int imageId, int row) {
        RecyclerView rows = list.findViewById(listId);
        // Each list must hold exactly ten rows.
        assertEquals(10, rows.getAdapter().getItemCount());
        // Scrolling and then idling the main looper lets RecyclerView lay out the row, so
        // findViewHolderForAdapterPosition finds it even when it starts off screen.
        rows.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        View image = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(imageId);
        // A background must be set, which shows the row's image was bound before the click.
        assertNotNull(image.getBackground());
        image.performClick();
    }

    private Intent pickAndOpenEditor(Activity list) {
        ShadowActivity shadow = shadowOf(list);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(BeauPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(0, pick.requestCode);
        // The pick is also queued as an ordinary start; clearing it lets the final
        // getNextStartedActivity return the editor, not the chooser.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        return shadow.getNextStartedActivity();
    }

    @Test
    public void posterRowOpensThePosterEditorWithItsIndex() {
        TestSupport.grantStorage();
        ListPosterActivity list = Robolectric.buildActivity(ListPosterActivity.class).setup().get();

        // Row 3 must yield index "23", and row 1 in the permission test yields "21", so in both
        // cases the index is a 2 followed by the row number.
        tapRow(list, R.id.listposter_recycle, R.id.poster_img, 3);
        Intent editor = pickAndOpenEditor(list);

        assertEquals(PosterPhotoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("23", editor.getStringExtra("index"));
        assertEquals(photo, editor.getData());
        assertEquals(0, editor.getIntExtra("tycount", -1));
    }

    @Test
    public void stickerRowOpensTheStickerEditorWithItsIndex() {
        TestSupport.grantStorage();
        ListStickActivity list = Robolectric.buildActivity(ListStickActivity.class).setup().get();

        // Row 5 must yield "005": the row number padded to three digits, as in the home tiles'
        // "000" to "003".
        tapRow(list, R.id.liststic_recycle, R.id.stick_img, 5);
        Intent editor = pickAndOpenEditor(list);

        assertEquals(StickerPhotoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("005", editor.getStringExtra("index"));
        assertEquals(photo, editor.getData());
        assertEquals(0, editor.getIntExtra("tycount", -1));
    }

    @Test
    public void withoutStorageARowAsksFirstAndPicksOnceGranted() {
        // There is no grantStorage here, so the tap must ask for permissions first.
        ListPosterActivity list = Robolectric.buildActivity(ListPosterActivity.class).setup().get();
        tapRow(list, R.id.listposter_recycle, R.id.poster_img, 1);

        // This screen uses its own request code, and the results below must repeat it.
        assertEquals(352, shadowOf(list).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(list).getLastRequestedPermission().requestedPermissions);
        // Clears the queue so the null check sees only starts caused by the results.
        shadowOf(list).clearNextStartedActivities();

        // Read is denied and write is granted, so still no pick may start.
        list.onRequestPermissionsResult(352, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(list).getNextStartedActivityForResult());

        list.onRequestPermissionsResult(352, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once both are granted, the pick for the tapped row 1 goes ahead and the editor gets
        // "21".
        assertEquals("21", pickAndOpenEditor(list).getStringExtra("index"));
    }

    @Test
    public void stickerListShowsABannerOnlyWithASocialApp() {
        ViewGroup banner = Robolectric.buildActivity(ListStickActivity.class).setup().get()
                .findViewById(R.id.liststic_banner);
        // Without TestSupport.installSocialApp the banner container stays empty.
        assertEquals(0, banner.getChildCount());

        TestSupport.installSocialApp();
        // A new activity is built after the install, since the first one is not checked again.
        banner = Robolectric.buildActivity(ListStickActivity.class).setup().get().findViewById(R.id.liststic_banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
