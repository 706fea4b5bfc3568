/*
 * A popup offering two actions. It reports the choice to an OptionListener as an index and closes
 * after any click. The edit text is underlined, and a touch outside cancels the popup.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynelia.R;

public final class ChoiceDialog extends Dialog implements View.OnClickListener {
  private OptionListener listener;

  public ChoiceDialog(Context context) {
    super(context, R.style.popup_no_animation);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.choice_dialog);

    TextView editButton = (TextView) findViewById(R.id.edit);
    // ORs in the underline flag so that the existing paint flags are kept.
    editButton.setPaintFlags(editButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    editButton.setOnClickListener(this);

    TextView sellOutButton = (TextView) findViewById(R.id.sell_out);
    sellOutButton.setOnClickListener(this);

    getWindow().setBackgroundDrawableResource(R.drawable.rectangle_background);

    setCanceledOnTouchOutside(true);
  }

  private void applyWindowBackground() {
    getWindow().setBackgroundDrawableResource(R.drawable.rectangle_background);
  }

  @Override
  public void onClick(View v) {
    // Maps sell_out to index 0 and edit to index 1. dismiss follows in every case, with or without
    // a listener.
    switch (v.getId()) {
      case R.id.sell_out:
        if (listener != null) {
          listener.onOptionSelected(0);
        }
        break;
      case R.id.edit:
        if (listener != null) {
          listener.onOptionSelected(1);
        }
        break;
    }
    dismiss();
  }

  public void setListener(OptionListener listener) {
    this.listener = listener;
  }
}
