/*
 * Acts as a process-wide loader that puts remote or bundled images into ImageViews. display shows
 * memory-cache hits at once. Otherwise it sets a LoadingDrawable that carries a new ImageLoadTask
 * and queues that task on a two-thread pool. The task finds its view again through that drawable,
 * calls loadBitmap, and is posted back to showDrawable on the main looper. loadBitmap serves two
 * fixed names from assets, fetches other URLs through a file in the disk cache's http folder, and
 * downloads directly when that folder is missing or low on space.
 */
package com.cynelia.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.cynelia.XJYApplication;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.FileCacheManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageLoader {
  private static final String TAG = "ImageLoader";
  /**
   * The instance is created lazily by getInstance or getDefault; peekInstance returns it without
   * creating one.
   */
  public static ImageLoader instance = null;

  private static final int FADE_DURATION_MS = 200;

  private final int threadCount = 2;
  private ThreadPoolExecutor executor;
  /**
   * This is the placeholder bitmap given to each new LoadingDrawable.
   */
  private Bitmap lastBitmap = null;
  Context context;
  public ImageCacheManager memoryCache;
  /**
   * Bound to the main looper, so results land on the UI thread whichever thread built the loader.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());
  Resources resources;
  boolean fadeEnabled = true;
  int screenWidth = 0;

  private ImageLoader(Context ctx) {
    context = ctx;
    resources = ctx.getResources();
    screenWidth = resources.getDisplayMetrics().widthPixels;
    // The pool is fixed at threadCount threads with an unbounded queue, so extra tasks wait
    // instead of being rejected.
    executor =
        new ThreadPoolExecutor(threadCount, threadCount, 0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
  }

  /**
   * Returns cached instance of the ImageLoader, or creates a new one if not
   * yet created.
   * 
   * @param ctx Parent context
   * @return Cached ImageLoader instance.
   */
  public static ImageLoader getInstance(Context ctx) {
    if (instance == null) {
      ImageCacheConfig cacheCfg = new ImageCacheConfig();
      ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
      // The memory class in MB times 1024, divided by six: a class of 48 gives 48*1024/6 = 8192.
      cacheCfg.memoryCacheSize = (am.getMemoryClass() * 1024) / 6;
      ImageCacheManager cache = new ImageCacheManager(ctx, cacheCfg);
      instance = new ImageLoader(ctx);
      instance.setMemoryCache(cache);
    } else {
      // Later calls only re-point the disk cache. The context field used by loadBitmap and
      // loadFromAssets stays the first one.
      instance.setContext(ctx);
    }
    return instance;
  }

  public static ImageLoader getDefault() {
    if (instance == null) {
      instance = getInstance(XJYApplication.appContext);
    }
    return instance;
  }

  public static ImageLoader peekInstance() {
    return instance;
  }

  public final boolean isCached(String url) {
    if (memoryCache == null)
      return false;
    return memoryCache.isInMemory(url);
  }

  /**
   * Sets the context used by the disk cache.
   * 
   * @param ctx Parent context.
   */
  public final void setContext(Context ctx) {
    // This needs the memory cache, which getInstance sets right after construction.
    memoryCache.initDiskCache(ctx);
  }

  /**
   * Closes the underlying cache.
   */
  public final void clearCache() {
    memoryCache.close();
  }

  public final void display(ImageView view, String url) {
    // A null view or URL is ignored, and the view keeps its current image.
    if ((view == null) || (url == null)) { return; }
    BitmapDrawable bmpDrawable = null;
    if (memoryCache != null) {
      bmpDrawable = memoryCache.getDrawable(url);
    }
    if (bmpDrawable != null) {
      view.setImageDrawable(bmpDrawable);
    } else {

      boolean bNeedReload = true;
      ImageLoadTask task = getLoadTask(view);
      if (task != null) {
        /**
         * If we have a previous task and it's the same url, just continue.
         * If it's not, kill it, since there's no point in continuing.
         */
        String oldUrl = task.getUrl();
        // When the same URL is already in flight, the existing task and placeholder are kept and
        // no duplicate is queued.
        if ((oldUrl != null) && (oldUrl.equals(url))) {
          bNeedReload = false;
        } else {
          task.cancel();
          // remove only drops a task that is still queued. A task that is already running sees the
          // cancel flag at its next check.
          executor.remove(task);
        }
      }
      if (bNeedReload) {
        /**
         * Set a loading bitmap, then queue the task on the executor to load
         * the image.
         */
        task = new ImageLoadTask(this, view, url);
        // The LoadingDrawable must be set before execute: the task's getTargetView compares
        // against it and would otherwise skip loading.
        view.setImageDrawable(new LoadingDrawable(this, resources, lastBitmap, task));
        executor.execute(task);
      }
    }
  }

  private Bitmap getLastBitmap() {
    return lastBitmap;
  }

  private void setLastBitmap(Bitmap b) {
    lastBitmap = b;
  }

  private void shutdown() {
    executor.shutdownNow();
  }

  private void clearQueue() {
    executor.getQueue().clear();
  }

  public final ImageCacheManager getMemoryCache() {
    return memoryCache;
  }

  private void setMemoryCache(ImageCacheManager cache) {
    memoryCache = cache;
  }

  /**
   * Makes the same decision as display's inline check. It returns false when the view's task
   * already loads this URL; otherwise it cancels and dequeues that task and returns true.
   */
  private boolean needsReload(ImageView view, String url) {
    boolean bNeedReload = true;
    ImageLoadTask task = getLoadTask(view);
    if (task != null) {
      String oldUrl = task.getUrl();
      if ((oldUrl != null) && (oldUrl.equals(url))) {
        bNeedReload = false;
      } else {
        task.cancel();
        executor.remove(task);
      }
    }

    return bNeedReload;
  }

  private void setFadeEnabled(boolean newFadeEnabledFlag) {
    fadeEnabled = newFadeEnabledFlag;
  }

  /**
   * Cancels any pending image download requests for a given view.
   * 
   * @param view ImageView whose task is cancelled
   */
  private static void cancelLoad(ImageView view) {
    // This only sets the flag and leaves the task in the executor queue.
    ImageLoadTask task = getLoadTask(view);
    if (task != null) {
      task.cancel();
    }
  }

  /**
   * Returns the current ImageLoadTask associated with an ImageView (if any).
   * 
   * @param view ImageView to check for tasks
   * @return The task associated with the ImageView (if applicable).
   */
  public static ImageLoadTask getLoadTask(ImageView view) {
    // A view owns a task only while its drawable is a LoadingDrawable, so this returns null after
    // showDrawable replaces it, or once the weakly held task is collected.
    if (view != null) {
      Drawable drawable = view.getDrawable();
      if (drawable instanceof LoadingDrawable) {
        LoadingDrawable loadingDrawable = (LoadingDrawable) drawable;
        return loadingDrawable.getTask();
      }
    }
    return null;
  }

  /**
   * Internal use only.
   */
  void showDrawable(ImageView view, Drawable drawable) {
    // Fades the image in from transparent over 200 ms.
    if (fadeEnabled) {
      TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
          new ColorDrawable(android.graphics.Color.TRANSPARENT), drawable
      });

      view.setImageDrawable(transition);
      transition.startTransition(FADE_DURATION_MS);
    } else {
      view.setImageDrawable(drawable);
    }
  }

  /**
   * Sets the bounds of the second layer of a TransitionDrawable to the bounds
   * of the TransitionDrawable itself.
   * 
   * @param transition The TransitionDrawable to synchronize
   */
  public static void syncLayerBounds(TransitionDrawable transition) {
    // Only layer 1, the incoming drawable, is resized. Equal bounds are left alone, and a
    // single-layer drawable is ignored.
    if ((transition != null) && (transition.getNumberOfLayers() > 1)) {
      Drawable newDrawable = transition.getDrawable(1);
      Rect bounds = transition.getBounds();
      if (bounds != null) {
        if (!bounds.equals(newDrawable.getBounds())) {
          newDrawable.setBounds(bounds);
        }
      }
    }
  }

  Bitmap loadBitmap(String url) {
    Bitmap bitmap = null;
    if (url == null) {
      bitmap = null;
    } else if (url.equals("request_default_large.jpg")
        || url.equals("request_default_normal.jpg")) {
      bitmap = loadFromAssets(url);
    } else {
      File cachedFile = FileCacheManager.getCacheSubDir(context, "http");
      if (cachedFile != null) {
        // A directory that can't be created sets cachedFile to null, which falls back to a direct
        // download.
        if (!cachedFile.exists()) {
          if (!cachedFile.mkdirs()) {
            String message = "Can't create the dir: " + cachedFile.toString();
            cachedFile = null;
          }
        }
      }
      if (cachedFile == null) {
      } else if (cachedFile.getUsableSpace() < 10485760L) {
        cachedFile = null;
      } else {
        // The md5 of the URL gives the same file for the same URL. If hashing returns null, a
        // millisecond timestamp is used, so each call writes a new file.
        String fname = CommonUtils.md5(url);
        if (fname == null) {
          String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
          fname = timeStamp;
        }
        cachedFile = new File(cachedFile, fname);
      }

      if (cachedFile != null) {
        bitmap = decodeCachedFile(url, cachedFile);
      } else {
        bitmap = CommonUtils.downloadBitmap(url);
      }
    }
    return bitmap;
  }

  Bitmap loadFromAssets(String key) {
    Bitmap bm = null;
    AssetManager manager = context.getAssets();
    InputStream fileInputStream = null;
    try {
      // On an IOException the trace is printed and null is returned; the stream is closed in
      // finally either way.
      fileInputStream = manager.open("images/" + key);
      bm = decodeStream(fileInputStream);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return bm;
  }

  private static Bitmap decodeCachedFile(String url, File cachedFile) {
    // A null File from the download gives a null bitmap, not an exception.
    File bmpFile = HttpDownloader.downloadToFile(url, cachedFile);
    Bitmap bitmap;
    if (bmpFile != null) {
      bitmap = decodeFile(bmpFile.getAbsolutePath()); // 直接decode
    } else {
      bitmap = null;
    }
    return bitmap;
  }

  private static Bitmap decodeFile(String pathName) {
    return BitmapFactory.decodeFile(pathName);
  }

  public static Bitmap decodeStream(InputStream is) {
    return BitmapFactory.decodeStream(is);
  }
}
