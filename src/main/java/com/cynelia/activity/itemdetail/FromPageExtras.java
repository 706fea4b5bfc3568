/*
 * Reads and writes one int extra, on an Intent or a Bundle under the same key, telling the detail
 * page which page opened it.
 */
package com.cynelia.activity.itemdetail;

import android.content.Intent;
import android.os.Bundle;

/**
 * PageFrom的常量和helper
 */
public final class FromPageExtras {
  public static final int FROM_PAGE_NONE = -1;
  public static final int FROM_PAGE_FIRST = 0;
  public static final int FROM_PAGE_SECOND = 1;
  public static final int FROM_PAGE_THIRD = 2;
  private static final String EXTRA_FROM_PAGE = "xjy_from_page";

  public static void setFromPage(Intent intent, int fromPage) {
    intent.putExtra(EXTRA_FROM_PAGE, fromPage);
  }

  public static int getFromPage(Intent intent) {
    // Returns FROM_PAGE_NONE (-1) when the extra was never set.
    return intent.getIntExtra(EXTRA_FROM_PAGE, FROM_PAGE_NONE);
  }

  public static void setFromPage(Bundle bundle, int fromPage) {
    bundle.putInt(EXTRA_FROM_PAGE, fromPage);
  }

  public static int getFromPage(Bundle bundle) {
    // Uses the same default, so a missing key reads as -1 in both forms.
    return bundle.getInt(EXTRA_FROM_PAGE, FROM_PAGE_NONE);
  }
}
