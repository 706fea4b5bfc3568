/*
 * Forwards the index picked in a scroll selector to the refuse-refund activity's setReason, with
 * no range check here.
 */
package com.cynelia.activity;

import com.cynelia.widget.ScrollSelectCallback;

final class RefuseRefundSelectListener implements ScrollSelectCallback {
    final RefuseRefundActivity activity;

    RefuseRefundSelectListener(RefuseRefundActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.widget.ScrollSelectCallback
    public final void onSelected(int index) {
        this.activity.setReason(index);
    }
}
