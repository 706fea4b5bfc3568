/*
 * Callbacks from TextFragment for finish, the Send or Enter action, and a touch on the field.
 */
package com.cynelia.activity.additem;

public interface TextFragmentListener {
    public void onFinishInput();
    public void onAction();
    public void onEditTouched();
}
