/*
 * Drives each home tile through its full round trip: a click, the pick request to
 * BeauPhotoActivity, a result fed back with receiveResult, and the editor start that follows.
 * setUp builds one resumed BeMainActivity and keeps its controller for the recreate test.
 * nextPickRequest checks each pick and drains the start queue, so later reads see only what comes
 * after it.
 */
package com.syneno.beautymaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.syneno.beautymaker.beauactvity.BeMainActivity;
import com.syneno.beautymaker.beauactvity.BeauPhotoActivity;
import com.syneno.beautymaker.beauactvity.PosterPhotoActivity;
import com.syneno.beautymaker.beauactvity.StickerPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The home tiles pick a photo through the chooser and open the matching editor. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {
    /**
     * Both storage permissions, in the order the screen must request them, since assertArrayEquals
     * compares order too.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Kept so one test can recreate the activity.
     */
    private ActivityController<BeMainActivity> controller;
    private BeMainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        TestSupport.registerMediaStore();
        controller = Robolectric.buildActivity(BeMainActivity.class).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
    }

    /**
     * Every pick must target BeauPhotoActivity with request code 0.
     */
    private Intent nextPickRequest() {
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(BeauPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(0, pick.requestCode);
        // The pick is also queued as an ordinary start; clearing it lets getNextStartedActivity
        // later return the editor instead.
        shadow.clearNextStartedActivities();
        return pick.intent;
    }

    @Test
    public void eachTileOpensItsEditorWithThePickedPhoto() {
        // Storage is set up front, so each click goes straight to the pick.
        TestSupport.grantStorage();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Each row holds the tile's view id, the editor it must open and the index extra it must
        // pass; the second sticker tile, for example, gives "001".
        Object[][] tiles = {
                {R.id.bemain_posterimg, PosterPhotoActivity.class, "20"},
                {R.id.bemain_stickimg1, StickerPhotoActivity.class, "000"},
                {R.id.bemain_stickimg2, StickerPhotoActivity.class, "001"},
                {R.id.bemain_stickimg3, StickerPhotoActivity.class, "002"},
                {R.id.bemain_stickimg4, StickerPhotoActivity.class, "003"}};
        for (Object[] tile : tiles) {
            activity.findViewById((Integer) tile[0]).performClick();
            // Hands the uri back as if BeauPhotoActivity had returned it with RESULT_OK.
            shadow.receiveResult(nextPickRequest(), Activity.RESULT_OK, new Intent().setData(photo));

            Intent editor = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), editor.getComponent().getClassName());
            assertEquals(tile[2], editor.getStringExtra("index"));
            assertEquals(photo, editor.getData());
            // A default of -1 makes a missing tycount extra fail instead of reading as 0.
            assertEquals(0, editor.getIntExtra("tycount", -1));
        }
    }

    @Test
    public void withoutStorageTheTileAsksFirstAndPicksOnceGranted() {
        // There is no grantStorage call here, so the click should request permissions instead of
        // picking.
        activity.findViewById(R.id.bemain_stickimg2).performClick();

        // The code and list checked here are the ones onRequestPermissionsResult is called with
        // below.
        assertEquals(2528, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);
        // Drops anything queued so far, so the null check below sees only starts caused by the
        // results.
        shadow.clearNextStartedActivities();

        // One of the two permissions is denied, so no pick may start.
        activity.onRequestPermissionsResult(2528, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivityForResult());

        activity.onRequestPermissionsResult(2528, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both granted, nextPickRequest asserts that a pick to BeauPhotoActivity with code 0
        // is now queued.
        nextPickRequest();
    }

    @Test
    public void aPickWithNoDataStartsNothing() {
        TestSupport.grantStorage();
        activity.findViewById(R.id.bemain_posterimg).performClick();

        // A cancelled result with no intent must open no editor.
        shadow.receiveResult(nextPickRequest(), Activity.RESULT_CANCELED, null);

        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aPickReachingARecreatedScreenStartsNothing() {
        TestSupport.grantStorage();
        activity.findViewById(R.id.bemain_posterimg).performClick();
        // Keeps the pick intent from the first instance, which recreate() then replaces.
        Intent pick = nextPickRequest();

        // The result is delivered to the new instance, and the test expects it to start no editor.
        ShadowActivity recreated = shadowOf(controller.recreate().get());
        recreated.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        assertNull(recreated.getNextStartedActivity());
    }
}
