// Stand-in for the Facebook Audience Network SDK: a native ad with placeholder texts, without any network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad. loadAd reports onAdLoaded on the main looper; the texts are placeholders. Views
 * registered for interaction report clicks, and the shown ad reports its impression, to the
 * listener set at that time.
 */
public class NativeAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> registeredViews = new ArrayList<>();
    private NativeAdListener listener;
    private boolean loaded;

    private final Runnable impression = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLoggingImpression(NativeAd.this);
            }
        }
    };

    /**
     * The placement id is not used: nothing is requested.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Loading always succeeds here and never calls onError or onMediaDownloaded, unlike the
        // SDK, which fetches the ad.
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * This is always false here, where the SDK returns true once a loaded ad has expired.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdBodyText() {
        return "Ad text";
    }

    public String getAdSocialContext() {
        return "Social context";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /**
     * Makes the container and each clickable view report onAdClicked, and reports
     * onLoggingImpression once the container is shown.
     */
    public void registerViewForInteraction(View container, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
        unregisterView();
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        };
        registeredViews.add(container);
        if (clickableViews != null) {
            registeredViews.addAll(clickableViews);
        }
        for (View view : registeredViews) {
            view.setOnClickListener(click);
        }
        // The impression fires once the container is attached, shown or not, unlike the SDK, which
        // waits until the ad is visible.
        container.post(impression);
    }

    /**
     * Removes the click listeners set by registerViewForInteraction.
     */
    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
            view.removeCallbacks(impression);
        }
        registeredViews.clear();
    }
}
