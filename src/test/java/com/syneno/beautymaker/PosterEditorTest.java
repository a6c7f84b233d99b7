/*
 * Drives the poster editor under Robolectric by opening PosterPhotoActivity with an optional photo
 * and a frame index. Each test then sends touches, clicks or activity results and checks the
 * slot's bitmap and matrix, the frame background, the URI store and which activity is started. The
 * reset step clears the static URI store, the view registry and BitmapUtils.parentLayout, because
 * these outlive an activity and would carry one test's photo or layout into the next. The helpers
 * touch and frame use the activity and lin fields that open sets, so open must run first.
 */
package com.syneno.beautymaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.syneno.beautymaker.beauactvity.BeauPhotoActivity;
import com.syneno.beautymaker.beauactvity.PosterPhotoActivity;
import com.syneno.beautymaker.beauactvity.SharePhotoActivity;
import com.syneno.beautymaker.tytools.BitmapUtils;
import com.syneno.beautymaker.tytools.ImageUriStore;
import com.syneno.beautymaker.tytools.MakeImageView;
import com.syneno.beautymaker.tytools.ViewRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/** The poster editor and the rules under its slot (BeauRelativelayout, ImageUriStore). */
@RunWith(RobolectricTestRunner.class)
public class PosterEditorTest {
    /**
     * Set by open and null until a test calls it.
     */
    private PosterPhotoActivity activity;
    /**
     * The compile_lin layout whose first child is the photo slot; touches go to this parent, so
     * whichever slot lies under the point receives them, or none does.
     */
    private ViewGroup lin;

    @Before
    public void reset() {
        // Registers the media provider so that the content URIs from photo resolve through the
        // content resolver.
        TestSupport.registerMediaStore();
        ImageUriStore.getInstance().clear();
        ViewRegistry.clear();
        BitmapUtils.parentLayout = null;
    }

    /**
     * A null photo leaves the slot empty; the index picks the frame, and the first child of
     * compile_lin is returned as the slot.
     */
    private MakeImageView open(Uri photo, String index) {
        activity = TestSupport.startEditor(PosterPhotoActivity.class, photo, index);
        lin = activity.findViewById(R.id.compile_lin);
        return (MakeImageView) lin.getChildAt(0);
    }

    /**
     * Every test photo is a 64x48 one-colour PNG in the Camera bucket, so a slot pixel shows which
     * photo it holds.
     */
    private static Uri photo(String name, int color) throws IOException {
        return TestSupport.addPhoto("Camera", name, color, 64, 48);
    }

