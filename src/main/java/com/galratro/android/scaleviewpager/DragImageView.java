/*
 * Keeps its own Matrix as the image transform. fitImage resets it to a centred fit whenever the
 * drawable or the view size changes, the scale detector multiplies it during pinches, and
 * one-finger moves translate it. After each change, keepInBounds shifts the matrix so the image
 * cannot be dragged off-screen. The scale field mirrors the zoom held in the matrix, and
 * onTouchEvent uses it to decide both whether to pan and whether the parent may intercept.
 */
package com.galratro.android.scaleviewpager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A gallery page: a network image shown whole in the view, which the user can zoom with two
 * fingers (up to four times the fitted size) and drag while it is zoomed. While it is zoomed the
 * pager does not take its drags, so paging resumes once it is back at the fitted size.
 */
public class DragImageView extends NetworkImageView {
    /**
     * Upper bound of scale; onScale applies the lower bound of 1.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Every transform is applied to this one instance, and each change is shown by passing it to
     * setImageMatrix.
     */
    private Matrix imageMatrix = new Matrix();
    /**
     * Zoom relative to the fitted size; 1 is fitted.
     */
    private float scale = 1f;
    /**
     * Position of the dragging finger at the previous event; a move translates by the difference.
     */
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;

    public DragImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The factor is clamped through the resulting scale. At scale 3.5 a pinch factor
                // of 1.5 would give 5.25, so newScale is 4 and the factor actually applied is 4 /
                // 3.5, about 1.14.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                // Scaling about the pinch focus keeps the point between the fingers fixed on
                // screen.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize refits and drops any zoom.
        fitImage();
    }

    /**
     * Shows the whole image centred in the view and drops any zoom.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // The ImageView constructor may set an image before this class's fields exist.
        if (imageMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER scales uniformly until the whole image fits, then centres it. A 200x100 image in
        // a 400x400 view is scaled by 2 to 400x200 and moved down 100.
        imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        // Reset together with the matrix, because onTouchEvent reads scale as the zoom the matrix
        // holds.
        scale = 1f;
        setImageMatrix(imageMatrix);
    }

    /**
     * An image side larger than the view may not leave a gap at its edges; a smaller side is
     * centred.
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // rect becomes the image's on-screen bounds under the current matrix.
        imageMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // Example for the width, with a 400-wide view. An image 800 wide at left 50 is wider than
        // the view and its left edge is inside it, so dx is -50. An image 300 wide at left 0 is
        // narrower, so dx is 50 to centre it.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, outside a pinch, and while zoomed. At scale 1 the
                // image is fitted and the drag is left to the parent.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInBounds();
                }
                // Updated on every move, even when not panning, so a pan that starts later
                // measures from the latest finger position.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        if (getParent() != null) {
            // Recomputed on every event, so once a pinch ends at scale 1 the parent may intercept
            // again.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
