package com.cynelia.activity;

import com.cynelia.fragment.ListClearAction;

/**
 * Answers the list-clear callback by having MyDealActivity show its tab fragment; no items are
 * cleared here.
 */
final class MyDealCallbackImpl implements ListClearAction {
    final MyDealActivity activity;

    MyDealCallbackImpl(MyDealActivity mydealactivity)
    {
        activity = mydealactivity;
    }

    @Override
    public final void clearItems()
    {
        activity.showTabFragment();
    }
}
