/*
 * Stacks two children that fill the layout: a ZoomImageView that draws the picture through one
 * Matrix, and a FrameView on top of it. Both take the frame square from getFrame, which is worked
 * out again from the layout's current size on every call, so the shade, the initial fit, the
 * covering check and clip() always use the same square. Touches reach ZoomImageView, which applies
 * drags and pinches to its matrix and then calls keepFrameCovered. clip() renders that view's
 * current drawing, shifted by the frame's corner.
 */
package com.dorrevio.framework.commonlib.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows a picture under a square frame; the picture is moved with one finger and zoomed with two,
 * always covering the frame. clip() returns the part inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {
	private final ZoomImageView zoomImageView;
	private final int framePadding;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 dp in pixels, the margin kept on each side of the frame.
		framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		zoomImageView = new ZoomImageView(context);
		addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(new FrameView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ImageView getZoomImageView() {
		return zoomImageView;
	}

	/** The picture inside the frame, as a new bitmap of the frame's size. */
	public Bitmap clip() {
		Rect frame = getFrame();
		Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The shift puts the frame's top-left at the bitmap's origin, so only the frame's area
		// lands in the bitmap. A 1080x1920 layout with 60 px padding has the frame (60, 480, 1020,
		// 1440), so the view is drawn shifted by (-60, -480).
		canvas.translate(-frame.left, -frame.top);
		// Only the ZoomImageView is drawn, so FrameView's shade and border are not in the result.
		zoomImageView.draw(canvas);
		return bitmap;
	}

	/** The square frame: the width less the padding on both sides, centred. */
	private Rect getFrame() {
		// Uses the shorter side. Math.max keeps the side at least 1 px, so clip() gets a positive
		// bitmap size before layout or in a very small view.
		int side = Math.max(1, Math.min(getWidth(), getHeight()) - framePadding * 2);
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	private class ZoomImageView extends ImageView {
		/**
		 * The single matrix that every gesture posts onto; setImageMatrix hands it to the view
		 * after each change.
		 */
		private final Matrix matrix = new Matrix();
		private final ScaleGestureDetector scaleDetector;
		/**
		 * The previous pointer position, so a move applies only the distance since the last event.
		 */
		private float lastX, lastY;

		ZoomImageView(Context context) {
			super(context);
			// With MATRIX, the drawable is drawn through the image matrix alone.
			setScaleType(ScaleType.MATRIX);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// Scales about the pinch focus by the factor since the last scale event.
					// keepFrameCovered then undoes any zoom-out that would uncover the frame.
					matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
							detector.getFocusX(), detector.getFocusY());
					keepFrameCovered();
					return true;
				}
			});
		}

		@Override
		public void setImageDrawable(Drawable drawable) {
			super.setImageDrawable(drawable);
			fit();
		}

		@Override
		public void setImageResource(int resId) {
			super.setImageResource(resId);
			fit();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			fit();
		}

		/** Scales the picture to just cover the frame, centred. */
		private void fit() {
			Drawable drawable = getDrawable();
			// Before layout (width 0), or for a drawable with no intrinsic size, nothing is
			// fitted; onSizeChanged calls fit again once the size is known.
			if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
				return;
			}
			Rect frame = getFrame();
			float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
			// The larger of the two ratios makes the shorter side match the frame, so the picture
			// covers it. A 2000x1000 picture under a 960 px frame gets 0.96 and becomes 1920x960.
			float scale = Math.max(frame.width() / dw, frame.height() / dh);
			matrix.setScale(scale, scale);
			// Centres the picture in the view, which is also the frame's centre because getFrame
			// centres the frame in the same area.
			matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
			setImageMatrix(matrix);
		}

		/** Zooms in and moves the picture so that it covers the whole frame again. */
		private void keepFrameCovered() {
			Drawable drawable = getDrawable();
			if (drawable == null) {
				return;
			}
			Rect frame = getFrame();
			RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			// image is now the picture's current rectangle on screen.
			matrix.mapRect(image);
			// A value above 1 means the picture is narrower or shorter than the frame. An 800 px
			// wide picture under a 960 px frame gives 1.2, and scaling about the frame's centre
			// restores full cover.
			float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
			if (grow > 1) {
				matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
				// Mapped again because the scale moved every edge.
				image.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				matrix.mapRect(image);
			}
			// Moves the picture back over any frame edge it has left uncovered. If the picture's
			// left edge is 30 px inside the frame, dx is -30; a picture that already covers the
			// frame is not moved.
			float dx = image.left > frame.left ? frame.left - image.left
					: image.right < frame.right ? frame.right - image.right : 0;
			float dy = image.top > frame.top ? frame.top - image.top
					: image.bottom < frame.bottom ? frame.bottom - image.bottom : 0;
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The scale detector sees every event first. A drag is applied only with one pointer,
			// so a pinch never also moves the picture.
			scaleDetector.onTouchEvent(event);
			if (event.getPointerCount() == 1) {
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					keepFrameCovered();
				}
				lastX = event.getX();
				lastY = event.getY();
			} else {
				// With two or more pointers only the stored position is updated, taken from
				// pointer 0, and no drag is applied.
				lastX = event.getX(0);
				lastY = event.getY(0);
			}
			// Always true, so this view keeps receiving the whole gesture.
			return true;
		}
	}

	/** Darkens the picture outside the frame and draws the frame's border. */
	private class FrameView extends View {
		private final Paint shade = new Paint();
		private final Paint border = new Paint();

		FrameView(Context context) {
			super(context);
			shade.setColor(0xAA000000);
			border.setColor(Color.WHITE);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Rect frame = getFrame();
			// Four bands around the frame: top and bottom across the full width, left and right
			// only between them, so no area is shaded twice and the frame itself stays clear.
			canvas.drawRect(0, 0, getWidth(), frame.top, shade);
			canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
			canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
			canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
			canvas.drawRect(frame, border);
		}
	}
}
