/*
 * Loads network images into ImageViews through Volley, backed by one static BitmapCache that every
 * loader built here shares. Each load call creates a fresh ImageLoader over that cache, builds a
 * listener that fills the view, and starts the request. Default and error bitmaps come from
 * ResourceBitmapCache, so both BitmapCache.init and ResourceBitmapCache.init must run first. One
 * variant passes every bitmap through BitmapUtils.toRoundBitmap, and saveImageToGallery writes the
 * loaded bitmap to a folder and registers it with the media store.
 */
package com.dorrevio.framework.commonlib.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.io.File;

public class ImageHelper {
	private static String tag = ImageHelper.class.getSimpleName();
	/**
	 * One instance is enough because BitmapCache keeps its stores in static fields.
	 */
	private static ImageCache imageCache = new BitmapCache();

	public static ImageListener createImageListener(
			final ImageView imageView, final Bitmap defaultBitmap,
			final Bitmap errorBitmap) {
		// Volley first calls onResponse with isImmediate true, carrying a bitmap only on a cache
		// hit. A null or recycled bitmap shows defaultBitmap, and a later call brings the loaded
		// one. A null default or error bitmap leaves the view untouched.
		return new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorBitmap != null) {
					imageView.setImageBitmap(errorBitmap);
				}
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null
						&& !response.getBitmap().isRecycled()) {
					imageView.setImageBitmap(response.getBitmap());
				} else {
					if (defaultBitmap != null) {
						imageView.setImageBitmap(defaultBitmap);
					}
				}
			}
		};
	}
	
	public static ImageListener createScaledImageListener(
			final ImageView imageView, final Bitmap defaultBitmap,
			final Bitmap errorBitmap, final int size) {
		// Same flow as createImageListener, except that every bitmap set on the view, default and
		// error ones included, goes through toRoundBitmap with size, which yields a new bitmap on
		// each callback.
		return new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorBitmap != null) {
					Bitmap bitmap = BitmapUtils.toRoundBitmap(errorBitmap,size);
					imageView.setImageBitmap(bitmap);
				}
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null
						&& !response.getBitmap().isRecycled()) {
					Bitmap bitmap = BitmapUtils.toRoundBitmap(response.getBitmap(),size);
					imageView.setImageBitmap(bitmap);
				} else {
					if (defaultBitmap != null) {
						Bitmap bitmap = BitmapUtils.toRoundBitmap(defaultBitmap,size);
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		};
	}

	public static void loadImage(RequestQueue requestQueue, String url,
			ImageView imageView, int defaultImageResId, int errorImageResId) {
		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
		ImageListener listener = createImageListener(imageView,
				ResourceBitmapCache.getBitmap(defaultImageResId),
				ResourceBitmapCache.getBitmap(errorImageResId));
		// Passing 0 for max width and height asks Volley for the image at its full decoded size.
		imageLoader.get(url, listener, 0, 0);
	}
	public static void loadImageWithSize(RequestQueue requestQueue, String url,
			ImageView imageView, int defaultImageResId, int errorImageResId,int width,int height) {
		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
		ImageListener listener = createImageListener(imageView,
				ResourceBitmapCache.getBitmap(defaultImageResId),
				ResourceBitmapCache.getBitmap(errorImageResId));
		// Volley scales the decode to fit width and height and puts the size into its cache key,
		// so the same url at another size is a separate cache entry.
		imageLoader.get(url, listener, width, height);
	}

	public static void loadRoundedImage(RequestQueue requestQueue, String url,
			ImageView imageView, int defaultImageResId, int errorImageResId,
			int roundPx) {
		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
		ImageListener listener = createScaledImageListener(imageView,
				ResourceBitmapCache.getBitmap(defaultImageResId),
				ResourceBitmapCache.getBitmap(errorImageResId),roundPx/2);
		imageLoader.get(url, listener, roundPx, roundPx);
	}

	public static ImageLoader getImageLoader(RequestQueue requestQueue) {
		return new ImageLoader(requestQueue, imageCache);
	}

	
	public static void saveImageToGallery(final Context context,
			RequestQueue requestQueue, String url,final String title) {
		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
		ImageListener listener = new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				Bitmap photo = response.getBitmap();
				// An image not cached yet first answers at once without a bitmap; the save waits for it.
				if (photo == null) return;
				// Tries /sdcard/OMG first, then /OMG, creating the folder when absent. root stays
				// empty when neither exists nor can be made, and a toast then reports it.
				String root = "";
				if (new File("/sdcard/OMG").exists()) {
					root = "/sdcard/OMG";
				} else {
					File dirFile = new File("/sdcard/OMG");
					try {

						if (dirFile.mkdir()) {
							root = "/sdcard/OMG";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				 
				if (TextUtils.isEmpty(root)) { 
					if (new File("/OMG").exists()) {
						root = "/OMG";
					} else {
						File dirFile = new File("/OMG");
						try {

							if (dirFile.mkdir()) {
								root = "/OMG";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} }
					if(TextUtils.isEmpty(root)){
					ToastUtils.showToast(context,"没找到SDcard");
				}else{
					 
				// The file name is the current time in milliseconds plus .jpg, inside root.
				String imageName = root + File.separator
						+ System.currentTimeMillis() + ".jpg";
				File file = ImageUtils.saveBitmap(photo, imageName);

				try {
					// insertImage copies the file into the media store under title, and the scan
					// broadcast makes the file itself show in the gallery; an exception from
					// either skips the success toast.
					MediaStore.Images.Media.insertImage(
							context.getContentResolver(), imageName,title,null);
					// 最后通知图库更新
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(file)));
					ToastUtils.showToast(context,"已保存到相册："+imageName);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			}
		};
		// No max size is given, so this uses Volley's unscaled get.
		imageLoader.get(url, listener);

	}
}
