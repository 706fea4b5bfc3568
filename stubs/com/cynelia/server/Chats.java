/*
 * Part of the stand-in for the app's backend (see BackendServer): chats between two users (about an
 * item or not), each user's message centre, blocking and reporting users.
 * Chat messages are kept as the app's ChatMessage reads them (ChatMsgId, Datetime, Speaker, Text,
 * Voice, VoiceLength, SmallImageUrl, BigImageUrl, Longitude, Latitude, LocationName, ChatMsgCode);
 * message-centre entries as ChatMessage2 reads them (MsgId, Datetime, Text, Type, State, ChatId,
 * ChatSpeaker, ItemDetail ...).
 */
package com.cynelia.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Chats {

    /** A chat between two users, about an item (itemId) or not (itemId null). */
    public static class Chat {
        public String id;
        public String itemId;
        public String userA;
        public String userB;
        /** The messages in the order they were sent. */
        public final List<JSONObject> messages = new ArrayList<JSONObject>();
    }

    private final BackendServer server;
    final Map<String, Chat> chats = new HashMap<String, Chat>();
    /** Each user's message centre, newest first. */
    final Map<String, List<JSONObject>> inbox = new HashMap<String, List<JSONObject>>();
    /** The users each user has blocked. */
    final Map<String, Set<String>> prevented = new HashMap<String, Set<String>>();
    /** Reports on users: {reporter, uid, reason}. */
    final List<JSONObject> reports = new ArrayList<JSONObject>();

    Chats(BackendServer server) {
        this.server = server;
        server.onUser("newChatMsg", this::newChatMsg);
        server.onUser("chatMsgList", this::chatMsgList);
        server.onUser("messages", this::messages);
        server.onUser("markMessages", this::markMessages);
        server.onUser("setAllMsgRead", this::setAllMsgRead);
        server.onUser("preventUser", this::preventUser);
        server.onUser("reportUser", this::reportUser);
    }

    /** The time format the app parses (ChatMessageList). */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Whether user has blocked other. */
    public boolean prevents(String user, String other) {
        Set<String> set = prevented.get(user);
        return set != null && set.contains(other);
    }

    /** The chat of these two users about this item (null: no item), or null. */
    Chat find(String itemId, String a, String b) {
        for (Chat chat : chats.values()) {
            boolean sameItem = itemId == null ? chat.itemId == null : itemId.equals(chat.itemId);
            boolean sameUsers = (chat.userA.equals(a) && chat.userB.equals(b)) || (chat.userA.equals(b) && chat.userB.equals(a));
            if (sameItem && sameUsers) {
                return chat;
            }
        }
        return null;
    }

    /** The chat of these two users about this item (null: no item), made if there is none. */
    Chat open(String itemId, String a, String b) {
        Chat chat = find(itemId, a, b);
        if (chat == null) {
            chat = new Chat();
            chat.id = server.newId();
            chat.itemId = itemId;
            chat.userA = a;
            chat.userB = b;
            chats.put(chat.id, chat);
        }
        return chat;
    }

    /** The chat a request names by ChatId, or else by ItemId and ParticipantB, or null. */
    private Chat named(Call call, Accounts.User user) {
        Chat chat = chats.get(call.req.optString("ChatId"));
        if (chat != null && (chat.userA.equals(user.id) || chat.userB.equals(user.id))) {
            return chat;
        }
        String peer = call.req.optString("ParticipantB", null);
        return peer == null ? null : find(call.req.optString("ItemId", null), user.id, peer);
    }

    /**
     * Puts an entry in a user's message centre and gives it back (to add further keys). Type and
     * State are ChatMessage2's wire names ("text", "bargain", ...; "new", "read", ...).
     */
    JSONObject notify(String userId, String type, String text, Accounts.User speaker, String itemId) throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("MsgId", server.newId());
        msg.put("Datetime", now());
        msg.put("Text", text);
        msg.put("Type", type);
        msg.put("State", "new");
        if (speaker != null) {
            msg.put("ChatSpeaker", server.accounts.userJson(speaker));
        }
        JSONObject item = itemId == null ? null : server.items.item(itemId);
        if (item != null) {
            msg.put("ItemDetail", server.items.view(item, server.accounts.byId(userId), null));
        }
        inboxOf(userId).add(0, msg);
        return msg;
    }

    /** The message-centre entry with this id in a user's list, or null. */
    JSONObject message(String userId, String msgId) {
        for (JSONObject msg : inboxOf(userId)) {
            if (msg.optString("MsgId").equals(msgId)) {
                return msg;
            }
        }
        return null;
    }

    private List<JSONObject> inboxOf(String userId) {
        List<JSONObject> list = inbox.get(userId);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            inbox.put(userId, list);
        }
        return list;
    }

    /** newChatMsg: ChatMsg (text, voice length, location), the picture in part "file", the voice in "voice". */
    private JSONObject newChatMsg(Call call, Accounts.User user) throws JSONException {
        Chat chat = named(call, user);
        if (chat == null) {
            Accounts.User peer = server.accounts.byId(call.req.optString("ParticipantB", null));
            if (peer == null || peer.id.equals(user.id)) {
                return call.fail("no such user");
            }
            if (prevents(peer.id, user.id)) {
                return call.fail("blocked by the other user");
            }
            String itemId = call.req.optString("ItemId", null);
            if (itemId != null && server.items.item(itemId) == null) {
                return call.fail("no such item");
            }
            chat = open(itemId, user.id, peer.id);
        }
        String peerId = chat.userA.equals(user.id) ? chat.userB : chat.userA;
        if (prevents(peerId, user.id)) {
            return call.fail("blocked by the other user");
        }
        JSONObject sent = call.req.optJSONObject("ChatMsg");
        JSONObject msg = new JSONObject();
        msg.put("ChatMsgId", server.newId());
        msg.put("Datetime", now());
        msg.put("Speaker", server.accounts.userJson(user));
        if (sent != null) {
            for (String key : new String[] {"Text", "VoiceLength", "Latitude", "Longitude", "LocationName", "ChatMsgCode"}) {
                if (sent.has(key)) {
                    msg.put(key, sent.get(key));
                }
            }
        }
        byte[] picture = call.parts.get("file");
        if (picture != null) {
            String url = server.store(picture);
            msg.put("SmallImageUrl", url);
            msg.put("BigImageUrl", url);
        }
        byte[] voice = call.parts.get("voice");
        if (voice != null) {
            msg.put("Voice", server.store(voice));
        }
        chat.messages.add(msg);
        // The other user's message centre keeps one entry a chat, the latest.
        List<JSONObject> peerInbox = inboxOf(peerId);
        for (int i = peerInbox.size() - 1; i >= 0; i--) {
            if (chat.id.equals(peerInbox.get(i).optString("ChatId")) && "text".equals(peerInbox.get(i).optString("Type"))) {
                peerInbox.remove(i);
            }
        }
        String text = msg.has("Text") ? msg.getString("Text") : voice != null ? "[语音]" : picture != null ? "[图片]" : "[位置]";
        // theId names the chat the entry opens (the app's relatedId).
        notify(peerId, "text", text, user, chat.itemId).put("ChatId", chat.id).put("theId", chat.id);
        return call.ok(new JSONObject().put("ChatId", chat.id).put("ChatMsgId", msg.getString("ChatMsgId")));
    }

    /** chatMsgList: the chat's messages in the order sent, Limit of them, after the one named by Cursor. */
    private JSONObject chatMsgList(Call call, Accounts.User user) throws JSONException {
        Chat chat = named(call, user);
        String peerId = chat == null ? call.req.optString("ParticipantB", "")
                : chat.userA.equals(user.id) ? chat.userB : chat.userA;
        JSONObject data = new JSONObject();
        data.put("ChatId", chat == null ? "" : chat.id);
        data.put("Total", chat == null ? 0 : chat.messages.size());
        data.put("isPrevented", prevents(user.id, peerId));
        JSONArray list = new JSONArray();
        if (chat != null) {
            int start = 0;
            String cursor = call.req.optString("Cursor", null);
            for (int i = 0; cursor != null && i < chat.messages.size(); i++) {
                if (chat.messages.get(i).optString("ChatMsgId").equals(cursor)) {
                    start = i + 1;
                }
            }
            int limit = call.req.optInt("Limit", chat.messages.size());
            for (int i = start; i < chat.messages.size() && i < start + limit; i++) {
                list.put(chat.messages.get(i));
            }
        }
        data.put("ChatMsg", list);
        return call.ok(data);
    }

    /** messages: the user's message centre, newest first, from Offset, Limit of them. */
    private JSONObject messages(Call call, Accounts.User user) throws JSONException {
        List<JSONObject> all = inboxOf(user.id);
        int offset = Math.max(0, call.req.optInt("Offset", 0));
        int limit = call.req.optInt("Limit", all.size());
        if (limit < 0) {
            limit = all.size();
        }
        JSONArray list = new JSONArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            list.put(all.get(i));
        }
        int fresh = 0;
        JSONObject latest = null;
        for (JSONObject msg : all) {
            if ("new".equals(msg.optString("State"))) {
                fresh++;
                if (latest == null) {
                    latest = msg;
                }
            }
        }
        JSONObject data = new JSONObject().put("Total", all.size()).put("Count", list.length())
                .put("newMessageCount", fresh).put("Messages", list);
        if (latest != null) {
            data.put("LatestNewMessage", latest);
        }
        return call.ok(data);
    }

    /** markMessages: sets State on each message of MsgIdList. */
    private JSONObject markMessages(Call call, Accounts.User user) throws JSONException {
        String state = call.req.optString("State", "read");
        JSONArray ids = call.req.optJSONArray("MsgIdList");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject msg = message(user.id, ids.optString(i));
            if (msg != null) {
                msg.put("State", state);
            }
        }
        return call.ok();
    }

    private JSONObject setAllMsgRead(Call call, Accounts.User user) throws JSONException {
        for (JSONObject msg : inboxOf(user.id)) {
            if ("new".equals(msg.optString("State"))) {
                msg.put("State", "read");
            }
        }
        return call.ok();
    }

    /** preventUser: uid, prevent (block or unblock). */
    private JSONObject preventUser(Call call, Accounts.User user) throws JSONException {
        Accounts.User other = server.accounts.byId(call.req.optString("uid", null));
        if (other == null) {
            return call.fail("no such user");
        }
        Set<String> set = prevented.get(user.id);
        if (set == null) {
            set = new HashSet<String>();
            prevented.put(user.id, set);
        }
        if (call.req.optBoolean("prevent", false)) {
            set.add(other.id);
        } else {
            set.remove(other.id);
        }
        return call.ok();
    }

    /** reportUser: uid, reason; kept for whoever runs the server. */
    private JSONObject reportUser(Call call, Accounts.User user) throws JSONException {
        if (server.accounts.byId(call.req.optString("uid", null)) == null) {
            return call.fail("no such user");
        }
        reports.add(new JSONObject().put("reporter", user.id).put("uid", call.req.getString("uid"))
                .put("reason", call.req.optString("reason", "")));
        BackendServer.log("user " + call.req.getString("uid") + " reported by " + user.id + ": " + call.req.optString("reason", ""));
        return call.ok();
    }
}
