/*
 * Decodes each drawable resource once and keeps the bitmap, keyed by resource id, for the life of
 * the process. init must receive the Application before the first getBitmap.
 */
package com.dorrevio.framework.commonlib.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.ConcurrentHashMap;

public class ResourceBitmapCache {
	static Application application;
	static ConcurrentHashMap<Integer, Bitmap> bitmapMap = new ConcurrentHashMap<Integer, Bitmap>();

	public static void init(Application application) {
		ResourceBitmapCache.application = application;
	}

	public static Bitmap getBitmap(int drawableResId) {
		Bitmap bitmap = bitmapMap.get(drawableResId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(
					application.getResources(), drawableResId);
			bitmapMap.put(drawableResId, bitmap);
		}
		return bitmap;
	}
}
