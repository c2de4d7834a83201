/*
 * Bitmap helpers: a round crop for avatars, a file decode shrunk toward a requested size, and JPEG
 * compression at a fixed quality or stepped down to a size limit. Each method works only on its
 * arguments and keeps no state.
 */
package com.dorrevio.framework.commonlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {

	/**
	 * The centre square of bitmap scaled to 2 * radius and cut to a circle.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For a 300x200 bitmap, side is 200, left is 50 and top is 0.
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;
		int size = radius * 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawCircle(radius, radius, radius, paint);
		// The circle is drawn first, and SRC_IN then keeps the bitmap only where the circle's
		// pixels are. Drawing the bitmap first would leave it square.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * Decodes file with the largest power-of-two sample size that keeps it at least
	 * reqWidth x reqHeight; null when it is no image.
	 */
	public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only fills outWidth and outHeight and allocates no pixels.
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		// Doubles while the next halving still meets both sizes. A 4000x3000 file asked for
		// 1000x700 passes at 2000x1500 and 1000x750 and fails at 500x375, so it decodes at sample
		// size 4, which is 1000x750.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * JPEG bytes of bitmap, the quality lowered in steps of 10 until they fit in maxKb (or reach 10).
	 */
	public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// The limit is maxKb * 1024 bytes, so 100 allows 102400. The qualities tried are 100, 90
		// and so on down to 10, which is at most ten encodings.
		while (out.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			// compress appends to the stream, so without the reset each attempt would be measured
			// on top of the one before.
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	/**
	 * JPEG bytes of bitmap at quality 85.
	 */
	public static byte[] compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
