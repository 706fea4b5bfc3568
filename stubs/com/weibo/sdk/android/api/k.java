/*
 * Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves; its
 * shrunk short names are kept as the app calls them. The statuses API: a post answers with the
 * status it would have made. Nothing is sent anywhere.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.b_2;

import org.json.JSONObject;

public class k {
    private final b_2 auth;

    public k(b_2 auth) {
        this.auth = auth;
    }

    /** Posts a text status; lat and lon may be null. */
    public void a(String text, String lat, String lon, com.weibo.sdk.android.net.f listener) {
        post(text, null, listener);
    }

    /** Posts a text status with the picture at imageUrl; lat and lon may be null. */
    public void a(String text, String imageUrl, String lat, String lon,
            com.weibo.sdk.android.net.f listener) {
        post(text, imageUrl, listener);
    }

    private void post(final String text, final String imageUrl,
            com.weibo.sdk.android.net.f listener) {
        Requests.run(auth, new Requests.Body() {
            @Override
            public String make() throws Exception {
                JSONObject status = new JSONObject();
                status.put("id", System.currentTimeMillis());
                status.put("text", text);
                if (imageUrl != null) {
                    status.put("original_pic", imageUrl);
                }
                return status.toString();
            }
        }, listener);
    }
}
