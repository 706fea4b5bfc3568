/*
 * Click listener that finishes the XJY activity at once, without the destroyed check the finish
 * runnable makes.
 */
package com.cynelia.activity;

import android.view.View;

final class XJYFinishClickListener implements View.OnClickListener {
    final XJYActivity activity;

    XJYFinishClickListener(XJYActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }
}
