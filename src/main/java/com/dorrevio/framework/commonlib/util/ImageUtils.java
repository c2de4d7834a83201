/*
 * Loads a bitmap from a path, and writes a bitmap to a path as a JPEG at quality 90, creating or
 * overwriting that file.
 */
package com.dorrevio.framework.commonlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Writes the bitmap as a JPEG to path and returns that file.
	 */
	public static File saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			// IO failures, such as a missing parent directory, become an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
		return file;
	}
}
