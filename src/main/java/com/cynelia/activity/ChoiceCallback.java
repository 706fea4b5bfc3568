/*
 * A two-action callback with one method for cancel and one for confirm.
 */
package com.cynelia.activity;

public interface ChoiceCallback {
    void onCancel();

    void onConfirm();
}
