/*
 * Resolves the launcher activity from the manifest instead of naming it, starts it with
 * Robolectric and checks the home screen's video, app bar, tiles and banner. The second test
 * builds the home screen directly after TestSupport.installSocialApp to cover the banner case.
 */
package com.syneno.beautymaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.facebook.ads.AdView;
import com.syneno.beautymaker.beauactvity.BeMainActivity;
import com.syneno.beautymaker.config.PhotoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the app starts as the host starts it, from the
 * manifest's launcher with PhotoApp as the Application.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheLauncherActivityWithPhotoApp() throws Exception {
        TestSupport.registerMediaStore();
        // setPackage limits the query to this app, so get(0) is its own launcher entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        // Loading the class by its resolved name keeps the start path the same as the manifest's.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();

        // The resolved launcher must be BeMainActivity.
        assertSame(BeMainActivity.class, activity.getClass());
        assertTrue(activity.getApplication() instanceof PhotoApp);
        // The same object, not just the same class: PhotoApp.appContext must hold the running
        // Application once the screen is up.
        assertSame(activity.getApplication(), PhotoApp.appContext);
        VideoView video = activity.findViewById(R.id.main_video);
        assertNotNull(video);
        AppBarLayout appBar = activity.findViewById(R.id.main_appBarLayout);
        CollapsingToolbarLayout toolbar = activity.findViewById(R.id.main_collToolbarLayout);
        ViewGroup banner = activity.findViewById(R.id.main_photo_banner);
        // Each tile and shortcut listed must already have a click listener when setup() returns.
        for (int id : new int[]{R.id.bemain_posterimg, R.id.bemain_stickimg1, R.id.bemain_stickimg2,
                R.id.bemain_stickimg3, R.id.bemain_stickimg4, R.id.main_sticker, R.id.main_poster, R.id.main_wallpager}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        // no listed social app is installed, so no banner
        assertEquals(0, banner.getChildCount());
        // Collapsing with no animation and then idling the main looper lets the collapsing toolbar
        // apply its title before it is read.
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        // Prints a summary line only; it asserts nothing.
        System.out.println("Started " + activity.getClass().getSimpleName() + " in " + activity.getApplication().getClass().getSimpleName()
                + ": video, app bar " + appBar.getHeight() + " px, toolbar, banner container, tiles");
    }

    @Test
    public void showsTheBannerWhenASocialAppIsInstalled() {
        TestSupport.installSocialApp();
        // Built by class after TestSupport.installSocialApp, so only the banner outcome differs
        // from the launcher test.
        BeMainActivity activity = Robolectric.buildActivity(BeMainActivity.class).setup().get();
        ViewGroup banner = activity.findViewById(R.id.main_photo_banner);
        // Exactly one child, an AdView, is expected in the banner container.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
