/*
 * Stand-in for the Renren SDK (com.renn.rennsdk), which no registry serves. A plain stand-in with
 * the members the app calls.
 */
package com.renn.rennsdk;

/**
 * Holds the callback type of asynchronous requests.
 */
public final class RennExecutor {
    private RennExecutor() {
    }

    public interface CallBack {
        void onSuccess(RennResponse response);

        void onFailed(String statusCode, String errorCode);
    }
}
