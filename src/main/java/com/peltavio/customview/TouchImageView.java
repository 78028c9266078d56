/*
 * Keeps a matrix and a zoom factor in step. fitToView resets both to the fitted picture, zoomBy
 * changes the factor within its limits and scales about a focus point, and drags move the matrix
 * only while zoomed. After each change, keepInside reads the picture's mapped bounds and shifts it
 * back into place.
 */
package com.peltavio.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view that fits its picture to the view and lets the user zoom it with two fingers or a
 * double tap (up to four times) and pan it with one finger. While zoomed it keeps horizontal
 * drags for itself until the picture's edge is reached, so an enclosing pager still pages.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper bound for mScale: at 4 the picture is four times its fitted size.
     */
    private static final float MAX_SCALE = 4f;

    private Matrix mMatrix = new Matrix();
    /**
     * Zoom relative to the fitted size, where 1 means fitted; drags pan only while it is above 1.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // distanceX is the last position minus the new one, so it is negated to move
                    // the picture with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    fitToView();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a picture before this class's fields exist.
        if (mMatrix != null) {
            fitToView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Once two fingers touch a zoomed picture, the parent is told not to intercept, so a pinch
        // is not taken for a page swipe.
        if (mScale > 1f && event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consumes the event, so the rest of the gesture reaches the detectors.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF bounds = imageBounds();
        if (bounds == null || mScale <= 1f) {
            return false;
        }
        // The 1-pixel slack absorbs float rounding: a picture clamped flush with the left edge has
        // a left of about 0 and so reports that it cannot scroll that way.
        return direction < 0 ? bounds.left < -1 : bounds.right > getWidth() + 1;
    }

    /** Scales the picture to fit inside the view, centred. */
    private void fitToView() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        mScale = 1f;
        mMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.setRectToRect(src, new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        // Recomputed from the clamped scale so the matrix scales only as far as mScale moved; at 3
        // with a pinch factor of 2, newScale is 4 and the matrix scales by 4/3.
        factor = newScale / mScale;
        mScale = newScale;
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepInside();
    }

    /** Moves the picture so that no gap opens at an edge it overlaps, and centres it where it is smaller. */
    private void keepInside() {
        RectF bounds = imageBounds();
        if (bounds != null) {
            mMatrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
                    correction(bounds.top, bounds.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            // A picture that fits along this axis is centred: 300 wide in a 500 view, starting at
            // 50, gets (500-300)/2-50 = 50, which moves its start to 100.
            return (size - (end - start)) / 2 - start;
        }
        // Larger than the view, so a gap at either end is closed by pulling that edge flush.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(bounds);
        return bounds;
    }
}
