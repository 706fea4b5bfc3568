/*
 * Stand-in for the old Sina Weibo SDK (com.weibo.sdk.android), which no registry serves; its
 * shrunk short names are kept as the app calls them. The friendships API: a follow answers with
 * the followed user; a friend list holds the users in {@link #friends}, empty unless a test names
 * some. Nothing is sent anywhere.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.b_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class f {
    /** The users the stand-in's Weibo account follows, screen name -> avatar URL; empty by default. */
    public static final java.util.Map<String, String> friends =
            java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<String, String>());
    private final b_2 auth;

    public f(b_2 auth) {
        this.auth = auth;
    }

    /** Follows the user with this screen name. */
    public void a(final String screenName, com.weibo.sdk.android.net.f listener) {
        Requests.run(auth, new Requests.Body() {
            @Override
            public String make() throws Exception {
                JSONObject user = new JSONObject();
                user.put("id", screenName.hashCode() & 0x7fffffffL);
                user.put("screen_name", screenName);
                user.put("following", true);
                return user.toString();
            }
        }, listener);
    }

    /** One page of the friends of user uid. */
    public void a(long uid, int count, int cursor, com.weibo.sdk.android.net.f listener) {
        Requests.run(auth, new Requests.Body() {
            @Override
            public String make() throws Exception {
                JSONArray users = new JSONArray();
                synchronized (friends) {
                    for (java.util.Map.Entry<String, String> friend : friends.entrySet()) {
                        users.put(new JSONObject().put("id", friend.getKey().hashCode() & 0x7fffffffL)
                                .put("screen_name", friend.getKey()).put("profile_image_url", friend.getValue()));
                    }
                }
                JSONObject page = new JSONObject();
                page.put("users", users);
                page.put("next_cursor", 0);
                page.put("previous_cursor", 0);
                page.put("total_number", users.length());
                return page.toString();
            }
        }, listener);
    }
}
