/*
 * Callback that AbstractItemListLoader fires when a refresh returns no items.
 */
package com.cynelia.data;

public interface EmptyListListener {

  public void onListEmpty();
}
