/*
 * A PageData that also hears of ranges inserted or removed at a position.
 */
package com.cynelia.data;

import com.cynelia.image.PageData;

public interface PageEventListener extends PageData {

    void onRangeInserted(int position);

    void onRangeRemoved(int position);
}
