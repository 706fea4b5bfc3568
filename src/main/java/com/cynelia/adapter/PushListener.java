/*
 * Callback that hands one PushData object to its implementer.
 */
package com.cynelia.adapter;

import com.cynelia.push.PushData;

public interface PushListener {
    void onPushReceived(PushData data);
}
