/*
 * Combines an optional in-memory LRU of drawables with an optional DiskImageCache, each created in
 * init only when the config enables it. put writes to both tiers, while getDrawable reads only
 * memory and getBitmap reads only disk, so callers pick the tier and must handle null from either.
 * The disk tier can be absent because it was disabled, failed to open or was closed; initDiskCache
 * retries creating it, and every disk access null-checks first.
 */
package com.cynelia.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.cynelia.widget.CountingBitmapDrawable;

public final class ImageCacheManager
{
	static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.JPEG;
	private static final int DEFAULT_MEMORY_SIZE = 3072;
	private static final int DEFAULT_DISK_SIZE = 52428800;
	private static final String DEFAULT_DIR_NAME = "image";
	private static final int DEFAULT_QUALITY = 70;
	private static final boolean DEFAULT_MEMORY_ENABLED = true;
	private static final boolean DEFAULT_DISK_ENABLED = true;
	private static final boolean DEFAULT_PRELOAD_ENABLED = false;
	private static final String TAG = "ImageCache";
	private DiskImageCache diskCache;
	private LruCache memoryCache;
	private ImageCacheConfig config;

	private ImageCacheManager(Context context)
	{
		ImageCacheConfig defaultConfig = new ImageCacheConfig();
		init(context, defaultConfig);
	}

	public ImageCacheManager(Context context, ImageCacheConfig config)
	{
		init(context, config);
	}

	private void init(Context context, ImageCacheConfig cacheConfig)
	{
		this.config = cacheConfig;
		if (cacheConfig.diskEnabled)
		{
			this.diskCache = DiskImageCache.create(context,
			        cacheConfig.dirName,
			        cacheConfig.diskCacheSize,
			        cacheConfig.compressFormat,
			        cacheConfig.quality);
		}

		if (cacheConfig.memoryEnabled)
		{
			this.memoryCache = new LruMemoryCache(this, cacheConfig.memoryCacheSize);
		}
	}

	public final void initDiskCache(Context context)
	{
		// Does nothing when a disk cache already exists, so repeated calls never open a second
		// one.
		if (this.diskCache == null)
		{

			if ((this.config != null) && this.config.diskEnabled)
			{
				this.diskCache = DiskImageCache.create(context,
				        this.config.dirName, this.config.diskCacheSize,
				        this.config.compressFormat, this.config.quality);
			}
		}
	}

	public final void close()
	{
		if (this.diskCache != null)
		{
			this.diskCache.close2();
			// Nulling the field makes later disk calls skip the disk tier and lets initDiskCache
			// open a new one.
			this.diskCache = null;
		}
	}

	public final boolean isInMemory(String imageUrl)
	{
		if ((imageUrl != null) && (this.memoryCache != null))
			return this.memoryCache.get(imageUrl) != null;
		return false;
	}

	/**
	 * The method to put BitmapDrawable to cache by two types : memory disk
	 * */
	public final void put(String imageUrKey, BitmapDrawable drawable)
	{
		if ((imageUrKey != null) && (drawable != null))
		{
			if (this.memoryCache != null)
			{
				CountingBitmapDrawable countingDrawable = 
						CountingBitmapDrawable.class.isInstance(drawable) ? (CountingBitmapDrawable) drawable
				        : null;
				// Marks the drawable as cache-referenced before insertion;
				// LruMemoryCache.entryRemoved clears the mark when the entry leaves memory.
				if (countingDrawable != null)
					countingDrawable.updateCacheRef(true);
				this.memoryCache.put(imageUrKey, drawable);
			}
			// Memory is keyed by the raw key while disk hashes it; an image already on disk is not
			// rewritten.
			if (this.diskCache != null && !this.diskCache.contains(imageUrKey))
				this.diskCache.put(imageUrKey, drawable.getBitmap());
		}
	}

	/**
	 * The method to get BitmapDrawable from the memory cache
	 * */
	public final BitmapDrawable getDrawable(String imageUrl)
	{
		BitmapDrawable bitmapDrawable = null;
		if (imageUrl != null)
		{
			if (this.memoryCache != null)
				bitmapDrawable = (BitmapDrawable) this.memoryCache.get(imageUrl);
		}
		return bitmapDrawable;
	}

	public final Bitmap getBitmap(String imageUrl)
	{

		if (this.diskCache != null)
			return this.diskCache.get(imageUrl);
		return null;
	}

	public final void clear()
	{
		if (this.diskCache != null)
			this.diskCache.flush();
		if (this.memoryCache != null)
			this.memoryCache.evictAll();
	}

	/**
	 * getByteCount exists from API 12 (HONEYCOMB_MR1); older versions multiply row stride by
	 * height, so a 100×50 ARGB_8888 bitmap has 400-byte rows and gives 20000 bytes.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static int getSizeInBytes(BitmapDrawable value)
	{
		Bitmap bitmap = value.getBitmap();
		int ret;
		if (Build.VERSION.SDK_INT >= 12)
		{
			ret = bitmap.getByteCount();
		}
		else
		{
			int bytesPerRow = bitmap.getRowBytes();
			int imageHeight = bitmap.getHeight();
			ret = imageHeight * bytesPerRow;
		}
		return ret;
	}
}
