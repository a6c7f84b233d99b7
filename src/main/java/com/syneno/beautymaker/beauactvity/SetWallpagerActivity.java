/*
 * Shows a wallpaper drawable chosen by the "wallimg" extra, falling back to beau_wallpaper1, and
 * sets it as the system wallpaper when the set button is tapped. A tap decodes the drawable and
 * hands it to SetWallpaperTask, which calls setWallpaper in the background while a progress dialog
 * is shown. The dialog then shows success or failure, and the handler closes it a second later.
 * canSet ignores further taps until the running task reports back.
 */
package com.syneno.beautymaker.beauactvity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.beautymaker.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class SetWallpagerActivity
extends AppCompatActivity {
    ProgressDialog progressDialog;
    private ImageView wallpaperImage;
    private int wallpaperRes;
    private TextView setButton;
    /**
     * Cleared on tap and set again in onPostExecute, so only one wallpaper task runs at a time.
     */
    private boolean canSet = true;
    View.OnClickListener setClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            if (SetWallpagerActivity.this.canSet) {
                SetWallpagerActivity.this.canSet = false;
                // The bitmap is decoded from the same drawable shown in the image view.
                Bitmap bitmap = BitmapFactory.decodeResource(SetWallpagerActivity.this.getResources(), SetWallpagerActivity.this.wallpaperRes);
                new SetWallpaperTask(bitmap).execute(new String[0]);
            }
        }
    };
    /**
     * Any message closes the progress dialog. The only message sent is code 1316, from
     * onPostExecute.
     */
    private Handler handler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message message) {
            if (SetWallpagerActivity.this.progressDialog != null) {
                SetWallpagerActivity.this.progressDialog.dismiss();
            }
            SetWallpagerActivity.this.handler.removeMessages(1316);
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar, drawn by the app
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        this.setContentView(R.layout.activity_set_wallpager);
        this.wallpaperRes = this.getIntent().getIntExtra("wallimg", R.drawable.beau_wallpaper1);
        this.getWindowManager().getDefaultDisplay();
        this.wallpaperImage = this.findViewById(R.id.setwall_iamge);
        this.setButton = this.findViewById(R.id.setwall_set);
        this.wallpaperImage.setImageResource(this.wallpaperRes);
        this.setButton.setOnClickListener(this.setClickListener);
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

    private final class SetWallpaperTask
    extends AsyncTask {
        private Bitmap bitmap;

        public SetWallpaperTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * The result is null on success and the error's text when an IOException is thrown, so
         * onPostExecute can tell the two apart.
         */
        private String setWallpaperInBackground() {
            try {
                SetWallpagerActivity.this.setWallpaper(this.bitmap);
            }
            catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
            return null;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return this.setWallpaperInBackground();
        }

        @Override
        protected final void onPostExecute(Object result) {
            SetWallpagerActivity.this.canSet = true;
            // A null result means setWallpaper returned without an IOException.
            SetWallpagerActivity.this.progressDialog.setMessage(result == null ? "Set up success" : "Set up failed");
            SetWallpagerActivity.this.progressDialog.setProgress(100);
            // The dialog stays open for 1000 ms so the result text can be read.
            SetWallpagerActivity.this.handler.sendEmptyMessageDelayed(1316, 1000);
            // The decoded bitmap is only needed for the setWallpaper call, so its pixels are freed
            // here.
            this.bitmap.recycle();
            System.gc();
        }

        @Override
        protected final void onPreExecute() {
            // The dialog is opened before the background work starts, because onPostExecute
            // updates it and the handler later dismisses it.
            SetWallpagerActivity.this.progressDialog = ProgressDialog.show(SetWallpagerActivity.this, null, "Setting", true, true);
            SetWallpagerActivity.this.progressDialog.setMax(100);
            super.onPreExecute();
        }
    }

}
