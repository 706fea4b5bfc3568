/*
 * Receives text messages a login manager wants shown to the user.
 */
package com.cynelia.data;

public interface LoginMessageListener {
    void onTextEntered(String message);
}
