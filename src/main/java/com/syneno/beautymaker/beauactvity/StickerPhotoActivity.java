/*
 * Lets the user place one or more picked photos into slots, lay stickers over them, and save the
 * combined picture. onCreate sizes the frame to the screen width and a reduced height, and puts
 * the photo from the launching intent into the slot given by "tycount". It then posts the building
 * of two thumbnail rows: one for sticker groups and one for the stickers of the selected group.
 * Tapping a sticker adds a StickerView to ornamentLayout and registers it in ViewRegistry. Photos
 * returned through onActivityResult fill slots 0 to 6 and are recorded in ImageUriStore. Saving
 * captures frameLayout, writes it on an AsyncTask, and saveHandler then opens SharePhotoActivity.
 */
package com.syneno.beautymaker.beauactvity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.assets.ConfirmCallback;
import com.syneno.beautymaker.assets.ConfirmPopup;
import com.syneno.beautymaker.assets.MessageDialog;
import com.syneno.beautymaker.assets.StickerPosterLoader;
import com.syneno.beautymaker.model.PhotoData;
import com.syneno.beautymaker.model.Sticker;
import com.syneno.beautymaker.model.StickerGroup;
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
import com.syneno.beautymaker.view.StickerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class StickerPhotoActivity extends Activity {
    private FrameLayout frameLayout;
    private Button removeButton;
    public Button backButton, saveButton;
    private RelativeLayout contentView, ornamentLayout;
    private LinearLayout contentLayout;
    private ImageView frameImage;
    /**
     * barOffset plus 60 and 56 dp, 136 dp in all, is subtracted from the screen height to get
     * photoHeight.
     */
    private float barOffset = 20;
    /**
     * Pixel size of the editing frame. It is also the requested size when decoding picked photos
     * and when building the slot layout.
     */
    public int photoWidth, photoHeight;
    /**
     * Runs on the main thread after a save finishes. It closes the progress dialog, opens the
     * share screen with savedImagePath, and finishes this screen. A screen that is already
     * finishing ignores it. The value 1315 is both the message code and the delay in milliseconds.
     */
    private Handler saveHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1315 && !isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                saveHandler.removeMessages(1315);
                Intent intent = new Intent(StickerPhotoActivity.this,
                        SharePhotoActivity.class);
                intent.putExtra("imgurl", savedImagePath);
                startActivity(intent);
                finish();
            }
            return false;
        }
    });
    private LayoutSetup layoutHelper;
    /**
     * Holds whatever DisplayUtil.saveBitmap returned. It is written on the task's background
     * thread and read by saveHandler on the main thread.
     */
    private String savedImagePath;
    List<StickerGroup> stickerGroups;
    /**
     * Group id taken from the "index" extra. The matching group is placed first in the group row,
     * and its stickers fill the initial sticker row.
     */
    String stickerIndex;
    LinearLayout smallStickerLayout;
    LinearLayout bigStickerLayout;
    private Handler handler;
    private HorizontalScrollView scrollView;
    /**
     * Incremented for each sticker added, so every StickerView created on this screen gets a
     * distinct id.
     */
    private int nextStickerId = 0;
    List<Sticker> currentStickers;
    /**
     * Makes onStart build the slot layout only once, not again after returning from a picker or
     * another screen.
     */
    private boolean firstRun = true;
    private int appType = 0;
    private ProgressDialog progressDialog = null;

    /**
     * Records a non-null Uri with its slot index in ImageUriStore. It then decodes the Uri,
     * requesting photoWidth by photoHeight, into the MakeCustomView at that child position of the
     * shared BitmapUtils.parentLayout. Nothing is drawn if parentLayout is unset or has no child
     * at index. A null Uri is not recorded, but it still reaches the decode call when a slot view
     * exists.
     */
    private void applyStickerImage(Uri uri, int index) {
        if (uri != null) {
            PhotoData photoData = new PhotoData();
            photoData.index = index;
            photoData.uri = uri;
            ImageUriStore.getInstance().add(photoData);
        }
        final RelativeLayout slotLayout = BitmapUtils.getInstance().parentLayout;
        if (slotLayout != null) {
            MakeCustomView customView = (MakeCustomView) slotLayout.getChildAt(index);
            if (customView != null) {
                Bitmap loaded = BitmapUtils.decodeSampledUri(
                        StickerPhotoActivity.this, uri, photoWidth, photoHeight);
                customView.setBitmap(loaded);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 to 6 are slot indices, and each successful pick is placed in the slot
        // matching its code. Cancelled results and results without data are ignored.
        switch (requestCode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                if (resultCode == StickerPhotoActivity.RESULT_OK && data != null) {
                    applyStickerImage(data.getData(), requestCode);
                }
            }
            break;
            case 6: {
                if (resultCode == StickerPhotoActivity.RESULT_OK && data != null) {
                    applyStickerImage(data.getData(), requestCode);
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_sticker_photo);
        stickerIndex = getIntent().getStringExtra("index");
        handler = new Handler();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        photoWidth = dm.widthPixels;
        // Example: assuming dip2px scales by a density of 3 on a 1080x1920 screen, 136 dp is 408
        // px, so the frame is 1080 by 1512 px.
        photoHeight = dm.heightPixels - DisplayUtil.dip2px(this, barOffset + 60 + 56);

        frameLayout = findViewById(R.id.frame);
        // Frame, content area and frame image all get the same fixed pixel size, so the captured
        // frame matches the size the photos were decoded for.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(photoWidth, photoHeight));
        contentLayout = findViewById(R.id.content_main);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(photoWidth, photoHeight));
        ornamentLayout = findViewById(R.id.ornamentImage);
        contentView = findViewById(R.id.content);
        frameImage = findViewById(R.id.photoframe_main);
        frameImage.setLayoutParams(new LinearLayout.LayoutParams(photoWidth, photoHeight));
        removeButton = findViewById(R.id.remove);
        saveButton = findViewById(R.id.save);
        backButton = findViewById(R.id.fanhui);
        scrollView = findViewById(R.id.scroll);
        smallStickerLayout = findViewById(R.id.ornament_linearLayout1);
        bigStickerLayout = findViewById(R.id.ornament_linearLayout2);

        contentView.setOnClickListener(statClickListener);
        removeButton.setOnClickListener(removeClickListener);
        saveButton.setOnClickListener(saveClickListener);
        backButton.setOnClickListener(backClickListener);

        Intent intent = getIntent();
        final int photoIndex = intent.getIntExtra("tycount", 0);
        // Only tycount values 0 to 6 place the intent's photo; any other value leaves every slot
        // empty. When the extra is missing, the default of 0 puts the photo in the first slot.
        switch (photoIndex) {
            case 0: {
                applyStickerImage(intent.getData(), 0);
            }
            break;
            case 1: {
                applyStickerImage(intent.getData(), 1);
            }
            break;
            case 2: {
                applyStickerImage(intent.getData(), 2);
            }
            break;
            case 3: {
                applyStickerImage(intent.getData(), 3);
            }
            break;
            case 4: {
                applyStickerImage(intent.getData(), 4);
            }
            break;
            case 5: {
                applyStickerImage(intent.getData(), 5);
            }
            break;
            case 6: {
                applyStickerImage(intent.getData(), 6);
            }
            break;

        }
        // Posted so that the thumbnail rows are built on the main thread after onCreate has
        // returned.
        handler.post(new Runnable() {

            @Override
            public void run() {
                EventLogger.logEvent();
                // The margins around each group thumbnail.
                int verticalMargin = DisplayUtil.dip2px(StickerPhotoActivity.this, 10);
                int groupMargin = DisplayUtil.dip2px(StickerPhotoActivity.this, 23);
                // Every group's thumbnail is loaded from assets under mallbeausticker, in a folder
                // named after the group.
                stickerGroups = StickerPosterLoader.loadStickers(getApplicationContext());
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.photo_big_width),
                        (int) getResources().getDimension(R.dimen.photo_big_height));
                linearParams.setMargins(groupMargin, verticalMargin, groupMargin, verticalMargin);
                int index = 0;
                for (int i = 0; i < stickerGroups.size(); i++) {
                    ImageView thumbButton = new ImageView(StickerPhotoActivity.this);
                    // The view id equals the group's position and is also stored as the tag.
                    // stickerClickListener reads the tag to find the group.
                    thumbButton.setId(i);
                    thumbButton.setLayoutParams(linearParams);
                    thumbButton.setScaleType(ScaleType.CENTER_CROP);
                    StickerGroup g = stickerGroups.get(i);
                    Bitmap stickerBitmap = BitmapLoader.loadAsset(StickerPhotoActivity.this,
                            "mallbeausticker/" + g.name + "/" + g.thumb);
                    thumbButton.setImageBitmap(stickerBitmap);
                    thumbButton.setOnClickListener(stickerClickListener);
                    thumbButton.setTag(thumbButton.getId());
                    // the group matching the requested index is shown first
                    if (stickerIndex.equals(stickerGroups.get(i).id)) {
                        bigStickerLayout.addView(thumbButton, 0);
                        index = i;
                    } else {
                        bigStickerLayout.addView(thumbButton);
                    }
                }
                // index is the last group whose id equals stickerIndex, or 0 if no group
                // matched. stickerIndex must be non-null and stickerGroups non-empty.
                currentStickers = stickerGroups.get(index).stickers;
                LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.photo_small_width),
                        (int) getResources().getDimension(R.dimen.photo_small_height));
                int smallStickerMargin = DisplayUtil.dip2px(StickerPhotoActivity.this, 25);
                linearParams2.setMargins(smallStickerMargin, verticalMargin, smallStickerMargin, verticalMargin);
                // Each sticker's position in currentStickers becomes its tag.
                // ornamentClickListener uses that tag to pick the sticker.
                for (int i = 0; i < currentStickers.size(); i++) {
                    ImageView thumbButton = new ImageView(
                            StickerPhotoActivity.this);
                    thumbButton.setId(i);
                    thumbButton.setLayoutParams(linearParams2);
                    thumbButton.setScaleType(ScaleType.CENTER_CROP);
                    Sticker sticker = currentStickers.get(i);
                    Bitmap stickerBitmap = BitmapLoader.loadAsset(
                            StickerPhotoActivity.this,
                            sticker.getPathIn(stickerGroups.get(index).name));
                    thumbButton.setImageBitmap(stickerBitmap);
                    thumbButton.setOnClickListener(ornamentClickListener);
                    thumbButton.setTag(thumbButton.getId());
                    smallStickerLayout.addView(thumbButton);
                }
            }
        });
    }

    /**
     * Rebuilds the sticker row for the tapped group, whose tag is its position in stickerGroups.
     * The old thumbnails are removed first, so only this group's stickers remain. scrollView is
     * then reset to x = 0. currentStickers is switched to the new group so later sticker taps
     * index the right list.
     */
    View.OnClickListener stickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = (Integer) v.getTag();
            currentStickers = stickerGroups.get(id).stickers;
            LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.photo_small_width),
                    (int) getResources().getDimension(R.dimen.photo_small_height));
            int verticalMargin = DisplayUtil.dip2px(StickerPhotoActivity.this, 10);
            int smallStickerMargin = DisplayUtil.dip2px(StickerPhotoActivity.this, 25);
            linearParams2.setMargins(smallStickerMargin, verticalMargin, smallStickerMargin, verticalMargin);
            smallStickerLayout.removeAllViews();
            for (int i = 0; i < currentStickers.size(); i++) {
                ImageView thumbButton = new ImageView(StickerPhotoActivity.this);
                thumbButton.setId(i);
                thumbButton.setLayoutParams(linearParams2);
                thumbButton.setScaleType(ScaleType.CENTER_CROP);
                Sticker sticker = currentStickers.get(i);
                Bitmap stickerBitmap = BitmapLoader.loadAsset(
                        StickerPhotoActivity.this,
                        sticker.getPathIn(stickerGroups.get(id).name));
                thumbButton.setImageBitmap(stickerBitmap);
                thumbButton.setOnClickListener(ornamentClickListener);
                thumbButton.setTag(thumbButton.getId());
                smallStickerLayout.addView(thumbButton);
            }
            scrollView.setScrollX(0);
        }
    };

    /**
     * The tag indexes currentStickers, so that list must be the one the tapped row was built from;
     * stickerClickListener keeps the two in step. A sticker with a mallDir is read from assets,
     * any other from a file path. If decoding returns null, nothing is added.
     */
    View.OnClickListener ornamentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventLogger.logEvent();
            int id = (Integer) v.getTag();
            Sticker sticker = currentStickers.get(id);
            boolean isAsset = sticker.mallDir != null;
            Bitmap bitmap;
            if (isAsset) {
                bitmap = BitmapLoader.loadAsset(StickerPhotoActivity.this,
                        sticker.getPath());
            } else {
                bitmap = BitmapLoader.loadFile(sticker.getPath());
            }
            if (bitmap != null) {
                // Each new sticker takes the next id. It is both registered in ViewRegistry and
                // added to ornamentLayout; the remove and back actions clear the two together.
                final StickerView stickerView = new StickerView(nextStickerId++,
                        ornamentLayout, StickerPhotoActivity.this, bitmap);
                ViewRegistry.getInstance().add(stickerView);
                ornamentLayout.addView(stickerView);
            }
        }
    };

    private View.OnClickListener statClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EventLogger.logEvent();
        }
    };
    /**
     * Clears stickers and backgrounds but leaves ImageUriStore untouched, so the placed photos
     * still count and saving stays allowed.
     */
    private View.OnClickListener removeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            frameImage.setBackgroundColor(Color.TRANSPARENT);
            ViewRegistry.getInstance().clear();
            ornamentLayout.removeAllViews();
            contentLayout.setBackgroundColor(Color.WHITE);
        }
    };
    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EventLogger.logEvent();
            // Saving needs at least one recorded photo. Without one, a hint dialog is shown and
            // nothing is captured.
            if (ImageUriStore.getInstance().entries.size() == 0) {
                MessageDialog dialog = new MessageDialog(StickerPhotoActivity.this);
                String title = getString(R.string.photo_hint);
                String message = getString(R.string.photo_value);
                dialog.showAlert(title, message);
                return;
            }
            int width = frameLayout.getWidth();
            int height = frameLayout.getHeight();
            // The capture is taken on the main thread at the frame's current laid-out size. Only
            // writing the file is moved to the background.
            Bitmap bitmap = DisplayUtil.captureView(frameLayout, width, height);
            new SaveImageTask(bitmap).execute();
        }
    };

    /**
     * Runs with raw Object types. It shows an indeterminate, cancelable progress dialog, writes
     * the bitmap in doInBackground, then on the main thread shows the success text and schedules
     * saveHandler.
     */
    private final class SaveImageTask extends AsyncTask {
        MessageDialog dialog = new MessageDialog(StickerPhotoActivity.this);
        private Bitmap bitmap;

        public SaveImageTask(Bitmap bp) {
            bitmap = bp;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Runs off the main thread. The result is read only after onPostExecute schedules
            // saveHandler.
            savedImagePath = DisplayUtil.saveBitmap(StickerPhotoActivity.this,
                    bitmap);
            return null;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(StickerPhotoActivity.this,
                    null, getString(R.string.photo_save), true, true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            progressDialog.setMessage(getResources().getString(
                    R.string.str_save_success));
            progressDialog.setProgress(100);
            // The share screen opens only after the delay, so the success message is visible
            // first. The captured bitmap is recycled here because the file has already been
            // written.
            saveHandler.sendEmptyMessageDelayed(1315, 1315);
            bitmap.recycle();
            System.gc();
        }

    }

    ;

    /**
     * When photos are recorded, asks for confirmation first. On confirm it clears the sticker
     * registry, the photo store, the stickers and the backgrounds before closing, so the next
     * editing session starts empty. With no photos it closes at once. Both paths use the same
     * slide animation.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (ImageUriStore.getInstance().entries.size() > 0) {
                ConfirmPopup.showConfirmPopup(StickerPhotoActivity.this,
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                frameImage.setBackgroundColor(Color.TRANSPARENT);
                                ViewRegistry.getInstance().clear();
                                ImageUriStore.getInstance().clear();
                                ornamentLayout.removeAllViews();
                                contentLayout.setBackgroundColor(Color.WHITE);
                                finish();
                                overridePendingTransition(R.anim.makeleft_in,
                                        R.anim.makerright_out);
                            }
                        });
            } else {
                finish();
                overridePendingTransition(R.anim.makeleft_in,
                        R.anim.makerright_out);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back button's behaviour and returns true, so the default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logEvent();
            if (ImageUriStore.getInstance().entries.size() > 0) {
                ConfirmPopup.showConfirmPopup(StickerPhotoActivity.this,
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                frameImage.setBackgroundColor(Color.TRANSPARENT);
                                ViewRegistry.getInstance().clear();
                                ImageUriStore.getInstance().clear();
                                ornamentLayout.removeAllViews();
                                contentLayout.setBackgroundColor(Color.WHITE);
                                finish();
                                overridePendingTransition(R.anim.makeleft_in,
                                        R.anim.makerright_out);
                            }
                        });
            } else {
                finish();
                overridePendingTransition(R.anim.makeleft_in,
                        R.anim.makerright_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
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

    /**
     * On the first start only, builds a LayoutSetup from PhotoApp.count and the frame size,
     * empties its container, and inflates the compile layout into it. ClipLayoutBuilder adds the
     * image views only when layoutType is 1. The early return skips just that final step.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (firstRun) {
            firstRun = false;
            PhotoApp app = (PhotoApp) getApplication();
            this.appType = app.count;
            this.layoutHelper = new LayoutSetup(this, appType,
                    contentLayout, photoWidth, photoHeight);
            LayoutSetup helper = this.layoutHelper;
            if (helper.container != null) {
                helper.container.removeAllViewsInLayout();
            }
            // helper.context is cast to this activity type to reach its inflater. With a non-null
            // parent, inflate attaches the layout and returns the parent, and compile_lin is then
            // found inside it.
            RelativeLayout compileLayout = ((StickerPhotoActivity) helper.context).getLayoutInflater()
                    .inflate(R.layout.compile, helper.container).findViewById(R.id.compile_lin);
            if (helper.layoutType != 1) {
                return;
            }
            new ClipLayoutBuilder(helper.context, compileLayout, helper.width, helper.height).addImageView();
        }
    }

}
