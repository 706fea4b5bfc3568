package com.cynelia.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class FileDownloader {
    private static final int BUFFER_SIZE = 8192;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;

	/**
	 * Downloads url into storageFile. When resume is set, the bytes already stored
	 * are skipped with a range request and the rest is appended.
	 * Returns the number of bytes written.
	 */
	private static long downloadResumable(String url, File storageFile, boolean resume, DownloadListener downloadListener) throws Exception {
		long size = 0;
    	FileOutputStream out = null;
    	
    	long lastRemoteModified = 0;
    	// With resume, lastRemoteModified holds the stored file's byte count (fis.available() from
    	// offset 0) and becomes the range start.
    	if(resume && storageFile.exists()){
    		FileInputStream fis = null;
			try {
				fis = new FileInputStream(storageFile);
				lastRemoteModified = fis.available();
			}finally{
				if(fis!=null){
					fis.close();
				}
			}
    	}else{
    		// Without resume an existing file is removed, so writing starts from an empty file.
    		if(storageFile.exists()&&storageFile.isFile()){
    			storageFile.delete();
    		}
    	}
    	try {
    		BufferedInputStream in = null;
    		HttpURLConnection connection = null;
    		try {
                // This sets a system property, so it applies to every HttpURLConnection in the
                // process, not just this one.
                System.setProperty("http.keepAlive", "false");
           		connection = (HttpURLConnection)(new URL(url).openConnection());
        		// Only when bytes are already stored; e.g. 4096 stored bytes sends "bytes=4096-".
        		if(lastRemoteModified > 0) {
        			connection.setRequestProperty("RANGE", "bytes="+lastRemoteModified+"-");
        		}
           		connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
           		connection.setReadTimeout(READ_TIMEOUT_MS);
    			// This is the length of this response, so after a range request it counts only the
    			// remaining bytes, and percent is relative to that part.
    			int totalSize = connection.getContentLength();
    		    int responseCode = connection.getResponseCode();
    			// Any other status writes nothing and fails.
    			if(responseCode == HttpURLConnection.HTTP_OK||responseCode == HttpURLConnection.HTTP_PARTIAL) {
    				in = new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
    				// Appends when resume is true and the server answered with a partial range, so the
    				// new bytes follow the stored ones.
    				out = new FileOutputStream(storageFile, resume && responseCode == HttpURLConnection.HTTP_PARTIAL);
    				byte[] buffer = new byte[8192];
    		        int n;
    		        int prePercent = 0;
    		        int percent = 0;
		    		while((n=in.read(buffer)) > 0) {
		    			out.write(buffer, 0, n);
		    			size+=n;
		    			percent = (int) ((100*size)/totalSize);
	    				// prePercent climbs 8 per report, so at most one report per chunk; e.g.
	    				// percent 9 reports and sets prePercent 8, then the next report needs more
	    				// than 16.
	    				if(percent - 8 > prePercent){
		    				prePercent += 8;
		    				if(downloadListener!=null){
		    					downloadListener.onProgress((int)((100*size)/totalSize));
		    				}
	    				}
		    		}
    			} else {
    				throw new Exception("Download file fail: "+ url);
    			}
    		} finally {
    			if(connection != null) {
    				connection.disconnect();
    			}
    			if(in != null) in.close();
    			if(out != null) out.close();
    		}
    	} catch (Exception e) {
    		throw e;
    	}
    	if(size < 0) {
    		throw new Exception("Download file fail: "+ url);
    	}
    	return size;
    }

    /**
     * @param url 網址
     * @param storageFile 儲存檔案
     */
	public static void download(String url, File storageFile, boolean resume, DownloadListener downloadListener) {
		// The resume argument is not passed on; this always starts from an empty file. onComplete
		// does not run when an exception escapes.
		downloadWithRetry(url, storageFile, false, downloadListener, 0, 500);

		if (downloadListener != null)
			downloadListener.onComplete();
	}
	
	/**
	 * Each retry is a nested call, so up to maxRetry frames deep. After a SocketException the
	 * retry resumes from the stored bytes. retry is the count used so far.
	 */
	public static void downloadWithRetry(String url, File storageFile, boolean resume, 
			DownloadListener downloadListener, int retry, int maxRetry) {
		try {
			downloadResumable(url, storageFile, resume, downloadListener);
		} catch (SocketException e) {
			// after a socket error, continue the download from what is already stored
			e.printStackTrace();
			retry ++;
			// retry is increased before the check; starting from 0 with maxRetry 500 gives up to
			// 500 retries after the first attempt, then the last error reaches the caller.
			if(retry <= maxRetry) {
			    resume = true;
				downloadWithRetry(url, storageFile, resume, downloadListener, retry, maxRetry);
			} else {
				throw FileDownloader.<RuntimeException>sneakyThrow(e);
			}
		} catch (Exception e) {
			// any other failure reaches the caller unchanged
			throw FileDownloader.<RuntimeException>sneakyThrow(e);
		}
	}

    /**
     * Always deletes the stored file first and writes only on HTTP 200. Unlike downloadResumable,
     * it calls onComplete itself.
     */
    private static long downloadFull(String url, File storageFile, boolean resume, DownloadListener downloadListener) throws Exception {
    	long size = 0;
    	BufferedInputStream in = null;
    	FileOutputStream out = null;
    	if(storageFile.exists()&&storageFile.isFile()){
    		storageFile.delete();
		}
    	try {
    		DefaultHttpClient httpClient = new DefaultHttpClient();
    		HttpGet httpGet = new HttpGet(url);
    		try {
    			HttpResponse response = httpClient.execute(httpGet);
    			int totalSize = (int) response.getEntity().getContentLength();
    			if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
    				in = new BufferedInputStream(response.getEntity().getContent(), BUFFER_SIZE);
    				out = new FileOutputStream(storageFile, resume);
    				byte[] buffer = new byte[8192];
    		        int n;
    		        int percent = 0;
		    		while((n=in.read(buffer)) > 0) {
		    			out.write(buffer, 0, n);
		    			size+=n;
		    			int percentIndex = (int)((100*size)/totalSize);
	    				// The first chunk always reports. After that, percent climbs 10 per
	    				// report; e.g. after the first report percent is 10, so the next report
	    				// needs percentIndex above 20.
	    				if(percent==0 ||percentIndex - 10 > percent){
		    				percent += 10;
		    				if(downloadListener!=null){
		    					downloadListener.onProgress((int)((100*size)/totalSize));
		    				}
	    				}
		    		}
    			}
    		} finally {
    			if(in != null) in.close();
    			if(out != null) out.close();
    		}
    	} catch (Exception e) {
    		throw e;
    	}
    	if(size < 0) {
    		throw new Exception("Download file fail: "+ url);
    	}
    	if (downloadListener != null)
    		downloadListener.onComplete();
    	return size;
    }

	/**
	 * T is inferred as RuntimeException at the call site, and the cast is erased, so a checked
	 * exception is rethrown as is without being declared. The return type lets callers write
	 * "throw".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
