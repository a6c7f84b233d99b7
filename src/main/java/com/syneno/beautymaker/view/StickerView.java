/*
 * Displays one bitmap sticker as a child View of a RelativeLayout that the user can drag, rotate
 * and scale, drawing a frame and two corner handle images while it is selected. setSticker is the
 * one place that turns center, rotation and scale into rotated corner points, a bounding box, a
 * draw Matrix and new view bounds via updateLayout. onTouchEvent picks a mode on ACTION_DOWN by
 * hit-testing the handles, then ACTION_MOVE either shifts centerPoint or feeds a new angle and
 * scale back into setSticker. Touch deltas are kept in parent coordinates, while corners and
 * handles are in view-local coordinates that include a half-handle margin. Selection is shared:
 * each down event clears selected on every other sticker listed by ViewRegistry.
 */
package com.syneno.beautymaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.tytools.ViewRegistry;

import java.util.List;

public final class StickerView extends View {
    private final Paint paint;
    // Position Variables Start
    private int layoutX;
    private int layoutY;
    /**
     * layoutX, layoutY, layoutWidth and layoutHeight hold the last bounds passed to layout() in
     * parent coordinates; layoutX and layoutY are added to event positions to turn them into
     * parent coordinates.
     */
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Rotation in degrees, accumulated without wrapping; only the Matrix applies it modulo 360,
     * while rotatePoint accepts any value.
     */
    private float rotation;
    /**
     * Multiplier for both bitmap dimensions; it starts at 1.5 and is clamped to 0.5 to 4.5 only by
     * the resize gesture.
     */
    private float scale;
    /**
     * Size of the axis-aligned box around the rotated, scaled bitmap, without the handle margin.
     */
    private int boxHeight;
    private int boxWidth;
    /**
     * After setSticker shifts them, the four corners are in view-local coordinates; onDraw joins
     * them in this order to draw the frame.
     */
    private Point topLeft;
    private Point topRight;
    private Point bottomRight;
    private Point bottomLeft;
    /**
     * Fixed identity compared against the other stickers to decide which one stays selected.
     */
    private final int stickerIndex;

