/*
 * Single-method callback that TextActionCallback implements to relay onDismiss.
 */
package com.cynelia.chat;

public interface ActionCallback {

    void onDismiss();

}
