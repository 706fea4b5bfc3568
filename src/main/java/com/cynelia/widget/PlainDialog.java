/*
 * Shows the plain_dialog layout with no callbacks, using the same style and window background as
 * ConfirmDialog2, and closes when the user taps outside it.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.cynelia.R;

public final class PlainDialog extends Dialog {

    public PlainDialog(Context context) {
        super(context, R.style.alertdialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_dialog);
        applyBackground();
        setCanceledOnTouchOutside(true);
    }

    private void applyBackground() {
        final Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_confirm_dialog);
    }

}
