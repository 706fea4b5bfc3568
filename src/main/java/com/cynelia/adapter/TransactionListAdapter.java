/*
 * List adapter with one item per row, drawn from a FundFrozenListData source bound in the
 * constructor. getView passes the position to checkLoadPosition, reuses or inflates a row holding
 * a TransactionViewHolder, and bindRow fills the photo, name, release date and amount, plus a
 * status text chosen from the item state. The image loader is fetched again while binding if the
 * constructor got none.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.FundFrozenListData;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemState;
import com.cynelia.image.ImageLoader;

public final class TransactionListAdapter extends BaseListAdapter {
	/**
	 * %s accepts the price whatever its numeric type, e.g. 30 becomes "+30元".
	 */
	private final String amountFormat = "+%s元";
	private final String transferPendingLabel = "转账处理中";
	private final String complaintPendingLabel = "投诉处理中";
	private final String awaitingReceiptLabel = "等待确认收货";
	private final String refundRequestedLabel = "买家已申请退款";
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public TransactionListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.bindDataSet(new FundFrozenListData());
		imageLoader = ImageLoader.getDefault();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.checkLoadPosition(position);
		if (convertView == null) {
			convertView = createRowView();
		}
		bindRow(convertView, position);
		return convertView;
	}

	private View createRowView() {
		View view = inflater.inflate(R.layout.item_frozen_funds, null);
		TransactionViewHolder holder = new TransactionViewHolder();
		holder.photo = (ImageView) view.findViewById(R.id.item_photo);
		holder.title = (TextView) view.findViewById(R.id.item_name);
		holder.amount = (TextView) view.findViewById(R.id.release_amount);
		holder.date = (TextView) view.findViewById(R.id.release_date);
		holder.status = (TextView) view.findViewById(R.id.release_state);
		view.setTag(holder);
		return view;
	}

	private void bindRow(View rowView, int position) {
		// The position goes under a separate tag key so the default tag can keep holding the view
		// holder.
		rowView.setTag(R.id.tag_first, Integer.valueOf(position));
		ItemBrief item = (ItemBrief) getItem(position);
		TransactionViewHolder cell = (TransactionViewHolder) rowView.getTag();
		// Rows whose item getItem does not return are not filled.
		if (item != null) {
			// ImageLoader.getDefault may have returned null in the constructor; it is tried again
			// here, and the photo is skipped while it is still null.
			if (imageLoader == null) {
				imageLoader = ImageLoader.getDefault();
			}
			if (imageLoader != null) {
				String photoUrl = item.smallImageUrl;
				imageLoader.display(cell.photo, photoUrl);
			}
			cell.title.setText(item.itemName);
			cell.date.setText(item.fundReleaseDate);
			cell.amount.setText(String.format(amountFormat, item.itemPrice));
			cell.status.setText(statusLabel(item.itemState));
		}
	}

	private String statusLabel(ItemState itemState) {
		String string;
		// Three states have their own label and every other state falls to the transfer-pending
		// text; switching on a null state throws NullPointerException.
		switch (itemState) {
		default:
			string = transferPendingLabel;
			break;
		case eItemStateComplained:
			string = complaintPendingLabel;
			break;
		case eItemStateWaitingConfirmation:
			string = awaitingReceiptLabel;
			break;
		case eItemStateAppliedForRefund:
			string = refundRequestedLabel;
		}
		return string;
	}
}
