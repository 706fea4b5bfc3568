/*
 * Adds cancel and list-item selection events to the reply callback, for use by a reply list
 * dialog.
 */
package com.cynelia.widget;

public abstract interface ReplyListCallback extends ReplyCallback {
  public abstract void onCancel();

  public abstract void onItemSelected(int position);
}
