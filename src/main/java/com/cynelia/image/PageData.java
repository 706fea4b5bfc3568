package com.cynelia.image;

import com.cynelia.data.mode.BaseResponse;

/**
 * A request that RequestManager can run: getResult sends it synchronously on the worker thread and
 * returns the parsed reply, or null.
 */
public interface PageData {

    BaseResponse getResult();
}
