/*
 * Click listener that asks the return-home fragment activity to reload, whichever view it is
 * attached to.
 */
package com.cynelia.activity;

import android.view.View;

final class XJYReturnHomeSecondClickListener implements View.OnClickListener {
    final XJYReturnHomeFragmentActivity activity;

    XJYReturnHomeSecondClickListener(XJYReturnHomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.reload();
    }
}
