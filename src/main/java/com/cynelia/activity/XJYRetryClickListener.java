/*
 * Click listener that asks the XJY activity to reload, whichever view it is attached to.
 */
package com.cynelia.activity;

import android.view.View;

final class XJYRetryClickListener implements View.OnClickListener {
    final XJYActivity activity;

    XJYRetryClickListener(XJYActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.reload();
    }
}
