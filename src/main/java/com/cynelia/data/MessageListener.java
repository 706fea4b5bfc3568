package com.cynelia.data;

/**
 * Receives the user-facing text of an account bind (QqBinder, SinaBinder, RenrenBinder).
 */
public interface MessageListener {
    void showMessage(String message);
}
