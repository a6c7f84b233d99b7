/*
 * Shows one Facebook native ad from the app-wide NativeAdLoader cache on a screen of its own.
 * showNativeAd prunes the cache, takes its first entry and marks it shown. It fills a layout
 * inflated from fbnative_layout with the ad's text, registers the call-to-action button for
 * clicks, then removes the entry from the cache. The intent's "event" extra goes to the loader's
 * click listener, and onDestroy releases the ad's views and the container the loader keeps.
 */
package com.syneno.beautymaker.beauactvity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.syneno.beautymaker.R;
import com.syneno.beautymaker.assets.NativeAdLoader;
import com.syneno.beautymaker.assets.SocialAppDetector;

import java.util.ArrayList;
import java.util.List;

public class FbNatviveActivity extends AppCompatActivity {
    private NativeAdLayout adLayout;
    /**
     * Kept so onDestroy can unregister it; null when nothing was shown.
     */
    private NativeAd shownAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_natvive);

        adLayout = findViewById(R.id.fb_native_con);
        // May be null; it is only passed through to the ad's listener.
        String event=getIntent().getStringExtra("event");
      showNativeAd(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is app-wide, so the ad's views are released with this screen.
        if (shownAd != null) {
            shownAd.unregisterView();
        }
        NativeAdLoader.getInstance().adContainer = null;
    }

    /**
     * Without a detected social app or a container it returns and shows nothing.
     */
    private void showNativeAd(String event){
        NativeAdLoader nativeAdLoader= NativeAdLoader.getInstance();

        NativeAdLayout nativeContainer = adLayout;

        //find social app
        if (!SocialAppDetector.isSocialAppInstalled(this)) {
            return;
        }
        //no container to show the ad in
        if (nativeContainer == null) {
            return;
        }


        // Expired and already shown ads are dropped from the shared cache. If none are left,
        // this screen closes straight away.
        NativeAdLoader.cachedAds = NativeAdLoader.filterExpired(NativeAdLoader.cachedAds);
        NativeAdLoader.cachedAds = NativeAdLoader.filterUnshown(NativeAdLoader.cachedAds);
        if (NativeAdLoader.cachedAds == null || NativeAdLoader.cachedAds.size() <= 0) {

            FbNatviveActivity.this.onBackPressed();

            return;
        }

        // Only the first cached entry is used; one with no ad leaves cache and screen unchanged.
        if (NativeAdLoader.cachedAds.get(0).nativeAd == null) {
            return;
        }

        nativeContainer.setVisibility(View.VISIBLE);

        //display
        final NativeAd nativeAd = NativeAdLoader.cachedAds.get(0).nativeAd;
        // The entry is marked shown before the loaded and invalidated checks, so an ad failing
        // them is still dropped by filterUnshown next time while the container stays visible and
        // empty.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        NativeAdLoader.cachedAds.get(0).shown = true;

        if (nativeAd == null) {
            return;
        }
        if ((!nativeAd.isAdLoaded()) || nativeAd.isAdInvalidated()) {
            return;
        }


        // The layout is kept on the loader singleton, which is why onDestroy clears it.
        nativeAdLoader.adContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fbnative_layout, nativeContainer, false);
        nativeContainer.removeAllViews();

        nativeContainer.addView(nativeAdLoader.adContainer);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = nativeAdLoader.adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdLoader.adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdLoader.adContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdLoader.adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdLoader.adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdLoader.adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdLoader.adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdLoader.adContainer.findViewById(R.id.native_ad_call_to_action);
        Button closeButton = nativeAdLoader.adContainer.findViewById(R.id.native_ad_call_to_close);
        ImageView adLogo = nativeAdLoader.adContainer.findViewById(R.id.native_ad);
        // The logo and close button use listener classes inner to the loader, each holding this
        // activity.
        adLogo.setOnClickListener(nativeAdLoader.new OnClickListener(this));

        closeButton.setOnClickListener(nativeAdLoader.new CloseClickListener(this));

        // Setting the Text
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the call-to-action button is clickable; media and icon are passed to the SDK
        // separately.
        clickableViews.add(nativeAdCallToAction);

        // Register the CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdLoader.adContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
        // Once bound the ad leaves the cache, so the next showing takes the following entry.
        shownAd = nativeAd;
        NativeAdLoader.cachedAds.remove(0);
        nativeAd.setAdListener(nativeAdLoader.new AdClickListener(event));
    }
}
