/*
 * Callback for a clicked view or for a cancelled action.
 */
package com.cynelia.widget;

import android.view.View;

public interface ViewActionListener {
  public void onViewClick(View view);
  public void onCancelled();
}
