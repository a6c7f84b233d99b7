/*
 * Exercises NativeAdLoader's static cache: loading into it, the limits on reloading, dropping
 * expired or shown ads, and showing an ad from the share screen. cachedAds and lastLoadTime are
 * static, so resetLoader replaces the list and clears the time before every test to keep any ad or
 * load time from carrying over. loadAd idles the main looper after each request so a callback has
 * filled the cache before its size is read.
 */
package com.syneno.beautymaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.syneno.beautymaker.assets.NativeAdLoader;
import com.syneno.beautymaker.beauactvity.FbNatviveActivity;
import com.syneno.beautymaker.beauactvity.SharePhotoActivity;
import com.syneno.beautymaker.model.AdItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @Before
    public void resetLoader() {
        NativeAdLoader.cachedAds = new ArrayList<>();
        // lastLoadTime is private, so ReflectionHelpers sets it; null clears any load time left by
        // a previous test.
        ReflectionHelpers.setStaticField(NativeAdLoader.class, "lastLoadTime", null);
    }

    private static int loadAd() {
        NativeAdLoader.getInstance().loadAd(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        return NativeAdLoader.cachedAds.size();
    }

    /**
     * Builds a cached ad aged by the given milliseconds: an age of 31 * 60_000 puts its timestamp
     * 31 minutes in the past.
     */
    private static AdItem ad(long age, boolean shown) {
        AdItem item = new AdItem();
        item.timestamp = System.currentTimeMillis() - age;
        item.shown = shown;
        return item;
    }

    @Test
    public void loadedAdIsShownOnceFromTheShareScreenAndLogged() {
        TestSupport.installSocialApp();
        // TestSupport.installSocialApp comes first; withoutASocialAppNothingLoads shows that
        // nothing loads otherwise.
        assertEquals(1, loadAd());
        AdItem item = NativeAdLoader.cachedAds.get(0);

        SharePhotoActivity share = Robolectric.buildActivity(SharePhotoActivity.class).setup().get();
        // Building the share screen alone must start FbNatviveActivity with the event
        // "beau_share".
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(FbNatviveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("beau_share", next.getStringExtra("event"));

        // Started with that exact intent, so its event extra reaches the logged events.
        FbNatviveActivity ad = Robolectric.buildActivity(FbNatviveActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Advertiser", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Ad text", ((TextView) ad.findViewById(R.id.native_ad_body)).getText().toString());
        TextView action = ad.findViewById(R.id.native_ad_call_to_action);
        assertEquals("Learn more", action.getText().toString());
        // Showing the ad marks it shown and empties the cache, so the same ad cannot be shown
        // twice.
        assertTrue(item.shown);
        assertTrue(NativeAdLoader.cachedAds.isEmpty());

        action.performClick();
        // Only the onEvent lines are compared: one show on display, then one click after
        // performClick, both keyed by the share event.
        assertEquals(Arrays.asList("onEvent newphoto_facebook_native {beau_share=show}",
                        "onEvent newphoto_facebook_native {beau_share=click}"),
                ShadowLog.getLogsForTag("MobclickAgent").stream().map(l -> l.msg)
                        .filter(m -> m.startsWith("onEvent")).collect(Collectors.toList()));
    }

    @Test
    public void withoutASocialAppNothingLoads() {
        assertEquals(0, loadAd());
    }

    @Test
    public void noSecondLoadWithinTenSeconds() {
        TestSupport.installSocialApp();
        assertEquals(1, loadAd());
        // With the cache empty, no fresh ad blocks the load, so the zero below can only come from
        // the time since the last load.
        NativeAdLoader.clearCachedAds();
        assertEquals(0, loadAd());
    }

    @Test
    public void freshUnshownAdBlocksALoadButAShownOneDoesNot() {
        TestSupport.installSocialApp();
        AdItem fresh = ad(0, false);
        NativeAdLoader.cachedAds.add(fresh);
        // A fresh unshown ad is cached, so the load adds nothing and the same object stays first.
        assertEquals(1, loadAd());
        assertSame(fresh, NativeAdLoader.cachedAds.get(0));
        // Once it is marked shown it no longer blocks: the load runs, and the cache again holds
        // one ad, now unshown.
        fresh.shown = true;
        assertEquals(1, loadAd());
        assertFalse(NativeAdLoader.cachedAds.get(0).shown);
    }

    @Test
    public void validAdsDropExpiredAndShownOnes() {
        AdItem fresh = ad(0, false);
        // Three ads: 31 minutes old and unshown, fresh and unshown, fresh but shown; only the
        // middle one is valid.
        NativeAdLoader.cachedAds = new ArrayList<>(Arrays.asList(ad(31 * 60_000, false), fresh, ad(0, true)));
        assertEquals(1, NativeAdLoader.countValidAds());
        // The survivor now sits at index 0, so countValidAds also removes the other two from
        // cachedAds.
        assertSame(fresh, NativeAdLoader.cachedAds.get(0));
    }

    @Test
    public void adScreenClosesWhenNoValidAdIsCached() {
        TestSupport.installSocialApp();
        // The only cached ad is already shown, so no valid ad remains and the ad screen must
        // finish at once.
        NativeAdLoader.cachedAds.add(ad(0, true));
        FbNatviveActivity ad = Robolectric.buildActivity(FbNatviveActivity.class).setup().get();
        assertTrue(ad.isFinishing());
    }
}
