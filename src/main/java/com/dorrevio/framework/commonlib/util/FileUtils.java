/*
 * Resolves the app's cache directory, using the external one and falling back to the internal one
 * when getExternalCacheDir returns null, and builds files and subdirectories under it. Every call
 * resolves the directory again and creates nothing, so callers that need it on disk call
 * ensureCacheDir or createCacheSubDir first. copyFile copies any two paths byte for byte.
 */
package com.dorrevio.framework.commonlib.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under the app's cache directory (the external one when mounted, else the internal one).
 */
public class FileUtils {

	public static File getCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}

	public static void ensureCacheDir(Context context) {
		File dir = getCacheDir(context);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static String getCachePath(Context context) throws IOException {
		return getCacheDir(context).getCanonicalPath();
	}

	public static File getCacheSubFile(Context context, String name) {
		return new File(getCacheDir(context), name);
	}

	public static void createCacheSubDir(Context context, String name) {
		File dir = getCacheSubFile(context, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static void copyFile(String source, String dest) {
		// try-with-resources closes both streams even when a read or write throws. dest is
		// created, or truncated if it already exists.
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// Any IO failure, including a missing source, becomes an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
