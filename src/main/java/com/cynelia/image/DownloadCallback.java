package com.cynelia.image;

/**
 * Told the local path of a downloaded file, or null when the download failed.
 */
public interface DownloadCallback {

    void onDownloaded(String path);
}
