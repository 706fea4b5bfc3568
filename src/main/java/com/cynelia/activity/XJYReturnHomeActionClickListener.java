/*
 * Click listener that calls sendReturnHome on the return-home fragment activity; the clicked view
 * is not inspected.
 */
package com.cynelia.activity;

import android.view.View;

final class XJYReturnHomeActionClickListener implements View.OnClickListener {
    final XJYReturnHomeFragmentActivity activity;

    XJYReturnHomeActionClickListener(XJYReturnHomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.sendReturnHome();
    }
}
