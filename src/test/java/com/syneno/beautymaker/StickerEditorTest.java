/*
 * Exercises StickerPhotoActivity opened on a blue photo with sticker group "002". It covers the
 * group strip and the sticker strip, and adding StickerViews to the ornament layout. It also
 * covers dragging, scaling, turning and deleting stickers by touch, and then saving and going
 * back. Each test starts from cleared static stores and a fresh activity with real draw
 * traversals. cx and cy, the centre of the ornament layout, are where a new sticker sits; touches
 * are given in layout coordinates and converted to the sticker's own.
 */
package com.syneno.beautymaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.syneno.beautymaker.beauactvity.StickerPhotoActivity;
import com.syneno.beautymaker.tytools.BitmapUtils;
import com.syneno.beautymaker.tytools.ImageUriStore;
import com.syneno.beautymaker.tytools.MakeImageView;
import com.syneno.beautymaker.tytools.ViewRegistry;
import com.syneno.beautymaker.view.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.io.IOException;

/** The sticker editor (group "002", three 80 px stickers) and its StickerView. */
@RunWith(RobolectricTestRunner.class)
public class StickerEditorTest {
    private StickerPhotoActivity activity;
    /**
     * The ornamentImage layout; each new sticker is appended as its last child.
     */
    private ViewGroup ornaments;
    /**
     * The strip of sticker thumbnails for the group currently chosen.
     */
    private ViewGroup stickers;
    /**
     * Read after startEditor has laid the layout out, so the width and height are real sizes.
     */
    private int cx;
    private int cy;

    @Before
    public void start() throws IOException {
        // StickerView places itself when drawn, so frames are drawn as on a device.
        ShadowView.setUseRealDrawTraversals(true);
        TestSupport.registerMediaStore();
        ImageUriStore.getInstance().clear();
        ViewRegistry.clear();
        BitmapUtils.parentLayout = null;
        // Group "002" must come first in the group strip and fill the sticker strip.
        activity = TestSupport.startEditor(StickerPhotoActivity.class,
                TestSupport.addPhoto("Camera", "a.png", Color.BLUE, 64, 48), "002");
        ornaments = activity.findViewById(R.id.ornamentImage);
        stickers = activity.findViewById(R.id.ornament_linearLayout1);
        cx = ornaments.getWidth() / 2;
        cy = ornaments.getHeight() / 2;
    }

    @After
    public void stopDrawing() {
        // The draw setting is static, so it is restored to Robolectric's default to keep it out of
        // other test classes.
        ShadowView.setUseRealDrawTraversals(false);
    }

    private Bitmap firstThumb() {
        return ((BitmapDrawable) ((ImageView) stickers.getChildAt(0)).getDrawable()).getBitmap();
    }

    private StickerView addSticker() {
        stickers.getChildAt(0).performClick();
        // Idling the main looper runs whatever the click queued, and only then is the newest child
        // of the ornament layout read as the new sticker.
        shadowOf(Looper.getMainLooper()).idle();
        return (StickerView) ornaments.getChildAt(ornaments.getChildCount() - 1);
    }

    /** (x, y) in the ornament layout. */
    private static void touch(View sticker, int action, int x, int y) {
        // Subtracts the sticker's left and top so the event lands on the same layout point in the
        // sticker's own coordinates.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x - sticker.getLeft(), y - sticker.getTop(), 0));
    }

    @Test
    public void opensWithThePhotoAndTheChosenGroupFirst() throws Exception {
        ViewGroup slots = activity.findViewById(R.id.compile_lin);
        assertEquals(Color.BLUE, ((MakeImageView) slots.getChildAt(0)).bitmap.getPixel(0, 0));
        ViewGroup groups = activity.findViewById(R.id.ornament_linearLayout2);
        assertEquals(10, groups.getChildCount());
        // Group tags are numbers, and the first tag is 2, matching the chosen "002".
        assertEquals(2, groups.getChildAt(0).getTag());
        assertEquals(3, stickers.getChildCount());
        assertTrue(firstThumb().sameAs(TestSupport.asset("mallbeausticker/group2/s1_thumb.png")));
    }

    @Test
    public void groupTapShowsItsStickers() throws Exception {
        // The view tagged 1 is group1, which holds two stickers.
        activity.findViewById(R.id.ornament_linearLayout2).findViewWithTag(1).performClick();
        assertEquals(2, stickers.getChildCount());
        assertTrue(firstThumb().sameAs(TestSupport.asset("mallbeausticker/group1/s1_thumb.png")));
    }

