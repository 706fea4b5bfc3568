/*
 * A reply dialog that also shows an ImageGridController grid with no add slot, plus a cancel
 * button, and stays open after sending. Grid remove clicks return through ReplyListListener to
 * onItemSelected. onItemSelected and the cancel button pass their events to a ReplyListCallback.
 * setReplyListener also makes that listener the reply callback, so one object receives all events.
 * setData needs the controller, which exists only after onCreate.
 */
package com.cynelia.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cynelia.R;
import com.cynelia.community.ImageGridController;

import java.util.List;

public final class ReplyListDialog extends ReplyInputDialog {
	private ImageGridController listController;
	ReplyListCallback replyListener;
	private View emptyView;

	private ReplyListDialog(Context context, int theme) {
		super(context, theme);
	}

	public ReplyListDialog(Context context) {
		super(context);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// super.onCreate inflates this class's layout through getLayoutId and binds the send
		// button. The grid is built afterwards because its views come from that layout.
		super.onCreate(savedInstanceState);
		listController = new ImageGridController(getContext(),
				findViewById(2131099958));
		listController.listener = new ReplyListListener(this);
		listController.addable = false;
		// The grid starts with no items until setData supplies some.
		listController.setImages((List) null);
		findViewById(2131099868).setOnClickListener(this);
		emptyView = findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.dialog_reply_list;
	}

	// Replies stay open after sending.
	@Override
	protected final void dismissDialog() {
	}

	@Override
	public final void onClick(View view) {
		// Cancel only notifies the listener and does not close the dialog. Other ids, such as
		// send, go to the parent handler.
		switch (view.getId()) {
		case 2131099868:
			if (this.replyListener != null)
				this.replyListener.onCancel();
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	private void setupList() {
		listController = new ImageGridController(getContext(),
				findViewById(2131099958));
		listController.listener = new ReplyListListener(this);
		listController.addable = false;
		listController.setImages((List) null);
	}

	final void onItemSelected(int position) {
		if (this.replyListener != null)
			this.replyListener.onItemSelected(position);
	}

	public final void setData(List list) {
		if ((list != null) && (list.size() > 0)) {
			if (this.emptyView != null) {
				this.emptyView.setVisibility(View.VISIBLE);
			}
		} else if (this.emptyView != null) {
			this.emptyView.setVisibility(View.GONE);
		}
		// Before onCreate the controller is null, and this call throws.
		this.listController.setImages(list);
	}

	private void notifyCancel() {
		if (this.replyListener != null)
			this.replyListener.onCancel();
	}

	public final void setReplyListener(
			ReplyListCallback replyListener) {
		this.replyListener = replyListener;
		// The listener is stored in both fields, so sends reach onReply while list events reach
		// onCancel and onItemSelected on the same object.
		this.callback = replyListener;
	}
}
