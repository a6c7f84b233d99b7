/*
 * Lets the user fill the photo slots of a poster layout, choose a frame image from a row of
 * thumbnails, and save the composed result before moving on to the share screen. onCreate sizes
 * the frame area, records any photo passed in the launch intent, and posts the loading of frame
 * thumbnails. onStart builds the slot layout once, and onActivityResult fills slots as picked
 * pictures come back. Picked photos are recorded in the ImageUriStore singleton, and its entry
 * count decides whether saving is allowed and whether leaving needs confirmation. Saving captures
 * the frame view and writes it in a background task, then after a delay hands the saved path to
 * SharePhotoActivity.
 */
package com.syneno.beautymaker.beauactvity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.assets.ConfirmCallback;
import com.syneno.beautymaker.assets.ConfirmPopup;
import com.syneno.beautymaker.assets.MessageDialog;
import com.syneno.beautymaker.assets.StickerPosterLoader;
import com.syneno.beautymaker.model.BaseResource;
import com.syneno.beautymaker.model.PhotoData;
import com.syneno.beautymaker.config.PhotoApp;
import com.syneno.beautymaker.tytools.BitmapLoader;
import com.syneno.beautymaker.tytools.BitmapUtils;
import com.syneno.beautymaker.tytools.ClipLayoutBuilder;
import com.syneno.beautymaker.tytools.DisplayUtil;
import com.syneno.beautymaker.tytools.EventLogger;
import com.syneno.beautymaker.tytools.ImageUriStore;
import com.syneno.beautymaker.tytools.LayoutSetup;
import com.syneno.beautymaker.tytools.ViewRegistry;
import com.syneno.beautymaker.view.MakeCustomView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PosterPhotoActivity
extends Activity {
    /**
     * Top margin in dp for each thumbnail. Added to 116 dp, it also sets how much height onCreate
     * takes away from the display for the frame area.
     */
    float marginTop = 20.0f;
    /**
     * Id of the frame to show first, read from the "index" extra and compared with each poster id
     * when the thumbnail list is built.
     */
    String frameIndex;
    private Handler handler;
    private boolean firstStart;
    private int layoutIndex;
    /**
     * The loading runnable sets this to "frame". A value of "background" would send a chosen image
     * to contentMain instead of photoFrame.
     */
    String mode;
    public int screenWidth;
    public int screenHeight;
    LinearLayout contentMain;
    LinearLayout listContainer;
    /**
     * Frame resources in thumbnail order. Each thumbnail's view id and tag are its position in
     * this list.
     */
    List<BaseResource> items;
    ImageView photoFrame;
    public Button saveButton;
    public Button backButton;
    private String imagePath;
    private ProgressDialog progressDialog;
    private FrameLayout frameLayout;
    private RelativeLayout ornamentLayout;
    private RelativeLayout contentLayout;
    private LayoutSetup layoutHelper;
    View.OnClickListener itemClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            // The tag was set to the thumbnail's index in items when the list was built, so this
            // finds the tapped resource.
            BaseResource baseResource = items.get((Integer)view.getTag());
            Bitmap bitmap = null;
            // A resource with no bit path, or whose asset does not load, leaves the current frame
            // unchanged.
            if (baseResource.hasBitPath()) {
                bitmap = BitmapLoader.loadAsset(PosterPhotoActivity.this, baseResource.getBitPath());
            }
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                if ("background".equals(PosterPhotoActivity.this.mode)) {
                    PosterPhotoActivity.this.contentMain.setBackgroundDrawable(bitmapDrawable);
                    return;
                }
                PosterPhotoActivity.this.photoFrame.setBackgroundDrawable(bitmapDrawable);
                return;
            }
        }
    };
    /**
     * Handles the message sent after saving finishes. It closes the progress dialog, opens the
     * share screen with the saved file path, and ends this screen. Messages with other codes are
     * ignored and left to default handling.
     */
    private Handler messageHandler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1315) {
                if (PosterPhotoActivity.this.progressDialog != null) {
                    PosterPhotoActivity.this.progressDialog.dismiss();
                }
                // Drops any other queued 1315 message so it cannot open the share screen a second
                // time.
                PosterPhotoActivity.this.messageHandler.removeMessages(1315);
                Intent intent = new Intent(PosterPhotoActivity.this, SharePhotoActivity.class);
                // imagePath was written by SaveImageTask.doInBackground before onPostExecute sent
                // this message.
                intent.putExtra("imgurl", PosterPhotoActivity.this.imagePath);
                PosterPhotoActivity.this.startActivity(intent);
                PosterPhotoActivity.this.finish();
            }
            return false;
        }
    });
    private View.OnClickListener overlayClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            EventLogger.logEvent();
        }
    };
    private View.OnClickListener saveClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            EventLogger.logEvent();
            // With no recorded photo, only an alert is shown and nothing is captured or saved.
            if (ImageUriStore.getInstance().entries.size() == 0) {
                new MessageDialog(PosterPhotoActivity.this).showAlert(PosterPhotoActivity.this.getString(R.string.photo_hint), PosterPhotoActivity.this.getString(R.string.photo_value));
                return;
            }
            // Captures the frame area at its current on-screen size. SaveImageTask recycles this
            // bitmap once it has been written.
            Bitmap bitmap = DisplayUtil.captureView(PosterPhotoActivity.this.frameLayout, PosterPhotoActivity.this.frameLayout.getWidth(), PosterPhotoActivity.this.frameLayout.getHeight());
            new SaveImageTask(bitmap).execute(new String[0]);
        }
    };
    private View.OnClickListener backClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            // Leaving with recorded photos asks for confirmation first. Confirming clears
            // ViewRegistry, ImageUriStore and the ornament views, resets both backgrounds, then
            // finishes with the slide animation. With no recorded photos the screen finishes at
            // once.
            if (ImageUriStore.getInstance().entries.size() > 0) {
                ConfirmPopup.showConfirmPopup(PosterPhotoActivity.this, new ConfirmCallback(){

                    @Override
                    public void onConfirm() {
                        PosterPhotoActivity.this.photoFrame.setBackgroundColor(Color.TRANSPARENT);
                        ViewRegistry.getInstance();
                        ViewRegistry.clear();
                        ImageUriStore.getInstance().clear();
                        PosterPhotoActivity.this.ornamentLayout.removeAllViews();
                        PosterPhotoActivity.this.contentMain.setBackgroundColor(Color.WHITE);
                        PosterPhotoActivity.this.finish();
                        PosterPhotoActivity.this.overridePendingTransition(R.anim.makeleft_in, R.anim.makerright_out);
                    }
                });
                return;
            }
            PosterPhotoActivity.this.finish();
            PosterPhotoActivity.this.overridePendingTransition(R.anim.makeleft_in, R.anim.makerright_out);
        }
    };

    /**
     * firstStart being true makes onStart build the slot layout on the first start only.
     */
    public PosterPhotoActivity() {
        this.progressDialog = null;
        this.firstStart = true;
        this.layoutIndex = 0;
    }

    /**
     * Slot index is both the request code and the child index in BitmapUtils.parentLayout. A null uri
     * is not recorded in ImageUriStore, so it does not count toward the save and back checks.
     */
    private void setImage(Uri uri, int index) {
        if (uri != null) {
            PhotoData photoData = new PhotoData();
            photoData.index = index;
            photoData.uri = uri;
            ImageUriStore.getInstance().add(photoData);
        }
        BitmapUtils.getInstance();
        // The slot view is found by child index in the shared parent layout. When that layout or
        // the child does not exist yet, only the store entry is made.
        RelativeLayout relativeLayout = BitmapUtils.parentLayout;
        if (relativeLayout != null) {
            MakeCustomView makeCustomView = (MakeCustomView)relativeLayout.getChildAt(index);
            if (makeCustomView != null) {
                makeCustomView.setBitmap(BitmapUtils.decodeSampledUri(this, uri, this.screenWidth, this.screenHeight));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks, results with no data, and request codes outside 0 to 6 change nothing.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            Uri uri;
            // Each request code fills the slot with the same index.
            switch (requestCode) {
                case 0: {
                    uri = intent.getData();
                    this.setImage(uri, 0);
                    break;
                }
                case 1: {
                    uri = intent.getData();
                    this.setImage(uri, 1);
                    break;
                }
                case 2: {
                    uri = intent.getData();
                    this.setImage(uri, 2);
                    break;
                }
                case 3: {
                    uri = intent.getData();
                    this.setImage(uri, 3);
                    break;
                }
                case 4: {
                    uri = intent.getData();
                    this.setImage(uri, 4);
                    break;
                }
                case 5: {
                    uri = intent.getData();
                    this.setImage(uri, 5);
                    break;
                }
                case 6: {
                    uri = intent.getData();
                    this.setImage(uri, 6);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar, drawn by the app
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        this.setContentView(R.layout.activity_poster_photo);
        this.frameIndex = this.getIntent().getStringExtra("index");
        this.handler = new Handler();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // The frame height is the display height minus the pixels dip2px returns for marginTop +
        // 116 = 136 dp.
        this.screenHeight = displayMetrics.heightPixels - DisplayUtil.dip2px(this, this.marginTop + 116.0f);
        this.frameLayout = this.findViewById(R.id.frame);
        // The frame, contentMain and photoFrame all get the same width and height. That is also
        // the size LayoutSetup receives in onStart, so the captured image covers the whole slot
        // layout.
        this.frameLayout.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth, this.screenHeight));
        this.contentMain = this.findViewById(R.id.content_main);
        this.contentMain.setLayoutParams(new FrameLayout.LayoutParams(this.screenWidth, this.screenHeight));
        this.ornamentLayout = this.findViewById(R.id.ornamentImage);
        this.contentLayout = this.findViewById(R.id.content);
        this.photoFrame = this.findViewById(R.id.photoframe_main);
        this.photoFrame.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth, this.screenHeight));
        this.saveButton = this.findViewById(R.id.ph_btn_save);
        this.backButton = this.findViewById(R.id.fanhui);
        this.listContainer = this.findViewById(R.id.bf_linearLayout);
        this.contentLayout.setOnClickListener(this.overlayClickListener);
        this.saveButton.setOnClickListener(this.saveClickListener);
        this.backButton.setOnClickListener(this.backClickListener);
        Intent intent = this.getIntent();
        // tycount picks the slot for the photo passed as the intent's data. A missing extra means
        // slot 0, and values outside 0 to 6 record nothing.
        int photoIndex = intent.getIntExtra("tycount", 0);
        switch (photoIndex) {
            case 0: {
                this.setImage(intent.getData(), 0);
                break;
            }
            case 1: {
                this.setImage(intent.getData(), 1);
                break;
            }
            case 2: {
                this.setImage(intent.getData(), 2);
                break;
            }
            case 3: {
                this.setImage(intent.getData(), 3);
                break;
            }
            case 4: {
                this.setImage(intent.getData(), 4);
                break;
            }
            case 5: {
                this.setImage(intent.getData(), 5);
                break;
            }
            case 6: {
                this.setImage(intent.getData(), 6);
            }
        }
        // The posted runnable runs on a later pass of the main thread's message queue, after
        // onCreate has returned.
        this.handler.post(new Runnable(){

            @Override
            public void run() {
                EventLogger.logEvent();
                // mode is a local fixed to "frame", so the poster branch always runs and the field
                // is set to "frame".
                String mode = "frame";
                PosterPhotoActivity.this.items = new ArrayList<BaseResource>();
                if ("frame".equals(mode)) {
                    ArrayList<BaseResource> arrayList = StickerPosterLoader.loadPosters(PosterPhotoActivity.this);
                    PosterPhotoActivity.this.mode = mode;
                    for (int i = 0; i < arrayList.size(); ++i) {
                        BaseResource baseResource = new BaseResource();
                        baseResource.id = arrayList.get(i).id;
                        baseResource.bitFile = arrayList.get(i).getBitPath();
                        baseResource.fileName = arrayList.get(i).getPath();
                        // the selected frame goes first
                        if (frameIndex.equals(arrayList.get(i).id)) {
                            // Each match is inserted at index 0. If several posters share the id,
                            // the last match ends up first.
                            PosterPhotoActivity.this.items.add(0, baseResource);
                            continue;
                        }
                        PosterPhotoActivity.this.items.add(baseResource);
                    }
                }
                // One LayoutParams object is shared by every thumbnail: a fixed size from the
                // dimension resources, 5 dp on each side and marginTop above.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)PosterPhotoActivity.this.getResources().getDimension(R.dimen.photo_background_width), (int)PosterPhotoActivity.this.getResources().getDimension(R.dimen.photo_background_height));
                int sideMargin = DisplayUtil.dip2px(PosterPhotoActivity.this, 5.0f);
                layoutParams.setMargins(sideMargin, DisplayUtil.dip2px(PosterPhotoActivity.this, marginTop), sideMargin, 0);
                int i = 0;
                while (i < PosterPhotoActivity.this.items.size()) {
                    ImageView imageView = new ImageView(PosterPhotoActivity.this);
                    // The view id and the tag both hold the position in items, which
                    // itemClickListener reads back.
                    imageView.setId(i);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(BitmapLoader.loadAsset(PosterPhotoActivity.this, PosterPhotoActivity.this.items.get(i).getPath()));
                    imageView.setOnClickListener(PosterPhotoActivity.this.itemClickListener);
                    imageView.setTag(Integer.valueOf(imageView.getId()));
                    PosterPhotoActivity.this.listContainer.addView(imageView);
                    ++i;
                }
                // The first item is applied at once, the same way a tap on its thumbnail would
                // apply it. This is the selected frame when one matched.
                if (PosterPhotoActivity.this.items != null && !PosterPhotoActivity.this.items.isEmpty()) {
                    Bitmap bitmap = null;
                    if (PosterPhotoActivity.this.items.get(0).hasBitPath()) {
                        bitmap = BitmapLoader.loadAsset(PosterPhotoActivity.this, PosterPhotoActivity.this.items.get(0).getBitPath());
                    }
                    if (bitmap != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                        if ("background".equals(PosterPhotoActivity.this.mode)) {
                            PosterPhotoActivity.this.contentMain.setBackgroundDrawable(bitmapDrawable);
                            return;
                        }
                        PosterPhotoActivity.this.photoFrame.setBackgroundDrawable(bitmapDrawable);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back follows the same confirm-and-clear rule as the back button and is always consumed.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logEvent();
            if (ImageUriStore.getInstance().entries.size() > 0) {
                ConfirmPopup.showConfirmPopup(this, new ConfirmCallback(){

                    @Override
                    public void onConfirm() {
                        PosterPhotoActivity.this.photoFrame.setBackgroundColor(Color.TRANSPARENT);
                        ViewRegistry.getInstance();
                        ViewRegistry.clear();
                        ImageUriStore.getInstance().clear();
                        PosterPhotoActivity.this.ornamentLayout.removeAllViews();
                        PosterPhotoActivity.this.contentMain.setBackgroundColor(Color.WHITE);
                        PosterPhotoActivity.this.finish();
                        PosterPhotoActivity.this.overridePendingTransition(R.anim.makeleft_in, R.anim.makerright_out);
                    }
                });
                return true;
            }
            this.finish();
            this.overridePendingTransition(R.anim.makeleft_in, R.anim.makerright_out);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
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

    @Override
    protected void onStart() {
        super.onStart();
        // The slot layout is built only on the first start, so later restarts keep the existing
        // views and their photos.
        if (this.firstStart) {
            this.firstStart = false;
            PhotoApp photoApp = (PhotoApp)this.getApplication();
            // The application's count value selects the layout that LayoutSetup builds.
            this.layoutIndex = photoApp.count;
            LayoutSetup layoutSetup = this.layoutHelper = new LayoutSetup(this, this.layoutIndex, this.contentMain, this.screenWidth, this.screenHeight);
            if (layoutSetup.container != null) {
                // Old children are cleared before the compile layout is inflated into the same
                // container.
                layoutSetup.container.removeAllViewsInLayout();
            }
            RelativeLayout relativeLayout = ((PosterPhotoActivity)layoutSetup.context).getLayoutInflater().inflate(R.layout.compile, layoutSetup.container).findViewById(R.id.compile_lin);
            // Only layout type 1 gets the clip image view. Other types keep just the inflated
            // compile layout.
            if (layoutSetup.layoutType != 1) {
                return;
            }
            new ClipLayoutBuilder(layoutSetup.context, relativeLayout, layoutSetup.width, layoutSetup.height).addImageView();
        }
    }

    /**
     * Writes the captured bitmap off the main thread. onPreExecute opens the progress dialog,
     * doInBackground stores the file path on the activity, and onPostExecute shows success and
     * schedules messageHandler to open the share screen.
     */
    private final class SaveImageTask
    extends AsyncTask {
        private Bitmap bitmap;
        MessageDialog dialog = new MessageDialog(PosterPhotoActivity.this);

        public SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The path is kept on the activity so messageHandler can pass it to
            // SharePhotoActivity.
            PosterPhotoActivity.this.imagePath = DisplayUtil.saveBitmap(PosterPhotoActivity.this, this.bitmap);
            return null;
        }

        @Override
        protected final void onPostExecute(Object object) {
            PosterPhotoActivity.this.progressDialog.setMessage(PosterPhotoActivity.this.getResources().getString(R.string.str_save_success));
            PosterPhotoActivity.this.progressDialog.setProgress(100);
            // Message code 1315 is delivered after 1315 ms, so the success text stays visible for
            // that time before the share screen opens.
            PosterPhotoActivity.this.messageHandler.sendEmptyMessageDelayed(1315, 1315);
            // The capture is not needed once saved. Recycling frees its pixels without waiting for
            // collection.
            this.bitmap.recycle();
            System.gc();
        }

        @Override
        protected final void onPreExecute() {
            // The dialog is indeterminate and cancelable. It must exist before onPostExecute and
            // messageHandler run, because both use this field.
            PosterPhotoActivity.this.progressDialog = ProgressDialog.show(PosterPhotoActivity.this, null, PosterPhotoActivity.this.getString(R.string.photo_save), true, true);
            PosterPhotoActivity.this.progressDialog.setMax(100);
            super.onPreExecute();
        }
    }

}
