/*
 * Stand-in for the Renren SDK (com.renn.rennsdk), which no registry serves. A plain stand-in with
 * the members the app calls.
 */
package com.renn.rennsdk;

import android.os.Handler;
import android.os.Looper;

import com.renn.rennsdk.exception.RennException;

import org.json.JSONArray;

/**
 * Runs API calls for the client. The stand-in reaches no server, so it knows no one: a friend
 * list comes back empty, through the callback on the main thread.
 */
public class RennService {
    public void sendAsynRequest(RennParam param, final RennExecutor.CallBack callBack)
            throws RennException {
        if (param == null) {
            throw new RennException("no request");
        }
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new RennResponse(new JSONArray()));
            }
        });
    }
}
