/*
 * Stand-in for the editor of the app's disk LRU cache copy (see DiskLruCache): it wraps
 * com.jakewharton.disklrucache.DiskLruCache.Editor.
 */
package com.cynelia.image;

import java.io.IOException;
import java.io.OutputStream;

public final class DiskLruEditor
{
	/** The entry being edited; only its key is read. */
	public static final class Entry
	{
		public final String key;

		Entry(String key)
		{
			this.key = key;
		}
	}

	public final DiskLruCache cache;
	public final Entry entry;
	/**
	 * Stays false here: the library's streams record write failures themselves and its commit
	 * drops such an entry.
	 */
	public boolean hasErrors;
	final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

	DiskLruEditor(DiskLruCache cache, String key, com.jakewharton.disklrucache.DiskLruCache.Editor editor)
	{
		this.cache = cache;
		this.entry = new Entry(key);
		this.editor = editor;
	}

	/** A stream that writes the value at index; it is published by the commit. */
	public OutputStream newOutputStream(int index) throws IOException
	{
		return this.editor.newOutputStream(index);
	}

	/** Abandons the edit; the old value, if any, stays readable. */
	public void abort() throws IOException
	{
		this.editor.abort();
	}
}