    private void touch(int action, int x, int y) {
        // Down and event times are 0 with no meta state; x and y are in lin's coordinates.
        lin.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private Bitmap frame() {
        // Reads the frame as the bitmap behind photoframe_main's background drawable.
        return ((BitmapDrawable) activity.findViewById(R.id.photoframe_main).getBackground()).getBitmap();
    }

    @Test
    public void opensWithThePhotoAndTheChosenFrameFirstAndApplied() throws Exception {
        // With index "23", the frame must be applied and its thumbnail must head the strip of ten;
        // clicking the second thumb then applies frame 20.
        assertEquals(Color.BLUE, open(photo("a.png", Color.BLUE), "23").bitmap.getPixel(0, 0));
        ViewGroup strip = activity.findViewById(R.id.bf_linearLayout);
        assertEquals(10, strip.getChildCount());
        Bitmap first = ((BitmapDrawable) ((ImageView) strip.getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(first.sameAs(TestSupport.asset("mallbeauposter/poster_23.png")));
        assertTrue(frame().sameAs(TestSupport.asset("bitbeauposter/frame_23.png")));

        strip.getChildAt(1).performClick();
        assertTrue(frame().sameAs(TestSupport.asset("bitbeauposter/frame_20.png")));
    }

    @Test
    public void tapOnAnEmptySlotPicksAPhotoForIt() throws Exception {
        // With no photo, a down-up pair at (100, 100) inside the slot must launch
        // BeauPhotoActivity for a result with request code 0.
        MakeImageView slot = open(null, "20");
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BeauPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(0, pick.requestCode);
        Uri photo = photo("b.png", Color.GREEN);
        // receiveResult returns the result under the request that started it, so the returned URI
        // is loaded into the slot and stored at index 0.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(Color.GREEN, slot.bitmap.getPixel(0, 0));
        assertEquals(photo, ImageUriStore.getInstance().getUri(0));
    }

    @Test
    public void touchOutsideEverySlotReachesNone() {
        open(null, "20");
        // x is 20 px past lin's right edge, so no slot contains the point and no picker may start.
        touch(MotionEvent.ACTION_DOWN, lin.getWidth() + 20, 100);
        touch(MotionEvent.ACTION_UP, lin.getWidth() + 20, 100);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Reads one entry of the slot's 3x3 matrix, for example Matrix.MTRANS_X for the horizontal
     * shift.
     */
    private static float shift(MakeImageView slot, int axis) {
        float[] values = new float[9];
        slot.matrix.getValues(values);
        return values[axis];
    }

    @Test
    public void dragMovesTheImageWithinTheSlot() throws Exception {
        MakeImageView slot = open(photo("a.png", Color.BLUE), "20");
        // Trace: a down at x 200 and a move to 150 shift the image by -50. A move to 10 would give
        // -190, but the shift stops at viewWidth minus the bitmap width, so the slot stays
        // covered. A move to (310, 200) pushes right and down, and both shifts stop at 0.
        touch(MotionEvent.ACTION_DOWN, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 150, 100);
        assertEquals(-50f, shift(slot, Matrix.MTRANS_X), 0.01f);
        touch(MotionEvent.ACTION_MOVE, 10, 100);
        assertEquals(slot.viewWidth - slot.bitmap.getWidth(), shift(slot, Matrix.MTRANS_X), 0.01f);
        touch(MotionEvent.ACTION_MOVE, 310, 200);
        assertEquals(0f, shift(slot, Matrix.MTRANS_X), 0.01f);
        assertEquals(0f, shift(slot, Matrix.MTRANS_Y), 0.01f);
    }

    @Test
    public void aSecondPhotoForSlotZeroReplacesTheFirst() throws Exception {
        MakeImageView slot = open(photo("a.png", Color.BLUE), "20");
        Uri second = photo("b.png", Color.RED);
        // callOnActivityResult calls onActivityResult directly with the slot's request code 0; the
        // store must still hold a single entry, now the second URI.
        shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, new Intent().setData(second));
        assertEquals(1, ImageUriStore.getInstance().entries.size());
        assertEquals(second, ImageUriStore.getInstance().getUri(0));
        assertEquals(Color.RED, slot.bitmap.getPixel(0, 0));
    }

    @Test
    public void saveCapturesTheFrameAreaAndOpensShare() throws Exception {
        open(photo("a.png", Color.BLUE), "23");
        // Saving must write the frame area as a file screenWidth wide, start SharePhotoActivity
        // with that path in "imgurl" and finish the editor.
        activity.saveButton.performClick();

        // awaitStarted keeps running the main looper until the share intent is recorded, for up to
        // 5 s.
        Intent share = TestSupport.awaitStarted(activity);
        assertEquals(SharePhotoActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imgurl"));
        assertEquals(activity.screenWidth, saved.getWidth());
        // The centre pixel comes from the photo and the pixel at (1, 1) from the frame asset, so
        // the saved image holds both layers.
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals(TestSupport.asset("bitbeauposter/frame_23.png").getPixel(0, 0), saved.getPixel(1, 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithoutAPhotoShowsTheHint() {
        open(null, "20");
        // With an empty slot, save only shows an alert dialog and starts nothing.
        activity.saveButton.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWithAPhotoConfirmsThenClears() throws Exception {
        open(photo("a.png", Color.BLUE), "20");
        // Back with a photo shows a confirm popup and dims the window to alpha 0.9 without
        // finishing.
        activity.backButton.performClick();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0.9f, activity.getWindow().getAttributes().alpha, 0.001f);
        assertFalse(activity.isFinishing());
        // Only the popup's confirm button empties the URI store and finishes the activity.
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(0, ImageUriStore.getInstance().entries.size());
        assertTrue(activity.isFinishing());
    }
}
