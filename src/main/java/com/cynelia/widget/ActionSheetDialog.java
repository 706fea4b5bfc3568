/*
 * Shows a full-width action sheet at the bottom of the screen, with up to eight tappable items and
 * an optional title. Each handled tap goes to a BaseListener, and then the sheet cancels itself.
 * The title settings are read only in onCreate, so setTitle and setTitleVisible take effect only
 * if called before the dialog is first created. setCallback must be called before the user taps
 * any item.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import com.cynelia.R;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {
	/**
	 * Receives item taps. It is not checked until onClick, which throws if it is still unset.
	 */
	BaseListener callback;
	private boolean titleVisible;
	private String title;

	public ActionSheetDialog(Context context) {
		super(context, R.style.style_action_sheet);
		this.titleVisible = false;
		this.title = null;
	}

	public final void setTitleVisible(boolean titleVisible) {
		this.titleVisible = titleVisible;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		Window window = getWindow();
		// Width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT and gravity 80 is Gravity.BOTTOM.
		// Together they make the sheet span the screen width and sit at the bottom.
		window.setBackgroundDrawableResource(2130838233);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = -1;
		attributes.height = -2;
		attributes.x = 0;
		attributes.y = -1000;
		attributes.gravity = 80;
		window.setAttributes(attributes);
		// Nine views are bound, but onClick maps only eight ids. A tap on 2131099914 falls to the
		// default branch and only cancels the sheet.
		bindClick(2131099907);
		bindClick(2131099908);
		bindClick(2131099909);
		bindClick(2131099703);
		bindClick(2131099910);
		bindClick(2131099911);
		bindClick(2131099913);
		bindClick(2131099912);
		bindClick(2131099914);

		// The view is cast to TextView only when a title is set. GONE hides it without leaving an
		// empty gap.
		View titleView = findViewById(R.id.title_view);
		if (this.titleVisible) {
			titleView.setVisibility(View.VISIBLE);
			if (this.title != null)
				((TextView) titleView).setText(this.title);
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Subclasses may return another layout, but it must still contain every bound id and
	 * title_view. Otherwise findViewById returns null and onCreate throws.
	 */
	protected int getLayoutId() {
		return R.layout.dialog_action_sheet;
	}

	private void bindClick(int viewId) {
		findViewById(viewId).setOnClickListener(this);
	}

	private void setupWindow() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(2130838233);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = -1;
		attributes.height = -2;
		attributes.x = 0;
		attributes.y = -1000;
		attributes.gravity = 80;
		window.setAttributes(attributes);
	}

	@Override
	public void onClick(View v) {
		// Throws before dispatch, so a tap with no callback crashes instead of closing the sheet.
		if (callback == null)
			throw new NullPointerException("需要设置回调接口！");
		// Ids map to item positions by case, not by numeric order. For example, 2131099703 is the
		// fourth item, 2131099913 the seventh and 2131099912 the eighth.
		switch (v.getId()) {
		case 2131099703:
			callback.onFourthItemClick();
			break;
		case 2131099907:
			callback.onFirstItemClick();
			break;
		case 2131099908:
			callback.onSecondItemClick();
			break;
		case 2131099909:
			callback.onThirdItemClick();
			break;
		case 2131099910:
			callback.onFifthItemClick();
			break;
		case 2131099911:
			callback.onSixthItemClick();
			break;
		case 2131099912:
			callback.onEighthItemClick();
			break;
		case 2131099913:
			callback.onSeventhItemClick();
			break;
		default:
			break;
		}

		// Runs for every tap, matched or not. cancel also fires any cancel listener set on the
		// dialog.
		cancel();
	}

	public final void setCallback(BaseListener callback) {
		this.callback = callback;
	}
}
