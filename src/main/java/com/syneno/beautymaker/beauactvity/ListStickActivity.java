/*
 * Shows ten stickers in a two-column grid; when one is tapped, the user picks a photo and
 * StickerPhotoActivity opens with that photo and the sticker. The tap stores selectedIndex, and
 * picking goes through ActionHelper. When storage access is missing on Android M and later, it
 * requests permissions under code 352 first. onActivityResult forwards the picked Uri with
 * selectedIndex and a tycount extra. Creation may also add a Facebook banner ad, rate-limited by a
 * static timestamp shared by every instance of this screen, and onDestroy releases that banner.
 */
package com.syneno.beautymaker.beauactvity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syneno.beautymaker.R;
import com.syneno.beautymaker.adapter.StickerAdapter;
import com.syneno.beautymaker.assets.ActionHelper;
import com.syneno.beautymaker.assets.PermissionUtils;
import com.syneno.beautymaker.assets.SocialAppDetector;
import com.syneno.beautymaker.model.WallpaperItem;
import com.syneno.beautymaker.config.AnalyticsConfig;
import com.syneno.beautymaker.config.PhotoApp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ListStickActivity extends AppCompatActivity{

    private RecyclerView stickerList;
    private TextView backButton;
    /**
     * Sticker drawables in grid order; an item's position here is appended to selectedIndex.
     */
    private ArrayList<WallpaperItem> stickers =new ArrayList<>();
    private StickerAdapter adapter;
    /**
     * Set on each tap to "00" followed by the position, e.g. position 7 gives "007"; empty until
     * the first tap and passed on as the index extra.
     */
    private String selectedIndex="";
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Banner owned by this instance; created in onCreate and destroyed in onDestroy.
     */
    private AdView adView;
    /**
     * Static, so it is shared by all instances of this screen for the life of the process; null
     * until the first banner is created, then the millisecond time of the latest creation.
     */
    private static Long lastAdTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick that returns no Intent stops here, so no editor opens.
        if (data == null){
            return;
        }
        Intent intent=new Intent(ListStickActivity.this,StickerPhotoActivity.class);
        intent.putExtra("index",selectedIndex);
        intent.setData(data.getData());
        // Request codes 0 to 6 are each passed on as the same tycount value, e.g. code 5 gives
        // tycount 5, only for a RESULT_OK result.
        switch (requestCode){
            case 0:
                if(resultCode == RESULT_OK && data != null){
                    intent.putExtra("tycount",0);
                }
                break;
            case 1:
                if(resultCode == RESULT_OK && data != null){
                    intent.putExtra("tycount",1);
                }
                break;
            case 2:
                if(resultCode == RESULT_OK && data != null){
                    intent.putExtra("tycount",2);
                }
                break;
            case 3:
                if(resultCode == RESULT_OK && data != null){
                    intent.putExtra("tycount",3);
                }
                break;
            case 4:
                if(resultCode == RESULT_OK && data != null){
                    intent.putExtra("tycount",4);
                }
                break;
            case 5:
                if(resultCode == RESULT_OK && data != null){
                    intent.putExtra("tycount",5);
                }
                break;
            case 6:
                if(resultCode == RESULT_OK && data != null){
                    intent.putExtra("tycount",6);
                }
        }
        ((PhotoApp)getApplication()).count=1;
        // The application-wide count field is set to 1 just before the editor starts.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 绘制系统栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_list_stick);

        // A new banner is allowed only if none was created in the last 5 seconds: with lastAdTime
        // 9000 and nowTime 12000, diff is 3000, which is at most 5000, so loading is skipped.
        // Math.abs also counts a clock moved back by up to 5 seconds as recent.
        long nowTime = System.currentTimeMillis();
        boolean canLoad = true;
        if (lastAdTime != null) {
            long diff = Math.abs(nowTime - lastAdTime);
            if (diff <= 5 * 1000) {
                canLoad = false;
            }
        }
        // The detector must also report true; otherwise no banner is created and the container
        // keeps its laid-out content.
        if (canLoad && SocialAppDetector.isSocialAppInstalled(this)) {
            RelativeLayout bannerContainer = findViewById(R.id.liststic_banner);
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            // Clearing the container first leaves this banner as its only child.
            bannerContainer.removeAllViews();
            bannerContainer.addView(adView);
            // The time is taken when the banner is created, before any response, so the 5-second
            // window counts from the request whether or not an ad arrives.
            lastAdTime = System.currentTimeMillis();
            // Only clicks and impressions are logged, both under the banner ad id and this page;
            // errors and load completion do nothing.
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }
                @Override
                public void onAdLoaded(Ad ad) {
                }
                @Override
                public void onAdClicked(Ad ad) {
                    AnalyticsConfig.logEvent(PhotoApp.appContext, AnalyticsConfig.bannerAdId, AnalyticsConfig.listStickPage, "click");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AnalyticsConfig.logEvent(PhotoApp.appContext, AnalyticsConfig.bannerAdId, AnalyticsConfig.listStickPage, "show");
                }
            });
            adView.loadAd();
        }

        // Ten stickers at positions 0 to 9, so selectedIndex runs from "000" to "009".
        stickers.add(new WallpaperItem(R.drawable.sticker_1));
        stickers.add(new WallpaperItem(R.drawable.sticker_2));
        stickers.add(new WallpaperItem(R.drawable.sticker_3));
        stickers.add(new WallpaperItem(R.drawable.sticker_4));
        stickers.add(new WallpaperItem(R.drawable.sticker_5));
        stickers.add(new WallpaperItem(R.drawable.sticker_6));
        stickers.add(new WallpaperItem(R.drawable.sticker_7));
        stickers.add(new WallpaperItem(R.drawable.sticker_8));
        stickers.add(new WallpaperItem(R.drawable.sticker_9));
        stickers.add(new WallpaperItem(R.drawable.sticker_10));
        stickerList=findViewById(R.id.liststic_recycle);
        backButton=findViewById(R.id.liststic_back);
        // Two cells per row, each padded by ItemSpacingDecoration.
        stickerList.setLayoutManager(new GridLayoutManager(this,2));
        stickerList.addItemDecoration(new ItemSpacingDecoration());
        adapter=new StickerAdapter(stickers,this);
        stickerList.setAdapter(adapter);
        adapter.listener=new StickerAdapter.StickerItemListener() {
            @Override
            public void onItemClick(int position) {
                selectedIndex="00"+position;
                // Below Android M the storage permissions come with installation, so picking
                // starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (PermissionUtils.areAllPermissionsGranted(storagePermissions,ListStickActivity.this)){
                        ActionHelper.getInstance();
                        ActionHelper.pickPhoto(0,ListStickActivity.this);
                    }else {
                        // 352 is the code onRequestPermissionsResult matches to resume the pick.
                        ActivityCompat.requestPermissions(ListStickActivity.this,storagePermissions,352);
                    }
                }else {
                    ActionHelper.getInstance();
                    ActionHelper.pickPhoto(0,ListStickActivity.this);
                }
            }
        };
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListStickActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner with the screen and clears the field.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case 352://存储
                // Any denied permission ends the handler with no message; the user must tap a
                // sticker again, and selectedIndex keeps its last value.
                for (int i=0;i<permissions.length;i++){
                    if (grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }
                ActionHelper.getInstance();
                ActionHelper.pickPhoto(0,this);
                break;
            default:break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * Pads every item by spacing pixels on all four sides, so two neighbouring cells sit 20 + 20 =
     * 40 pixels apart while cells at the border sit 20 pixels in.
     */
    public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing=20;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top=spacing;
            outRect.left=spacing;
            outRect.right=spacing;
            outRect.bottom=spacing;
        }

    }
}
