package com.cynelia.activity;

import com.cynelia.widget.ConfirmListener;

/**
 * The bound-mobile dialog of the settings screen: one button changes the number, the other the
 * password.
 */
final class MobileBindListener implements ConfirmListener {
    final SettingsActivity activity;

    MobileBindListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        this.activity.openChangeMobile();
    }

    @Override
    public final void onCancel() {
        this.activity.openChangePassword();
    }
}
