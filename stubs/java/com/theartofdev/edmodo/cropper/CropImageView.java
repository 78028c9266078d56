// Stand-in for Android Image Cropper (com.theartofdev.edmodo.cropper.CropImageView): shows an image
// fitted in the view with a crop window over it, at first the whole image. Dragging near an edge
// or corner moves that edge, dragging inside moves the window; with Guidelines.ON the window is
// divided in thirds. getCroppedImage() is the part of the image inside the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    /**
     * Only OFF and ON exist here, and OFF is the default. The library also has ON_TOUCH, which
     * shows the guidelines only while the window is being dragged, and uses it as its default.
     */
    public enum Guidelines {
        OFF, ON
    }

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.OFF;
    /** The crop window, in the bitmap's pixels. */
    private final RectF window = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private float scale, offsetX, offsetY, lastX, lastY;
    private boolean dragLeft, dragTop, dragRight, dragBottom;

    public CropImageView(Context context) {
        super(context);
        touchRadius = 24 * context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.BLACK);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The window starts as the whole image, while the library by default starts it inset from
        // the image's edges.
        window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        int left = Math.round(window.left), top = Math.round(window.top);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, Math.round(window.right) - left), Math.max(1, Math.round(window.bottom) - top));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The image is fitted whole on every draw. By default the library also zooms in on a small
        // crop window, which this stub never does.
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
        RectF shown = new RectF(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, shown, null);
        RectF crop = new RectF(offsetX + window.left * scale, offsetY + window.top * scale,
                offsetX + window.right * scale, offsetY + window.bottom * scale);
        // Darkens the image outside the window.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(136, 0, 0, 0));
        canvas.drawRect(shown.left, shown.top, shown.right, crop.top, paint);
        canvas.drawRect(shown.left, crop.bottom, shown.right, shown.bottom, paint);
        canvas.drawRect(shown.left, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, shown.right, crop.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(touchRadius / 8);
        canvas.drawRect(crop, paint);
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, paint);
                canvas.drawLine(crop.left, y, crop.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || scale == 0) {
            return false;
        }
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        float reach = touchRadius / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragLeft = Math.abs(x - window.left) < reach;
                dragRight = !dragLeft && Math.abs(x - window.right) < reach;
                dragTop = Math.abs(y - window.top) < reach;
                dragBottom = !dragTop && Math.abs(y - window.bottom) < reach;
                if (!dragLeft && !dragRight && !dragTop && !dragBottom && !window.contains(x, y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (!dragLeft && !dragRight && !dragTop && !dragBottom) {
                    dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, dx));
                    dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, dy));
                    window.offset(dx, dy);
                } else {
                    float min = 2 * reach;
                    if (dragLeft) window.left = Math.max(0, Math.min(window.right - min, window.left + dx));
                    if (dragRight) window.right = Math.min(bitmap.getWidth(), Math.max(window.left + min, window.right + dx));
                    if (dragTop) window.top = Math.max(0, Math.min(window.bottom - min, window.top + dy));
                    if (dragBottom) window.bottom = Math.min(bitmap.getHeight(), Math.max(window.top + min, window.bottom + dy));
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
