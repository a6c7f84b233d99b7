// Stand-in for the Facebook Audience Network SDK: a banner that shows a placeholder, without any network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner ad. loadAd reports onAdLoaded on the main looper and then, once the banner is shown,
 * onLoggingImpression; a click reports onAdClicked. After destroy no callback is made.
 */
public class AdView extends FrameLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean destroyed;

    /**
     * This runs once the view is attached, whether on screen or not, whereas the SDK logs an
     * impression only when the banner is visible.
     */
    private final Runnable impression = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && listener != null) {
                listener.onLoggingImpression(AdView.this);
            }
        }
    };

    /**
     * The placement id is not used: nothing is requested.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        int height = Math.round(adSize.getHeight() * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(height);

        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight(height);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(v -> {
            if (!destroyed && listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Loading always succeeds here, unlike the SDK, which requests a banner over the network
        // and may report onError.
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (listener != null) {
                listener.onAdLoaded(this);
            }
            // runs once the banner is attached to a window, i.e. shown
            post(impression);
        });
    }

    /**
     * Stops all further callbacks.
     */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeCallbacks(impression);
        listener = null;
    }
}
