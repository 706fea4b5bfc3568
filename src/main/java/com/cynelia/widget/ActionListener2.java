/*
 * Callback through which the action sheet reports the tapped action as an int code.
 */
package com.cynelia.widget;

public interface ActionListener2 {

    void onActionSelected(int action);
}
