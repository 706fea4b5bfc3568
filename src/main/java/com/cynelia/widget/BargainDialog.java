/*
 * A bottom-aligned, full-screen input dialog for entering a whole-number price, with the soft
 * keyboard kept visible. Confirming, by the button or by the keyboard's done or enter action,
 * calls the listener's onConfirm, which is expected to read getPrice; the dialog stays open. It
 * closes through the close button, through onRecordStart, or when a layout pass finds the content
 * taller than before, which the code treats as the keyboard going away. Each of these paths
 * dismisses the dialog and then calls onDismiss. Because it is not cancelable, back presses do not
 * cancel it.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public final class BargainDialog extends Dialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener, SimpleCallback {
  private final String tag = "BargainDialog";
  private EditTextBackEvent priceInput;
  private BargainListener listener;
  private View layoutView;
  /**
   * Heights from the last two layout passes of layoutView. Both start at -1, so the first pass can
   * never count as growth.
   */
  private int previousHeight = -1;
  private int currentHeight = -1;
  private String title = null;

  public BargainDialog(Context context) {
    super(context, R.style.bottom_input_dialog);
  }

  /**
   * Overloads Dialog.setTitle for String arguments. It only stores the text, which onCreate copies
   * into the title view, so it must be called before the first show.
   */
  public void setTitle(String titleString) {
    title = titleString;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bargain_dialog);

    priceInput = (EditTextBackEvent) findViewById(R.id.price);
    priceInput.setOnEditorActionListener(this);
    // Registers this dialog as the field's SimpleCallback, which onRecordStart below implements.
    priceInput.setOnBackListener(this);

    layoutView = findViewById(R.id.layout);
    // Every layout pass of the content calls onGlobalLayout, which tracks the content's height.
    layoutView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    if (title != null) {
      TextView titleView = (TextView) findViewById(R.id.title);
      titleView.setText(title);
    }

    findViewById(R.id.button).setOnClickListener(this);
    findViewById(R.id.close).setOnClickListener(this);

    Window window = getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setBackgroundDrawableResource(R.drawable.rectangle_background);
    // Asks for the soft keyboard to be shown whenever this window gets input focus.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    WindowManager.LayoutParams params = window.getAttributes();
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);

    // Back presses do not cancel the dialog, so it closes only through the paths that call
    // dismissWithCallback.
    setCancelable(false);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  private void applyWindowLayout(){
    Window window = getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setBackgroundDrawableResource(R.drawable.rectangle_background);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    WindowManager.LayoutParams params = window.getAttributes();
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);
  }

  @Override
  public void onGlobalLayout() {
    // Example: a pass at 900 px followed by one at 1500 px counts as growth, so the content is
    // hidden and the dialog dismissed. The very first pass only records 900, because
    // previousHeight is still -1.
    previousHeight = currentHeight;
    currentHeight = layoutView.getHeight();
    if (previousHeight > 0 && currentHeight > previousHeight) {
      // keyboard dismissed
      layoutView.setVisibility(View.INVISIBLE);
      dismissWithCallback();
    }
  }

  /**
   * Dismisses first, then tells the listener. It is reached from the close button, onRecordStart
   * and the height check.
   */
  private void dismissWithCallback() {
    dismiss();
    if (listener != null) {
      listener.onDismiss();
    }
  }

  @Override
  public void onRecordStart() {
    dismissWithCallback();
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
    // IME_NULL covers the enter key with no specific action and IME_ACTION_DONE the done key. Both
    // confirm and consume the event without closing the dialog; any other action returns false so
    // default handling applies.
    switch(actionId){
      case EditorInfo.IME_NULL:
      case EditorInfo.IME_ACTION_DONE:
        if (listener != null) {
          listener.onConfirm();
        }
        return true;
    }
    return false;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button:
        if (listener != null) {
          listener.onConfirm();
        }
        break;
      case R.id.close:
        dismissWithCallback();
        break;
    }
  }

  /**
   * Parses the field as a decimal int and returns it only when it is positive. Empty text,
   * non-digits, zero, negatives and values beyond int range all show the same toast and return -1.
   * Examples: "12" gives 12, while "0" and "abc" give -1.
   */
  public int getPrice() {
    String price = priceInput.getText().toString();
    int priceInt = -1;
    try {
      priceInt = Integer.parseInt(price);
      if (priceInt <= 0) {
        CommonUtils.showShortToast(getContext(), "需要输入大于0的整数价格~");
        priceInt = -1;
      }
    } catch (NumberFormatException nfe) {
      CommonUtils.showShortToast(getContext(), "需要输入大于0的整数价格~");
      nfe.printStackTrace();
    }
    return priceInt;
  }

  public void setListener(BargainListener listener) {
    this.listener = listener;
  }
}
