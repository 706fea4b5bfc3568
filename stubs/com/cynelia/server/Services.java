/*
 * Part of the stand-in for the app's backend (see BackendServer): local life services. The
 * categories and providers are the server's own content, read from services.json beside this file;
 * comments, likes and reports on providers are kept from what the app sends.
 */
package com.cynelia.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Services {
    /** The value the app sends for an unknown coordinate. */
    static final double NO_COORDINATE = -999;

    private final BackendServer server;
    private final JSONArray categories;
    private final List<JSONObject> providers = new ArrayList<JSONObject>();
    /** Comments by provider id, in the order made. */
    final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
    /** The users who like each provider. */
    final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
    final List<JSONObject> reports = new ArrayList<JSONObject>();

    Services(BackendServer server) throws IOException {
        this.server = server;
        JSONObject content = content("services.json");
        categories = content.optJSONArray("categories");
        JSONArray list = content.optJSONArray("providers");
        for (int i = 0; i < list.length(); i++) {
            providers.add(list.optJSONObject(i));
        }
        server.on("getServiceCategory", this::getServiceCategory);
        server.on("getProviderList", this::getProviderList);
        server.on("getProviderDetail", this::getProviderDetail);
        server.on("providerCommentList", this::providerCommentList);
        server.onUser("commentService", this::commentService);
        server.onUser("likeService", this::likeService);
        server.onUser("reportService", this::reportService);
    }

    /** A JSON data file of the server's own content (see BackendServer.dataFile). */
    static JSONObject content(String name) throws IOException {
        try {
            return new JSONObject(new String(BackendServer.dataFile(name), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(name + ": " + e.getMessage(), e);
        }
    }

    /** Metres between two points (haversine). */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A distance as the app shows it. */
    static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + "米" : String.format(java.util.Locale.US, "%.1f公里", metres / 1000);
    }

    /** Whether a request names a place (both coordinates given and known). */
    static boolean located(JSONObject req) {
        return req.has("longitude") && req.has("latitude") && req.optDouble("longitude", NO_COORDINATE) != NO_COORDINATE
                && req.optDouble("latitude", NO_COORDINATE) != NO_COORDINATE;
    }

    private JSONObject provider(String id) {
        for (JSONObject provider : providers) {
            if (provider.optString("providerId").equals(id)) {
                return provider;
            }
        }
        return null;
    }

    private List<JSONObject> commentsOf(String providerId) {
        List<JSONObject> list = comments.get(providerId);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            comments.put(providerId, list);
        }
        return list;
    }

    private Set<String> likesOf(String providerId) {
        Set<String> set = likes.get(providerId);
        if (set == null) {
            set = new HashSet<String>();
            likes.put(providerId, set);
        }
        return set;
    }

    private JSONObject getServiceCategory(Call call) throws JSONException {
        return call.ok(new JSONObject().put("category", categories));
    }

    /** getProviderList: the providers of category id, nearest first when the request names a place. */
    private JSONObject getProviderList(Call call) throws JSONException {
        final JSONObject req = call.req;
        String category = req.optString("id");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject provider : providers) {
            if (provider.optString("category").equals(category)) {
                found.add(provider);
            }
        }
        final boolean located = located(req);
        if (located) {
            Collections.sort(found, (a, b) -> Double.compare(metres(a, req), metres(b, req)));
        }
        int from = Math.max(0, req.optInt("from", 0));
        int limit = req.optInt("limit", found.size());
        JSONArray list = new JSONArray();
        for (int i = from; i < found.size() && i < from + limit; i++) {
            JSONObject provider = found.get(i);
            JSONObject info = new JSONObject().put("providerId", provider.getString("providerId"))
                    .put("name", provider.getString("name"));
            JSONArray phones = provider.optJSONArray("phones");
            if (phones != null && phones.length() > 0) {
                info.put("phone", phones.getString(0));
            }
            if (located) {
                info.put("distance", distanceText(metres(provider, req)));
            }
            list.put(info);
        }
        return call.ok(new JSONObject().put("total", found.size()).put("from", from).put("provider", list));
    }

    private static double metres(JSONObject place, JSONObject req) {
        return distance(place.optDouble("longitude"), place.optDouble("latitude"), req.optDouble("longitude"), req.optDouble("latitude"));
    }

    private JSONObject getProviderDetail(Call call) throws JSONException {
        JSONObject provider = provider(call.req.optString("providerId"));
        if (provider == null) {
            return call.fail("no such provider");
        }
        Accounts.User user = call.user();
        String id = provider.getString("providerId");
        JSONObject detail = new JSONObject(provider.toString());
        detail.remove("category");
        detail.put("likeNum", likesOf(id).size());
        detail.put("replyNum", commentsOf(id).size());
        detail.put("liked", user != null && likesOf(id).contains(user.id));
        return call.ok(new JSONObject().put("provider", detail));
    }

    private JSONObject providerCommentList(Call call) throws JSONException {
        if (provider(call.req.optString("providerId")) == null) {
            return call.fail("no such provider");
        }
        List<JSONObject> all = commentsOf(call.req.optString("providerId"));
        int from = Math.max(0, call.req.optInt("from", 0));
        int limit = call.req.optInt("limit", all.size());
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && i < from + limit; i++) {
            list.put(all.get(i));
        }
        return call.ok(new JSONObject().put("total", all.size()).put("from", from).put("commentList", list));
    }

    /** commentService: providerId, content, and commentId when it answers an earlier comment (quoted). */
    private JSONObject commentService(Call call, Accounts.User user) throws JSONException {
        String providerId = call.req.optString("providerId");
        if (provider(providerId) == null) {
            return call.fail("no such provider");
        }
        String content = call.req.optString("content", "").trim();
        if (content.isEmpty()) {
            return call.fail("empty comment");
        }
        List<JSONObject> list = commentsOf(providerId);
        JSONObject comment = new JSONObject();
        comment.put("commentId", server.newId());
        comment.put("providerId", providerId);
        comment.put("owner", server.accounts.userJson(user));
        comment.put("time", Chats.now());
        comment.put("floorNum", list.size() + 1);
        comment.put("content", content);
        String quoted = call.req.optString("commentId", null);
        for (JSONObject earlier : list) {
            if (earlier.optString("commentId").equals(quoted)) {
                comment.put("quote", earlier.optString("content"));
            }
        }
        list.add(comment);
        return call.ok();
    }

    private JSONObject likeService(Call call, Accounts.User user) throws JSONException {
        String providerId = call.req.optString("providerId");
        if (provider(providerId) == null) {
            return call.fail("no such provider");
        }
        if (call.req.optBoolean("liked", false)) {
            likesOf(providerId).add(user.id);
        } else {
            likesOf(providerId).remove(user.id);
        }
        return call.ok();
    }

    /** reportService: providerId, reason; kept, and answered in words (the app shows the Description). */
    private JSONObject reportService(Call call, Accounts.User user) throws JSONException {
        String providerId = call.req.optString("providerId");
        JSONObject provider = provider(providerId);
        if (provider == null) {
            return call.fail("no such provider");
        }
        String reason = call.req.optString("reason", "");
        reports.add(new JSONObject().put("reporter", user.id).put("providerId", providerId).put("reason", reason));
        BackendServer.log("provider " + providerId + " reported by " + user.id + ": " + reason);
        return call.ok().put("Description", "已收到你对" + provider.optString("name") + "的纠错（" + reason + "），我们会尽快核实");
    }
}
