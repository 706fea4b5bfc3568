/*
 * Shows a full-width popup with three buttons above an anchor button, with an arrow image moved to
 * point at the anchor's horizontal center. Callers call updatePosition first, which stores offsetX
 * and offsetY. onCreate runs when the dialog is first shown and reads those values to place the
 * window and the arrow, so later updatePosition calls do not move a popup that already exists.
 * Each button click goes to the PopupActionListener and then cancels the popup, and a touch
 * outside the window cancels it as well.
 */
package com.cynelia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public final class ArrowPopupDialog extends Dialog implements View.OnClickListener {
  private PopupActionListener listener;
  /**
   * Arrow height in whole pixels from a dimension resource; updatePosition subtracts it when
   * computing offsetY.
   */
  private int getArrowSize() {
    return getContext().getResources().getDimensionPixelSize(R.dimen.popup_arrow_height);
  }

  /**
   * With TOP|LEFT gravity, the params.y set in onCreate is measured down from the top edge and
   * params.x from the left edge.
   */
  private final int gravity = Gravity.TOP|Gravity.LEFT;;
  private int offsetY = 0;
  private int offsetX = 0;

  public ArrowPopupDialog(Context context) {
    super(context, R.style.popup_with_animation);
  }

  private ArrowPopupDialog(Context context, int flags) {
    super(context, flags);
  }

  /**
   * Sets the window top to the anchor's screen top minus the arrow height, status bar height and
   * padding, and sets the arrow's target x to the anchor's center. Example: an anchor at (300,
   * 800) that is 100 wide, with arrow 20, status bar 50 and padding 10, gives offsetY 720 and
   * offsetX 350. The anchor must already be measured, because its measured width is used.
   */
  public void updatePosition(Activity activity, View buttonView) {
    int padding = (int) getContext().getResources().getDimension(R.dimen.popup_action_icon_padding);

    int[] location = new int[2];
    buttonView.getLocationOnScreen(location);
    int y = location[1];

    int arrowHeight = getArrowSize();
    int statusBarHeight = CommonUtils.getStatusBarHeight(activity);
    offsetY = y - arrowHeight - statusBarHeight - padding;

    int buttonWidth = buttonView.getMeasuredWidth();
    int buttonLeft = location[0];
    offsetX = buttonLeft + buttonWidth / 2;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.arrow_popup_dialog);

    findViewById(R.id.first_button).setOnClickListener(this);
    findViewById(R.id.second_button).setOnClickListener(this);
    findViewById(R.id.third_button).setOnClickListener(this);

    Window window = getWindow();

    window.setBackgroundDrawableResource(R.drawable.rectangle_background);

    WindowManager.LayoutParams params = window.getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.x = 0;
    params.y = offsetY;
    params.gravity = gravity;
    window.setAttributes(params);
    // No dimming. Not focusable, so by the platform's rules touches outside pass to the windows
    // behind. Watch-outside, so the popup still receives ACTION_OUTSIDE, which onTouchEvent
    // handles.
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
      WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

    setCanceledOnTouchOutside(true);

    ImageView arrowView = (ImageView) findViewById(R.id.action_arrow);
    int arrowWidth = arrowView.getDrawable().getIntrinsicWidth();
    ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
    // Adds to the layout's existing margin so that the arrow's center lands on offsetX. With
    // offsetX 350 and a 40 px wide drawable, the margin grows by 330. This relies on the window
    // starting at x 0, as set above.
    arrowParams.leftMargin += offsetX - arrowWidth / 2;
    arrowView.setLayoutParams(arrowParams);
  }

  private void applyWindowLayout() {
    Window window = getWindow();
    window.setBackgroundDrawableResource(R.drawable.rectangle_background);

    WindowManager.LayoutParams params = window.getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.x = 0;
    params.y = offsetY;
    params.gravity = gravity;
    window.setAttributes(params);
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
      WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // ACTION_OUTSIDE arrives only because FLAG_WATCH_OUTSIDE_TOUCH is set; returning false leaves
    // the event unconsumed.
    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
      cancel();
    }
    return false;
  }

  @Override
  public void onClick(View v) {
    // Every click ends in cancel, even when no listener is set or the id matches no case.
    switch (v.getId()) {
      case R.id.first_button:
        if (listener != null) {
          listener.onFirstClick();
        }
        break;
      case R.id.second_button:
        if (listener != null) {
          listener.onSecondClick();
        }
        break;
      case R.id.third_button:
        if (listener != null) {
          listener.onThirdClick();
        }
        break;
    }
    cancel();
  }

  /**
   * onClick reads the listener at click time, so it may be set before or after show.
   */
  public void setListener(PopupActionListener listener) {
    this.listener = listener;
  }
}
