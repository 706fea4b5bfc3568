/*
 * Connects message-list item actions to the fragment. An item action opens RefuseRefundActivity
 * for that message's item, and a cancel closes the host activity.
 */
package com.cynelia.fragment;

import android.app.Activity;
import android.content.Intent;

import com.cynelia.activity.RefuseRefundActivity;
import com.cynelia.adapter.ItemActionListener;
import com.cynelia.data.mode.ChatMessage2;

/**
 *
 *         消息列表回调，打开拒绝退款页面
 */
final class MsgExpListRefundListener implements ItemActionListener {
    final MsgExpListFragment fragment;

    MsgExpListRefundListener(final MsgExpListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemAction(final ChatMessage2 msg) {
        // The chosen message is kept on the fragment. The activity receives only its item id,
        // under the key item_id, with request code 1.
        this.fragment.msg = msg;
        final Intent refuseRefundIntent = new Intent(this.fragment.getActivity(),
                RefuseRefundActivity.class);
        // msg.itemBrief must be non-null here or this line throws NullPointerException.
        refuseRefundIntent.putExtra("item_id", msg.itemBrief.itemId);
        this.fragment.startActivityForResult(refuseRefundIntent, 1);
    }

    @Override
    public final void onCancel() {
        final Activity activity = this.fragment.getActivity();
        // getActivity returns null while the fragment is detached, so finish is guarded.
        if (activity != null) {
            activity.finish();
        }
    }

}
