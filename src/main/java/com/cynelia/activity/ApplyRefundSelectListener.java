/*
 * Forwards the index picked in a scroll selector straight to the refund activity's setReason, with
 * no range check here.
 */
package com.cynelia.activity;

import com.cynelia.widget.ScrollSelectCallback;

final class ApplyRefundSelectListener implements ScrollSelectCallback {
    final ApplyRefundActivity activity;

    ApplyRefundSelectListener(ApplyRefundActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.widget.ScrollSelectCallback
    public final void onSelected(int index) {
        this.activity.setReason(index);
    }
}
