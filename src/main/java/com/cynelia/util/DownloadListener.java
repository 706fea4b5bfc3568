/*
 * Receives progress percentages and a completion call from FileDownloader while it saves a URL to
 * a file.
 */
package com.cynelia.util;

public interface DownloadListener {
  public abstract void onComplete();
  public abstract void onProgress(int percent);
}
