/*
 * Callback through which AlbumAdapter reports the album whose row was clicked.
 */
package com.cynelia.gallery;

public abstract interface OnAlbumClickListener {
  public abstract void onAlbumClick(AlbumNode album);
}
