/*
 * A BitmapDrawable that counts display references and cache references separately. It recycles its
 * bitmap once both counts are zero or below, but only if it has been cached at least once. Counts
 * change under the object's lock, and every update is followed by the recycle check.
 */
package com.cynelia.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class CountingBitmapDrawable extends BitmapDrawable {
	static final String TAG = "CountingBitmapDrawable";
	/**
	 * Set on the first cache increment and never cleared. A drawable that was never cached is
	 * never recycled here.
	 */
	private boolean     cached;
	private int         displayRefs;
	private int         cacheRefs;

	public CountingBitmapDrawable(Resources resources, Bitmap bitmap) {
		super(resources, bitmap);
		this.displayRefs = 0;
		this.cacheRefs = 0;
	}
	
	/**
	 * Increments and decrements must balance. For example, one cache increment, one cache
	 * decrement and no display references leave both counts at 0 and recycle the bitmap.
	 */
	public final void updateCacheRef(boolean increment) {
		synchronized (this) {
			if (increment) {
				this.cacheRefs = (1 + this.cacheRefs);
				this.cached = true;
			} else {
				this.cacheRefs = (-1 + this.cacheRefs);
			}
		}
		recycleIfUnused();
	}

	public final void updateDisplayRef(boolean increment) {
		synchronized (this) {
			if (increment) {
				this.displayRefs = (1 + this.displayRefs);
			} else {
				this.displayRefs = (-1 + this.displayRefs);
			}
		}
		recycleIfUnused();
	}

	// Recycles the bitmap once it has been cached and nothing references it any more.
	private synchronized void recycleIfUnused() {
		if ((this.displayRefs <= 0) && (this.cacheRefs <= 0)
				&& (this.cached) && (hasValidBitmap()))
			getBitmap().recycle();
	}

	/**
	 * A null or already recycled bitmap is skipped, so recycle is not called twice.
	 */
	private synchronized boolean hasValidBitmap() {
		Bitmap bitmap = getBitmap();
		return (bitmap != null) && (!bitmap.isRecycled());
	}
}
