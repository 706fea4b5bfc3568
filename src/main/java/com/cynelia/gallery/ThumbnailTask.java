/*
 * Decodes one thumbnail on the loader's pool and hands it to the main thread. run skips the work
 * once the task is cancelled or its view has moved on, picks the source from fromFile, wraps the
 * bitmap in a drawable, caches it under the key and posts a ResultDisplayer. When fromFile is set,
 * the key is read as a thumbnail-table row id. Otherwise it is read as an image id, and the mini
 * thumbnail is rotated to match the image's EXIF orientation.
 */
package com.cynelia.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Thumbnails;
import android.widget.ImageView;

import com.cynelia.image.ImageCacheManager;
import com.cynelia.widget.CountingBitmapDrawable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class ThumbnailTask implements Runnable {
  final ImageLoader loader;
  /**
   * Set on the main thread by ImageLoader when the view is rebound. It is checked before decoding,
   * before posting and again in ResultDisplayer, because cancellation can happen between any of
   * these steps.
   */
  boolean cancelled = false;
  BitmapDrawable result = null;
  private boolean fromFile = false;
  /**
   * Weak so that a queued task does not keep a discarded row alive.
   */
  private final WeakReference viewRef;
  private String key;

  public ThumbnailTask(ImageLoader loader, ImageView view, String key,
      boolean fromFile) {
    this.loader = loader;

    this.viewRef = new WeakReference(view);
    this.key = key;
    this.fromFile = fromFile;
  }

  public final String getKey() {
    return this.key;
  }

  public final void cancel() {
    cancelled = true;
  }

  public final void run() {
    // Background priority keeps decoding from competing with the UI thread.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

    Bitmap bitmap = null;

    if (!cancelled && getTargetView() != null) {
      if (this.fromFile) {
        bitmap = loadThumbnailFromFile();
      } else {
        bitmap = loadThumbnailById();
      }
    }

    // The drawable is cached even if the task was cancelled during decoding, so the next display
    // of the same key hits the cache.
    if (bitmap != null) {
      this.result = new CountingBitmapDrawable(loader.context.getResources(),
          bitmap);
      if (loader.cache != null) {
        ImageCacheManager cache = loader.cache;
        String key = this.key;
        BitmapDrawable drawable = this.result;
        cache.put(key, drawable);
      }
    }
    if ((!this.cancelled) && (this.result != null)) {
      loader.handler.post(new ResultDisplayer(this));
    }
  }

  @SuppressWarnings("unused")
  private void postResult() {
    loader.handler.post(new ResultDisplayer(this));
  }

  /**
   * Returns the view only while its LoadingDrawable still refers to this task; once the view is
   * rebound to another key or already shows a final image, this returns null and the result is not
   * shown.
   */
  ImageView getTargetView() {
    ImageView view = (ImageView) viewRef.get();
    if (view != null) {
      if (ImageLoader.getTask(view) == this) {
        return view;
      }
    }
    return null;
  }

  @SuppressWarnings("unused")
  private Bitmap decodeBitmap() {
    return fromFile ? loadThumbnailFromFile() : loadThumbnailById();
  }

  /**
   * Opens the thumbnail-table row named by the key and decodes it at full size; a missing file
   * yields null.
   */
  private Bitmap loadThumbnailFromFile() {
    Bitmap bitmap = null;
    Uri uri = Uri.withAppendedPath(
        android.provider.MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
        this.key);
    InputStream inputStream = null;
    try {
      inputStream = loader.context.getContentResolver().openInputStream(uri);
      bitmap = BitmapFactory.decodeStream(inputStream);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return bitmap;
  }

  /**
   * A non-numeric key, a missing thumbnail or any decoding error ends up as null through the
   * catch.
   */
  private Bitmap loadThumbnailById() {
    Bitmap bitmap = null;
    try {
      int id = Integer.valueOf(key);
      ContentResolver resolver = loader.context
          .getContentResolver();
      bitmap = Thumbnails.getThumbnail(resolver, id,
          Thumbnails.MINI_KIND, null);

      if (bitmap != null) {
        Matrix matrix = readExifRotation(id, loader.context);
        if (matrix != null) {
          Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
              bitmap.getWidth(), bitmap.getHeight(), matrix, true);
          // createBitmap can return the source bitmap itself, and recycling it then would destroy
          // the result, so the original is recycled only when a distinct copy was made.
          if (bitmap != newBitmap) {
            bitmap.recycle();
            bitmap = newBitmap;
          }
        }
      }
    } catch (Exception e) {
      bitmap = null;
    }
    return bitmap;
  }

  /**
   * Returns the file path from the media DATA column, or null when the uri is null, the query
   * fails or it finds no row.
   */
  private static String queryDataPath(Uri uri, Context context) {
    if (uri == null)
      return null;

    String path = null;
    String[] projection = { Images.Media.DATA };
    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = resolver.query(uri, projection, null, null, null);

    if (cursor != null) {
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(projection[0]);
        path = cursor.getString(columnIndex);
      }

      cursor.close();
    }

    return path;
  }

  /**
   * An absent tag reads as 1, normal orientation. A missing path or unreadable EXIF leaves the
   * rotation at 0, and then null is returned so the caller skips making a rotated copy. Example:
   * ROTATE_90 gives a matrix pre-rotated by 90 degrees.
   */
  private Matrix readExifRotation(int id, Context context) {
    int rotation = 0;
    Uri uri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, id + "");

    try {
      String path = queryDataPath(uri, context);
      ExifInterface exif;
      if (path != null) {
        exif = new ExifInterface(path);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        rotation = rotationForOrientation(orientation);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (rotation != 0) {
      Matrix matrix = new Matrix();
      matrix.preRotate(rotation);
      return matrix;
    }

    return null;
  }

  /**
   * Only the three pure rotations map to degrees; normal, mirrored and transposed orientations,
   * and unknown values, all give 0.
   */
  private static int rotationForOrientation(int orientation) {
    int rotation = 0;
    switch (orientation) {
    case ExifInterface.ORIENTATION_ROTATE_90:
      rotation = 90;
      break;
    case ExifInterface.ORIENTATION_ROTATE_180:
      rotation = 180;
      break;
    case ExifInterface.ORIENTATION_ROTATE_270:
      rotation = 270;
      break;
    }

    return rotation;
  }
}
