/*
 * Turns the fragment's final checkbox state into an action on AddAssuranceActivity by comparing it
 * with whether the item has already joined assurance.
 */
package com.cynelia.assurance;

import com.cynelia.data.mode.InsuranceType;

final class ActivityToggleListener implements AssuranceToggleListener {

    final AddAssuranceActivity activity;

    ActivityToggleListener(AddAssuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggled(boolean enabled) {
        // Only a change of state reaches the server. Enabling submits ePayAfterDelivery, disabling
        // asks for confirmation first, and no change just closes the screen.
        if (enabled) {
            // 加入交易保障
            if (activity.item.isJoinedAssurance()) { //已有交易保障
                activity.finish();
            } else {
                activity.submitInsurance(InsuranceType.ePayAfterDelivery);
            }
        } else {
            // 取消交易保障
            if (!activity.item.isJoinedAssurance()) {
                activity.finish();
            } else {
                activity.showCancelDialog();
            }
        }
    }
}
