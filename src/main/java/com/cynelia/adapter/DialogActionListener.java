/*
 * Button listener for a confirmation dialog tied to one list position. The left button only
 * dismisses, and the right one dismisses and asks the owning adapter to delete the item at that
 * position.
 */
package com.cynelia.adapter;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class DialogActionListener implements ButtonListener {
    final HomeListAdapter owner;
    private final int position;

    DialogActionListener(HomeListAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public final void onLeftClick(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onRightClick(Dialog dialog) {
        dialog.dismiss();
        owner.deleteItem(position);
    }
}
