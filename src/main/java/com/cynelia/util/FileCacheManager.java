package com.cynelia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Named subdirectories of the app's cache ("audio", "tmp_image", "http", ...), on external
 * storage when it is mounted, else in the internal cache.
 */
public final class FileCacheManager {

	private static final String AUDIO_DIR = "audio";
	private static final String TMP_IMAGE_DIR = "tmp_image";

	private FileCacheManager() {
	}

	/** The subdirectory (not created here); null when there is no cache directory at all. */
	public static File getCacheSubDir(Context context, String name) {
		File external = getExternalCacheSubDirQuietly(context, name);
		if (external != null) {
			return external;
		}
		File cacheDir = context.getCacheDir();
		return cacheDir == null ? null : new File(cacheDir, name);
	}

	/**
	 * The subdirectory in the external cache, or, when external storage is missing or refused,
	 * the one in the internal cache; null only when neither exists. Never throws.
	 */
	public static File getExternalCacheSubDirQuietly(Context context, String name) {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File externalCache = context.getExternalCacheDir();
				if (externalCache != null) {
					return new File(externalCache, name);
				}
			}
		} catch (Exception e) {
			// falls through to the internal cache
		}
		try {
			File cacheDir = context.getCacheDir();
			return cacheDir == null ? null : new File(cacheDir, name);
		} catch (Exception e) {
			return null;
		}
	}

	/** A new empty file for a voice recording (MPEG-4/AAC); null when it cannot be created. */
	public static File createAudioFile(Context context) {
		return createFile(context, AUDIO_DIR, ".m4a");
	}

	/** A new empty file for a temporary picture; null when it cannot be created. */
	public static File createTmpImageFile(Context context) {
		return createFile(context, TMP_IMAGE_DIR, ".jpg");
	}

	/** Deletes the subdirectory and its files on a background thread. */
	public static void clearCacheDir(Context context, String name) {
		File dir = getCacheSubDir(context, name);
		if (dir != null) {
			new CacheClearThread(dir).start();
		}
	}

	private static File createFile(Context context, String dirName, String suffix) {
		File dir = getCacheSubDir(context, dirName);
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			return null;
		}
		try {
			return File.createTempFile(String.valueOf(System.currentTimeMillis()), suffix, dir);
		} catch (IOException e) {
			return null;
		}
	}
}
