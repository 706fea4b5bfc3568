package com.cynelia.image;

import android.content.Context;

/**
 * Sets up image loading for the app at start: the shared ImageLoader is built on the application
 * context, with its memory cache and its disk cache.
 */
public final class ImageConfig
{
	private ImageConfig()
	{
	}

	/**
	 * Safe to call more than once: a later call only reopens the disk cache if it was closed.
	 */
	public static void init(Context context)
	{
		ImageLoader.getInstance(context.getApplicationContext());
	}
}
