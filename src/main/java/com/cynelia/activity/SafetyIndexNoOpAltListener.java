package com.cynelia.activity;

import com.cynelia.activity.itemdetail.DualActionCallback;

/**
 * A DualActionCallback whose confirm and cancel are both empty, so either choice leads to no
 * further action from this object.
 */
final class SafetyIndexNoOpAltListener implements DualActionCallback {
    final SafetyIndexActivity activity;

    SafetyIndexNoOpAltListener(SafetyIndexActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.activity.itemdetail.DualActionCallback
    public final void onConfirm() {
    }

    @Override // com.cynelia.activity.itemdetail.DualActionCallback
    public final void onCancel() {
    }
}
