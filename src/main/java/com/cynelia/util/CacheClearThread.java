/*
 * Deletes each entry directly inside the given directory, then the directory itself, on its own
 * thread once started. A null or missing directory does nothing.
 */
package com.cynelia.util;

import java.io.File;

public final class CacheClearThread extends Thread {
	private File cacheDir;

	public CacheClearThread(File dir) {
		this.cacheDir = dir;
	}

	public final void run() {
		if (this.cacheDir != null && this.cacheDir.exists()) {
			try {
				// listFiles returns null when the path is not a readable directory. The loop then
				// throws, and the catch goes straight on to deleting the directory.
				File[] files = this.cacheDir.listFiles();
				for (File file : files) {
					file.delete();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			this.cacheDir.delete();
			String str = "Remove cache: " + this.cacheDir.getPath();
		}
	}

}
