/*
 * Installs a loaded album list on the main thread, replacing the adapter's albums before notifying
 * so the list view rereads the new count.
 */
package com.cynelia.gallery;

import java.util.List;

final class AlbumListUpdater implements Runnable {
  final AlbumLoadThread loadThread;
  private final List albums;

  AlbumListUpdater(AlbumLoadThread loadThread, List list) {
    this.loadThread = loadThread;
    this.albums = list;
  }

  public final void run() {
    loadThread.adapter.albums = this.albums;
    loadThread.adapter.notifyDataSetChanged();
  }
}
