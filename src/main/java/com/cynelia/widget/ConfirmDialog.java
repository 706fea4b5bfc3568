/*
 * Static helpers that build a confirmation dialog with a message and two button labels, attach a
 * ButtonListener and show it at once. The dialog follows BaseDialog's creation flow with its own
 * layout, then adjusts the message size in setupContent. The constructors are private, so these
 * helpers are the only way to create an instance.
 */
package com.cynelia.widget;

import android.content.Context;
import android.widget.TextView;

import com.cynelia.R;

public final class ConfirmDialog extends BaseDialog {
  public static void showRefundConfirm(Context context, ButtonListener listener) {
    String message = "同意退款后，这笔交易的所有款项将退还到买家的账户。";
    showWithButtons(context, message, "取消", "同意退款", listener);
  }

  /**
   * The general form, which the refund helper delegates to; the other helpers repeat the same
   * chain with fixed texts.
   */
  public static void showWithButtons(Context context, String message, String leftButtonText, String rightButtonText, ButtonListener listener) {
    new ConfirmDialog(context)
      .setMessage(message)
      .setLeftButtonText(leftButtonText)
      .setRightButtonText(rightButtonText)
      .setListener(listener)
      .show();
  }

  public static void showBindPhonePrompt(Context context, ButtonListener listener) {
    new ConfirmDialog(context)
      .setMessage("为了您的账户安全，您需要先绑定手机号，才能申请提现。")
      .setLeftButtonText("取消")
      .setRightButtonText("去绑定")
      .setListener(listener).show();
  }

  public static void showDeleteImageConfirm(Context context, ButtonListener listener) {
    new ConfirmDialog(context)
      .setMessage("确认删除这张图片？")
      .setLeftButtonText("取消")
      .setRightButtonText("删除")
      .setListener(listener)
      .show();
  }

  public static void showDeleteTradeConfirm(Context context, ButtonListener listener) {
    new ConfirmDialog(context)
      .setMessage("确认删除这条交易？")
      .setLeftButtonText("取消")
      .setRightButtonText("删除")
      .setListener(listener)
      .show();
  }

  /**
   * Text size for the message. At zero or below, the size from the layout is kept.
   */
  private float textSize = 0;

  private ConfirmDialog(Context context) {
    super(context);
  }

  private ConfirmDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  private void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.confirm_dialog;
  }

  @Override
  protected void setupContent() {
    // BaseDialog.onCreate has already filled the message view; this only changes its size, and
    // only when textSize is positive.
    TextView messageView = (TextView) findViewById(R.id.message);
    if (textSize > 0) {
      messageView.setTextSize(textSize);
    }
  }
}
