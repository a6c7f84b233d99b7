/*
 * Runs the wallpaper list and set screens end to end. The list's grid must show eight cells, and
 * each cell's bitmap must have the cell's size. A tap must start SetWallpagerActivity for a result
 * with the tapped wallpaper's drawable id. Its set button must then pass WallpaperManager a bitmap
 * identical to that drawable, decoded. The shadow keeps that bitmap in a static field, which the
 * test clears first and then polls on wall time, since the bitmap is not yet set when the click
 * returns.
 */
package com.syneno.beautymaker.beauactvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syneno.beautymaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * A 320 dp wide and 1200 dp tall screen gives the grid room to lay out the eight cells the test
 * counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1200dp", shadows = WallpaperTest.RecordingWallpaperManager.class)
public class WallpaperTest {

    /** Robolectric's own wallpaper shadow names a class SDK 35 lacks, so it can't load here. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Volatile, so that a write from another thread is seen by the polling loop.
         */
        static volatile Bitmap system;

        @Implementation
        protected int setBitmap(Bitmap full, Rect visibleCropHint, boolean allowBackup, int which) {
            // Copies the bitmap so the recorded pixels stay as they were passed, and returns a
            // nonzero id, since setBitmap reports failure as 0.
            system = full.copy(full.getConfig(), false);
            return 1;
        }
    }

    @Test
    public void gridShowsEightLoadedWallpapersAndATapSetsTheTappedOne() throws Exception {
        RecordingWallpaperManager.system = null;
        WallpagerArrListActivity list = Robolectric.buildActivity(WallpagerArrListActivity.class).setup().get();
        // Idling lets posted loading finish before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = list.findViewById(R.id.wallpager_recycle);
        assertEquals(8, grid.getChildCount());
        for (int i = 0; i < 8; i++) {
            View cell = grid.getChildAt(i);
            Bitmap shown = ((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap();
            // Each shown bitmap must be scaled exactly to its cell.
            assertEquals(cell.getWidth(), shown.getWidth());
            assertEquals(cell.getHeight(), shown.getHeight());
        }

        View tapped = grid.getChildAt(5);
        tapped.performClick();
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        // The tapped view is mapped to its adapter position, because child index and position need
        // not match, and then to that wallpaper's drawable id.
        int wallpaper = list.wallpapers.get(grid.getChildAdapterPosition(tapped)).drawableId;
        assertEquals(SetWallpagerActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(wallpaper, next.intent.getIntExtra("wallimg", 0));

        SetWallpagerActivity set = Robolectric.buildActivity(SetWallpagerActivity.class, next.intent).setup().get();
        set.findViewById(R.id.setwall_set).performClick();
        // Waits up to 5 s of wall time for the shadow to record a bitmap; if none arrives,
        // assertNotNull fails.
        long end = System.currentTimeMillis() + 5000;
        while (RecordingWallpaperManager.system == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Runs anything the set step posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap expected = BitmapFactory.decodeResource(set.getResources(), wallpaper);
        Bitmap system = RecordingWallpaperManager.system;
        assertNotNull(system);
        assertEquals(expected.getWidth(), system.getWidth());
        assertEquals(expected.getHeight(), system.getHeight());
        // sameAs compares config and every pixel, not just the size.
        assertTrue(expected.sameAs(system));
    }
}
