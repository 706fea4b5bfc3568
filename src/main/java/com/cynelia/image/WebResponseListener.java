package com.cynelia.image;

import com.cynelia.data.mode.BaseResponse;

/**
 * Receives the parsed reply of a request on the main thread. The response is null when the
 * request could not be sent or its reply could not be read.
 */
public interface WebResponseListener {

    void onWebResponse(BaseResponse response);
}
