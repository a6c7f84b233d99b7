/*
 * Shows a vertical list of ten poster frames; when one is tapped, the user picks a photo and
 * PosterPhotoActivity opens with that photo and the chosen frame. A tap stores the frame in
 * selectedIndex. It then starts photo picking through ActionHelper, or, on Android M and later
 * without storage access, requests both storage permissions under code 352, and
 * onRequestPermissionsResult resumes picking only when every one was granted. onActivityResult
 * then joins the returned image Uri with selectedIndex, so the tap must set selectedIndex before
 * the pick returns. Creation may also open a full-screen ad screen, and Umeng session tracking
 * runs in onPause and onResume.
 */
package com.syneno.beautymaker.beauactvity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.adapter.PosterAdapter;
import com.syneno.beautymaker.assets.ActionHelper;
import com.syneno.beautymaker.assets.NativeAdLoader;
import com.syneno.beautymaker.assets.PermissionUtils;
import com.syneno.beautymaker.model.WallpaperItem;
import com.syneno.beautymaker.config.AnalyticsConfig;
import com.syneno.beautymaker.config.PhotoApp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ListPosterActivity extends AppCompatActivity{

    private TextView backButton;
    private RecyclerView posterList;
    private PosterAdapter adapter;
    /**
     * Frame drawables in display order; an item's position in this list is the digit appended to
     * selectedIndex.
     */
    private ArrayList<WallpaperItem> posters=new ArrayList<>();
    /**
     * Set on each tap to "2" followed by the item position, e.g. position 4 gives "24"; empty
     * until the first tap, and forwarded to the editor as the index extra.
     */
    private String selectedIndex="";
    /**
     * Read and write access are requested together and must all be granted before a pick starts.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick that returns no Intent stops here, so no editor screen opens.
        if (data == null){
            return;
        }
        Intent intent=new Intent(ListPosterActivity.this,PosterPhotoActivity.class);
        intent.putExtra("index",selectedIndex);
        // The picked image's Uri becomes the data of the editor intent.
        intent.setData(data.getData());
        // Request codes 0 to 6 are each forwarded as the same number in the tycount extra, e.g.
        // code 3 gives tycount 3, but only for a RESULT_OK result.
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
        setContentView(R.layout.activity_list_poster);

        // 优先加载fb全屏广告
        if (NativeAdLoader.getInstance().countValidAds()>0){
            // When the loader already holds at least one valid ad, a full-screen ad screen opens
            // over this list, tagged with this page's analytics event; otherwise only loadAd is
            // called and the list shows directly.
            Intent intent=new Intent(this,FbNatviveActivity.class);
            intent.putExtra("event", AnalyticsConfig.listPosterPage);
            startActivity(intent);
        }else {
            NativeAdLoader.getInstance().loadAd(this);
        }

        backButton =findViewById(R.id.listposter_back);
        posterList=findViewById(R.id.listposter_recycle);
        // Ten frames at positions 0 to 9, so selectedIndex ranges from "20" to "29".
        posters.add(new WallpaperItem(R.drawable.frame_0111));
        posters.add(new WallpaperItem(R.drawable.frame_0222));
        posters.add(new WallpaperItem(R.drawable.frame_0333));
        posters.add(new WallpaperItem(R.drawable.frame_0444));
        posters.add(new WallpaperItem(R.drawable.frame_0555));
        posters.add(new WallpaperItem(R.drawable.frame_0666));
        posters.add(new WallpaperItem(R.drawable.frame_0777));
        posters.add(new WallpaperItem(R.drawable.frame_0888));
        posters.add(new WallpaperItem(R.drawable.frame_0999));
        posters.add(new WallpaperItem(R.drawable.frame_1000));

        // A vertical LinearLayoutManager puts one poster on each row.
        posterList.setLayoutManager(new LinearLayoutManager(this));
        adapter=new PosterAdapter(posters,this);
        posterList.setAdapter(adapter);
        adapter.listener=new PosterAdapter.PosterItemListener() {
            @Override
            public void onItemClick(int position) {
                selectedIndex="2"+position;
                // Below Android M storage permissions are granted at install, so picking starts at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (PermissionUtils.areAllPermissionsGranted(storagePermissions,ListPosterActivity.this)){
                        ActionHelper.getInstance();
                        ActionHelper.pickPhoto(0,ListPosterActivity.this);
                    }else {
                        // 352 is the code onRequestPermissionsResult matches to resume the pick
                        // after the dialog.
                        ActivityCompat.requestPermissions(ListPosterActivity.this,storagePermissions,352);
                    }
                }else {
                    ActionHelper.getInstance();
                    ActionHelper.pickPhoto(0,ListPosterActivity.this);
                }
            }
        };
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListPosterActivity.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking, paired with the call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case 352://存储
                // Any denied permission ends the handler with no message; the user has to tap an
                // item again, while selectedIndex keeps the value from the last tap.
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

}