    @Test
    public void stickerTapAddsAStickerView() {
        StickerView sticker = addSticker();
        assertEquals(1, ornaments.getChildCount());
        // A new sticker is also put in ViewRegistry, which lets remove and back clear it together
        // with the others.
        assertTrue(ViewRegistry.getViews().contains(sticker));
    }

    @Test
    public void dragMovesTheSticker() {
        StickerView sticker = addSticker();
        int left = sticker.getLeft();
        int top = sticker.getTop();
        touch(sticker, MotionEvent.ACTION_DOWN, cx, cy);
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        assertEquals(left + 30, sticker.getLeft());
        assertEquals(top + 20, sticker.getTop());
    }

    @Test
    public void confirmCornerDragScalesThenRotates() {
        StickerView sticker = addSticker();
        // icons is the part of the width beyond 120, and the expected widths add it back. Grabbing
        // (60, 60) from the centre, about 84.9 away, and moving to (100, 100), about 141.4 away,
        // scales by about 1.667, so 120 becomes 200. Moving to (0, 141) keeps that distance but
        // turns the handle 45 degrees, and a 200 square turned 45 degrees spans 200·√2 ≈ 283 while
        // its centre stays at cx.
        int icons = sticker.getWidth() - 120;
        touch(sticker, MotionEvent.ACTION_DOWN, cx + 60, cy + 60);
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 100, cy + 100);
        assertEquals(200 + icons, sticker.getWidth(), 2);
        touch(sticker, MotionEvent.ACTION_MOVE, cx, cy + 141);
        assertEquals(283 + icons, sticker.getWidth(), 2);
        assertEquals(cx, (sticker.getLeft() + sticker.getRight()) / 2, 1);
    }

    @Test
    public void confirmCornerDragThroughTheCenterTurnsItHalfway() {
        StickerView sticker = addSticker();
        int icons = sticker.getWidth() - 120;
        // From (60, 60), a move to (-6, -6) puts the handle directly opposite its start, a half
        // turn; the later move to (100, 100) must still give width 200 about the same centre.
        touch(sticker, MotionEvent.ACTION_DOWN, cx + 60, cy + 60);
        // Rounding puts this cosine just below -1.
        touch(sticker, MotionEvent.ACTION_MOVE, cx - 6, cy - 6);
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 100, cy + 100);
        assertEquals(200 + icons, sticker.getWidth(), 2);
        assertEquals(cx, (sticker.getLeft() + sticker.getRight()) / 2, 1);
    }

    @Test
    public void deleteCornerRemovesOnlyASelectedSticker() {
        StickerView first = addSticker();
        StickerView second = addSticker();
        // Touching second at the centre selects it. The first touch at (-60, -60) from the centre,
        // first's delete corner, only selects first. The second touch there deletes first, so
        // second is left alone.
        touch(second, MotionEvent.ACTION_DOWN, cx, cy);
        touch(first, MotionEvent.ACTION_DOWN, cx - 60, cy - 60);
        assertEquals(2, ornaments.getChildCount());
        touch(first, MotionEvent.ACTION_DOWN, cx - 60, cy - 60);
        assertEquals(1, ornaments.getChildCount());
        assertEquals(second, ornaments.getChildAt(0));
    }

    @Test
    public void removeClearsEveryStickerButKeepsThePhoto() {
        addSticker();
        addSticker();
        // Remove empties the ornament layout and the registry but keeps the photo's URI in the
        // store.
        activity.findViewById(R.id.remove).performClick();
        assertEquals(0, ornaments.getChildCount());
        assertEquals(0, ViewRegistry.getViews().size());
        assertEquals(1, ImageUriStore.getInstance().entries.size());
    }

    @Test
    public void saveCapturesThePhotoAndTheSticker() throws Exception {
        addSticker();
        activity.saveButton.performClick();
        Bitmap saved = BitmapFactory.decodeFile(TestSupport.awaitStarted(activity).getStringExtra("imgurl"));
        // The sticker is centred on (cx, cy), so that saved pixel must match the centre (40, 40)
        // of the 80 px sticker asset, while (5, 5) lies outside it and shows the blue photo.
        assertEquals(TestSupport.asset("mallbeausticker/group2/s1.png").getPixel(40, 40), saved.getPixel(cx, cy));
        assertEquals(Color.BLUE, saved.getPixel(5, 5));
    }

    @Test
    public void backConfirmClearsStickersAndPhoto() {
        addSticker();
        // Confirming back must clear both the sticker registry and the URI store before the
        // activity finishes.
        activity.backButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(0, ViewRegistry.getViews().size());
        assertEquals(0, ImageUriStore.getInstance().entries.size());
        assertTrue(activity.isFinishing());
    }
}
