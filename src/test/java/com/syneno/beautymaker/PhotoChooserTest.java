/*
 * Seeds the media store with six 4 by 4 red photos in three buckets and drives the chooser's two
 * tabs and the album detail against them. setUp gives each photo its own DATE_TAKEN so ordering
 * can be checked: Camera holds 1000 and 2000, Other 3000, and Trips 4000, 6000 and 5000 in
 * insertion order. The tab grids fill in after startup, so waitForTabs sleeps and idles until both
 * reach their expected counts or five seconds pass. Picks come back as a result intent and a
 * finish, which the tests read through the activity shadows.
 */
package com.syneno.beautymaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.syneno.beautymaker.beauactvity.BeauPhotoActivity;
import com.syneno.beautymaker.beauactvity.PageDetailActivity;
import com.syneno.beautymaker.makefragment.PageFragment;
import com.syneno.beautymaker.makefragment.PhotoFragment;
import com.syneno.beautymaker.model.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** The chooser's camera and album tabs, the album detail, and the uri handed back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooserTest {
    /**
     * Uris kept from setUp so grid order and returned data can be compared against known photos.
     */
    private Uri olderCamera;
    private Uri newerCamera;
    /**
     * In insertion order the Trips photos are taken at 4000, 6000 and 5000, so newest first is
     * indices 1, 2, 0.
     */
    private List<Uri> trips;

    @Before
    public void setUp() throws Exception {
        TestSupport.registerMediaStore();
        TestSupport.grantStorage();
        olderCamera = photo("Camera", "a.png", 1000L);
        newerCamera = photo("Camera", "b.png", 2000L);
        photo("Other", "c.png", 3000L);
        trips = Arrays.asList(photo("Trips", "d.png", 4000L), photo("Trips", "e.png", 6000L),
                photo("Trips", "f.png", 5000L));
    }

    /**
     * Adds the photo through TestSupport.addPhoto, then overwrites its DATE_TAKEN through the
     * content resolver, so each photo gets a known, distinct value.
     */
    private static Uri photo(String bucket, String name, long taken) throws Exception {
        Uri uri = TestSupport.addPhoto(bucket, name, Color.RED, 4, 4);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, values, null, null);
        return uri;
    }

    /**
     * Both tabs use the same grid id, so the fragment's class is what tells them apart; fails the
     * test when that tab is not attached.
     */
    private static GridView grid(BeauPhotoActivity chooser, Class<? extends Fragment> tab) {
        for (Fragment fragment : chooser.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.gridview_share_model);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static BeauPhotoActivity startChooser() throws InterruptedException {
        return waitForTabs(Robolectric.buildActivity(BeauPhotoActivity.class).setup().get());
    }

    private static BeauPhotoActivity waitForTabs(BeauPhotoActivity chooser) throws InterruptedException {
        GridView camera = grid(chooser, PhotoFragment.class);
        GridView albums = grid(chooser, PageFragment.class);
        long end = System.currentTimeMillis() + 5000;
        // Loops until there are two camera photos and three album folders, the counts setUp
        // produces; each pass sleeps, then idles the main looper so posted results reach the
        // grids. After five seconds it returns anyway and the assertions report the shortfall.
        while ((camera.getChildCount() < 2 || albums.getChildCount() < 3) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return chooser;
    }

    private static Uri uriAt(GridView grid, int position) {
        // Reads the adapter's ImageItem rather than the cell view, so the uri check does not
        // depend on the cell layout.
        return ((ImageItem) grid.getAdapter().getItem(position)).uri;
    }

    private static void tap(GridView grid, int position) {
        // performItemClick runs the grid's OnItemClickListener as a tap would, with that
        // position's child and id.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    @Test
    public void cameraTabListsCameraPhotosNewestFirstAndATapReturnsIt() throws Exception {
        BeauPhotoActivity chooser = startChooser();
        GridView camera = grid(chooser, PhotoFragment.class);

        assertEquals(2, camera.getChildCount());
        // Newest first: b.png at 2000 before a.png at 1000, and Other's photo at 3000 is not in
        // this tab.
        assertEquals(Arrays.asList(newerCamera, olderCamera), Arrays.asList(uriAt(camera, 0), uriAt(camera, 1)));

        // Tapping index 1 must return olderCamera as the result data and finish the chooser.
        tap(camera, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(olderCamera, shadowOf(chooser).getResultIntent().getData());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void albumTabListsFoldersMostImagesFirstAndPassesTheDetailPickUp() throws Exception {
        BeauPhotoActivity chooser = startChooser();
        GridView albums = grid(chooser, PageFragment.class);
        String[] shown = new String[albums.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((TextView) albums.getChildAt(i).findViewById(R.id.name)).getText().toString();
        }
        // Folders go from most photos to fewest, each labelled with its count in brackets and then
        // its name: Trips 3, Camera 2, Other 1.
        assertEquals(Arrays.asList("(3)Trips", "(2)Camera", "(1)Other"), Arrays.asList(shown));

        tap(albums, 0);
        ShadowActivity.IntentForResult detail = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(PageDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("Trips", detail.intent.getStringExtra("name"));
        // The detail is started for a result under this code, and the results below are sent back
        // under it.
        assertEquals(1314, detail.requestCode);

        // A cancel from the detail must leave the chooser open, so another album can still be
        // picked.
        shadowOf(chooser).receiveResult(detail.intent, Activity.RESULT_CANCELED, null);
        assertFalse(chooser.isFinishing());

        // The detail's pick is passed straight on as the chooser's own result, and then the
        // chooser finishes.
        shadowOf(chooser).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().setData(trips.get(2)));
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(trips.get(2), shadowOf(chooser).getResultIntent().getData());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void withoutReadAccessTheChooserAsksAndLoadsOnceGranted() throws Exception {
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Denying read after setUp's grant leaves the chooser without read access when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(read);
        BeauPhotoActivity chooser = Robolectric.buildActivity(BeauPhotoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The chooser asks for read access alone, under its own request code, and shows no album
        // until it is answered.
        assertEquals(344, shadowOf(chooser).getLastRequestedPermission().requestCode);
        assertArrayEquals(read, shadowOf(chooser).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, grid(chooser, PageFragment.class).getChildCount());

        // An interrupted request comes back with empty arrays.
        chooser.onRequestPermissionsResult(344, new String[0], new int[0]);
        // Sleeping and idling gives any load started by the empty answer time to show up; the grid
        // must still be empty.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid(chooser, PageFragment.class).getChildCount());

        // A real grant starts the load, and waitForTabs then waits for the three folders.
        chooser.onRequestPermissionsResult(344, read, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForTabs(chooser);
        assertEquals(3, grid(chooser, PageFragment.class).getChildCount());
    }

    @Test
    public void albumDetailShowsOnlyItsBucketAndReturnsTheTappedUri() {
        // The detail is opened directly with the bucket name extra that the chooser passes.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PageDetailActivity.class).putExtra("name", "Trips");
        PageDetailActivity detail = Robolectric.buildActivity(PageDetailActivity.class, open).setup().get();
        GridView grid = detail.findViewById(R.id.page_photo);

        // Only the three Trips photos appear, out of the six added in setUp.
        assertEquals(3, grid.getChildCount());
        // Newest first by DATE_TAKEN: 6000, 5000, 4000, which are trips indices 1, 2, 0.
        assertEquals(Arrays.asList(trips.get(1), trips.get(2), trips.get(0)),
                Arrays.asList(uriAt(grid, 0), uriAt(grid, 1), uriAt(grid, 2)));

        // Tapping position 1 must return the photo taken at 5000, trips.get(2).
        tap(grid, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(trips.get(2), shadowOf(detail).getResultIntent().getData());
        assertTrue(detail.isFinishing());
    }
}
