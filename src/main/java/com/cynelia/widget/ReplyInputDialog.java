/*
 * A full-width reply dialog at the bottom of the screen, with a text field and a send button; the
 * soft keyboard opens with it. Send trims the input and shows a toast if nothing is left.
 * Otherwise it passes the text to the ReplyCallback and calls dismissDialog. Subclasses override
 * getLayoutId to change the layout and dismissDialog to change whether sending closes the dialog.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public class ReplyInputDialog extends Dialog implements View.OnClickListener {
	ReplyCallback callback;
	private EditText inputView;
	private String hint;

	public ReplyInputDialog(Context context, int theme) {
		super(context, theme);
	}

	public ReplyInputDialog(Context context) {
		super(context, R.style.style_scroll_select);
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		Window window = getWindow();
		window.setBackgroundDrawableResource(2130838233);
		// Mode 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard shows when the window gains
		// focus.
		window.setSoftInputMode(5);

		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = -1;
		attributes.height = -2;
		attributes.gravity = 80;
		window.setAttributes(attributes);

		inputView = ((EditText) findViewById(2131099903));

		// The hint is read only here, so setHint must come before onCreate. It is shown after a
		// fixed prefix.
		if (hint != null)
			inputView.setHint("回复" + this.hint);

		findViewById(2131099874).setOnClickListener(this);
	}

	protected int getLayoutId() {
		return R.layout.dialog_reply_input;
	}

	private void setupWindow() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(2130838233);
		window.setSoftInputMode(5);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = -1;
		attributes.height = -2;
		attributes.gravity = 80;
		window.setAttributes(attributes);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131099874:
			submitReply();
			break;
		default:
			break;
		}

	}

	private void submitReply() {
		// Any NullPointerException inside the block is printed and swallowed, and the dialog stays
		// open.
		try {
			String val = this.inputView.getText().toString().trim();
			// Input made only of whitespace counts as empty. For example, "  " trims to length 0,
			// so only the toast shows and the dialog stays open.
			if (val.length() <= 0) {
				CommonUtils.showShortToast(getContext(), "请输入回复内容~");
			} else {
				if (this.callback != null) {
					callback.onReply(val);
				}
				dismissDialog();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hook called after a successful send. ReplyListDialog overrides it to keep the dialog open.
	 */
	protected void dismissDialog() {
		dismiss();
	}

	public final void setCallback(ReplyCallback callback) {
		this.callback = callback;
	}
}
