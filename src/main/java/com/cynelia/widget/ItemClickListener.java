/*
 * Callback that reports a clicked view together with its position index.
 */
package com.cynelia.widget;

import android.view.View;

public interface ItemClickListener {
  public void onItemClick(View view, int position);
}
