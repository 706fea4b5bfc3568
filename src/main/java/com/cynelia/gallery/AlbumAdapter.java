/*
 * Lists image albums built from the device's media store, one row per bucket showing its name,
 * image count and a thumbnail. loadAlbums starts a background thread that calls queryAlbums and
 * queryThumbnailId, and that thread hands the finished list back on the main thread, replacing the
 * albums field before the adapter is notified. getView reuses or inflates a row, binds it through
 * the ViewHolder stored as the view's tag, and records the row position under a second tag.
 * onClick reads that position back to report the album to the registered listener. Thumbnails are
 * drawn by the shared gallery ImageLoader, which is created lazily.
 */
package com.cynelia.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AlbumAdapter extends BaseAdapter implements
    View.OnClickListener {
  /**
   * Holds AlbumNode items in display order; it stays null until the first load completes and is
   * replaced only on the main thread by AlbumListUpdater, so getCount reports 0 until then.
   */
  List albums;
  Context context;
  private OnAlbumClickListener listener;

  private static final String BUCKET_NAME_COLUMN = "bucket_display_name";
  private static final String ID_COLUMN = "_id";

  /**
   * Fetched when the first row with a thumbnail is bound, so no loader exists until one is needed.
   */
  private ImageLoader imageLoader;

  public AlbumAdapter(Context context) {
    this.context = context;
  }

  /**
   * Returns at once; the rows refresh later through notifyDataSetChanged. Each call starts another
   * thread, and whichever thread finishes last supplies the list.
   */
  public final void loadAlbums() {
    Thread thread = new AlbumLoadThread(this);
    thread.start();
  }

  public final int getCount() {
    return albums == null ? 0 : albums.size();
  }

  public final Object getItem(int position) {
    return null;
  }

  public final long getItemId(int position) {
    return 0;
  }

  /**
   * Relies on every recycled view coming from createItemView, since only those views carry a
   * ViewHolder tag and this adapter as click listener.
   */
  public final View getView(int position, View convertView, ViewGroup parent) {
    View albumItem;
    if (convertView != null) {
      albumItem = convertView;
    } else {
      albumItem = createItemView();
    }

    AlbumNode album = (AlbumNode) albums.get(position);

    ViewHolder holder = (ViewHolder) albumItem.getTag();

    if (album != null && holder != null) {
      holder.nameText.setText(album.name);
      if (album.ids != null) {
        holder.countText.setText("" + album.ids.size());
      } else {
        holder.countText.setText("0");
      }

      // queryThumbnailId yields -1 when the thumbnail table has no row, and then the image is
      // cleared so a recycled row does not keep the picture it showed before.
      if (album.thumbnailId > 0) {
        if (imageLoader == null) {
          imageLoader = ImageLoader.getInstance(context);
        }
        // The thumbnail row id serves as the cache key and, because the last argument is true, as
        // the id appended to the thumbnails content URI when the task decodes it.
        imageLoader.display(holder.thumbnail, album.thumbnailId + "", true);
      } else {
        holder.thumbnail.setImageDrawable(null);
      }
    }

    // Stored under its own tag id so it does not overwrite the ViewHolder held in the default tag.
    albumItem.setTag(R.id.tag_position, position);

    return albumItem;
  }

  private View createItemView() {
    // Inflated without a parent, so the root's layout attributes from the list are not applied.
    View albumItem = LayoutInflater.from(context).inflate(
        R.layout.select_image_item, null);

    ViewHolder holder = new ViewHolder();
    holder.thumbnail = (ImageView) albumItem.findViewById(R.id.thumbnail);
    holder.nameText = (TextView) albumItem.findViewById(R.id.name);
    holder.countText = (TextView) albumItem.findViewById(R.id.count);
    albumItem.setTag(holder);
    // The adapter itself is the click listener for every row, so one handler serves all of them.
    albumItem.setOnClickListener(this);
    return albumItem;
  }

  /**
   * Binds an existing row the same way as getView, except that it does not clear the image when
   * the album has no thumbnail.
   */
  @SuppressWarnings("unused")
  private void bindItemView(View view, int position) {
    AlbumNode album = (AlbumNode) albums.get(position);

    ViewHolder holder = (ViewHolder) view.getTag();

    if (album != null && holder != null) {
      holder.nameText.setText(album.name);
      if (album.ids != null) {
        holder.countText.setText("" + album.ids.size());
      } else {
        holder.countText.setText("0");
      }

      if (album.thumbnailId > 0) {
        if (imageLoader == null) {
          imageLoader = ImageLoader.getInstance(context);
        }

        imageLoader.display(holder.thumbnail, album.thumbnailId + "", true);

      }
    }

    view.setTag(R.id.tag_position, position);
  }

  /**
   * Views without a position tag are ignored; otherwise the album is looked up by the position
   * recorded when the row was last bound.
   */
  public final void onClick(View v) {
    Object tag = v.getTag(R.id.tag_position);
    if (tag == null) {
      return;
    }

    int position = (Integer) tag;

    AlbumNode album = (AlbumNode) albums.get(position);

    if (listener != null) {
      listener.onAlbumClick(album);
    }
  }

  public final void setOnAlbumClickListener(OnAlbumClickListener listener) {
    this.listener = listener;
  }

  /**
   * Runs on the load thread. It reads every external image's id and bucket name, highest id first,
   * and groups the ids by bucket, so each album's id list starts with its highest id, which the
   * load thread uses for the thumbnail. Example: rows (9, Camera), (7, Screenshots), (5, Camera)
   * give Camera [9, 5] and Screenshots [7]. Returns null when the query fails, finds no rows or
   * skips every row.
   */
  List queryAlbums() {
    List albumList = null;

    String[] projection = { ID_COLUMN, BUCKET_NAME_COLUMN };
    String selection = "";
    String[] selectionArgs = null;
    String sortOrder = "_id DESC ";
    Uri sourceUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    ContentResolver resolver = this.context.getContentResolver();
    Cursor cursor = resolver.query(sourceUri, projection, selection,
        selectionArgs, sortOrder);

    String bucketName = null;
    int imageId = 0;
    int bucketNameIndex = 0;
    int imageIdIndex = 0;
    Map albumMap = new HashMap();

    List list = null;

    if (cursor != null && cursor.moveToFirst()) {
      bucketNameIndex = cursor.getColumnIndex(BUCKET_NAME_COLUMN);
      imageIdIndex = cursor.getColumnIndex(ID_COLUMN);
      do {
        bucketName = cursor.getString(bucketNameIndex);
        imageId = cursor.getInt(imageIdIndex);

        // Rows with no bucket name or a non-positive id would give an unnamed album or an unusable
        // thumbnail lookup, so they are dropped.
        if (bucketName == null || imageId <= 0) {
          continue;
        }
        if (albumMap.containsKey(bucketName)) {
          list = (List) albumMap.get(bucketName);
          list.add(imageId);
        } else {
          list = new ArrayList();
          list.add(imageId);
          albumMap.put(bucketName, list);
        }

      } while (cursor.moveToNext());
      cursor.close();

      albumList = buildAlbumList(albumMap);
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }

    return albumList;
  }

  /**
   * Map iteration order is arbitrary, so the album order is undefined apart from the camera
   * buckets; when several camera buckets exist, the last one visited ends up first. The linked
   * list allows inserts at both ends and is then copied into an ArrayList for the indexed lookups
   * in getView.
   */
  private static List buildAlbumList(Map albumMap) {
    List albumList = null;

    if (albumMap != null && albumMap.size() > 0) {
      LinkedList list = new LinkedList();
      Set<String> bucketNames = albumMap.keySet();
      for (String bucketName : bucketNames) {
        AlbumNode album = new AlbumNode();
        album.name = bucketName;
        album.ids = (List) albumMap.get(bucketName);
        // camera albums are listed first
        if (bucketName.equals("Camera") || bucketName.equals("camera")
            || bucketName.equals("DCIM")) {
          list.addFirst(album);
        } else {
          list.addLast(album);
        }
      }

      albumList = new ArrayList(list.size());
      albumList.addAll(list);
    }

    return albumList;
  }

  /**
   * Finds the thumbnail-table row whose image_id matches and returns that row's own _id, not the
   * image id, or -1 when the query fails or finds no row.
   */
  int queryThumbnailId(int imageId) {
    int thumbnailId = -1;
    String[] projection = { ID_COLUMN };
    String selection = "image_id=? ";
    String[] selectionArgs = { String.valueOf(imageId) };
    String sortOrder = "image_id ASC";
    Uri sourceUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    ContentResolver resolver = this.context.getContentResolver();
    Cursor cursor = resolver.query(sourceUri, projection, selection,
        selectionArgs, sortOrder);

    if (cursor != null && cursor.moveToFirst()) {
      int thumbnailIdIndex = cursor.getColumnIndex(ID_COLUMN);
      thumbnailId = cursor.getInt(thumbnailIdIndex);
      cursor.close();
      return thumbnailId;
    } else {
      if (cursor != null) {
        cursor.close();
      }
      return thumbnailId;
    }
  }
}
