package com.cynelia.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cynelia.XJYApplication;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.FileCacheManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide downloader of voice clips into the "audio" cache directory, one file per url named
 * by the url's MD5. Downloads run one at a time on a worker thread; each result is posted to the
 * main thread.
 */
public final class AudioDownloader
{
	private static final String DIR_NAME = "audio";
	public static AudioDownloader instance;
	private final Context context;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	private AudioDownloader(Context context)
	{
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first call creates the instance; later calls are ignored.
	 */
	public static synchronized void init(Context context)
	{
		if (instance == null)
		{
			instance = new AudioDownloader(context);
		}
	}

	/**
	 * The path the clip of url has, or will have, in the cache; null without a usable cache
	 * directory.
	 */
	public String getLocalPath(String url)
	{
		File file = getLocalFile(url);
		return file == null ? null : file.getAbsolutePath();
	}

	private File getLocalFile(String url)
	{
		if (url == null)
		{
			return null;
		}
		File dir = FileCacheManager.getCacheSubDir(this.context, DIR_NAME);
		if (dir == null || (!dir.exists() && !dir.mkdirs()))
		{
			return null;
		}
		String name = CommonUtils.md5(url);
		return name == null ? null : new File(dir, name);
	}

	/**
	 * Fetches the clip of url, or reuses the cached file, and hands its path to the callback on
	 * the main thread; the path is null when the download failed. Without an init call the
	 * application context is used.
	 */
	public static void download(String url, DownloadCallback callback)
	{
		if (instance == null)
		{
			init(XJYApplication.appContext);
		}
		instance.executor.execute(new DownloadJob(instance, url, callback));
	}

	private static final class DownloadJob implements Runnable
	{
		private final AudioDownloader downloader;
		private final String url;
		private final DownloadCallback callback;

		DownloadJob(AudioDownloader downloader, String url, DownloadCallback callback)
		{
			this.downloader = downloader;
			this.url = url;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			File file = HttpDownloader.downloadToFile(this.url, this.downloader.getLocalFile(this.url));
			String path = file == null ? null : file.getAbsolutePath();
			this.downloader.mainHandler.post(new ResultRunnable(this.callback, path));
		}
	}

	private static final class ResultRunnable implements Runnable
	{
		private final DownloadCallback callback;
		private final String path;

		ResultRunnable(DownloadCallback callback, String path)
		{
			this.callback = callback;
			this.path = path;
		}

		@Override
		public void run()
		{
			if (this.callback != null)
			{
				this.callback.onDownloaded(this.path);
			}
		}
	}
}
