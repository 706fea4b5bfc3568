package com.cynelia.image;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a url over HTTP into a cache file. The file is named by the caller (the MD5 of the url),
 * so a file already there is the earlier download and is returned without a request.
 */
final class HttpDownloader
{
	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final int READ_TIMEOUT_MS = 20000;
	private static final int BUFFER_SIZE = 8192;

	private HttpDownloader()
	{
	}

	/**
	 * Runs on the caller's thread. Returns the file once it holds the whole body of an HTTP 200
	 * answer, or null on any failure; the body is written to a .tmp file first and renamed, so a
	 * broken download never stands as the cache file. An empty url is the app's "no picture" (as
	 * UserBrief reads a missing avatar) and gives null.
	 */
	static File downloadToFile(String url, File file)
	{
		if (url == null || url.isEmpty() || file == null)
		{
			return null;
		}
		if (file.isFile() && file.length() > 0)
		{
			return file;
		}
		File tmpFile = new File(file.getPath() + ".tmp");
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		boolean done = false;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				in = new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
				out = new BufferedOutputStream(new FileOutputStream(tmpFile), BUFFER_SIZE);
				byte[] buffer = new byte[BUFFER_SIZE];
				int n;
				while ((n = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, n);
				}
				out.close();
				out = null;
				done = tmpFile.length() > 0 && tmpFile.renameTo(file);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(in);
			closeQuietly(out);
			if (connection != null)
			{
				connection.disconnect();
			}
			if (!done)
			{
				tmpFile.delete();
			}
		}
		return done ? file : null;
	}

	private static void closeQuietly(java.io.Closeable closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (IOException e)
			{
				// nothing left to release
			}
		}
	}
}
