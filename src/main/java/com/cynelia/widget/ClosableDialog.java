/*
 * Adds an optional close button to an ActionSheetDialog built from the dialog_closable layout,
 * leaving every other click to the base class. The closable flag, fixed at construction, decides
 * in onCreate whether the close view is shown and wired. A close click tells the CloseListener and
 * then cancels the dialog.
 */
package com.cynelia.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cynelia.R;

public final class ClosableDialog extends ActionSheetDialog {

    private CloseListener listener;
    private boolean closable = false;

    private ClosableDialog(Context context, boolean closable) {
        super(context);
        this.closable = closable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View close = findViewById(R.id.dialog_closable_close);
        // When closable is false, the view is hidden with GONE, so it takes no space and gets no
        // click handler.
        if (closable) {
            close.setOnClickListener(this);
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }
    }

    private void notifyClose() {
        if (listener != null) {
            CloseListener closeListener = listener;
            closeListener.onClose();
        }
    }

    private void setListener(CloseListener listener) {
        this.listener = listener;
        // Also stored in the inherited callback field, which accepts it because CloseListener
        // extends BaseListener.
        callback = listener;
    }

    /**
     * Supplies the dialog_closable layout, which must contain the dialog_closable_close view that
     * onCreate looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_closable;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Close tells the listener, then cancels the dialog. Every other id falls through to the
            // base class handling.
            case R.id.dialog_closable_close:
                if (listener != null) {
                    CloseListener closeListener = listener;
                    closeListener.onClose();
                }
                cancel();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

}
