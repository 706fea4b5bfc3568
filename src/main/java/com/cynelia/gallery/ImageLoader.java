/*
 * Turns a view and a key into a displayed thumbnail. display serves a cache hit at once; otherwise
 * it marks the view with a LoadingDrawable that points to a new ThumbnailTask and queues that task
 * on the pool. The drawable is how a view remembers its pending task, so a rebound view can cancel
 * a stale load and a finished task can check that the view still wants its result. Results return
 * through the handler and are faded in by ResultDisplayer according to fadeEnabled.
 */
package com.cynelia.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.cynelia.image.ImageCacheManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A process-wide singleton that decodes gallery thumbnails on a fixed pool of five threads. It
 * shares the memory cache of the default com.cynelia.image.ImageLoader when one exists.
 */
public final class ImageLoader {
  private final int POOL_SIZE = 5;
  private static final String TAG = "GalleryImageLoader";
  private static final int FADE_DURATION_MS = 200;
  /**
   * Created in the constructor, so it posts to the looper of the thread that first calls
   * getInstance; the adapter makes that call from getView on the main thread.
   */
  Handler handler;
  /**
   * Stays null unless setPlaceholder is called, in which case the LoadingDrawable wraps a null
   * bitmap and the view shows nothing while it loads.
   */
  private Bitmap placeholder = null;
  ImageCacheManager cache;
  private ThreadPoolExecutor executor;
  Context context;
  boolean fadeEnabled = true;
  private static ImageLoader instance;

  private ImageLoader(Context context) {
    this.handler = new Handler();
    // Keeps the application context so the singleton does not hold on to the activity that first
    // asked for it.
    this.context = context.getApplicationContext();
    // Core and maximum size are both POOL_SIZE with an unbounded queue, so extra tasks wait in the
    // queue instead of adding threads.
    this.executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0L,
        TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
  }

  /**
   * The shared memory cache is looked up only when the singleton is created, so a default loader
   * that appears later is not picked up.
   */
  public static ImageLoader getInstance(Context context) {
    if (instance == null) {
      instance = new ImageLoader(context);
      com.cynelia.image.ImageLoader imageLoader = com.cynelia.image.ImageLoader
          .getDefault();
      if (imageLoader != null) {
        instance.cache = imageLoader.memoryCache;
      }
    }

    return instance;
  }

  private boolean isCached(String key) {
    return this.cache == null ? false : this.cache
        .isInMemory(key);
  }

  /**
   * A view whose pending task already has the same key is left alone, so rebinding a row to the
   * same album queues no duplicate work. A task for a different key is flagged cancelled and
   * removed from the queue if it has not started. Example: a recycled row moving from key 12 to
   * key 40 cancels the key-12 task and queues one for 40.
   */
  public final void display(ImageView host, String key, boolean albumImage) {
    if (host == null || key == null) {
      return;
    }
    BitmapDrawable drawable = null;
    if (this.cache != null) {
      drawable = this.cache.getDrawable(key);
    }
    if (drawable != null) {
      host.setImageDrawable(drawable);
      return;
    }

    boolean load = true;
    ThumbnailTask task = getTask(host);
    if (task != null) {
      String oldKey = task.getKey();
      if (oldKey == null || !oldKey.equals(key)) {
        task.cancel();
        this.executor.remove(task);
      } else {
        load = false;
      }
    }

    if (load) {
      task = new ThumbnailTask(this, host, key, albumImage);
      // Must be set before execute so that the task's getTargetView check already sees this task
      // as the view's current one.
      host.setImageDrawable(new LoadingDrawable(this,
          this.context.getResources(), placeholder, task));
      this.executor.execute(task);
    }
  }

  private Bitmap getPlaceholder() {
    return this.placeholder;
  }

  private void setPlaceholder(Bitmap bitmap) {
    this.placeholder = bitmap;
  }

  private void cancelAll() {
    this.executor.shutdownNow();
  }

  private void clearQueue() {
    this.executor.getQueue().clear();
  }

  private com.cynelia.image.ImageCacheManager getCache() {
    return this.cache;
  }

  private void setCache(com.cynelia.image.ImageCacheManager cache) {
    this.cache = cache;
  }

  private boolean shouldLoad(ImageView view, String key) {
    ThumbnailTask task = getTask(view);
    boolean result;

    if (task != null) {
      String oldKey = task.getKey();
      if (oldKey == null || !oldKey.equals(key)) {
        task.cancel();
        this.executor.remove(task);
        result = true;
      } else {
        result = false;
      }
    } else {
      result = true;
    }

    return result;
  }

  private void setFadeEnabled(boolean enabled) {
    fadeEnabled = enabled;
  }

  @SuppressWarnings("unused")
  private static void cancelLoad(ImageView imageview) {
    ThumbnailTask task = getTask(imageview);
    if (task != null)
      task.cancel();
  }

  /**
   * Returns null when the view shows anything other than a LoadingDrawable, including a finished
   * thumbnail, or when the task has already been garbage collected.
   */
  public static ThumbnailTask getTask(ImageView view) {
    if (view != null) {
      Drawable drawable = view.getDrawable();
      if (drawable instanceof LoadingDrawable) {
        LoadingDrawable loadingDrawable = (LoadingDrawable) drawable;
        return loadingDrawable.getTask();
      }
    }

    return null;
  }

  @SuppressWarnings("deprecation")
  private void setImageWithFade(ImageView host, Drawable result) {
    if (fadeEnabled) {
      Drawable[] drawables = { new ColorDrawable(Color.TRANSPARENT),
          result };
      TransitionDrawable newImage = new TransitionDrawable(drawables);
      host.setImageDrawable(newImage);
      newImage.startTransition(FADE_DURATION_MS);
    } else {
      host.setImageDrawable(result);
    }
  }
}
