package com.cynelia.activity;

import com.cynelia.activity.itemdetail.DualActionCallback;

/**
 * A DualActionCallback with empty confirm and cancel methods, so neither answer triggers anything
 * in the safety-index activity.
 */
final class SafetyIndexNoOpListener implements DualActionCallback {
    final SafetyIndexActivity activity;

    SafetyIndexNoOpListener(SafetyIndexActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.activity.itemdetail.DualActionCallback
    public final void onConfirm() {
    }

    @Override // com.cynelia.activity.itemdetail.DualActionCallback
    public final void onCancel() {
    }
}
