/*
 * Stand-in for the Renren SDK (com.renn.rennsdk), which no registry serves. A plain stand-in with
 * the members the app calls.
 */
package com.renn.rennsdk;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The reply of a request whose response is an array.
 */
public class RennResponse {
    private final JSONArray responseArray;

    public RennResponse(JSONArray responseArray) {
        this.responseArray = responseArray;
    }

    public JSONArray getResponseArray() throws JSONException {
        if (responseArray == null) {
            throw new JSONException("response is not an array");
        }
        return responseArray;
    }
}
