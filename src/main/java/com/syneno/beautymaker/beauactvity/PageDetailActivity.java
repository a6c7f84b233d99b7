/*
 * Lists the images of one media folder in a grid, newest first by date taken, and returns the
 * tapped image's Uri to the caller. onCreate queries MediaStore for the folder given in the name
 * extra, builds one ImageItem per row, and binds the list to a GridView through PhotoAdapter; a
 * tap sets RESULT_OK with that Uri and finishes.
 */
package com.syneno.beautymaker.beauactvity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.adapter.PhotoAdapter;
import com.syneno.beautymaker.model.ImageItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PageDetailActivity extends AppCompatActivity{

    private String folderName;
    /**
     * Filled once in onCreate; grid positions index straight into this list.
     */
    List<ImageItem> photos;
    private PhotoAdapter adapter;
    private GridView photoGrid;
    private TextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 绘制系统栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_page_detail);
        photos = new ArrayList<ImageItem>();
        folderName = getIntent().getStringExtra("name");

        String where = null;
        String[] whereArgs = null;
        // With no name extra, no filter is applied and every external image is listed; with one,
        // only rows in that bucket whose size is above zero are kept.
        if (folderName != null) {
            where = "bucket_display_name = ? and _size > 0";
            whereArgs = new String[]{folderName};
        }
        // Only _ID and DATA are projected, in that order, so column 1 read below is the file path.
        Cursor cursor = MediaStore.Images.Media.query(
                this.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                where,
                whereArgs,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
        if (cursor != null && cursor.getCount() > 0) {
            // Each item's Uri is this base with the row id appended as the last path segment, so
            // id 42 ends in /media/42.
            Uri baseUri = Uri.parse("content://media/external/images/media");
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);

                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                Uri uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                photos.add(new ImageItem(uri,path,"",0));

            }
        }
        // Closed once all rows are copied; each item keeps only its Uri and path.
        if (cursor != null) {
            cursor.close();
        }
        adapter=new PhotoAdapter(this,photos);
        backButton=findViewById(R.id.page_back);
        photoGrid=findViewById(R.id.page_photo);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageDetailActivity.this.finish();
            }
        });

        // The back control also serves as the title and shows the folder name.
        backButton.setText(folderName);

        photoGrid.setAdapter(adapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes photos directly because the adapter was built from this
                // same list.
                intent.setData(photos.get(position).uri);
                // The caller reads the image Uri from the data of the result.
                PageDetailActivity.this.setResult(RESULT_OK, intent);
                PageDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
