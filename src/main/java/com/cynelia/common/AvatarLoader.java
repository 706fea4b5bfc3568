package com.cynelia.common;

import android.content.Context;
import android.widget.ImageView;

import com.cynelia.image.ImageLoader;

/**
 * Process-wide loader of user avatars into ImageViews. It shares the app's ImageLoader, so avatars
 * use the same memory and disk caches as every other image.
 */
public final class AvatarLoader
{
	private static AvatarLoader instance;
	private final Context context;

	private AvatarLoader(Context context)
	{
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first call creates the loader; later calls are ignored.
	 */
	public static synchronized void init(Context context)
	{
		if (instance == null)
		{
			instance = new AvatarLoader(context);
		}
	}

	/**
	 * Null until init has run.
	 */
	public static AvatarLoader getInstance()
	{
		return instance;
	}

	/**
	 * With cachedOnly set, the avatar is shown only when it is already in memory and nothing is
	 * fetched; otherwise it is loaded from memory, disk or network. A null view or url is ignored.
	 */
	public void display(ImageView view, String url, boolean cachedOnly)
	{
		if (view == null || url == null)
		{
			return;
		}
		ImageLoader loader = ImageLoader.getInstance(this.context);
		if (!cachedOnly || loader.isCached(url))
		{
			loader.display(view, url);
		}
	}
}
