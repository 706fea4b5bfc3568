/*
 * A popup below a rating control that shows worth and not-worth counts, marks the current
 * evaluation, and reports confirm or cancel. updatePosition must run before the first show. It
 * stores a vertical offset just below the anchor button and a horizontal offset from the screen
 * center, and onCreate writes both into the window attributes. Clicks notify the
 * EvaluationListener and then cancel the popup, and touches outside cancel it too.
 */
package com.cynelia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.DealEvaluation;
import com.cynelia.util.CommonUtils;

public final class DealEvaluationDialog extends Dialog implements View.OnClickListener {
  private DealEvaluation evaluation;
  private int worthCount;
  private int notWorthCount;
  private EvaluationListener listener;
  /**
   * Top gravity with no horizontal part centers the window horizontally, so params.x works as an
   * offset from the screen center rather than from the left edge.
   */
  private final int gravity = Gravity.TOP;
  private int offsetY = 0;
  private int offsetX = 0;

  public DealEvaluationDialog(Context context, int worthCount, int notWorthCount, DealEvaluation evaluation) {
    super(context, R.style.evaluation_popup);
    this.worthCount = worthCount;
    this.notWorthCount = notWorthCount;
    this.evaluation = evaluation;
  }

  /**
   * Example: a button whose screen top is 300, with height 100 and a 50 px status bar, gives
   * offsetY 348. A display 1080 wide has its center at 540; a star view spanning 700 to 900 has
   * its center at 800, giving offsetX 260. The star view's left and right are relative to its
   * parent, not to the screen.
   */
  public void updatePosition(Activity activity, View buttonView, TextView startTextView) {
    int[] location = new int[2];
    buttonView.getLocationOnScreen(location);
    int y = location[1];

    int height = buttonView.getHeight();
    offsetY = y + height - CommonUtils.getStatusBarHeight(activity) - 2;

    DisplayMetrics metrics = CommonUtils.getDisplayMetrics2(activity);
    int centerOfWindow = metrics.widthPixels / 2;
    int centerOfRatingBar = (startTextView.getLeft() + startTextView.getRight()) / 2;
    offsetX = centerOfRatingBar - centerOfWindow;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.deal_evaluation_dialog);

    findViewById(R.id.confirm).setOnClickListener(this);
    findViewById(R.id.cancel).setOnClickListener(this);

    // evaluation must not be null, because switching on a null enum throws. A value that matches
    // neither case leaves both images unselected.
    switch (evaluation) {
      case WORTH:
        ((ImageView) findViewById(R.id.worth_image)).setSelected(true);
        break;
      case NOT_WORTH:
        ((ImageView) findViewById(R.id.not_worth_image)).setSelected(true);
        break;
    }
    ((TextView) findViewById(R.id.worth_desc_text)).setText("值\n" + worthCount);
    ((TextView) findViewById(R.id.not_worth_desc_text)).setText("不值\n" + notWorthCount);

    Window window = getWindow();
    window.setBackgroundDrawableResource(R.drawable.rectangle_background);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.x = offsetX;
    params.y = offsetY;
    params.gravity = gravity;
    window.setAttributes(params);
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    // Watching outside touches, together with setCanceledOnTouchOutside below, makes a tap outside
    // cancel the popup.
    window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

    setCanceledOnTouchOutside(true);
    setCancelable(true);
  }

  private void applyWindowLayout(){
    Window window = getWindow();
    window.setBackgroundDrawableResource(R.drawable.rectangle_background);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.x = offsetX;
    params.y = offsetY;
    params.gravity = gravity;
    window.setAttributes(params);
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
  }

  @Override
  public void onClick(View v) {
    // cancel follows every click, even when there is no listener.
    switch (v.getId()) {
      case R.id.confirm:
        if (listener != null) {
          listener.onConfirm();
        }
        break;
      case R.id.cancel:
        if (listener != null) {
          listener.onCancel();
        }
        break;
    }
    cancel();
  }

  public void setListener(EvaluationListener listener) {
    this.listener = listener;
  }
}
