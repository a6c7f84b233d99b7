/*
 * Shows a finished photo, whose file path arrives in the "imgurl" extra, and lets the user share
 * it, open a privacy document in a browser, or go back. On creation it either opens
 * FbNatviveActivity when NativeAdLoader reports at least one valid ad, or asks the loader to fetch
 * one. Sharing turns the file path into a Uri and hands it to a system chooser together with the
 * store link as text. On Android N and later this is a MediaStore content Uri; on earlier versions
 * it is a plain file Uri. Pause and resume are reported to MobclickAgent.
 */
package com.syneno.beautymaker.beauactvity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.assets.NativeAdLoader;
import com.syneno.beautymaker.config.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class SharePhotoActivity extends AppCompatActivity {

    private ImageView photoView;
    private RelativeLayout backLayout, shareLayout , privacyLayout;
    private String imagePath;

    /**
     * Decodes the whole file at full size with no sampling. It returns null for a null path, a
     * missing file, or data BitmapFactory cannot decode. The stream is closed in finally, so it is
     * released whether decoding succeeds or fails.
     */
    private static Bitmap loadBitmap(String strPath) {
        Bitmap bitmap = null;
        if (strPath != null) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(strPath);
                bitmap = BitmapFactory.decodeStream(fileInputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the status bar is made translucent so the layout draws beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_share_photo);
        // The ad screen is started over this one with sharePage as its "event" extra. When no
        // valid ad is ready, a load is started instead, so this visit shows no ad.
        if (NativeAdLoader.getInstance().countValidAds() > 0){
            Intent intent = new Intent(this, FbNatviveActivity.class);
            intent.putExtra("event" , AnalyticsConfig.sharePage);
            startActivity(intent);
        }else {
            NativeAdLoader.getInstance().loadAd(this);
        }
        photoView = findViewById(R.id.share_img);
        backLayout = findViewById(R.id.share_back);
        shareLayout = findViewById(R.id.share_share);
        privacyLayout = findViewById(R.id.share_pricy);
        // imagePath is null when the extra is absent. Then no bitmap is set, and the share button
        // returns without doing anything.
        imagePath = getIntent().getStringExtra("imgurl");
        Bitmap bitmap = loadBitmap(imagePath);
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = SharePhotoActivity.this;
                String path = imagePath;
                if (path == null) {
                    return;
                }
                Intent shareIntent = new Intent();
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                Uri fileUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Cursor cursor = null;
                    File file = new File(path);
                    String filePath = file.getAbsolutePath();
                    String[] proj = {MediaStore.Images.Media._ID};
                    // Looks up a MediaStore image row whose DATA column equals the absolute path.
                    // The _ID of the first match is appended to the external images base Uri.
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        fileUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        fileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    File file = new File(path);
                    fileUri = Uri.fromFile(file);
                }
                imageUris.add(fileUri);
                // A single-element stream list is sent with ACTION_SEND_MULTIPLE. The grant flags
                // let the receiving app open the content Uri.
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                // The same store link goes both into the SMS body and into EXTRA_TEXT, so
                // messaging apps and other targets each receive it.
                shareIntent.putExtra("sms_body", "https://play.google.com/store/apps/details?id=com.syneno.beautymaker");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.syneno.beautymaker");
                context.startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy document in whichever app handles ACTION_VIEW for this
                // address.
                String url = "https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing";
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so MobclickAgent can time how long this screen is
        // visible.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
