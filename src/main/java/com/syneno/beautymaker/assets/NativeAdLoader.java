/*
 * Keeps a process-wide cache of loaded native ads and decides when another ad may be fetched.
 * Callers reach it through getInstance. loadAd runs a chain of gates: a package check, the cache
 * size, and the times of the last load and last error. Only when every gate passes does it request
 * one ad, and the loaded callback puts that ad at the head of the static cachedAds list. An ad
 * counts as valid for 30 minutes from loading and until its shown flag is set. The inner listeners
 * either close the host activity on click or log click and show events.
 */
package com.syneno.beautymaker.assets;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.syneno.beautymaker.config.AnalyticsConfig;
import com.syneno.beautymaker.config.PhotoApp;
import com.syneno.beautymaker.model.AdItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NativeAdLoader {
    /**
     * Time of the last real request, null until one is made. It is static, so every instance
     * shares it.
     */
    private static Long lastLoadTime;
    private static NativeAdLoader instance;
    /**
     * Newest ad first, because loaded ads are inserted at index 0.
     */
    public static List<AdItem> cachedAds = new CopyOnWriteArrayList();

    private NativeAd nativeAd;
    /**
     * Ceiling on the number of fresh ads that loadAd counts before it stops requesting.
     */
    private int maxCachedAds = 40;
    private long lastAttemptTime = 0L;
    private long lastErrorTime = 0L;


    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static NativeAdLoader getInstance() {
        if (instance == null) {
            instance = new NativeAdLoader();
        }
        return instance;
    }

    /**
     * Keeps items whose timestamp is within 30 minutes (1,800,000 ms) of now in either direction,
     * because the difference is taken as an absolute value. Example: an item stamped 29 minutes
     * ago stays, and one stamped 31 minutes ago is dropped. A null or empty list is returned as
     * is; otherwise a new list comes back and the input is not changed.
     */
    public static List<AdItem> filterExpired(List<AdItem> list) {
        if (list != null) {
            if (list.size() <= 0) {
                return list;
            }
            List<AdItem> tmpList = new ArrayList<>();
            for (AdItem item : list) {
                if (Math.abs(System.currentTimeMillis() - item.timestamp.longValue()) <= 1800000) {
                    tmpList.add(item);

                }
            }
            return tmpList;
        }
        return list;
    }

    /**
     * Side effect: replaces cachedAds with only the unexpired ads whose shown flag is false.
     */
    public static int countValidAds() {
        cachedAds = filterExpired(cachedAds);
        cachedAds = filterUnshown(cachedAds);
        return cachedAds.size();
    }

    /**
     * A null or empty list comes back as the same object; otherwise the result is a new list of
     * the kept items.
     */
    public static List<AdItem> filterUnshown(List<AdItem> list) {
        if (list != null) {
            if (list.size() <= 0) {
                return list;
            }
            List<AdItem> tmpList = new ArrayList<>();
            for (AdItem item : list) {
                // Items whose shown flag is true are dropped.
                if (!item.shown) {
                    tmpList.add(item);
                }
            }
            return tmpList;
        }
        return list;
    }

    /**
     * Empties the current list in place, so any holder of the same list also sees it empty.
     */
    public static void clearCachedAds() {
        cachedAds.clear();
    }

    public void loadAd(final Context context) {
        try {
            // No request is made unless one of the packages checked by SocialAppDetector is
            // installed.
            if (!SocialAppDetector.isSocialAppInstalled(context)) {
                return;
            }
            // Two or more cached items stop the load, whether or not they are expired or shown.
            if (cachedAds.size() >= 2) {
                return;
            }

            int total = 0;
            long now = System.currentTimeMillis();
            for (AdItem item : cachedAds) {
                // Uses a strict less-than, while filterExpired also keeps items exactly 30 minutes
                // old.
                if (Math.abs(now - item.timestamp.longValue()) < 1800000) {
                    total++;
                }
            }
            if (total >= maxCachedAds) {
                return;
            }

            int unshownCount = 0;
            for (AdItem item : cachedAds) {
                if (!item.shown && Math.abs(System.currentTimeMillis() - item.timestamp.longValue()) < 1800000) {
                    unshownCount++;
                }

            }
            if (unshownCount > 5) {
                return;
            }

            //判断是否间隔了10秒
            long t = System.currentTimeMillis();
            // Example: a request at t = 0 blocks later calls until more than 10 s have passed, so
            // a call at 8 s returns here.
            if (lastLoadTime != null && Math.abs(t - lastLoadTime) <= 10000) {
                return;
            }
            // Blocks requests for one hour (3,600,000 ms) after an onError. lastErrorTime starts
            // at 0, which lies far in the past.
            if (Math.abs(t - lastErrorTime) <= 3600000) {
                return;
            }

            // A 10-minute (600,000 ms) window measured from lastAttemptTime.
            if (Math.abs(t - lastAttemptTime) <= 600000) {
                return;
            }

            // The filters replace the shared list with new lists, and a load goes ahead only when
            // no fresh, unshown ad is left.
            cachedAds = filterExpired(cachedAds);
            cachedAds = filterUnshown(cachedAds);
            if (cachedAds.size() > 0) {
                return;
            }

            String placementId = "YOUR_PLACEMENT_ID";

            // Stamped before the request, so the 10-second gate holds while the load is pending
            // and also when it fails.
            lastLoadTime = Long.valueOf(System.currentTimeMillis());
            if (nativeAd != null) {
                // The previous ad's view registration is dropped before the field is replaced.
                nativeAd.unregisterView();
            }
            nativeAd = new NativeAd(context, placementId);
            nativeAd.setAdListener(new NativeAdListener() {
                public void onError(Ad ad, AdError adError) {
                    lastErrorTime = System.currentTimeMillis();
                }

                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks from an ad that is no longer the current one, such as an
                    // earlier request replaced by a newer loadAd.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    AdItem adItem = new AdItem();
                    adItem.nativeAd = nativeAd;
                    adItem.timestamp = Long.valueOf(System.currentTimeMillis());
                    adItem.shown = false;

                    cachedAds.add(0, adItem);
                }

                public void onAdClicked(Ad ad) {

                }

                public void onLoggingImpression(Ad ad) {

                }

                public void onMediaDownloaded(Ad ad) {

                }
            });
            nativeAd.loadAd();
        }
        catch (Exception e){
        }
    }





    public LinearLayout adContainer;

    public final class OnClickListener implements View.OnClickListener {
        final NativeAdLoader loader;
        final AppCompatActivity activity;

        public OnClickListener(AppCompatActivity activity) {
            super();
            this.activity = activity;
            this.loader = NativeAdLoader.this;
        }

        /**
         * Any click on the bound view acts as a back press for the activity.
         */
        public final void onClick(View view) {
            this.activity.onBackPressed();
        }
    }

    /**
     * Same behaviour as OnClickListener: the click calls onBackPressed() on the activity.
     */
    public final class CloseClickListener implements View.OnClickListener {
        final NativeAdLoader loader;
        final AppCompatActivity activity;

        public CloseClickListener(AppCompatActivity activity) {
            super();
            this.activity = activity;
            this.loader = NativeAdLoader.this;
        }

        public final void onClick(View view) {
            this.activity.onBackPressed();
        }
    }

    /**
     * Listener that only logs analytics, tagged with page: a "click" event on click and a
     * "show" event on impression. All other callbacks do nothing.
     */
    public final class AdClickListener implements NativeAdListener {
        final String page;
        final NativeAdLoader loader;

        /**
         * page tags every analytics event this listener logs.
         */
        public AdClickListener(String page) {
            this.loader = NativeAdLoader.this;
            this.page = page;
        }

        public final void onAdClicked(Ad ad) {
            AnalyticsConfig.logEvent(PhotoApp.appContext, AnalyticsConfig.nativeAdId, this.page, "click");
        }

        public final void onAdLoaded(Ad ad) {
        }

        public final void onError(Ad ad, AdError adError) {
        }

        public final void onLoggingImpression(Ad ad) {
            AnalyticsConfig.logEvent(PhotoApp.appContext, AnalyticsConfig.nativeAdId, this.page, "show");
        }

        public final void onMediaDownloaded(Ad ad) {
        }
    }
}
