/*
 * Supplies ImageCacheManager's memory tier: sizeOf charges each drawable its whole-kilobyte size
 * against maxSize, and entryRemoved clears the CountingBitmapDrawable cache mark.
 */
package com.cynelia.image;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.cynelia.widget.CountingBitmapDrawable;

/*
 * Memory cache of drawables, sized in kilobytes.
 */
final class LruMemoryCache extends LruCache<String, BitmapDrawable>
{

	final ImageCacheManager imageCache;

	LruMemoryCache(ImageCacheManager imageCache, int maxSize)
	{
		super(maxSize);
		this.imageCache = imageCache;
	}

	private static void clearCachedFlag(BitmapDrawable drawable)
	{
		if (CountingBitmapDrawable.class.isInstance(drawable))
			((CountingBitmapDrawable) drawable).updateCacheRef(false);
	}

	/**
	 * Integer division rounds down, and a result of 0 is raised to 1 so tiny bitmaps still count:
	 * 20000 bytes gives 19, and 500 bytes gives 1.
	 */
	private static int getKilobytes(BitmapDrawable drawable)
	{
		int i = ImageCacheManager.getSizeInBytes(drawable) / 1024;
		if (i == 0)
			i = 1;
		return i;
	}

	@Override
	protected final void entryRemoved(boolean evicted, String key, 
			BitmapDrawable oldValue, BitmapDrawable newValue)
	{
		// LruCache calls this on eviction, removal and replacement, so the mark set in
		// ImageCacheManager.put is cleared in each case.
		clearCachedFlag(oldValue);
	}

	@Override
	protected final  int sizeOf(String key, BitmapDrawable bitmapDrawable)
	{
		int i = getKilobytes(bitmapDrawable);
		return i;
	}
}