    /**
     * Euclidean distance; for (0,0) and (3,4) it returns 5.
     */
    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)));
    }

    // Rotates point around center by degrees; point is shifted in place.
    private static Point rotatePoint(Point center, Point point, float degrees) {
        point.x -= center.x;
        point.y -= center.y;
        Point rotated = new Point();
        double radius = Math.sqrt((double) ((point.x * point.x) + (point.y * point.y)));
        double angle = 0.0d;
        // When the point coincides with the center, the center object itself is returned, not a
        // new Point.
        if (point.x == 0 && point.y == 0) {
            return center;
        }
        // Finds the polar angle in radians, 0 to 2π, measured from +x toward +y, one quadrant at a
        // time; for (0,-5) the last branch gives 3π/2, and for (-5,-5) the third gives π + π/4.
        // With y pointing down on screen, positive degrees turn clockwise.
        if (point.x >= 0 && point.y >= 0) {
            angle = Math.asin(((double) point.y) / radius);
        } else if (point.x < 0 && point.y >= 0) {
            angle = 1.5707963267948966d + Math.asin(((double) Math.abs(point.x)) / radius);
        } else if (point.x < 0 && point.y < 0) {
            angle = Math.PI + Math.asin(((double) Math.abs(point.y)) / radius);
        } else if (point.x >= 0 && point.y < 0) {
            angle = 4.71238898038469d + Math.asin(((double) point.x) / radius);
        }
        // Converts to degrees, adds degrees, and converts back to radians. degrees may exceed 360,
        // since cos and sin repeat.
        double radians = (angle * 180.0d / Math.PI + degrees) * Math.PI / 180.0d;
        // Rounding to int can move each corner by up to half a pixel.
        rotated.x = (int) Math.round(Math.cos(radians) * radius);
        rotated.y = (int) Math.round(Math.sin(radians) * radius);
        rotated.x += center.x;
        rotated.y += center.y;
        return rotated;
    }

    /**
     * Half the delete image's width; it is the margin added around the box on each side and the
     * hit radius of both handles.
     */
    private int halfBallWidth = 0;
    private int halfBallHeight = 0;
    /**
     * Shift that moves the rotated corners so their diagonal intersection lands at the center of
     * the bounding box.
     */
    private int offsetX;
    private int offsetY;
    /**
     * deletePoint and confirmPoint are the same objects as topLeft and bottomRight, so the handles
     * follow those corners as the sticker rotates.
     */
    private Point deletePoint;
    private Point confirmPoint;
    /**
     * Sticker center in parent coordinates; dragging mutates this object in place.
     */
    private Point centerPoint;
    private Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private Bitmap deleteBitmap;
    private Bitmap confirmBitmap;
    private RelativeLayout layout;
    private final Context context;
    /**
     * Previous touch position in parent coordinates, updated after each processed move.
     */
    private PointF lastTouch = new PointF();
    private PointF currentTouch = new PointF();
    private PointF scratchPoint = new PointF();
    /**
     * 0 means no gesture, 1 drag, 4 rotate and scale from the confirm handle.
     */
    private int touchMode = 0;
    /**
     * Public so that other stickers' touch handling can clear it.
     */
    public boolean selected = true;

    /**
     * Loads both handle images before setSticker, because the margin comes from their size; the
     * sticker starts at the layout's current center with no rotation and scale 1.5.
     */
    public StickerView(int stickerIndex, RelativeLayout relativeLayout, Context context, Bitmap bitmap) {
        super(context);
        this.stickerIndex = stickerIndex;
        layout = relativeLayout;
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        this.bitmap = bitmap;
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beau_delete);
        confirmBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beau_success);
        halfBallWidth = deleteBitmap.getWidth() / 2;
        halfBallHeight = deleteBitmap.getWidth() / 2;
        setSticker(this.bitmap, new Point(layout.getWidth() / 2, layout.getHeight() / 2), 0.0f, 1.5f);
    }

    /**
     * Grows the box by one handle size in each dimension and moves its origin back by half, so
     * handles drawn on the corners are not clipped. A 200x100 box at (50,60) with a half size of
     * 20 gives layout(30, 40, 270, 180).
     */
    private void updateLayout(int width, int height, int positionX, int positionY) {
        height += 2 * halfBallHeight;
        int newPositionX = positionX - halfBallWidth;
        int newPositionY = positionY - halfBallHeight;
        layoutWidth = width + halfBallWidth * 2;
        layoutHeight = height;
        layoutX = newPositionX;
        layoutY = newPositionY;
        this.layout(layoutX, layoutY, layoutX + layoutWidth, layoutY + layoutHeight);
    }

    /**
     * Rotates the four corners of the scaled bitmap about its own center, takes their bounding
     * box, then moves them into view space. For a 100x50 bitmap at scale 1 and 90 degrees, topLeft
     * rotates to (75,-25), the box is 50x100, the offsets are -25 and 25, and topLeft ends at
     * (50,0) plus the margin, the box's top-right corner.
     */
    private void setSticker(Bitmap bitmap, Point point, float angle, float scale) {
        this.bitmap = bitmap;
        this.centerPoint = point;
        this.rotation = angle;
        this.scale = scale;
        int bitmapWidth = (int) (this.bitmap.getWidth() * this.scale);
        int bitmapHeight = (int) (this.bitmap.getHeight() * this.scale);
        // Center of the unrotated scaled bitmap, the same pivot the Matrix rotation uses below.
        Point center = new Point((0 + bitmapWidth) / 2, (0 + bitmapHeight) / 2);
        topLeft = rotatePoint(center, new Point(0, 0), angle);
        topRight = rotatePoint(center, new Point(bitmapWidth, 0), angle);
        bottomRight = rotatePoint(center, new Point(bitmapWidth, bitmapHeight), angle);
        bottomLeft = rotatePoint(center, new Point(0, bitmapHeight), angle);
        int maxX = topLeft.x > topRight.x ? topLeft.x : topRight.x;
        maxX = bottomRight.x > maxX ? bottomRight.x : maxX;
        maxX = bottomLeft.x > maxX ? bottomLeft.x : maxX;
        int minX = topRight.x < topLeft.x ? topRight.x : topLeft.x;
        minX = bottomRight.x < minX ? bottomRight.x : minX;
        // The last minimum is folded into the subtraction, so width is maxX minus minX.
        int width = maxX - (bottomLeft.x < minX ? bottomLeft.x : minX);
        int maxY = topLeft.y > topRight.y ? topLeft.y : topRight.y;
        maxY = bottomRight.y > maxY ? bottomRight.y : maxY;
        maxY = bottomLeft.y > maxY ? bottomLeft.y : maxY;
        int minY = topRight.y < topLeft.y ? topRight.y : topLeft.y;
        minY = bottomRight.y < minY ? bottomRight.y : minY;
        int height = maxY - (bottomLeft.y < minY ? bottomLeft.y : minY);
        // Intersection of the two diagonals of the rotated box
        Point intersection = new Point(0, 0);
        // Cross products of the two diagonals; d / d2 is how far along topLeft to bottomRight the
        // diagonals cross, which is 0.5 for a rectangle, so the intersection is its center up to
        // rounding.
        double d = ((topRight.y - bottomLeft.y) * (bottomLeft.x - topLeft.x)) - ((topRight.x - bottomLeft.x) * (bottomLeft.y - topLeft.y));
        double d2 = ((topRight.y - bottomLeft.y) * (bottomRight.x - topLeft.x)) - ((topRight.x - bottomLeft.x) * (bottomRight.y - topLeft.y));
        intersection.x = (int) (((double) topLeft.x) + ((((double) (bottomRight.x - topLeft.x)) * d) / d2));
        intersection.y = (int) (((double) topLeft.y) + ((d * ((double) (bottomRight.y - topLeft.y))) / d2));
        offsetX = (width / 2) - intersection.x;
        offsetY = (height / 2) - intersection.y;
        // Adds the half-handle margin so the corners line up with the view origin that
        // updateLayout moves back by the same amount.
        this.topLeft.x += this.offsetX + halfBallWidth;
        this.topRight.x += this.offsetX + halfBallWidth;
        this.bottomRight.x += this.offsetX + halfBallWidth;
        this.bottomLeft.x += this.offsetX + halfBallWidth;
        this.topLeft.y += this.offsetY + halfBallHeight;
        this.topRight.y += this.offsetY + halfBallHeight;
        this.bottomRight.y += this.offsetY + halfBallHeight;
        this.bottomLeft.y += this.offsetY + halfBallHeight;
        boxWidth = width;
        boxHeight = height;
        deletePoint = this.topLeft;
        confirmPoint = this.bottomRight;
        matrix = new Matrix();
        // Same transform as the corners, in the same order: scale, rotate about the scaled center,
        // then translate by offset plus margin, so the drawn bitmap fits the frame.
        matrix.setScale(this.scale, this.scale);
        matrix.postRotate(this.rotation % 360.0f, (this.bitmap.getWidth() * this.scale) / 2.0f, (this.bitmap.getHeight() * this.scale) / 2.0f);
        matrix.postTranslate((float) (this.offsetX + halfBallWidth), (float) (this.offsetY + halfBallHeight));
        // Places the view so the box is centered on centerPoint.
        updateLayout(boxWidth, boxHeight, this.centerPoint.x - boxWidth / 2, this.centerPoint.y - boxHeight / 2);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setARGB(200, 138, 43, 226);
        paint.setStrokeWidth(1.0f);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // setColor replaces the color set by setARGB, so the lines are drawn in opaque white.
        paint.setColor(Color.WHITE);
        // Adds anti-aliasing and bitmap filtering to every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The frame and handles appear only on the selected sticker; the bitmap is drawn either
        // way.
        if (this.selected) {
            canvas.drawLine((float) this.topLeft.x, (float) this.topLeft.y, (float) this.topRight.x, (float) this.topRight.y, this.paint);
            canvas.drawLine((float) this.topRight.x, (float) this.topRight.y, (float) this.bottomRight.x, (float) this.bottomRight.y, this.paint);
            canvas.drawLine((float) this.bottomRight.x, (float) this.bottomRight.y, (float) this.bottomLeft.x, (float) this.bottomLeft.y, this.paint);
            canvas.drawLine((float) this.bottomLeft.x, (float) this.bottomLeft.y, (float) this.topLeft.x, (float) this.topLeft.y, this.paint);
        }
        canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
        if (this.selected) {
            canvas.drawBitmap(this.deleteBitmap, (float) (this.deletePoint.x - this.halfBallWidth), (float) (this.deletePoint.y - this.halfBallHeight), this.paint);
            canvas.drawBitmap(this.confirmBitmap, (float) (this.confirmPoint.x - this.halfBallWidth), (float) (this.confirmPoint.y - this.halfBallHeight), this.paint);
        }
        // Reapplies the bounds from centerPoint on each draw.
        this.updateLayout(this.boxWidth, this.boxHeight, this.centerPoint.x - this.boxWidth / 2, this.centerPoint.y - this.boxHeight / 2);
    }

    /**
     * Returns true for every event, so after a down the later moves keep arriving here.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Masks off the pointer index. ACTION_UP is not handled, so touchMode keeps its value until
        // the next down or pointer-up.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_UP:
                this.touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.selected) {
                    if (this.touchMode == 4) {
                        // Parent coordinates, so the view moving under the finger between events
                        // does not distort the deltas.
                        this.currentTouch.set(event.getX() + ((float) this.layoutX), event.getY() + ((float) this.layoutY));
                        // resizeScale is the touch's distance from center divided by half the
                        // unscaled diagonal, so the finger sits where the bitmap's corner would be
                        // at that scale; a 60x80 bitmap has a half-diagonal of 50, and a touch 100
                        // px from center gives 2.
                        float halfDiagonal = (float) Math.sqrt((double) (((this.bitmap.getWidth() * this.bitmap.getWidth()) + (this.bitmap.getHeight() * this.bitmap.getHeight())) / 4.0f));
                        float resizeScale = (float) Math.sqrt((double) (((this.currentTouch.x - ((float) this.centerPoint.x)) * (this.currentTouch.x - ((float) this.centerPoint.x))) + ((this.currentTouch.y - ((float) this.centerPoint.y)) * (this.currentTouch.y - ((float) this.centerPoint.y))))) / halfDiagonal;
                        // The law of cosines on the triangle of center, last touch and current
                        // touch gives the unsigned turn; last (100,0) and current (0,100) relative
                        // to center give cosine 0, so 90 degrees.
                        double lastTouchDistance = distance(this.lastTouch.x, this.lastTouch.y, (float) this.centerPoint.x, (float) this.centerPoint.y);
                        double stepDistance = distance(this.currentTouch.x, this.currentTouch.y, this.lastTouch.x, this.lastTouch.y);
                        double currentTouchDistance = distance(this.currentTouch.x, this.currentTouch.y, (float) this.centerPoint.x, (float) this.centerPoint.y);
                        double cosine =
                                (lastTouchDistance * lastTouchDistance + currentTouchDistance * currentTouchDistance - stepDistance * stepDistance) / ((2.0D * lastTouchDistance) * currentTouchDistance);
                        // Float rounding can push the cosine just outside -1 to 1, which acos
                        // would turn into NaN.
                        float angle = (float) ((Math.acos(cosine > 1.0D ? 1.0D : (cosine < -1.0D ? -1.0D : cosine)) / Math.PI) * 180.0D);
                        float lastDx = this.lastTouch.x - ((float) this.centerPoint.x);
                        float currentDx = this.currentTouch.x - ((float) this.centerPoint.x);
                        float lastDy = this.lastTouch.y - ((float) this.centerPoint.y);
                        float currentDy = this.currentTouch.y - ((float) this.centerPoint.y);
                        // Decides from the quadrants of both touches whether the angle is negated
                        boolean invertAngle;
                        // For last (100,0) and current (0,100) relative to center, the currentDx
                        // branch finds neither condition true, so the angle stays +90, a clockwise
                        // turn on screen matching rotatePoint and the Matrix.
                        if (lastDx == 0.0F) {
                            invertAngle = currentDx > 0.0F && lastDy >= 0.0F && currentDy >= 0.0F
                                    || currentDx < 0.0F && lastDy < 0.0F && currentDy < 0.0F;
                        } else if (currentDx == 0.0F) {
                            invertAngle = lastDx < 0.0F && lastDy >= 0.0F && currentDy >= 0.0F
                                    || lastDx > 0.0F && lastDy < 0.0F && currentDy < 0.0F;
                        } else if (lastDy / lastDx >= currentDy / currentDx) {
                            invertAngle = !(currentDx < 0.0F && lastDx > 0.0F && lastDy >= 0.0F && currentDy >= 0.0F)
                                    && !(currentDx > 0.0F && lastDx < 0.0F && lastDy < 0.0F && currentDy < 0.0F);
                        } else {
                            invertAngle = lastDx < 0.0F && currentDx > 0.0F && lastDy >= 0.0F && currentDy >= 0.0F
                                    || currentDx < 0.0F && lastDx > 0.0F && lastDy < 0.0F && currentDy < 0.0F;
                        }
                        if (invertAngle) {
                            angle = -angle;
                        }
                        // Updated only after both distances above have used the old value.
                        this.lastTouch.x = this.currentTouch.x;
                        this.lastTouch.y = this.currentTouch.y;
                        // Limits the scale to between 0.5 and 4.5 times the bitmap size.
                        float maxScale = 4.5f;
                        float minScale = 0.5f;

                        if (resizeScale > maxScale) {
                            resizeScale = maxScale;
                        } else if (resizeScale < minScale) {
                            resizeScale = minScale;
                        }
                        // The center is kept; only rotation and scale change.
                        setSticker(this.bitmap, this.centerPoint, this.rotation + angle, resizeScale);
                    }

                    if (this.touchMode == 1) {
                        this.currentTouch.set(event.getX() + ((float) this.layoutX), event.getY() + ((float) this.layoutY));
                        // Moves the center by the finger's delta; the int cast drops the
                        // fractional part on each move.
                        this.centerPoint.x = (int) (this.centerPoint.x + (this.currentTouch.x - this.lastTouch.x));
                        this.centerPoint.y = (int) (this.centerPoint.y + (this.currentTouch.y - this.lastTouch.y));
                        this.lastTouch.x = this.currentTouch.x;
                        this.lastTouch.y = this.currentTouch.y;
                        // Only the bounds move; corners and Matrix stay valid because they are
                        // view-local.
                        setCPoint(this.centerPoint);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // lastTouch is in parent coordinates for move deltas, while the hit test below
                // uses raw view-local coordinates because the handle points are view-local.
                this.lastTouch.set(event.getX() + ((float) this.layoutX), event.getY() + ((float) this.layoutY));
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                int confirmDistanceSquared = ((touchX - this.confirmPoint.x) * (touchX - this.confirmPoint.x)) + ((touchY - this.confirmPoint.y) * (touchY - this.confirmPoint.y));
                // resultMode first holds the squared distance to the delete handle, then a code: 1
                // delete, 2 confirm, 0 body. Delete is tested first, so it wins when both circles
                // contain the touch.
                int resultMode = ((touchX - this.deletePoint.x) * (touchX - this.deletePoint.x)) + ((touchY - this.deletePoint.y) * (touchY - this.deletePoint.y));
                if (resultMode < halfBallWidth * halfBallWidth) {
                    resultMode = 1;
                } else if (confirmDistanceSquared < halfBallWidth * halfBallWidth) {
                    resultMode = 2;
                } else {
                    resultMode = 0;
                }
                // The confirm handle starts rotate and scale only on a selected sticker, the body
                // starts a drag and raises the view, and the delete handle removes it only if
                // selected; on an unselected sticker a handle tap leaves touchMode unchanged.
                if (resultMode == 2) {
                    if (this.selected) {
                        this.touchMode = 4;
                    }
                } else if (resultMode != 1) {
                    this.touchMode = 1;
                    bringToFront();
                } else if (this.selected) {
                    this.layout.removeView(this);
                }

                // Marks this sticker selected and every other listed one unselected by
                // stickerIndex, invalidating each so frames redraw; this runs on each down,
                // including one that removed the view.
                ViewRegistry.getInstance();
                List<StickerView> stickerList = ViewRegistry.getViews();

                for (int i = 0; i < stickerList.size(); ++i) {
                    if (stickerList.get(i).stickerIndex != stickerIndex) {
                        stickerList.get(i).selected = false;
                    } else {
                        stickerList.get(i).selected = true;
                    }
                    stickerList.get(i).invalidate();
                }

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Stores the given Point itself, so later drags mutate the caller's object; box size and
     * corners are not recomputed, only the bounds.
     */
    public final void setCPoint(Point point) {
        this.centerPoint = point;
        this.updateLayout(this.boxWidth, this.boxHeight, this.centerPoint.x - this.boxWidth / 2, this.centerPoint.y - this.boxHeight / 2);
    }
}
