/*
 * A callback that receives a single String result through onResult.
 */
package com.cynelia.adapter;

public interface StringCallback {
    void onResult(String value);
}
