/*
 * Notified when the close button of a closable dialog is tapped.
 */
package com.cynelia.widget;

public interface CloseListener extends BaseListener {

    void onClose();
}
