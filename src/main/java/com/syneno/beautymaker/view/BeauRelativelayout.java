/*
 * Handles touches for its MakeImageView children itself instead of dispatching them normally. For
 * each event it finds the first child whose recorded clip polygon contains the touch point. A tap
 * asks ActionHelper to pick a photo when that child has no bitmap, a second finger starts a pinch,
 * and moves scale or pan the child's matrix within its view bounds. It then refreshes the child's
 * bounds and overflow flags and redraws it; every event is reported as consumed.
 */
package com.syneno.beautymaker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.syneno.beautymaker.assets.ActionHelper;
import com.syneno.beautymaker.beauactvity.PosterPhotoActivity;
import com.syneno.beautymaker.tytools.EventLogger;
import com.syneno.beautymaker.tytools.MakeImageView;
import com.syneno.beautymaker.tytools.PointPath;
import com.syneno.beautymaker.tytools.PolygonPoints;

public class BeauRelativelayout extends RelativeLayout {
    public BeauRelativelayout(Context context) {
        super(context);
    }

    public BeauRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeauRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to MakeImageView, so this layout expects to hold only those
            // views.
            MakeImageView imageView = (MakeImageView) getChildAt(i);
            Path path = imageView.getPath();
            // A child whose clip is a plain Path rather than a PointPath has no recorded corners
            // and is skipped.
            if (!(path instanceof PointPath)) {
                continue;
            }
            PointPath pointPath = (PointPath) path;
            PolygonPoints polygonPoints = new PolygonPoints(pointPath.points);
            boolean inPath = false;
            // Converts the touch to the child's local coordinates, where the polygon points are
            // defined, truncating the event position to whole pixels first.
            float tx = (int) ev.getX() - imageView.getLeft();
            float ty = (int) ev.getY() - imageView.getTop();
            // ray-casting point-in-polygon test
            for (int j = 0, k = polygonPoints.count - 1; j < polygonPoints.count; k = j++) {
                // One end strictly below and the other at or above counts a vertex on the line
                // once and skips horizontal edges, so the division below never divides by zero.
                if ((polygonPoints.ys[j] < ty && polygonPoints.ys[k] >= ty)
                        || (polygonPoints.ys[k] < ty && polygonPoints.ys[j] >= ty)) {
                    if (polygonPoints.xs[j] + (ty - polygonPoints.ys[j]) / (polygonPoints.ys[k] - polygonPoints.ys[j])
                            * (polygonPoints.xs[k] - polygonPoints.xs[j]) < tx) {
                        inPath = !inPath;
                    }
                }
            }
            if (!inPath) {
                continue;
            }
            // ACTION_MASK strips the pointer index so secondary pointer down and up events match
            // their cases.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Records the press position and current bounds so the tap test and the first
                    // move's clamp use them.
                    imageView.downX = (int) ev.getX();
                    imageView.downY = (int) ev.getY();
                    imageView.updateBounds();
                    imageView.touchMode = 1;
                    imageView.lastTouch.set(ev.getX(), ev.getY());
                    // Assigns the same Matrix object rather than a copy, so each move builds on
                    // the transform as it stands after the previous move.
                    imageView.savedMatrix = imageView.matrix;
                    break;
                case MotionEvent.ACTION_UP:
                    imageView.upX = (int) ev.getX();
                    // A release within 5 px horizontally of the press counts as a tap; vertical
                    // movement is not checked. Down at x=100 and up at x=103 is a tap.
                    if (Math.abs(imageView.downX - imageView.upX) < 5) {
                            EventLogger.logEvent();
                            // Decided from this view alone: a tap on an empty slot starts photo
                            // picking for its imageId, and a tap on a filled slot only logs.
                            if (imageView.bitmap == null) {
                                MakeImageView.pickRequested = true;
                            } else {
                                MakeImageView.pickRequested = false;
                            }
                            if (MakeImageView.pickRequested) {
                                ActionHelper.pickPhoto(imageView.imageId, (Activity) imageView.activity);
                            }
                        // A tap returns before the bounds refresh and redraw below.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    imageView.touchMode = 2;
                    // Starting finger distance; later moves scale by the ratio of the new distance
                    // to this one.
                    imageView.pinchDistance = MakeImageView.spacing(ev);
                    float pivotX = 0;
                    float pivotY = 0;
                    // The pivot is the midpoint between the two fingers, or the origin if only one
                    // pointer is reported.
                    if (ev.getPointerCount() > 1) {
                        pivotX = (ev.getX(1) + ev.getX(0)) / 2;
                        pivotY = (ev.getY(1) + ev.getY(0)) / 2;
                    }
                    imageView.pivot = new PointF(pivotX, pivotY);
                    imageView.savedMatrix = imageView.matrix;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers ends the pinch, so the remaining finger's moves
                    // pan.
                    imageView.touchMode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves only transform the image when the view belongs to PosterPhotoActivity;
                    // otherwise only bounds and flags are refreshed below.
                    if (imageView.activity instanceof PosterPhotoActivity) {
                        if (imageView.touchMode == 2) {
                            float newDistance = MakeImageView.spacing(ev);
                            // A distance of 10 px or less is treated as noise and falls through to
                            // panning.
                            if (newDistance > 10) {
                                // Fingers moving from 200 to 220 px apart give scaleby 1.1, and
                                // pinchDistance becomes 220, so the next step scales relative to
                                // this one.
                                float scaleby = newDistance / imageView.pinchDistance;
                                imageView.matrix.set(imageView.savedMatrix);
                                // Shrinking is refused once the image is narrower or shorter than
                                // the view, as measured by the last updateBounds.
                                if (scaleby < 1) {
                                    if ((int) imageView.scaledWidth < imageView.viewWidth) {
                                        return true;
                                    }
                                    if ((int) imageView.scaledHeight < imageView.viewHeight) {
                                        return true;
                                    }
                                } else {
                                    if ((int) imageView.scaledWidth > (int) imageView.scaledWidth) {
                                        return true;
                                    }
                                    if ((int) imageView.scaledHeight > (int) imageView.scaledHeight) {
                                        return true;
                                    }
                                }
                                // Scaling about the pivot keeps the point at the pivot fixed while
                                // the rest grows or shrinks around it.
                                imageView.matrix.postScale(scaleby, scaleby, imageView.pivot.x, imageView.pivot.y);
                                imageView.pinchDistance = newDistance;
                                // Leaves the switch, so a pinch step never also pans.
                                break;
                            }
                        }

                        // Movement since the previous event, because lastTouch is updated at the
                        // end of each pan.
                        float dx = ev.getX() - imageView.lastTouch.x;
                        float dy = ev.getY() - imageView.lastTouch.y;
                        float newX = dx + imageView.offsetX;
                        float newRight = dx + imageView.right;
                        float newY = dy + imageView.offsetY;
                        float newBottom = dy + imageView.bottom;
                        // A wider image must keep its left edge at or before 0 and its right edge
                        // at or past viewWidth. With viewWidth 500 and the image spanning -100 to
                        // 600, a 150 px drag right would put the left edge at 50, so dx becomes
                        // 100 and the edge stops at 0.
                        if (imageView.widerThanView) {
                            if (newX > 0) {
                                dx = 0 - imageView.offsetX;
                            }
                            if (newRight < imageView.viewWidth) {
                                dx = imageView.viewWidth - imageView.right;
                            }
                        } else {
                            if (newX < 0) {
                                dx = 0 - imageView.offsetX;
                            }
                            if (newRight > imageView.viewWidth) {
                                dx = imageView.viewWidth - imageView.right;
                            }
                        }
                        // The same two rules apply vertically against viewHeight.
                        if (imageView.tallerThanView) {
                            if (newY > 0) {
                                dy = 0 - imageView.offsetY;
                            }
                            if (newBottom < imageView.viewHeight) {
                                dy = imageView.viewHeight - imageView.bottom;
                            }
                        } else {
                            if (newY < 0) {
                                dy = 0 - imageView.offsetY;
                            }
                            if (newBottom > imageView.viewHeight) {
                                dy = imageView.viewHeight - imageView.bottom;
                            }
                        }
                        // Limits a single step to one view size in either direction.
                        if (Math.abs(dx) > imageView.viewWidth) {
                            dx = Math.signum(dx) * imageView.viewWidth;
                        }
                        if (Math.abs(dy) > imageView.viewHeight) {
                            dy = Math.signum(dy) * imageView.viewHeight;
                        }
                        imageView.matrix.set(imageView.savedMatrix);
                        imageView.matrix.postTranslate(dx, dy);
                        imageView.lastTouch.set(ev.getX(), ev.getY());
                    }
                    break;
                default:
                    break;
            }
            // Recomputed after every handled event so the next event clamps and checks against the
            // current transform.
            imageView.updateBounds();
            // These flags pick which horizontal and vertical clamp the next pan uses.
            if (imageView.scaledWidth > imageView.viewWidth) {
                imageView.widerThanView = true;
            } else {
                imageView.widerThanView = false;
            }
            if (imageView.scaledHeight > imageView.viewHeight) {
                imageView.tallerThanView = true;
            } else {
                imageView.tallerThanView = false;
            }
            imageView.invalidate();
            // Only the first child containing the point handles the event.
            return true;
        }
        // Touches outside every polygon are consumed too, so they never reach the children.
        return true;
    }
}
