/*
 * Switches the user page between the deal, recommend and post tabs on click. A tab can be chosen
 * only when the activity reports content for it. The handler writes activity.currentTab and, only
 * when that value changed, redraws both tab panels and rebinds the list adapter.
 */
package com.cynelia.userinfo;

import android.view.View;

import com.cynelia.R;

final class TabClickListener implements View.OnClickListener {
    final NewUserInfoActivity activity;

    private TabClickListener(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored and only delegates to the private constructor.
     */
    TabClickListener(NewUserInfoActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        // non-zero once the selected tab has changed
        int count = 0;
        switch (view.getId()) {
            case R.id.tab_panel_deal_htab:
                // A tab with no deals returns at once, leaving currentTab and both panels
                // untouched.
                if (!this.activity.hasDeals())
                    return;
                if (this.activity.currentTab != TabType.DEAL) {
                    this.activity.currentTab = TabType.DEAL;
                    count = 1;
                }
                break;
            case R.id.tab_panel_recommend_htab:
                if (!this.activity.hasRecommends())
                    return;
                if (this.activity.currentTab != TabType.RECOMMEND) {
                    this.activity.currentTab = TabType.RECOMMEND;
                    count = 1;
                }
                break;
            case R.id.tab_panel_post_htab:
                if (!this.activity.hasPosts())
                    return;
                if (this.activity.currentTab != TabType.POST) {
                    this.activity.currentTab = TabType.POST;
                    count = 1;
                }
                break;
            // Any other view id leaves count at 0, so nothing is redrawn.
            default:
                break;
        }
        // Example: clicking the post tab while currentTab is already POST leaves count at 0 and
        // skips this block. Both panels get the same tab so they stay in step, and
        // bindAdapterForTab runs after currentTab is set, so it reads the new value.
        if (count != 0) {
            this.activity.topStats.showTab(this.activity.currentTab);
            this.activity.headerStats.showTab(this.activity.currentTab);
            this.activity.bindAdapterForTab();
        }
    }
}
