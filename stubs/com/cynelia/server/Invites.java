/*
 * Part of the stand-in for the app's backend (see BackendServer): inviting friends from the social
 * networks, asking them to promote an item, sharing a profile or a topic, the auto-share setting and
 * the topic pages. The server keeps what was sent (who invited or asked whom, what was shared where);
 * it posts nothing to any network. The topics are the server's own content, read from topics.json
 * beside this file.
 */
package com.cynelia.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Invites {
    private final BackendServer server;
    private final JSONArray topics;
    /** What was sent: {Cmd, user, Friends / ItemId / Uid / topic, Source}. */
    final List<JSONObject> sent = new ArrayList<JSONObject>();

    Invites(BackendServer server) throws IOException {
        this.server = server;
        topics = Services.content("topics.json").optJSONArray("topics");
        server.onUser("inviteRenrenFriends", this::invite);
        server.onUser("inviteWeiboFriends", this::invite);
        server.onUser("requireRenrenPromotion", this::requirePromotion);
        server.onUser("requireWeiboPromotion", this::requirePromotion);
        server.onUser("shareProfile", this::shareProfile);
        server.onUser("shareTopic", this::shareTopic);
        server.on("getTopicData", this::getTopicData);
        server.onUser("autoFeed", this::autoFeed);
    }

    /** The records of one command, in the order sent. */
    public List<JSONObject> sent(String cmd) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject record : sent) {
            if (cmd.equals(record.optString("Cmd"))) {
                list.add(record);
            }
        }
        return list;
    }

    private JSONObject record(Call call, Accounts.User user) throws JSONException {
        JSONObject record = new JSONObject(call.req.toString());
        record.remove("SessionId");
        record.remove("Device");
        record.put("user", user.id);
        sent.add(record);
        return record;
    }

    /** The topic of topics.json with this id, or null. */
    JSONObject topic(String id) {
        for (int i = 0; topics != null && i < topics.length(); i++) {
            JSONObject topic = topics.optJSONObject(i);
            if (topic.optString("topic").equals(id)) {
                return topic;
            }
        }
        return null;
    }

    /** inviteRenrenFriends, inviteWeiboFriends: Friends (the friends' ids on that network). */
    private JSONObject invite(Call call, Accounts.User user) throws JSONException {
        JSONArray friends = call.req.optJSONArray("Friends");
        if (friends == null || friends.length() == 0) {
            return call.fail("no friends named");
        }
        record(call, user);
        return call.ok();
    }

    /** requireRenrenPromotion, requireWeiboPromotion: ItemId, Friends. */
    private JSONObject requirePromotion(Call call, Accounts.User user) throws JSONException {
        if (server.items.item(call.req.optString("ItemId")) == null) {
            return call.fail("no such item");
        }
        JSONArray friends = call.req.optJSONArray("Friends");
        if (friends == null || friends.length() == 0) {
            return call.fail("no friends named");
        }
        record(call, user);
        return call.ok();
    }

    /** shareProfile: Uid, Source (the network). */
    private JSONObject shareProfile(Call call, Accounts.User user) throws JSONException {
        if (server.accounts.byId(call.req.optString("Uid", null)) == null) {
            return call.fail("no such user");
        }
        record(call, user);
        return call.ok();
    }

    /** shareTopic: topic, Source (the network). */
    private JSONObject shareTopic(Call call, Accounts.User user) throws JSONException {
        if (topic(call.req.optString("topic")) == null) {
            return call.fail("no such topic");
        }
        record(call, user);
        return call.ok();
    }

    private JSONObject getTopicData(Call call) throws JSONException {
        JSONObject topic = topic(call.req.optString("topic"));
        if (topic == null) {
            return call.fail("no such topic");
        }
        return call.ok(new JSONObject(topic.toString()));
    }

    /** autoFeed: auto; kept in the profile as the AutoFeed that getProfile answers. */
    private JSONObject autoFeed(Call call, Accounts.User user) throws JSONException {
        user.profile.put("AutoFeed", call.req.optBoolean("auto", false));
        return call.ok();
    }
}
