/*
 * Shows a message with confirm and cancel buttons over a custom window background. onCreate binds
 * the message, makes this dialog the click handler for both buttons, sets the background and
 * cancel on outside tap, then narrows the content to three quarters of the screen width. A button
 * click reports onConfirm or onCancel to the optional listener and then cancels the dialog.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynelia.R;

public final class ConfirmDialog2 extends Dialog implements
        View.OnClickListener {

    private String message;
    private ConfirmListener listener;

    /**
     * The message is held until onCreate puts it on the alert_msg view.
     */
    public ConfirmDialog2(Context context, String message) {
        super(context, R.style.alertdialog2);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog2);
        ((TextView) findViewById(R.id.btn_confirm)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_cancel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.alert_msg)).setText(message);
        applyBackground();
        // An outside tap cancels without calling either listener method.
        setCanceledOnTouchOutside(true);
        // dialog width is 3/4 of the screen width
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Multiplying before dividing keeps precision in integer math: a 1080-pixel-wide screen
        // gives 1080 * 3 = 3240, then / 4 = 810.
        int width = dm.widthPixels * 3 / 4;
        final View content = findViewById(R.id.alert_content);
        final ViewParent parent = content.getParent();
        // Only a FrameLayout parent gets new params, because the params class must match the
        // parent. Under any other parent, the content keeps the width the layout file gives it.
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    width, ViewGroup.LayoutParams.WRAP_CONTENT);
            content.setLayoutParams(params);
        }
    }

    private void applyBackground() {
        final Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_confirm_dialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (listener != null)
                    listener.onConfirm();
                break;
            case R.id.btn_cancel:
                if (listener != null)
                    listener.onCancel();
                break;
            default:
                break;
        }
        // Cancel runs after either button, once the listener has returned.
        cancel();
    }

    private void notifyConfirm() {
        if (listener != null)
            listener.onConfirm();
    }

    private void notifyCancel() {
        if (listener != null)
            listener.onCancel();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

}
