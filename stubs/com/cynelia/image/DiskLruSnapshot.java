/*
 * Stand-in for the snapshot of the app's disk LRU cache copy (see DiskLruCache): it wraps
 * com.jakewharton.disklrucache.DiskLruCache.Snapshot.
 */
package com.cynelia.image;

import java.io.InputStream;

public final class DiskLruSnapshot
{
	private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

	DiskLruSnapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot)
	{
		this.snapshot = snapshot;
	}

	/** The unbuffered stream of the value at index. */
	public InputStream getInputStream(int index)
	{
		return this.snapshot.getInputStream(index);
	}

	/** Closes the streams of this snapshot. */
	public void close()
	{
		this.snapshot.close();
	}
}
