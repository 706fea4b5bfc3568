/*
 * Callback with one method, signalled when recording starts.
 */
package com.cynelia.widget;

public interface SimpleCallback {

    void onRecordStart();
}
