/*
 * Click handler that uses DialogUtil to open a dialog over AddItemFirstActivity, built from
 * layout_show_hint_click_listener.
 */
package com.cynelia.activity.additem;

import android.view.View;

import com.cynelia.R;
import com.cynelia.util.DialogUtil;

final class ShowHintClickListener implements View.OnClickListener {

    final AddItemFirstActivity activity;

    ShowHintClickListener(AddItemFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DialogUtil.showDialog(activity, R.layout.layout_show_hint_click_listener);
    }

}
