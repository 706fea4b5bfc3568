/*
 * A two-button message dialog that subclasses reuse by overriding getLayoutId and setupContent.
 * Chained setters store the message, the button labels and the ButtonListener. onCreate runs on
 * first show, copies those values into the views, sizes the content to three quarters of the
 * screen width, and then calls setupContent. Clicks pass the dialog itself to the listener and
 * never close it, so dismissal is left to the listener.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynelia.R;

public class BaseDialog extends Dialog implements View.OnClickListener {
  private String message;
  String leftButtonText;
  String rightButtonText;

  ButtonListener listener;

  /**
   * Setters return this for chaining. The text values are read only in onCreate, so they must be
   * set before the first show.
   */
  public BaseDialog setListener(ButtonListener listener) {
    this.listener = listener;
    return this;
  }

  public BaseDialog setMessage(String message) {
    this.message = message;
    return this;
  }

  public BaseDialog setLeftButtonText(String leftButtonText) {
    this.leftButtonText = leftButtonText;
    return this;
  }

  public BaseDialog setRightButtonText(String rightButtonText) {
    this.rightButtonText = rightButtonText;
    return this;
  }

  public BaseDialog(Context context) {
    super(context, R.style.popup_no_animation);
  }

  public BaseDialog(Context context, int flags) {
    super(context, flags);
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Any layout returned here must contain message, dialog_left_button, dialog_right_button and
    // root_layout, because the lines below look them up and use them without null checks.
    setContentView(getLayoutId());

    TextView messageView = (TextView) findViewById(R.id.message);
    messageView.setText(message);

    Button leftButton = (Button) findViewById(R.id.dialog_left_button);
    leftButton.setText(leftButtonText);
    leftButton.setOnClickListener(this);

    Button rightButton = (Button) findViewById(R.id.dialog_right_button);
    rightButton.setText(rightButtonText);
    rightButton.setOnClickListener(this);

    getWindow().setBackgroundDrawableResource(R.drawable.rectangle_background);

    int windowWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    // Example: a display 1080 px wide gives a width of 810 px.
    final int width = 3 * windowWidth / 4;

    View dialogLayout = findViewById(R.id.root_layout);
    // The width is applied only when the root's parent is a FrameLayout, since the new params are
    // FrameLayout.LayoutParams; otherwise the layout keeps its own size.
    if (dialogLayout.getParent() instanceof FrameLayout) {
      dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    setCanceledOnTouchOutside(true);

    // Runs last, so subclasses find the base views already filled.
    setupContent();
  }

  protected int getLayoutId() {
    return R.layout.base_dialog;
  }

  protected void setupContent() {
  }

  private void applyWindowBackground() {
    getWindow().setBackgroundDrawableResource(R.drawable.rectangle_background);
  }

  @Override
  public void onClick(View v) {
    // Neither branch dismisses; the listener receives the dialog so that it can close it.
    switch (v.getId()) {
      case R.id.dialog_left_button:
        if (listener != null) {
          listener.onLeftClick(this);
        }
        break;
      case R.id.dialog_right_button:
        if (listener != null) {
          listener.onRightClick(this);
        }
        break;
    }
  }
}
