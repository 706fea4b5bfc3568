package com.cynelia.activity;

import com.cynelia.fragment.FragmentLifecycleActions;

/**
 * Forwards each callback to the activity. onCancel and onConfirm open the VIP centre for members
 * and non-members, onShow starts ManageAddressActivity and onHide reloads the profile.
 */
final class AccountInfoListener implements FragmentLifecycleActions {
    final AccountInfoActivity activity;

    AccountInfoListener(AccountInfoActivity accountinfoactivity)
    {
        activity = accountinfoactivity;
    }

    @Override
    public final void onCancel()
    {
        activity.openVipCenterForVip();
    }

    @Override
    public final void onConfirm()
    {
        activity.openVipCenterForNotVip();
    }

    @Override
    public final void onShow()
    {
        ManageAddressActivity.start(activity.getContext());
    }

    @Override
    public final void onHide()
    {
        activity.loadProfile();
    }
}
