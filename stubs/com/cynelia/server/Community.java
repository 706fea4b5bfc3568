/*
 * Part of the stand-in for the app's backend (see BackendServer): the community of posts, replies
 * and likes in zones. The zones are the server's own content, read from zones.json beside this
 * file; posts, replies, likes and images are kept from what the app sends. Posts are answered in the
 * keys PostItemData (lists) and PostDetail (postDetail) read, replies in PostReply's.
 */
package com.cynelia.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Community {

    /** A post as the server keeps it. */
    public static class Post {
        public String id;
        public String ownerId;
        public String zoneId;
        public String title;
        public String content;
        /** Image ids from uploadCommunityImage. */
        public final List<String> images = new ArrayList<String>();
        public double longitude = Services.NO_COORDINATE;
        public double latitude = Services.NO_COORDINATE;
        public boolean free;
        public String createTime;
        public String lastEditTime;
        public String lastActiveTime;
        /** Liking users' ids, with the time of each like, in order. */
        public final Map<String, String> likers = new LinkedHashMap<String, String>();
        public final List<Reply> replies = new ArrayList<Reply>();
    }

    /** A reply to a post, quoting another reply (quoteId) or not. */
    public static class Reply {
        public String id;
        public Post post;
        public String ownerId;
        public String quoteId;
        public String content;
        public final List<String> images = new ArrayList<String>();
        public String time;
        public int floor;
    }

    private final BackendServer server;
    private final List<JSONObject> zones = new ArrayList<JSONObject>();
    /** Community images: their id and the URL they are served at. */
    final Map<String, String> images = new HashMap<String, String>();
    /** Posts in the order written. */
    final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    final List<JSONObject> reports = new ArrayList<JSONObject>();

    Community(BackendServer server) throws IOException {
        this.server = server;
        JSONArray list = Services.content("zones.json").optJSONArray("zones");
        for (int i = 0; i < list.length(); i++) {
            zones.add(list.optJSONObject(i));
        }
        server.onUser("uploadCommunityImage", this::uploadCommunityImage);
        server.onUser("addPost", this::addPost);
        server.onUser("editPost", this::editPost);
        server.onUser("deletePost", this::deletePost);
        server.on("postDetail", this::postDetail);
        server.on("postList", this::postList);
        server.onUser("reply", this::reply);
        server.on("replyList", this::replyList);
        server.onUser("myReplyList", this::myReplyList);
        server.onUser("likePost", this::likePost);
        server.on("likerList", this::likerList);
        server.onUser("reportPost", this::reportPost);
        server.on("zoneData", this::zoneData);
        server.on("zoneInfo", this::zoneInfo);
    }

    private JSONObject zone(String id) {
        for (JSONObject zone : zones) {
            if (zone.optString("zoneId").equals(id)) {
                return zone;
            }
        }
        return null;
    }

    private static double metres(double lng, double lat, JSONObject req) {
        return Services.distance(lng, lat, req.optDouble("longitude"), req.optDouble("latitude"));
    }

    private Post post(Call call) {
        return posts.get(call.req.optString("postId"));
    }

    /** A list's window: from, limit of them. */
    private static <T> List<T> page(List<T> all, JSONObject req) {
        int from = Math.max(0, req.optInt("from", 0));
        int limit = req.optInt("limit", all.size());
        List<T> page = new ArrayList<T>();
        for (int i = from; i < all.size() && i < from + limit; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private JSONObject userBrief(String userId) throws JSONException {
        Accounts.User user = server.accounts.byId(userId);
        return user != null ? server.accounts.userJson(user) : new JSONObject().put("UserId", userId);
    }

    /** A post in the keys PostItemData reads: images as URLs. */
    private JSONObject item(Post post, Accounts.User viewer, JSONObject req) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("postId", post.id);
        json.put("title", post.title);
        json.put("owner", userBrief(post.ownerId));
        json.put("content", post.content);
        JSONObject zone = zone(post.zoneId);
        if (zone != null) {
            json.put("zoneId", post.zoneId).put("zoneName", zone.optString("zoneName"));
            json.put("zonePostCount", postsIn(post.zoneId).size());
        }
        json.put("liked", viewer != null && post.likers.containsKey(viewer.id));
        json.put("likeNum", post.likers.size());
        json.put("replyNum", post.replies.size());
        json.put("createTime", post.createTime);
        json.put("lastEditTime", post.lastEditTime);
        json.put("lastActiveTime", post.lastActiveTime);
        json.put("isFreeItemPost", post.free);
        JSONArray urls = new JSONArray();
        for (String id : post.images) {
            urls.put(images.get(id));
        }
        json.put("images", urls);
        if (req != null && Services.located(req) && post.longitude != Services.NO_COORDINATE) {
            json.put("distance", Services.distanceText(metres(post.longitude, post.latitude, req)));
        }
        return json;
    }

    /** A post in the keys PostDetail reads: images as {ImageId, Small, Large}, the likers. */
    private JSONObject detail(Post post, Accounts.User viewer) throws JSONException {
        JSONObject json = item(post, viewer, null);
        json.put("images", imageList(post.images, true));
        JSONArray likers = new JSONArray();
        for (String id : post.likers.keySet()) {
            likers.put(userBrief(id));
        }
        json.put("likers", likers);
        json.put("canReply", true);
        return json;
    }

    private JSONArray imageList(List<String> ids, boolean withId) throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject image = new JSONObject().put("Small", images.get(id)).put("Large", images.get(id));
            list.put(withId ? image.put("ImageId", id) : image);
        }
        return list;
    }

    /** A reply in the keys PostReply reads. */
    private JSONObject reply(Reply reply) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("replyId", reply.id);
        json.put("postId", reply.post.id);
        json.put("owner", userBrief(reply.ownerId));
        json.put("time", reply.time);
        json.put("floorNum", reply.floor);
        json.put("content", reply.content);
        Reply quoted = replyOf(reply.post, reply.quoteId);
        if (quoted != null) {
            json.put("quote", quoted.content);
        }
        JSONObject zone = zone(reply.post.zoneId);
        if (zone != null) {
            json.put("zoneId", reply.post.zoneId).put("zoneName", zone.optString("zoneName"));
        }
        json.put("images", imageList(reply.images, false));
        return json;
    }

    private static Reply replyOf(Post post, String id) {
        for (Reply reply : post.replies) {
            if (reply.id.equals(id)) {
                return reply;
            }
        }
        return null;
    }

    private List<Post> postsIn(String zoneId) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : posts.values()) {
            if (zoneId != null && zoneId.equals(post.zoneId)) {
                list.add(post);
            }
        }
        return list;
    }

    /** The image ids a request names, or null when one is not an uploaded community image. */
    private List<String> imageIds(JSONObject req) {
        List<String> ids = new ArrayList<String>();
        JSONArray list = req.optJSONArray("images");
        for (int i = 0; list != null && i < list.length(); i++) {
            String id = list.optString(i);
            if (!images.containsKey(id)) {
                return null;
            }
            ids.add(id);
        }
        return ids;
    }

    /** uploadCommunityImage: the picture in part "file"; answers its ImageId. */
    private JSONObject uploadCommunityImage(Call call, Accounts.User user) throws JSONException {
        byte[] picture = call.parts.get("file");
        if (picture == null || picture.length == 0) {
            return call.fail("no image");
        }
        String url = server.store(picture);
        String id = url.substring(url.lastIndexOf('/') + 1);
        images.put(id, url);
        return call.ok(new JSONObject().put("ImageId", id));
    }

    /** Fills a post from addPost's or editPost's keys; null when they are fine, else why not. */
    private String fill(Post post, JSONObject req) {
        String title = req.optString("title", "").trim();
        String content = req.optString("content", "").trim();
        if (title.isEmpty() && content.isEmpty()) {
            return "empty post";
        }
        List<String> ids = imageIds(req);
        if (ids == null) {
            return "no such image";
        }
        String zoneId = req.optString("zoneId", null);
        if (zoneId != null && zone(zoneId) == null) {
            return "no such zone";
        }
        post.title = title;
        post.content = content;
        post.images.clear();
        post.images.addAll(ids);
        post.zoneId = zoneId;
        post.free = req.optBoolean("isFreeItemPost", false);
        if (Services.located(req)) {
            post.longitude = req.optDouble("longitude");
            post.latitude = req.optDouble("latitude");
        }
        post.lastEditTime = Chats.now();
        post.lastActiveTime = post.lastEditTime;
        return null;
    }

    private JSONObject addPost(Call call, Accounts.User user) throws JSONException {
        Post post = new Post();
        String why = fill(post, call.req);
        if (why != null) {
            return call.fail(why);
        }
        post.id = server.newId();
        post.ownerId = user.id;
        post.createTime = post.lastEditTime;
        posts.put(post.id, post);
        return call.ok(new JSONObject().put("postId", post.id));
    }

    private JSONObject editPost(Call call, Accounts.User user) throws JSONException {
        Post post = post(call);
        if (post == null || !post.ownerId.equals(user.id)) {
            return call.fail("no post of yours");
        }
        Post edited = new Post();
        String why = fill(edited, call.req);
        if (why != null) {
            return call.fail(why);
        }
        fill(post, call.req);
        return call.ok(detail(post, user));
    }

    private JSONObject deletePost(Call call, Accounts.User user) throws JSONException {
        Post post = post(call);
        if (post == null || !post.ownerId.equals(user.id)) {
            return call.fail("no post of yours");
        }
        posts.remove(post.id);
        return call.ok();
    }

    private JSONObject postDetail(Call call) throws JSONException {
        Post post = post(call);
        if (post == null) {
            return call.fail("no such post");
        }
        return call.ok(detail(post, call.user()));
    }

    /**
     * postList: filter nearby (nearest first when the request names a place), zone (zoneId), free
     * (free-item posts, nearest first when located), mine, liked, byUser (QueryUserId); else the
     * latest active first. Paged by from and limit.
     */
    private JSONObject postList(Call call) throws JSONException {
        final JSONObject req = call.req;
        Accounts.User user = call.user();
        String filter = req.optString("filter", "nearby");
        if (user == null && ("mine".equals(filter) || "liked".equals(filter))) {
            return call.expired();
        }
        List<Post> found = new ArrayList<Post>();
        for (Post post : posts.values()) {
            boolean match;
            if ("zone".equals(filter)) {
                match = req.optString("zoneId").equals(post.zoneId);
            } else if ("free".equals(filter)) {
                match = post.free;
            } else if ("mine".equals(filter)) {
                match = post.ownerId.equals(user.id);
            } else if ("liked".equals(filter)) {
                match = post.likers.containsKey(user.id);
            } else if ("byUser".equals(filter)) {
                match = post.ownerId.equals(req.optString("QueryUserId"));
            } else {
                match = !Services.located(req) || post.longitude != Services.NO_COORDINATE;
            }
            if (match) {
                found.add(0, post);
            }
        }
        Collections.sort(found, (a, b) -> b.lastActiveTime.compareTo(a.lastActiveTime));
        if (("nearby".equals(filter) || "free".equals(filter)) && Services.located(req)) {
            Collections.sort(found, (a, b) -> Double.compare(metres(a.longitude, a.latitude, req), metres(b.longitude, b.latitude, req)));
        }
        JSONArray list = new JSONArray();
        for (Post post : page(found, req)) {
            list.put(item(post, user, req));
        }
        JSONObject data = new JSONObject().put("total", found.size()).put("from", Math.max(0, req.optInt("from", 0)))
                .put("postList", list).put("zoneTotal", zones.size());
        JSONObject mine = Services.located(req) ? nearest(req) : null;
        if (mine != null) {
            data.put("myZoneId", Integer.parseInt(mine.getString("zoneId"))).put("myZoneName", mine.optString("zoneName"));
        }
        return call.ok(data);
    }

    /** The zone nearest the request's place, or null. */
    private JSONObject nearest(JSONObject req) {
        JSONObject best = null;
        for (JSONObject zone : zones) {
            if (best == null || metres(zone.optDouble("longitude"), zone.optDouble("latitude"), req)
                    < metres(best.optDouble("longitude"), best.optDouble("latitude"), req)) {
                best = zone;
            }
        }
        return best;
    }

    /** reply: postId, replyId (the reply quoted), content, images; the owners hear of it. */
    private JSONObject reply(Call call, Accounts.User user) throws JSONException {
        Post post = post(call);
        if (post == null) {
            return call.fail("no such post");
        }
        String content = call.req.optString("content", "").trim();
        List<String> ids = imageIds(call.req);
        if (ids == null) {
            return call.fail("no such image");
        }
        if (content.isEmpty() && ids.isEmpty()) {
            return call.fail("empty reply");
        }
        Reply quoted = replyOf(post, call.req.optString("replyId", null));
        Reply reply = new Reply();
        reply.id = server.newId();
        reply.post = post;
        reply.ownerId = user.id;
        reply.quoteId = quoted == null ? null : quoted.id;
        reply.content = content;
        reply.images.addAll(ids);
        reply.time = Chats.now();
        reply.floor = post.replies.isEmpty() ? 1 : post.replies.get(post.replies.size() - 1).floor + 1;
        post.replies.add(reply);
        post.lastActiveTime = reply.time;
        Set<String> told = new HashSet<String>();
        told.add(user.id);
        for (String owner : new String[] {post.ownerId, quoted == null ? null : quoted.ownerId}) {
            if (owner != null && told.add(owner)) {
                JSONObject msg = server.chats.notify(owner, "extended", user.nick + " 回复：" + content, user, null);
                msg.put("theId", post.id).put("Btn1", "goToPost");
            }
        }
        return call.ok(new JSONObject().put("replyId", reply.id));
    }

    /** replyList: the replies of postId in floor order; with replyId, the replies quoting that reply. */
    private JSONObject replyList(Call call) throws JSONException {
        Post post = post(call);
        if (post == null) {
            return call.fail("no such post");
        }
        String replyId = call.req.optString("replyId", null);
        boolean quoting = replyOf(post, replyId) != null;
        List<Reply> found = new ArrayList<Reply>();
        for (Reply reply : post.replies) {
            if (!quoting || replyId.equals(reply.quoteId)) {
                found.add(reply);
            }
        }
        JSONArray list = new JSONArray();
        for (Reply reply : page(found, call.req)) {
            list.put(reply(reply));
        }
        return call.ok(new JSONObject().put("total", found.size()).put("from", Math.max(0, call.req.optInt("from", 0)))
                .put("replyList", list));
    }

    /** myReplyList: the user's replies, latest first, each with the replies quoting it. */
    private JSONObject myReplyList(Call call, Accounts.User user) throws JSONException {
        List<Reply> mine = new ArrayList<Reply>();
        for (Post post : posts.values()) {
            for (Reply reply : post.replies) {
                if (reply.ownerId.equals(user.id)) {
                    mine.add(reply);
                }
            }
        }
        Collections.sort(mine, (a, b) -> b.time.compareTo(a.time));
        JSONArray list = new JSONArray();
        for (Reply reply : page(mine, call.req)) {
            JSONArray answers = new JSONArray();
            for (Reply other : reply.post.replies) {
                if (reply.id.equals(other.quoteId)) {
                    answers.put(reply(other));
                }
            }
            list.put(new JSONObject().put("myReply", reply(reply)).put("replyList", answers).put("total", answers.length()));
        }
        return call.ok(new JSONObject().put("total", mine.size()).put("from", Math.max(0, call.req.optInt("from", 0)))
                .put("complexReplyList", list));
    }

    /** likePost: postId, liked. */
    private JSONObject likePost(Call call, Accounts.User user) throws JSONException {
        Post post = post(call);
        if (post == null) {
            return call.fail("no such post");
        }
        if (!call.req.optBoolean("liked", false)) {
            post.likers.remove(user.id);
        } else if (!post.likers.containsKey(user.id)) {
            post.likers.put(user.id, Chats.now());
        }
        return call.ok();
    }

    private JSONObject likerList(Call call) throws JSONException {
        Post post = post(call);
        if (post == null) {
            return call.fail("no such post");
        }
        List<String> ids = new ArrayList<String>(post.likers.keySet());
        JSONArray list = new JSONArray();
        for (String id : page(ids, call.req)) {
            list.put(new JSONObject().put("user", userBrief(id)).put("time", post.likers.get(id)));
        }
        return call.ok(new JSONObject().put("total", ids.size()).put("from", Math.max(0, call.req.optInt("from", 0)))
                .put("likeList", list));
    }

    private JSONObject reportPost(Call call, Accounts.User user) throws JSONException {
        Post post = post(call);
        if (post == null) {
            return call.fail("no such post");
        }
        reports.add(new JSONObject().put("reporter", user.id).put("postId", post.id));
        BackendServer.log("post " + post.id + " reported by " + user.id);
        return call.ok();
    }

    /**
     * zoneData: the zones nearest first (longitude, latitude), with the latest post title; with
     * filter "active", only zones that have posts, the latest active first.
     */
    private JSONObject zoneData(Call call) throws JSONException {
        final JSONObject req = call.req;
        final boolean located = Services.located(req);
        final Map<String, String> active = new HashMap<String, String>();
        final Map<String, String> latestTitle = new HashMap<String, String>();
        for (Post post : posts.values()) {
            if (post.zoneId != null && (!active.containsKey(post.zoneId) || post.lastActiveTime.compareTo(active.get(post.zoneId)) >= 0)) {
                active.put(post.zoneId, post.lastActiveTime);
            }
            if (post.zoneId != null) {
                latestTitle.put(post.zoneId, post.title);
            }
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        boolean onlyActive = "active".equals(req.optString("filter"));
        for (JSONObject zone : zones) {
            if (!onlyActive || active.containsKey(zone.optString("zoneId"))) {
                found.add(zone);
            }
        }
        if (onlyActive) {
            Collections.sort(found, (a, b) -> active.get(b.optString("zoneId")).compareTo(active.get(a.optString("zoneId"))));
        } else if (located) {
            Collections.sort(found, (a, b) -> Double.compare(metres(a.optDouble("longitude"), a.optDouble("latitude"), req),
                    metres(b.optDouble("longitude"), b.optDouble("latitude"), req)));
        }
        JSONArray list = new JSONArray();
        for (JSONObject zone : found) {
            JSONObject json = new JSONObject().put("zoneId", zone.getString("zoneId")).put("zoneName", zone.optString("zoneName"));
            if (latestTitle.containsKey(zone.getString("zoneId"))) {
                json.put("latestPostTitle", latestTitle.get(zone.getString("zoneId")));
            }
            if (located) {
                json.put("distance", Services.distanceText(metres(zone.optDouble("longitude"), zone.optDouble("latitude"), req)));
            }
            list.put(json);
        }
        return call.ok(new JSONObject().put("nearbyZones", list).put("zoneTotal", found.size()));
    }

    /** zoneInfo: zoneId's name, place, icon, posts and the users who posted there. */
    private JSONObject zoneInfo(Call call) throws JSONException {
        JSONObject zone = zone(call.req.optString("zoneId"));
        if (zone == null) {
            return call.fail("no such zone");
        }
        List<Post> list = postsIn(zone.getString("zoneId"));
        Set<String> users = new HashSet<String>();
        for (Post post : list) {
            users.add(post.ownerId);
        }
        JSONObject data = new JSONObject(zone.toString());
        data.put("userCount", users.size()).put("postCount", list.size());
        return call.ok(data);
    }
}
