/*
 * Mutable settings read by ImageCacheManager.init; the defaults match ImageCacheManager's DEFAULT_
 * constants.
 */
package com.cynelia.image;

import android.graphics.Bitmap;

public final class ImageCacheConfig {
    public String dirName = "image";
    /**
     * Counted in kilobytes by LruMemoryCache.sizeOf, so 3072 allows about 3 MB.
     */
    public int memoryCacheSize = 3072;
    public int diskCacheSize = 52428800;
    public Bitmap.CompressFormat compressFormat = ImageCacheManager.DEFAULT_FORMAT;
    public int quality = 70;
    public boolean memoryEnabled = true;
    public boolean diskEnabled = true;
    public boolean preloadEnabled = false;
}
