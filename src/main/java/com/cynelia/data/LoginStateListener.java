/*
 * Callbacks fired when a server login request starts and ends.
 */
package com.cynelia.data;

public interface LoginStateListener {
    void onLoginStart();

    void onLoginEnd();
}
