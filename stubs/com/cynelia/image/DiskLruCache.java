/*
 * Stand-in for the app's copy of a disk LRU cache (short member names, used by DiskImageCache).
 * It hands every call on to com.jakewharton:disklrucache:2.0.2, which does the journal, the size
 * limit and the eviction.
 */
package com.cynelia.image;

import java.io.File;
import java.io.IOException;

public final class DiskLruCache
{
	private com.jakewharton.disklrucache.DiskLruCache cache;
	private final File directory;
	private final int appVersion;
	private final int valueCount;
	private final long maxSize;

	private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize)
	    throws IOException
	{
		this.directory = directory;
		this.appVersion = appVersion;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
		this.cache = com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize);
	}

	/**
	 * Opens the cache in the directory, creating it when needed. The library throws an
	 * IllegalArgumentException for a maxSize or valueCount that is not positive.
	 */
	public static DiskLruCache a(File directory, int appVersion, int valueCount, long maxSize)
	    throws IOException
	{
		return new DiskLruCache(directory, appVersion, valueCount, maxSize);
	}

	/** The directory holding the entries. */
	public File a()
	{
		return this.directory;
	}

	/** The entry under key, or null when there is none readable. */
	public DiskLruSnapshot a(String key) throws IOException
	{
		com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = this.cache.get(key);
		return snapshot == null ? null : new DiskLruSnapshot(snapshot);
	}

	/** An editor for key, or null while another edit of the same key is open. */
	public DiskLruEditor b(String key) throws IOException
	{
		com.jakewharton.disklrucache.DiskLruCache.Editor editor = this.cache.edit(key);
		return editor == null ? null : new DiskLruEditor(this, key, editor);
	}

	/** Writes pending journal entries to disk. */
	public void b() throws IOException
	{
		this.cache.flush();
	}

	/** Removes every entry: the directory is deleted and an empty cache is opened in its place. */
	public void c() throws IOException
	{
		this.cache.delete();
		this.cache = com.jakewharton.disklrucache.DiskLruCache.open(this.directory, this.appVersion, this.valueCount, this.maxSize);
	}

	/** Removes the entry under key; true when there was one. */
	public boolean c(String key) throws IOException
	{
		return this.cache.remove(key);
	}

	public void close() throws IOException
	{
		this.cache.close();
	}

	/**
	 * Ends an edit: success commits the written value (the library itself drops an entry whose
	 * write failed), otherwise the edit is abandoned and the old value stays.
	 */
	static void completeEdit(DiskLruCache cache, DiskLruEditor editor, boolean success) throws IOException
	{
		if (success)
		{
			editor.editor.commit();
		}
		else
		{
			editor.editor.abort();
		}
	}
}
