/*
 * Routes taps on a message row's buttons to adapter operations. The view tag gives the row
 * position, and the message type at that position picks the operation. For most types, whether the
 * tapped view is R.id.actionBtn picks between two calls or between a true and a false argument.
 */
package com.cynelia.adapter;

import android.view.View;

import com.cynelia.R;
import com.cynelia.data.mode.ChatMessage2;

final class ActionClickListener implements View.OnClickListener {

	final MessageListAdapter adapter;

	private ActionClickListener(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	ActionClickListener(MessageListAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	public final void onClick(View v) {
		// 消息按钮点击
		int position = (Integer) v.getTag();
		// The tag must be an Integer row position set when the row was bound; a missing tag fails
		// on unboxing.
		ChatMessage2 item = (ChatMessage2) adapter.getItem(position);

		// A null type would throw here, since switching on a null enum raises
		// NullPointerException.
		switch (item.type) {
		case eMsgNormalText:
			this.adapter.openSellingItem(item);
			this.adapter.markReadIfNew(item);
			break;

		case eMsgPriceBargain: // 请求议价
			// R.id.actionBtn passes true; any other view in the row passes false.
			if (v.getId() == R.id.actionBtn) {
				this.adapter.updateOfferFlag(item, true);
			} else {
				this.adapter.updateOfferFlag(item, false);
			}
			break;
		case eMsgPriceOfferRejected: // 议价被拒
			this.adapter.markRejected(item);
			this.adapter.markReadIfNew(item);
			break;
		case eMsgPriceOfferAccepted: // 议价成功
			this.adapter.openBuyPage(item);
			this.adapter.markReadIfNew(item);
			break;

		case eMsgFailedA:
			if (v.getId() == R.id.actionBtn) {
				this.adapter.reportDealNotFinished(item);
			} else {
				this.adapter.requestItemUpdate(item);
			}
			break;
		case eMsgFailedB:
			if (v.getId() == R.id.actionBtn) {
				this.adapter.reportDealNotFinished(item);
			} else {
				this.adapter.requestItemUpdate(item);
			}
			break;
		case eMsgExpireSoon: // 即将下架
			if (v.getId() == R.id.actionBtn) {
				this.adapter.updateDealFlag(item, true);
			} else {
				this.adapter.updateDealFlag(item, false);
			}
			break;
		case eMsgItemPaid: // 商品已购买
			if (v.getId() == R.id.actionBtn) {
				this.adapter.updateDealFlag(item, true);
			} else {
				this.adapter.updateDealFlag(item, false);
			}
			break;

		case eMsgWelcome:
			if (v.getId() == R.id.actionBtn) {
				this.adapter.openNearby(item);
			} else {
				this.adapter.openAccountPage(item);
			}
			break;
		case eMsgExtend:
			// 扩展消息按钮处理
			int id = v.getId();
			// Both action-button ids map to btn1; every other view maps to btn2.
			if (id == R.id.actionBtn || id == R.id.actionBtnNew) {
				this.adapter.handleButtonClick(item, item.btn1);
			} else {
				this.adapter.handleButtonClick(item, item.btn2);
			}
			break;
		// Any other message type makes the click a no-op.
		default:
			break;
		}
	}
}
