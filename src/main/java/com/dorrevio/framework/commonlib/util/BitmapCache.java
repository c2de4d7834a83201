/*
 * Two-level bitmap cache behind Volley's ImageLoader: a memory LRU keyed by the raw request key
 * and a disk LRU keyed by that key's MD5 hex. Both stores are static, so every instance shares
 * them, and init must run once before any lookup. getBitmap checks memory, then disk, and copies a
 * disk hit back into memory. putBitmap stores in memory at once and writes to disk on a new
 * thread. Resource bitmaps share the memory cache under keys made of res__ plus the resource id.
 */
package com.dorrevio.framework.commonlib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.InputStream;
import java.io.OutputStream;

public class BitmapCache implements ImageLoader.ImageCache {

	private String tag = getClass().getSimpleName();

	private static LruCache<String, Bitmap> memoryCache;
	private static DiskLruCache diskCache;

	public static void init(Context context) {
		// Budget is in bytes, one eighth of the heap limit, because sizeOf below reports each
		// bitmap's byte count; e.g. a 64 MB limit gives about 8 MB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(maxMemory) {

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				onEntryRemoved(evicted, key, oldValue, newValue);
			}

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return calculateSize(key, value);
			}

			protected int calculateSize(String key, Bitmap value) {
				// Bytes per row times rows; a 100x100 ARGB_8888 bitmap counts 400 * 100 = 40000.
				return value.getRowBytes() * value.getHeight();
			}

			protected void onEntryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
			}
		};

		try {
			FileUtils.createCacheSubDir(context, "ImageCache");
			// One value per entry and a 10 MB cap. DiskLruCache clears the directory when the app
			// version passed here differs from the one stored there. If opening fails, diskCache
			// stays null and only the memory cache is used.
			diskCache = DiskLruCache.open(FileUtils.getCacheSubFile(
					context.getApplicationContext(), "ImageCache"),
					AppUtils.getAppVersion(context), 1, 10 * 1024 * 1024);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void removeResourceBitmap(final int resId) {
		String key = "res__" + resId;
		try {
			memoryCache.remove(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getResourceBitmap(final Resources res, final int resId) {
		String key = "res__" + resId;
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(res, resId);
			memoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	@Override
	public Bitmap getBitmap(final String key) {
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap == null) {
			// disk entries are stored under the md5 of the url
			String diskKey = Md5Utils.md5(key);
			// A null diskCache throws inside this try and ends as a miss.
			try {
				DiskLruCache.Snapshot snapshot = diskCache.get(diskKey);
				if (snapshot != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 uses two bytes per pixel instead of four and drops alpha, so a disk
					// hit takes half the memory of an ARGB_8888 decode.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;

					InputStream in = snapshot.getInputStream(0);
					bitmap = BitmapFactory.decodeStream(in, null, options);
					snapshot.close();

					// Copying the hit into memory lets the next lookup for this key skip the disk.
					memoryCache.put(key, bitmap);
					Log.d("IMAGE_CACHE_UTILS", "DiskLruCache get Success");
					return bitmap;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("IMAGE_CACHE_UTILS", "DiskLruCache get Error");
			}
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	public void putBitmap(final String key, final Bitmap bitmap) {

		memoryCache.put(key, bitmap);

		if (null != diskCache) {
			// Each call starts its own thread so compression and file I/O stay off the caller's
			// thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String diskKey = Md5Utils.md5(key);
						DiskLruCache.Snapshot snapshot = diskCache.get(diskKey);
						// An existing disk entry is left as it is, and only its snapshot is
						// closed.
						if (snapshot == null) {
							DiskLruCache.Editor editor = diskCache.edit(diskKey);
							// edit returns null while another edit of the same key is open, and
							// then nothing is written.
							if (editor != null) {
								OutputStream out = editor.newOutputStream(0);
								// PNG is lossless, so the quality argument of 100 has no effect on
								// it.
								if (bitmap.compress(Bitmap.CompressFormat.PNG, 100,
										out)) {
									out.close();
									editor.commit();
									Log.d("IMAGE_CACHE_UTILS",
											"DiskLruCache put Success");
								} else {
									out.close();
									editor.abort();
									Log.d("IMAGE_CACHE_UTILS",
											"DiskLruCache put abort");
								}
							}
							// Flushing writes the journal, so the committed entry survives a
							// process restart.
							diskCache.flush();
						} else {
							snapshot.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.d("IMAGE_CACHE_UTILS", "DiskLruCache put Error");
					}
				}
			}).start();
		}
	}
}
