/*
 * A message dialog variant with a second text. setBodyText fills body_text through setupContent,
 * while setMessage and withMessage set BaseDialog's message, which appears in the message view.
 */
package com.cynelia.widget;

import android.content.Context;
import android.widget.TextView;

import com.cynelia.R;

public final class MessageDialog extends BaseDialog {
  /**
   * Separate from BaseDialog's private message, and written only by setBodyText. If it is never
   * set, setupContent passes null to setText.
   */
  private String message;

  @Override
  public BaseDialog setMessage(String message) {
    super.setMessage(message);
    return this;
  }

  public MessageDialog(Context context) {
    super(context);
  }

  private MessageDialog(Context context, int flags) {
    super(context, flags);
  }

  public MessageDialog setBodyText(String message) {
    this.message = message;
    return this;
  }

  /**
   * Does the same as setMessage but returns MessageDialog, so setBodyText can still be chained
   * after it.
   */
  public MessageDialog withMessage(String message) {
    super.setMessage(message);
    return this;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.message_dialog;
  }

  @Override
  protected void setupContent() {
    TextView textView = (TextView) findViewById(R.id.body_text);
    textView.setText(message);
  }
}
