/*
 * Small working replacement (stubs/) for the cropper library's CropImageView, which no registry
 * here serves: it shows a bitmap with a crop window over it, at first the whole image. Dragging
 * near an edge or corner resizes the window, dragging inside moves it, and getCroppedImage()
 * returns exactly that part of the bitmap, in the bitmap's own pixels.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    /** How near to an edge, in dp, a touch takes that edge. */
    private static final float TOUCH_SLOP_DP = 24;

    private Bitmap bitmap;
    /** The crop window in the bitmap's pixels. */
    private final RectF cropRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Paint borderPaint = new Paint();
    private final Paint shadePaint = new Paint();
    private int dragging;
    private float lastX;
    private float lastY;

    /**
     * Only this constructor exists here, and attrs go to View alone; the library also offers
     * CropImageView(Context) and reads its own crop attributes, such as aspect ratio and
     * guidelines, from attrs.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // Here the window starts as the whole bitmap; the library's starting window is inset
            // from the image edges by a padding ratio, so there getCroppedImage() right after
            // loading returns less than the full image.
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, Math.round(cropRect.right) - left),
                Math.max(1, Math.round(cropRect.bottom) - top));
    }

    /** Fits the bitmap into the view, centred, and returns its scale. */
    private float updateMatrix() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        return scale;
    }

    private RectF windowOnScreen() {
        RectF window = new RectF();
        imageMatrix.mapRect(window, cropRect);
        return window;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF window = windowOnScreen();
        canvas.drawRect(0, 0, getWidth(), window.top, shadePaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float scale = updateMatrix();
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = edgesNear(windowOnScreen(), x, y);
                lastX = x;
                lastY = y;
                return dragging != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    return false;
                }
                drag((x - lastX) / scale, (y - lastY) / scale);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return true;
        }
    }

    private int edgesNear(RectF window, float x, float y) {
        float slop = TOUCH_SLOP_DP * getResources().getDisplayMetrics().density;
        if (x < window.left - slop || x > window.right + slop
                || y < window.top - slop || y > window.bottom + slop) {
            return 0;
        }
        int edges = 0;
        if (Math.abs(x - window.left) <= slop) {
            edges |= LEFT;
        } else if (Math.abs(x - window.right) <= slop) {
            edges |= RIGHT;
        }
        if (Math.abs(y - window.top) <= slop) {
            edges |= TOP;
        } else if (Math.abs(y - window.bottom) <= slop) {
            edges |= BOTTOM;
        }
        return edges != 0 ? edges : MOVE;
    }

    /** Moves the window or its dragged edges by (dx, dy) bitmap pixels, inside the bitmap. */
    private void drag(float dx, float dy) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (dragging == MOVE) {
            dx = Math.max(-cropRect.left, Math.min(width - cropRect.right, dx));
            dy = Math.max(-cropRect.top, Math.min(height - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        // The window keeps at least one pixel on each side.
        if ((dragging & LEFT) != 0) {
            // One pixel is the only minimum here; the library also enforces a minimum crop window
            // size in dp and a minimum result size in pixels.
            cropRect.left = Math.max(0, Math.min(cropRect.right - 1, cropRect.left + dx));
        }
        if ((dragging & RIGHT) != 0) {
            cropRect.right = Math.min(width, Math.max(cropRect.left + 1, cropRect.right + dx));
        }
        if ((dragging & TOP) != 0) {
            cropRect.top = Math.max(0, Math.min(cropRect.bottom - 1, cropRect.top + dy));
        }
        if ((dragging & BOTTOM) != 0) {
            cropRect.bottom = Math.min(height, Math.max(cropRect.top + 1, cropRect.bottom + dy));
        }
    }
}
