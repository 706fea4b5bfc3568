/*
 * A full-width picker dialog at the bottom of the screen that shows a string array in a
 * ScrollSelectView. The confirm button runs ConfirmClickListener, which calls notifySelected to
 * pass the selected index to the ScrollSelectCallback and then cancels. Touching outside cancels
 * without reporting. setItems must be called before the dialog is first shown.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import com.cynelia.R;

public final class ScrollSelectDialog extends Dialog {
	ScrollSelectView scrollView;
	private String[] items;
	ScrollSelectCallback selectListener;

	public ScrollSelectDialog(Context context) {
		super(context, R.style.style_scroll_select);
	}

	public final void setItems(String[] items) {
		this.items = items;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_scroll_select);
    this.scrollView = ((ScrollSelectView)findViewById(R.id.scroll_view));
    // A null array throws before any window setup, so showing fails if setItems was skipped. An
    // empty array is not checked here.
    if (this.items == null)
      throw new NullPointerException("选项数组不能为空！");
    this.scrollView.setItems(this.items);
    Window window = getWindow();
    window.setBackgroundDrawableResource(2130838233);
    WindowManager.LayoutParams attributes = window.getAttributes();
    // Width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT and gravity 80 is Gravity.BOTTOM, so the
    // picker spans the width at the bottom.
    attributes.width = -1;
    attributes.height = -2;
    attributes.x = 0;
    attributes.y = -1000;
    attributes.gravity = 80;
    window.setAttributes(attributes);
    setCanceledOnTouchOutside(true);
    findViewById(2131099905).setOnClickListener(new ConfirmClickListener(this));
  }

	final void notifySelected() {
		// With no listener the selection is dropped, but confirm still closes the dialog.
		if (this.selectListener != null)
			this.selectListener.onSelected(this.scrollView.getSelectedIndex());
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

	public final void setSelectListener(
			ScrollSelectCallback selectListener) {
		this.selectListener = selectListener;
	}
}
