/*
 * Draws one bitmap through a transformation matrix, clipped to the view's path, over a gray fill.
 * The path-based constructor looks up the photo for imageId 0 in ImageUriStore, decodes it sampled
 * to the screen size and scales it to cover the view. Touch handling lives in the parent layout,
 * which writes the public touch fields and matrix directly. That layout calls updateBounds to
 * refresh the cached translation, scaled size and right and bottom edges that limit panning and
 * pinching.
 */
package com.syneno.beautymaker.tytools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syneno.beautymaker.assets.ActionHelper;
import com.syneno.beautymaker.config.PhotoApp;
import com.syneno.beautymaker.view.MakeCustomView;

@SuppressLint("FloatMath")
public class MakeImageView extends MakeCustomView {

    public int imageId;

    public Bitmap bitmap;

    public int viewWidth;

    public int viewHeight;

    private Path clipPath;

    public int upX;

    private Paint paint;
    public int downX;

    public int downY;

    public Matrix matrix;

    /**
     * 0 means idle, 1 a one-finger drag and 2 a pinch, as set by the parent layout.
     */
    public int touchMode;
    public Matrix savedMatrix;
    public PointF lastTouch;
    public float offsetX, offsetY;
    public float scaledWidth, scaledHeight;
    public float right, bottom;
    public boolean widerThanView;
    public boolean tallerThanView;
    public float pinchDistance;
    public PointF pivot;

    public Context activity;
    private ActionHelper helper;

    /**
     * Static, so it is shared by every instance and reflects only the most recent tap.
     */
    public static boolean pickRequested;

    private Context context;

    private int initialX;

    private int initialY;

    /**
     * Leaves clipPath, the view size and the bitmap unset; only the path-based constructor assigns
     * them.
     */
    public MakeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchMode = 0;
        lastTouch = new PointF();
        this.savedMatrix = new Matrix();
        widerThanView = false;
        tallerThanView = false;
        initView();
    }

    public MakeImageView(Context context, Path mPath, int w, int h) {
        super(context);
        this.context = context;
        touchMode = 0;
        lastTouch = new PointF();
        this.savedMatrix = new Matrix();
        widerThanView = false;
        tallerThanView = false;
        activity = context;
        clipPath = mPath;
        viewWidth = w;
        viewHeight = h;
        imageId = 0;
        initialX = 0;
        initialY = 0;
        Uri u = ImageUriStore.getInstance().getUri(imageId);
        if (u != null) {
            // Decoding at screen size first bounds memory before the final cover-scale to the view
            // size; since imageId is always 0 here, every view built this way starts with photo
            // index 0.
            Bitmap b = BitmapUtils.decodeSampledUri(activity, u, PhotoApp.screenWidth, PhotoApp.screenHeight);
            bitmap = BitmapUtils.scaleToFit(b, viewWidth, viewHeight);
        }

        initView();
    }

    private void initView() {
        // Draws in a software layer, so clipPath is applied by the software renderer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        matrix = new Matrix();

        helper = ActionHelper.getInstance();
    }

    /**
     * Returns the distance between the first two pointers, or 0 with one pointer; pointers at
     * (0,0) and (30,40) give 50.
     */
    public static float spacing(MotionEvent event) {
        float x = 0;
        float y = 0;
        if (event.getPointerCount() > 1) {
            x = event.getX(1) - event.getX(0);
            y = event.getY(1) - event.getY(0);
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public final void setBitmap(Bitmap bitmap) {
        // Incoming bitmaps are rescaled to cover the view, but the matrix is not reset, so an
        // earlier pan or zoom still applies.
        this.bitmap = bitmap != null ? BitmapUtils.scaleToFit(bitmap, viewWidth, viewHeight) : null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipPath(clipPath);
        // The clipped area is filled gray first, so any part the bitmap doesn't cover shows gray.
        canvas.drawColor(Color.GRAY);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            canvas.drawColor(Color.GRAY);
        }
        canvas.restore();
    }

    public final void updateBounds() {
        if (matrix != null) {
            // Reads the translation and horizontal scale from the matrix; scale 1.5 and
            // translation (-100,-50) on a 400x300 bitmap give scaledWidth 600, right 500 and
            // bottom 400.
            float[] values = new float[9];
            matrix.getValues(values);
            offsetX = values[Matrix.MTRANS_X];
            offsetY = values[Matrix.MTRANS_Y];
            // With no bitmap, the previous scaled size is kept, which starts at 0.
            if (bitmap != null) {
                scaledWidth = values[Matrix.MSCALE_X] * bitmap.getWidth();
                scaledHeight = values[Matrix.MSCALE_X] * bitmap.getHeight();
            }
            right = offsetX + scaledWidth;
            bottom = offsetY + scaledHeight;
        }
    }

    public Path getPath() {
        return this.clipPath;
    }
}
