/*
 * Loads albums off the main thread. It queries the grouped album list, fills each non-empty
 * album's thumbnailId from the first, highest, id in its list, and posts the result to the main
 * looper. When the query yields nothing, nothing is posted and the adapter keeps its current list.
 */
package com.cynelia.gallery;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.List;

final class AlbumLoadThread extends Thread {
  final AlbumAdapter adapter;

  AlbumLoadThread(AlbumAdapter adapter) {
    this.adapter = adapter;
  }

  public final void run() {
    System.gc();

    List list = adapter.queryAlbums();
    if (list != null && list.size() > 0) {
      AlbumNode album;
      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
        album = (AlbumNode) iterator.next();
        if (album == null || album.ids == null || album.ids.size() <= 0) {
          continue;
        }
        int imageId = (Integer) album.ids.get(0);
        album.thumbnailId = adapter.queryThumbnailId(imageId);
      }

      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new AlbumListUpdater(this, list));
    }
  }
}
