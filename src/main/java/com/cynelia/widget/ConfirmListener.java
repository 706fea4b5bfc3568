package com.cynelia.widget;

/**
 * Exactly one of these runs per button click in ConfirmDialog2, before the dialog is cancelled.
 */
public interface ConfirmListener {

    void onConfirm();

    void onCancel();
}
