/*
 * Persists bitmaps in a disk LRU store under the MD5 of their URL, and reads them back. create
 * returns null when the external cache directory or the DiskLruCache is unavailable, so callers
 * must check the result. put obtains an editor, lets writeBitmap compress into stream 0, then
 * commits or aborts the edit; get and contains open a snapshot for the same hashed key and close
 * it in finally. The public methods print or swallow IOException instead of throwing it.
 */
package com.cynelia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cynelia.util.CommonUtils;
import com.cynelia.util.FileCacheManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DiskImageCache
{
	private static final int JPEG_WIDTH_LIMIT = 100;
	private static final String CMS_IMAGE_TYPE = "cms_image";
	private static final String AVATAR_TYPE = "avatar";
	private static final int APP_VERSION = 1;
	private static final int VALUE_COUNT = 1;
	private static final String TAG = "DiskLruImageCache";
	DiskLruCache diskCache;
	/**
	 * Set by the constructor and passed to Bitmap.compress; PNG output ignores it.
	 */
	private int quality = 70;

	private DiskImageCache(DiskLruCache diskLruCache, int quality)
	{
		this.diskCache = diskLruCache;
		this.quality = quality;
	}

	public static DiskImageCache create(Context context, String dirName, int maxSize, Bitmap.CompressFormat compressFormat, int quality)
	{
		File cacheDir = FileCacheManager.getExternalCacheSubDirQuietly(context, dirName);
		if (cacheDir != null)
		{
			DiskLruCache diskLruCache = null;
			try
			{
				diskLruCache = DiskLruCache.a(cacheDir, 1, 1, maxSize);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				diskLruCache = null;
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
				diskLruCache = null;
			}
			// Either caught exception leaves this null, so create returns null instead of
			// throwing.
			if (diskLruCache != null)
			{
				return new DiskImageCache(diskLruCache, quality);
			}
		}
		return null;
	}

	private File getDirectory()
	{
		return this.diskCache.a();
	}

	private void setQuality(int quality)
	{
		this.quality = quality;
	}

	/**
	 * Thumbnails and bitmaps at most 100 px wide are written as PNG, all others as JPEG: a 640 px
	 * non-thumbnail becomes JPEG at the configured quality, an 80 px one becomes PNG.
	 */
	boolean writeBitmap(Bitmap bitmap, DiskLruEditor editor, boolean isThumb)
	    throws IOException
	{
		OutputStream outputStream = null;
		try
		{
		    outputStream = new BufferedOutputStream(editor.newOutputStream(0), 8192);
			Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
			if ((!isThumb) && (bitmap.getWidth() > 100) )
			{
				compressFormat = Bitmap.CompressFormat.JPEG;
			}
			// Checked after the stream is opened so the finally block still closes it;
			// Bitmap.compress throws on a recycled bitmap.
			if (bitmap.isRecycled())
			{
				return false;
			}
			return bitmap.compress(compressFormat, this.quality, outputStream);
		}
		finally
		{
			if (outputStream != null)
			{
				outputStream.close();
			}
		}
	}

	public final void put(String imageUrl, Bitmap bitmap)
	{
		String key=CommonUtils.md5(imageUrl);
		DiskLruEditor editor=null;
		try
    	{
    		editor=diskCache.b(key);
    		if(editor!=null)
    		{
    			boolean thumb=false;
        		// Avatar and CMS URLs count as thumbnails, which forces PNG whatever the width.
        		if(imageUrl.contains(AVATAR_TYPE) || imageUrl.contains(CMS_IMAGE_TYPE))
        		{
        			thumb=true;
        		}
        			if (writeBitmap(bitmap, editor, thumb))
        			{
        				this.diskCache.b();
        				// If errors were recorded while writing, the edit is completed as failed
        				// and the entry's key is passed to cache.c; otherwise the edit is
        				// committed.
        				if(editor.hasErrors)
						{
							DiskLruCache.completeEdit(editor.cache,editor,false);
							editor.cache.c(editor.entry.key);
						}
						else
						{
							DiskLruCache.completeEdit(editor.cache,editor,true);
						}
        			}
        			else
        			{
        				editor.abort();
        			}
    		}
    	}
    	catch(IOException e)
    	{
    		// A failure while aborting is ignored, so no IOException leaves put.
    		try
    		{
    			if(editor!=null)
    				editor.abort();
			} catch (IOException ignored)
			{
				// aborting the failed edit is best effort
			}
    	}
	}

	private static boolean isAvatarOrCmsImage(String imageUrl)
	{
		return imageUrl.contains("avatar") || imageUrl.contains("cms_image") ;
	}

	/**
	 * The method to get Bitmap from cache
	 * */
	public final Bitmap get(String imageUrl)
	{
		Bitmap bitmap = null;
		if (imageUrl == null)
		{
			return bitmap;
		}
		imageUrl=CommonUtils.md5(imageUrl);
		DiskLruSnapshot snapshot=null;
		try
		{
			try
			{
				snapshot=diskCache.a(imageUrl);
				// A null snapshot is a cache miss.
				if(snapshot==null)
					return bitmap;
				InputStream inputStream = snapshot.getInputStream(0);
				if (inputStream != null)
				{
					InputStream in=new BufferedInputStream(inputStream, 8192);
					try
					{
						// Undecodable data and a caught OutOfMemoryError both yield null, just
						// like a miss.
						bitmap = BitmapFactory.decodeStream(in);
					} catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
				}
			}finally
			{
				// Runs on every path, including the early return when no snapshot exists.
				if(snapshot!=null)
					snapshot.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * The method to judge if the cache contains wanted image or not
	 * */
	public final boolean contains(String imageUrl)
	{
		imageUrl=CommonUtils.md5(imageUrl);
		DiskLruSnapshot snapshot=null;
		try
		{
			snapshot = diskCache.a(imageUrl);
			if (snapshot != null)
				return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}finally
		{
			if(snapshot!=null)
				snapshot.close();
		}
		return false;
	}
	/**
	 * Empty the cache
	 * */
	public final void flush()
	{
		try
		{
			// Failures are only printed; callers get no signal.
			this.diskCache.c();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * close the cache
	 * */
	public final void close2()
	{
		try
		{
			this.diskCache.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
