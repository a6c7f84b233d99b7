/*
 * Runs the app's home screen: a looping bundled video in a collapsing app bar, a throttled
 * Facebook banner, native-ad preloading, and image tiles that start the edit flow. Each of five
 * tiles records pageType and selectedIndex in onClick. Once both storage permissions are held, the
 * tile starts a photo pick with request code 0. onActivityResult then reads those two fields to
 * choose and launch the poster or sticker editor with the picked Uri. A missing permission is
 * requested under 2528, whose grant resumes the same pick, and three seconds after creation any
 * storage permission still missing is requested under 2526.
 */
package com.syneno.beautymaker.beauactvity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syneno.beautymaker.R;
import com.syneno.beautymaker.assets.ActionHelper;
import com.syneno.beautymaker.assets.NativeAdLoader;
import com.syneno.beautymaker.assets.PermissionUtils;
import com.syneno.beautymaker.assets.SocialAppDetector;
import com.syneno.beautymaker.config.AnalyticsConfig;
import com.syneno.beautymaker.config.PhotoApp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BeMainActivity extends AppCompatActivity implements View.OnClickListener {
    private String pageType = "";
    private String adPlacement = AnalyticsConfig.photoPage;
    private LinearLayout stickerLayout;
    private LinearLayout posterLayout;
    private LinearLayout wallpaperLayout;

    private AppBarLayout appBarLayout;
    VideoView videoView;
    CollapsingToolbarLayout toolbarLayout;

    private RelativeLayout videoLayout;
    private AdView adView;//faceBook
    /**
     * Static, so it outlives this activity instance: it holds the wall-clock time of the last
     * banner creation for every BeMainActivity in the process, and stays null until the first
     * banner is built.
     */
    private static Long lastAdTime;

    /**
     * Passed to the editor as the "index" extra; null until a tile is clicked, and each later
     * click overwrites it.
     */
    private String selectedIndex;

    /**
     * The editor is chosen by the pageType and selectedIndex left by the last tile click. "frame"
     * opens PosterPhotoActivity and "bizhi" opens StickerPhotoActivity. A pick that returns no
     * data, or that reaches a recreated screen with no tile chosen, does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Intent intent = null;

        if ("frame".equals(pageType)) {
            intent = new Intent(BeMainActivity.this, PosterPhotoActivity.class);
            intent.putExtra("index", selectedIndex);
        } else if ("bizhi".equals(pageType)) {
            intent = new Intent(BeMainActivity.this, StickerPhotoActivity.class);
            intent.putExtra("index", selectedIndex);
        }
        if (intent == null) {
            return;
        }

        // The editor gets the picked image's Uri as its data, whatever request code came back.
        intent.setData(data.getData());
        // Request codes 0 to 6 map to an equal tycount extra, added only for RESULT_OK. The picks
        // started in this class all use code 0, so a successful tile pick gives tycount 0. A code
        // outside 0 to 6, or another result, still starts the editor, only without tycount.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    intent.putExtra("tycount", 0);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    intent.putExtra("tycount", 1);

                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    intent.putExtra("tycount", 2);

                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    intent.putExtra("tycount", 3);

                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    intent.putExtra("tycount", 4);
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    intent.putExtra("tycount", 5);
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    intent.putExtra("tycount", 6);
                }
                break;
        }
        ((PhotoApp)getApplication()).count = 1;
        // The application-wide count is set to 1 just before every editor launch from this screen.
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes this screen, then the native ads cached in the app-wide
        // loader are dropped.
        super.onBackPressed();
        //Clear Cache Ad
        NativeAdLoader.getInstance().clearCachedAds();
    }

    @Override
    public void onClick(View view) {


        // Records which tile was tapped. Example: bemain_stickimg3 sets "bizhi" and "002", so the
        // following pick opens StickerPhotoActivity with index "002"; a view id not listed keeps
        // the previous values.
        switch (view.getId()) {
            case R.id.bemain_posterimg:
                pageType = "frame";
                selectedIndex = "20";
                break;
            case R.id.bemain_stickimg1:
                pageType = "bizhi";
                selectedIndex = "000";
                break;
            case R.id.bemain_stickimg2:
                pageType = "bizhi";
                selectedIndex = "001";
                break;
            case R.id.bemain_stickimg3:
                pageType = "bizhi";
                selectedIndex = "002";
                break;
            case R.id.bemain_stickimg4:
                pageType = "bizhi";
                selectedIndex = "003";
                break;
        }

        // From Android 6 on, storage access is granted at run time: with both permissions held the
        // pick starts now, otherwise they are requested under 2528 and onRequestPermissionsResult
        // starts the pick. Earlier versions grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.areAllPermissionsGranted(permissions, BeMainActivity.this)) {
                ActionHelper.getInstance();
                ActionHelper.pickPhoto(0, BeMainActivity.this);
            } else {
                ActivityCompat.requestPermissions(BeMainActivity.this, permissions, 2528);
            }
        } else {
            ActionHelper.getInstance();
            ActionHelper.pickPhoto(0, BeMainActivity.this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From KitKat on, the status bar is made translucent so the layout draws beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_be_main);


        long now = System.currentTimeMillis();
        // A banner is built only on the first visit or when more than 5000 ms separate now from
        // the last banner creation, and only if a social app is detected. Example: a screen
        // recreated 3000 ms after the last banner gets none, one recreated after 6000 ms gets a
        // new one; Math.abs also lets a clock set back by over 5000 ms through.
        if (lastAdTime == null || Math.abs(now - lastAdTime) > 5000) {
            if (SocialAppDetector.isSocialAppInstalled(this)) {
                RelativeLayout layout = findViewById(R.id.main_photo_banner);
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                // The container is emptied so only this banner sits in it.
                layout.removeAllViews();
                layout.addView(adView);

                // The time is taken at creation, not on load, so a banner that fails to load still
                // starts the 5000 ms window.
                lastAdTime = System.currentTimeMillis();
                // Loads and errors are ignored; a click and a counted impression are each logged
                // with the banner id under the main-page name.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        AnalyticsConfig.logEvent(PhotoApp.appContext, AnalyticsConfig.bannerAdId, AnalyticsConfig.mainPage, "click");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        AnalyticsConfig.logEvent(PhotoApp.appContext, AnalyticsConfig.bannerAdId, AnalyticsConfig.mainPage, "show");
                    }
                });
                adView.loadAd();
            }
        }
        /**
         * load ad
         */
        if (NativeAdLoader.getInstance().countValidAds() <= 0) {
            // Native ads are requested only when the app-wide loader holds no valid ad, so
            // revisiting this screen adds no request while the cache is filled.
            NativeAdLoader.getInstance().loadAd(this);
        }


        videoView = findViewById(R.id.main_video);
        videoLayout = findViewById(R.id.main_video_lin);

        // The bundled clip is addressed as an android.resource Uri built from the package name and
        // raw resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.main_video_1));

        // Starting on prepare and again on completion keeps the clip looping while the screen is
        // shown.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();

            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });

        stickerLayout = findViewById(R.id.main_sticker);
        posterLayout = findViewById(R.id.main_poster);
        wallpaperLayout = findViewById(R.id.main_wallpager);

        appBarLayout = findViewById(R.id.main_appBarLayout);
        toolbarLayout = findViewById(R.id.main_collToolbarLayout);

        // The five image tiles share this activity's onClick, which records the choice and starts
        // the pick.
        findViewById(R.id.bemain_posterimg).setOnClickListener(this);
        findViewById(R.id.bemain_stickimg1).setOnClickListener(this);
        findViewById(R.id.bemain_stickimg2).setOnClickListener(this);
        findViewById(R.id.bemain_stickimg3).setOnClickListener(this);
        findViewById(R.id.bemain_stickimg4).setOnClickListener(this);

        // The three section areas open their list screens directly, with no permission check.
        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BeMainActivity.this, WallpagerArrListActivity.class));
            }
        });

        stickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BeMainActivity.this, ListStickActivity.class));
            }
        });

        posterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BeMainActivity.this, ListPosterActivity.class));
            }
        });

        // Swaps the toolbar title as the bar scrolls. The scroll range is read on the first
        // callback and kept. With a range of 400, an offset of -400 sums to 0 and shows the app
        // name, while -150 sets a single-space title. titleCleared starts true, so the first
        // non-collapsed offset blanks the title and later ones leave it until the bar collapses
        // again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean titleCleared = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    toolbarLayout.setTitle(getString(R.string.app_name));
                    titleCleared = true;
                } else {
                    if (titleCleared) {
                        toolbarLayout.setTitle(" ");
                        titleCleared = false;
                    }
                }
            }
        });
        // 3000 ms after creation, each storage permission not yet granted goes into
        // pendingPermissions and all are requested together under REQ_RESOLVE_PERMISSION; with all
        // granted nothing is asked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //storage permissions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (String p : permissions) {
                        if (ActivityCompat.checkSelfPermission(BeMainActivity.this, p) != PackageManager.PERMISSION_GRANTED) {
                            pendingPermissions.add(p);
                        }
                    }
                    if (pendingPermissions.size() > 0) {
                        ActivityCompat.requestPermissions(BeMainActivity.this, pendingPermissions.toArray(new String[pendingPermissions.size()]), REQ_RESOLVE_PERMISSION);
                    }
                }
            }
        }, 3000L);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is destroyed with the screen.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics session covers this screen's visible
        // time.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Under REQ_RESOLVE_PERMISSION the loop only ends, so nothing follows either way. Under
        // 2528 a single denial returns without picking, otherwise the pick resumes; with empty
        // arrays from a cancelled request the loop finds no denial and the pick starts.
        switch (requestCode) {
            case REQ_RESOLVE_PERMISSION:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }

                break;
            case 2528:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                //permission is granted
                ActionHelper.getInstance();
                ActionHelper.pickPhoto(0, BeMainActivity.this);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Filled by the delayed startup check with the permissions still missing.
     */
    List<String> pendingPermissions = new ArrayList<>();
    /**
     * Tells the startup request apart from the tile-click request, code 2528.
     */
    final static int REQ_RESOLVE_PERMISSION = 2526;


    /**
     * A tile pick waits until both of these are granted.
     */
    static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
