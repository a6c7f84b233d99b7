/*
 * Lets the user pick a photo from two tabs, camera photos and albums, and hands the chosen image
 * back. Once the pager has laid out, the read permission is checked and loadAlbums runs two
 * background threads: one lists distinct image bucket names, the next queries each bucket for its
 * newest image and count. Results reach the main thread through the handler, 0x525 for buckets
 * named Camera and 0x524 once every bucket is done, and fill the same list objects the two
 * fragments were built with. A result under 1314 is passed on as this screen's own result.
 */
package com.syneno.beautymaker.beauactvity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.adapter.TabPagerAdapter;
import com.syneno.beautymaker.assets.NativeAdLoader;
import com.syneno.beautymaker.model.FolderItem;
import com.syneno.beautymaker.makefragment.PageFragment;
import com.syneno.beautymaker.makefragment.PhotoFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BeauPhotoActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private PhotoFragment photoFragment;
    private PageFragment pageFragment;

    /**
     * Filled by the first background thread with one name per bucket, newest-added first; the
     * second thread walks this same list.
     */
    ArrayList<String> bucketNames = new ArrayList<>();
    private List<String> pendingPermissions = new ArrayList<>();
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };


    /**
     * Returns images in one bucket that are larger than 0 bytes, or every image when folder is
     * null. Only _ID and the file path are read, newest by date taken first, so the first row is
     * the bucket's latest photo.
     */
    public static Cursor queryImages(Context context, String folder) {
        String selection = null;
        String[] selectionArgs = null;
        if (folder != null) {
            // the folder name is bound as an argument, not pasted into the SQL
            selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?" + " and "
                    + MediaStore.Images.Media.SIZE + " > 0";
            selectionArgs = new String[]{folder};
        }
        return MediaStore.Images.Media.query(
                context.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                selection,
                selectionArgs,
                MediaStore.Images.Media.DATE_TAKEN + " desc");
    }

    /**
     * Only read access is needed. From Android 6 on, a missing grant is requested under 344 and
     * loading waits for the answer; when held, or on earlier versions, albums load at once.
     */
    private void checkPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                if (ActivityCompat.checkSelfPermission(BeauPhotoActivity.this, p) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(p);
                }
            }
            if (pendingPermissions.size() > 0) {
                ActivityCompat.requestPermissions(BeauPhotoActivity.this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 344);
            } else {
                loadAlbums();

            }

        } else {
            loadAlbums();
        }

    }

    /**
     * albumList and cameraAlbums are the very lists given to the fragments in onCreate, so they
     * are filled in place; allAlbums is filled on the worker thread and copied into albumList only
     * after every bucket is queried.
     */
    ArrayList<FolderItem> albumList = new ArrayList<>();
    ArrayList<FolderItem> allAlbums = new ArrayList<>();
    ArrayList<FolderItem> cameraAlbums = new ArrayList<>();

    /**
     * Created on the main thread, so messages run there and may touch the fragments.
     * removeMessages drops copies of the same signal still queued when it runs.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {


            switch (message.what) {
                case 0x524:
                    handler.removeMessages(0x524);
                    // The whole set is appended to the album tab's list and its adapter redraws.
                    albumList.addAll(allAlbums);
                    pageFragment.items = albumList;
                    pageFragment.adapter.notifyDataSetChanged();
                    break;
                case 0x525:
                    handler.removeMessages(0x525);
                    // Hands the camera buckets found so far to the camera tab.
                    photoFragment.loadPhotos(cameraAlbums, true);
                    break;
            }
            return false;
        }
    });

    private void loadAlbums() {
        try {
            // The first thread asks for each bucket name once through the DISTINCT prefix on the
            // projected column, among images larger than 0 bytes, newest added first.
            Thread bucketNameThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = BeauPhotoActivity.this;
                    Cursor cursor = MediaStore.Images.Media.query(
                            activity.getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"DISTINCT " + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME},
                            MediaStore.Images.Media.SIZE + " > 0",
                            null,
                            MediaStore.Images.Media.DATE_ADDED + " desc");
                    while (cursor.moveToNext()) {
                        String bucketName = cursor.getString(0);
                        bucketNames.add(bucketName);
                    }
                    cursor.close();
                    final Activity actUse = activity;
                    final ArrayList<String> names = bucketNames;
                    // Started only after all names are read, this thread runs one query per bucket
                    // so the main thread never waits on the media store.
                    Thread albumThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (String folder : names) {
                                Cursor c = null;
                                // Example: a bucket "Camera" holding 120 images yields a
                                // FolderItem with count 120 and the path of its latest shot as
                                // cover, and is also added to cameraAlbums.
                                c = queryImages(actUse, folder);
                                if (c != null) {
                                    if (c.getCount() > 0) {
                                        c.moveToFirst();
                                        String path = c.getString(1);

                                        FolderItem item = new FolderItem();
                                        item.folderPath = path;

                                        item.folderName = folder;
                                        item.count = c.getCount();
                                        allAlbums.add(item);
                                        // Matched without case, so "camera" or "CAMERA" also
                                        // counts.
                                        if (folder.equalsIgnoreCase("Camera")) {
                                            cameraAlbums.add(item);
                                            handler.sendEmptyMessage(0x525);
                                        }
                                    }
                                    c.close();
                                }
                            }
                            // Sent once, after every bucket has been queried.
                            handler.sendEmptyMessage(0x524);
                        }
                    });
                    albumThread.start();
                }
            });
            bucketNameThread.start();
        } catch (Exception e) {
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request arrives with empty results and is ignored.
        if (permissions == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            // Albums load only when each requested permission was granted; a denial leaves both
            // tabs empty.
            case 344:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                loadAlbums();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo chosen under 1314 is relayed with its Uri as this screen's RESULT_OK and the
        // screen closes; a cancelled or empty result keeps it open.
        if (requestCode == 1314) {
            if (resultCode == RESULT_OK && data != null) {
                Intent intent = new Intent();
                intent.setData(data.getData());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_beau_photo);

        // Native ads are preloaded only when the app-wide loader has no valid one.
        if (NativeAdLoader.getInstance().countValidAds() <= 0) {
            NativeAdLoader.getInstance().loadAd(this);
        }

        tabLayout = findViewById(R.id.beau_tablayout);
        viewPager = findViewById(R.id.beau_viewpager);

        findViewById(R.id.beau_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Fragment order must match the titles: camera photos first, albums second.
        List<Fragment> fragments = new ArrayList<>();
        photoFragment = new PhotoFragment(BeauPhotoActivity.this, cameraAlbums);
        pageFragment = new PageFragment(BeauPhotoActivity.this, albumList);

        fragments.add(photoFragment);
        fragments.add(pageFragment);

        String[] title = new String[]{
                getResources().getString(R.string.photo_camera),
                getResources().getString(R.string.photo_album)
        };

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, title);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Loading posts to a handler that uses both fragments, which the pager creates on its
        // first layout, so it starts only once the pager is laid out.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                checkPermissions();
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics session covers this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
