/*
 * Click listener that calls closeActivity on the return-home fragment activity; the clicked view
 * is not inspected.
 */
package com.cynelia.activity;

import android.view.View;

final class XJYReturnHomeClickListener implements View.OnClickListener {
    final XJYReturnHomeFragmentActivity activity;

    XJYReturnHomeClickListener(XJYReturnHomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.closeActivity();
    }
}
