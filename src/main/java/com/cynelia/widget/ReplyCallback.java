/*
 * A callback that receives the trimmed, non-empty text a reply dialog submits.
 */
package com.cynelia.widget;

public abstract interface ReplyCallback {
  public abstract void onReply(String reply);
}
