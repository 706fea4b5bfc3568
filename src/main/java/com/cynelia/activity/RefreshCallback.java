/*
 * A single-method callback that takes no arguments and returns nothing.
 */
package com.cynelia.activity;

public interface RefreshCallback {
    void onDone();
}
