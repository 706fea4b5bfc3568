/*
 * Part of the stand-in for the app's backend (see BackendServer): items, their pictures and the item
 * lists (`items` by Filter), with the category tree and promotions of content.json.
 * Each item is kept as the app's ItemDetail reads it (ItemId, Name, Price, Description, State,
 * SellerDetail, Images [{ImageId, Small, Large}], VoiceUrl, LocationLatitude ...); the other command
 * groups change it through item(id). Each reply adds what depends on who asks: Liked, Distance,
 * DealEvaluation, DueTime, DealType, JoinedType; and the item's page (ItemUrl, /items/<id>) and, for
 * an item with a location, its map thumbnail (MapThumb, a placeholder picture on this server).
 */
package com.cynelia.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Items {

    /** Within this distance (km) an item counts as near for the home list and for LocalEnough. */
    private static final double NEAR_KM = 10;
    /** States in which a buyer's money is held for the seller (Deals). */
    private static final Set<String> FROZEN = new HashSet<String>(Arrays.asList(
            "TBD", "WaitingConfirmation", "Complained", "AppliedForRefund", "RejectRefund"));
    /** States of a finished deal. */
    private static final Set<String> DEALT = new HashSet<String>(Arrays.asList("Success", "Complete", "Finished"));

    private final BackendServer server;
    /** The items by id, in the order they were published. */
    final Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
    /** When each item was published or reopened (ms). */
    final Map<String, Long> published = new HashMap<String, Long>();
    /** The users who liked (recommended) each item, in the order they did. */
    final Map<String, Set<String>> likes = new LinkedHashMap<String, Set<String>>();
    /** Each item's price verdicts (worthPrice): user id -> worth. */
    final Map<String, Map<String, Boolean>> verdicts = new HashMap<String, Map<String, Boolean>>();
    /** The items each user hid from his home list (omit). */
    final Map<String, Set<String>> omitted = new HashMap<String, Set<String>>();
    /** The items of others each user removed from his joined list (deleteItem). */
    final Map<String, Set<String>> unjoined = new HashMap<String, Set<String>>();
    /** The items each user bought and removed from his bought list once the deal was done (deleteItem). */
    final Map<String, Set<String>> unbought = new HashMap<String, Set<String>>();
    /** Uploaded pictures (uploadImage): image id -> URL. */
    final Map<String, String> images = new HashMap<String, String>();
    /** The server's own content: Categories, UpdateTime, Promotions, morePromotions. */
    final JSONObject content;

    Items(BackendServer server) {
        this.server = server;
        try {
            content = Services.content("content.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.onUser("addItem", this::addItem);
        server.onUser("modifyItem", this::modifyItem);
        server.on("itemDetail", this::itemDetail);
        server.onUser("uploadImage", this::uploadImage);
        server.onUser("deleteItem", this::deleteItem);
        server.onUser("closeItem", this::closeItem);
        server.onUser("reopenItem", this::reopenItem);
        server.onUser("duplicateItem", this::duplicateItem);
        server.onUser("likeItem", this::likeItem);
        server.onUser("itemSuccess", this::itemSuccess);
        server.onUser("worthPrice", this::worthPrice);
        server.onUser("estimateRisk", this::estimateRisk);
        server.onUser("TBDItems", this::tbdItems);
        server.onUser("omit", this::omit);
        server.on("items", this::list);
        server.on("getCatInfo", this::getCatInfo);
        server.on("PromotionList", this::promotionList);
    }

    /** The item as kept (to change it in place), or null. */
    public JSONObject item(String itemId) {
        JSONObject item = itemId == null ? null : items.get(itemId);
        if (item != null) {
            expire(item);
        }
        return item;
    }

    static String sellerId(JSONObject item) {
        JSONObject seller = item.optJSONObject("SellerDetail");
        return seller == null ? null : seller.optString("UserId", null);
    }

    static String buyerId(JSONObject item) {
        JSONObject buyer = item.optJSONObject("BuyerDetail");
        return buyer == null ? null : buyer.optString("UserId", null);
    }

    private static String state(JSONObject item) {
        return item.optString("State", "Open");
    }

    /** Deals done by a user, as seller or buyer. */
    public int dealCount(String userId) {
        int count = 0;
        for (JSONObject item : items.values()) {
            if (DEALT.contains(state(item)) && (userId.equals(sellerId(item)) || userId.equals(buyerId(item)))) {
                count++;
            }
        }
        return count;
    }

    /** The ids of the items a user liked, the latest first. */
    public List<String> likedBy(String userId) {
        List<String> liked = new ArrayList<String>();
        for (Map.Entry<String, Set<String>> entry : likes.entrySet()) {
            if (entry.getValue().contains(userId) && items.containsKey(entry.getKey())) {
                liked.add(entry.getKey());
            }
        }
        Collections.reverse(liked);
        return liked;
    }

    /** The first pictures of a user's open items. */
    public List<String> pictures(String userId) {
        List<String> urls = new ArrayList<String>();
        for (JSONObject item : items.values()) {
            if (userId.equals(sellerId(item)) && "Open".equals(state(expire(item))) && item.has("SmallImageUrl")) {
                urls.add(item.optString("SmallImageUrl"));
            }
        }
        return urls;
    }

    /** An open item past its ValidDays becomes Outdated. */
    private JSONObject expire(JSONObject item) {
        if ("Open".equals(state(item)) && dueTime(item) < 0) {
            try {
                item.put("State", "Outdated");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return item;
    }

    /** Seconds left of the item's ValidDays (Long.MAX_VALUE with none). */
    private long dueTime(JSONObject item) {
        int days = item.optInt("ValidDays", -1);
        Long since = published.get(item.optString("ItemId"));
        if (days <= 0 || since == null) {
            return Long.MAX_VALUE;
        }
        return (since + days * 86400000L - System.currentTimeMillis()) / 1000;
    }

    /** The position a request measures from: its LocationLatitude/Longitude, else the user's last one. */
    private static double[] position(Call call, Accounts.User user) {
        if (call.req.has("LocationLatitude") && call.req.has("LocationLongitude")) {
            return new double[] {call.req.optDouble("LocationLatitude"), call.req.optDouble("LocationLongitude")};
        }
        return user == null ? null : user.location;
    }

    /** Distance in km from a position to the item, or -1 when one of them has none. */
    private static double distance(double[] from, JSONObject item) {
        if (from == null || !item.has("LocationLatitude") || !item.has("LocationLongitude")) {
            return -1;
        }
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(item.optDouble("LocationLatitude"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(item.optDouble("LocationLongitude") - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The item as one user sees it: a copy with the current seller and buyer and the keys that depend on him (the price agreed with its buyer, or with him while it has none). */
    public JSONObject view(JSONObject item, Accounts.User viewer, double[] from) throws JSONException {
        expire(item);
        JSONObject json = new JSONObject(item.toString());
        Accounts.User seller = server.accounts.byId(sellerId(item));
        if (seller != null) {
            json.put("SellerDetail", server.accounts.userJson(seller));
            if (seller.profile.has("City")) {
                json.put("City", seller.profile.getString("City"));
            }
        }
        Accounts.User buyer = server.accounts.byId(buyerId(item));
        if (buyer != null) {
            json.put("BuyerDetail", server.accounts.userJson(buyer));
        }
        String id = item.getString("ItemId");
        Set<String> liked = likes.get(id);
        json.put("Liked", viewer != null && liked != null && liked.contains(viewer.id));
        String pricedFor = buyer != null ? buyer.id : viewer == null ? null : viewer.id;
        Double agreed = pricedFor == null ? null : server.deals.agreed.get(id + " " + pricedFor);
        if (agreed != null) {
            json.put("Price", agreed);
        }
        Map<String, Boolean> votes = verdicts.get(id);
        if (viewer != null && votes != null && votes.containsKey(viewer.id)) {
            json.put("DealEvaluation", votes.get(viewer.id) ? "Worth" : "NotWorth");
        }
        long due = dueTime(item);
        if (due != Long.MAX_VALUE && "Open".equals(state(item))) {
            json.put("DueTime", due);
        }
        double km = distance(from, item);
        if (km >= 0) {
            json.put("Distance", km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km));
        }
        json.put("ItemUrl", server.url() + "items/" + id);
        if (item.has("LocationLatitude") && item.has("LocationLongitude")) {
            json.put("MapThumb", server.url() + "map/" + item.get("LocationLatitude") + "," + item.get("LocationLongitude"));
        }
        return json;
    }

    /** The item's page (ItemUrl) as text: its name, price and description; null when there is no such item. */
    String page(String itemId) {
        JSONObject item = item(itemId);
        if (item == null) {
            return null;
        }
        String price = java.math.BigDecimal.valueOf(item.optDouble("Price", 0)).stripTrailingZeros().toPlainString();
        return item.optString("Name") + "\n￥" + price + "\n" + item.optString("Description");
    }

    /** Copies the keys the app's Item object may hold into the kept item. */
    private static void copyFields(JSONObject sent, JSONObject item) throws JSONException {
        for (String key : new String[] {"Name", "Price", "Description", "Condition", "NeedShipping", "CanSwap",
                "ValidDays", "ForSale", "VoiceNoteLength", "LocationLatitude", "LocationLongitude", "Insurance",
                "PurchaseItemId", "PurchaseUserId"}) {
            if (sent.has(key)) {
                item.put(key, sent.get(key));
            }
        }
    }

    /** Sets the item's pictures to these uploaded image ids (unknown ids are left out). */
    private void setImages(JSONObject item, JSONArray ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String url = images.get(ids.optString(i));
            if (url != null) {
                list.put(new JSONObject().put("ImageId", ids.optString(i)).put("Small", url).put("Large", url));
            }
        }
        item.put("Images", list);
        item.remove("SmallImageUrl");
        item.remove("MediumImageUrl");
        item.remove("LargeImageUrl");
        if (list.length() > 0) {
            String first = list.getJSONObject(0).getString("Large");
            item.put("SmallImageUrl", first);
            item.put("MediumImageUrl", first);
            item.put("LargeImageUrl", first);
        }
    }

    /** The voice note in part "voice", served back as VoiceUrl. */
    private void setVoice(Call call, JSONObject item) throws JSONException {
        byte[] voice = call.parts.get("voice");
        if (voice != null && voice.length > 0) {
            item.put("VoiceUrl", server.store(voice));
        }
    }

    /** The item a request names (ItemId), if it is the signed-in user's. */
    private JSONObject own(Call call, Accounts.User user, String itemId) {
        JSONObject item = item(itemId);
        return item != null && user.id.equals(sellerId(item)) ? item : null;
    }

    private static JSONObject withRid(Call call, JSONObject reply) throws JSONException {
        if (call.req.has("RID")) {
            reply.put("RID", call.req.get("RID"));
        }
        return reply;
    }

    /** addItem: Item {Name, Price, ...}, Images (uploaded image ids), the voice note in part "voice". */
    private JSONObject addItem(Call call, Accounts.User user) throws JSONException {
        JSONObject sent = call.req.optJSONObject("Item");
        if (sent == null || sent.optString("Name").trim().isEmpty()) {
            return call.fail("请填写宝贝名称");
        }
        JSONObject item = new JSONObject();
        item.put("ItemId", server.newId());
        copyFields(sent, item);
        item.put("State", "Open");
        item.put("Insurance", sent.optString("Insurance", "None"));
        item.put("IsDuplicated", false);
        item.put("WorthPrice", 0);
        item.put("NotWorthPrice", 0);
        item.put("SellerDetail", server.accounts.userJson(user));
        setImages(item, call.req.optJSONArray("Images"));
        setVoice(call, item);
        items.put(item.getString("ItemId"), item);
        published.put(item.getString("ItemId"), System.currentTimeMillis());
        return call.ok(new JSONObject().put("ItemId", item.getString("ItemId")));
    }

    /** modifyItem: Item {ItemId, ...}; Images replaces the pictures, DeletePicture (without Images) drops them. */
    private JSONObject modifyItem(Call call, Accounts.User user) throws JSONException {
        JSONObject sent = call.req.optJSONObject("Item");
        JSONObject item = sent == null ? null : own(call, user, sent.optString("ItemId", null));
        if (item == null) {
            return call.fail("没有这件宝贝");
        }
        copyFields(sent, item);
        if (!sent.has("VoiceNoteLength") && call.parts.get("voice") == null) {
            item.remove("VoiceNoteLength");
            item.remove("VoiceUrl");
        }
        if (call.req.has("Images")) {
            setImages(item, call.req.getJSONArray("Images"));
        } else if (call.req.optBoolean("DeletePicture", false)) {
            setImages(item, null);
        }
        setVoice(call, item);
        return call.ok();
    }

    /** itemDetail: ItemId; Data.Item as ItemDetail reads it. */
    private JSONObject itemDetail(Call call) throws JSONException {
        Accounts.User user = call.user();
        JSONObject item = item(call.req.optString("ItemId", null));
        if (item == null) {
            return call.fail("宝贝不存在或已删除");
        }
        return withRid(call, call.ok(new JSONObject().put("Item", view(item, user, position(call, user)))));
    }

    /** uploadImage: the picture in part "file"; Data.ImageId, for addItem and modifyItem. */
    private JSONObject uploadImage(Call call, Accounts.User user) throws JSONException {
        byte[] picture = call.parts.get("file");
        if (picture == null || picture.length == 0) {
            return call.fail("no picture");
        }
        String imageId = server.newId();
        images.put(imageId, server.store(picture));
        return call.ok(new JSONObject().put("ImageId", imageId));
    }

    private void remove(String itemId) {
        items.remove(itemId);
        published.remove(itemId);
    }

    /**
     * deleteItem: ItemId of one's own item that is not in a deal; of an item the user bought, once
     * the deal is done, which leaves his bought list; or of someone else's item in the user's
     * joined list, which leaves that list.
     */
    private JSONObject deleteItem(Call call, Accounts.User user) throws JSONException {
        String itemId = call.req.optString("ItemId", null);
        JSONObject item = item(itemId);
        if (item != null && user.id.equals(buyerId(item)) && !FROZEN.contains(state(item))) {
            setOf(unbought, user.id).add(itemId);
            return call.ok();
        }
        if (item != null && !user.id.equals(sellerId(item)) && joinedType(itemId, user.id) != null) {
            setOf(unjoined, user.id).add(itemId);
            return call.ok();
        }
        item = own(call, user, itemId);
        if (item == null) {
            return call.fail("没有这件宝贝");
        }
        if (FROZEN.contains(state(item))) {
            return call.fail("交易进行中，不能删除");
        }
        remove(item.getString("ItemId"));
        return call.ok();
    }

    /** closeItem: ItemId, Delete; closes (or deletes) one's own open item. */
    private JSONObject closeItem(Call call, Accounts.User user) throws JSONException {
        JSONObject item = own(call, user, call.req.optString("ItemId", null));
        if (item == null) {
            return call.fail("没有这件宝贝");
        }
        if (FROZEN.contains(state(item))) {
            return call.fail("交易进行中，不能关闭");
        }
        if (call.req.optBoolean("Delete", false)) {
            remove(item.getString("ItemId"));
        } else {
            item.put("State", "Closed");
        }
        return call.ok();
    }

    /** reopenItem: ItemId of one's own closed or outdated item; open again for its ValidDays. */
    private JSONObject reopenItem(Call call, Accounts.User user) throws JSONException {
        JSONObject item = own(call, user, call.req.optString("ItemId", null));
        if (item == null) {
            return call.fail("没有这件宝贝");
        }
        if (!"Closed".equals(state(item)) && !"Outdated".equals(state(item))) {
            return call.fail("宝贝没有关闭");
        }
        item.put("State", "Open");
        published.put(item.getString("ItemId"), System.currentTimeMillis());
        return call.ok();
    }

    /**
     * duplicateItem: ItemId of one's own item, longitude/latitude of the copy; Data.id of the new
     * item. The original is marked IsDuplicated (relisted), the open copy is not.
     */
    private JSONObject duplicateItem(Call call, Accounts.User user) throws JSONException {
        JSONObject item = own(call, user, call.req.optString("ItemId", null));
        if (item == null) {
            return call.fail("没有这件宝贝");
        }
        JSONObject copy = new JSONObject(item.toString());
        for (String key : new String[] {"BuyerDetail", "ShippingAddress", "DealEvaluation"}) {
            copy.remove(key);
        }
        copy.put("ItemId", server.newId());
        copy.put("State", "Open");
        copy.put("IsDuplicated", false);
        copy.put("Insurance", "None");
        copy.put("WorthPrice", 0);
        copy.put("NotWorthPrice", 0);
        if (call.req.has("latitude") && call.req.has("longitude")) {
            copy.put("LocationLatitude", call.req.getDouble("latitude"));
            copy.put("LocationLongitude", call.req.getDouble("longitude"));
        }
        item.put("IsDuplicated", true);
        items.put(copy.getString("ItemId"), copy);
        published.put(copy.getString("ItemId"), System.currentTimeMillis());
        return call.ok(new JSONObject().put("id", copy.getString("ItemId")));
    }

    /** likeItem: ItemId (Source: where the app was); the item goes to the user's recommendations. */
    private JSONObject likeItem(Call call, Accounts.User user) throws JSONException {
        JSONObject item = item(call.req.optString("ItemId", null));
        if (item == null) {
            return call.fail("宝贝不存在或已删除");
        }
        String id = item.getString("ItemId");
        Set<String> liked = likes.get(id);
        if (liked == null) {
            liked = new LinkedHashSet<String>();
            likes.put(id, liked);
        }
        // Re-added to the end: the latest like first in likedBy.
        likes.remove(id);
        likes.put(id, liked);
        liked.add(user.id);
        return withRid(call, call.ok());
    }

    /** itemSuccess: ItemId of one's own open item, sold outside the app's deals. */
    private JSONObject itemSuccess(Call call, Accounts.User user) throws JSONException {
        JSONObject item = own(call, user, call.req.optString("ItemId", null));
        if (item == null) {
            return call.fail("没有这件宝贝");
        }
        if (!"Open".equals(state(item))) {
            return call.fail("宝贝不在出售中");
        }
        item.put("State", "Success");
        return call.ok();
    }

    /** worthPrice: ItemId, Worth; one verdict a user, counted in WorthPrice and NotWorthPrice. */
    private JSONObject worthPrice(Call call, Accounts.User user) throws JSONException {
        JSONObject item = item(call.req.optString("ItemId", null));
        if (item == null) {
            return call.fail("宝贝不存在或已删除");
        }
        String id = item.getString("ItemId");
        Map<String, Boolean> votes = verdicts.get(id);
        if (votes == null) {
            votes = new HashMap<String, Boolean>();
            verdicts.put(id, votes);
        }
        votes.put(user.id, call.req.optBoolean("Worth", false));
        int worth = 0;
        for (boolean vote : votes.values()) {
            worth += vote ? 1 : 0;
        }
        item.put("WorthPrice", worth);
        item.put("NotWorthPrice", votes.size() - worth);
        return call.ok();
    }

    /**
     * estimateRisk: ItemId, LocationLongitude, LocationLatitude. Risk is a credit score (0-100, the
     * higher the safer) from what the server knows of the seller: his deals, a bound number, whether
     * he is a friend or shares friends with the buyer, and how far away the item is.
     */
    private JSONObject estimateRisk(Call call, Accounts.User user) throws JSONException {
        JSONObject item = item(call.req.optString("ItemId", null));
        Accounts.User seller = item == null ? null : server.accounts.byId(sellerId(item));
        if (seller == null) {
            return call.fail("宝贝不存在或已删除");
        }
        Set<Accounts.User> sellerFriends = server.accounts.friends(seller);
        int common = 0;
        for (Accounts.User friend : server.accounts.friends(user)) {
            common += sellerFriends.contains(friend) ? 1 : 0;
        }
        boolean friend = sellerFriends.contains(user);
        int deals = dealCount(seller.id);
        double km = distance(position(call, user), item);
        int score = 30 + Math.min(deals, 5) * 5 + (seller.phone != null ? 10 : 0) + (friend ? 20 : Math.min(common, 3) * 5)
                + (km >= 0 && km <= NEAR_KM ? 10 : 0);
        score = Math.min(score, 100);
        StringBuilder detail = new StringBuilder();
        detail.append("卖家成交 ").append(deals).append(" 笔");
        detail.append(seller.phone != null ? "，已绑定手机" : "，未绑定手机");
        detail.append(friend ? "，是你的好友" : "，共同好友 " + common + " 人");
        if (km >= 0) {
            detail.append(String.format(Locale.US, "，距离 %.1f 公里", km));
        }
        JSONObject data = new JSONObject();
        data.put("Risk", score);
        data.put("FriendNum", common);
        data.put("Brief", score > 75 ? "非常安全" : score > 50 ? "比较安全" : score > 25 ? "一般" : "谨慎交易");
        data.put("Detail", detail.toString());
        return call.ok(data);
    }

    /** TBDItems: how many of the user's items wait for his decision (State TBD), and the latest of them. */
    private JSONObject tbdItems(Call call, Accounts.User user) throws JSONException {
        JSONObject latest = null;
        int count = 0;
        for (JSONObject item : items.values()) {
            if (user.id.equals(sellerId(item)) && "TBD".equals(state(item))) {
                count++;
                latest = item;
            }
        }
        JSONObject data = new JSONObject().put("Count", count);
        if (latest != null) {
            data.put("ItemDetail", view(latest, user, user.location));
        }
        return call.ok(data);
    }

    /** omit: ItemId; hidden from this user's home list. */
    private JSONObject omit(Call call, Accounts.User user) throws JSONException {
        if (item(call.req.optString("ItemId", null)) == null) {
            return call.fail("宝贝不存在或已删除");
        }
        setOf(omitted, user.id).add(call.req.getString("ItemId"));
        return call.ok();
    }

    /** The set a map keeps for a user, made empty on first use. */
    private static Set<String> setOf(Map<String, Set<String>> sets, String userId) {
        Set<String> set = sets.get(userId);
        if (set == null) {
            set = new HashSet<String>();
            sets.put(userId, set);
        }
        return set;
    }

    /** The items, the latest published first. */
    private List<JSONObject> latestFirst() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject item : items.values()) {
            list.add(0, expire(item));
        }
        return list;
    }

    private static String text(JSONObject item) {
        return (item.optString("Name") + " " + item.optString("Description")).toLowerCase(Locale.ROOT);
    }

    /** Whether an item falls in a category of content.json: its name or one of its tags is in the item's text. */
    private boolean inCategory(JSONObject item, String name) {
        JSONArray categories = content.optJSONArray("Categories");
        String text = text(item);
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            if (category != null && name.equals(category.optString("CatName"))) {
                if (category.optBoolean("All", false)) {
                    return true;
                }
                JSONArray tags = category.optJSONArray("Tags");
                for (int j = 0; tags != null && j < tags.length(); j++) {
                    if (text.contains(tags.optString(j).toLowerCase(Locale.ROOT))) {
                        return true;
                    }
                }
            }
        }
        return text.contains(name.toLowerCase(Locale.ROOT));
    }

    /**
     * items: Filter (home, nearby, hot, byUser, recommend, mine, bought, related, fundFrozen), paged
     * by From and Limit; Data {Filter, From, Total, Items}. A topic's page asks for hot items with
     * the topic's id as its tag.
     */
    private JSONObject list(Call call) throws JSONException {
        final Accounts.User user = call.user();
        final String filter = call.req.optString("Filter");
        final double[] from = position(call, user);
        List<JSONObject> found = new ArrayList<JSONObject>();
        Map<String, JSONObject> extra = new HashMap<String, JSONObject>();
        JSONObject data = new JSONObject();
        if ("home".equals(filter)) {
            Set<String> hidden = user == null ? null : omitted.get(user.id);
            Set<Accounts.User> friends = user == null ? new HashSet<Accounts.User>() : server.accounts.friends(user);
            for (JSONObject item : latestFirst()) {
                String id = item.getString("ItemId");
                if (!"Open".equals(state(item)) || (hidden != null && hidden.contains(id))) {
                    continue;
                }
                found.add(item);
                JSONObject more = new JSONObject();
                Accounts.User seller = server.accounts.byId(sellerId(item));
                Accounts.User recommender = null;
                for (Accounts.User friend : friends) {
                    if (likes.containsKey(id) && likes.get(id).contains(friend.id)) {
                        recommender = friend;
                    }
                }
                double km = distance(from, item);
                if (user != null && user == seller) {
                    more.put("DealType", "Own");
                } else if (friends.contains(seller)) {
                    more.put("DealType", "FriendPublish");
                } else if (recommender != null) {
                    more.put("DealType", "FriendRecommend");
                    more.put("Recommender", server.accounts.userJson(recommender));
                } else if (km >= 0 && km <= NEAR_KM) {
                    more.put("DealType", "NearbyDistance");
                }
                extra.put(id, more);
            }
        } else if ("nearby".equals(filter)) {
            double radius = call.req.optDouble("Distance", -1);
            for (JSONObject item : latestFirst()) {
                double km = distance(from, item);
                if ("Open".equals(state(item)) && km >= 0 && (radius <= 0 || km <= radius)) {
                    found.add(item);
                }
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distance(from, a), distance(from, b));
                }
            });
        } else if ("hot".equals(filter)) {
            // ForSale asks for the items for sale, StableDistance (the list's "wanted" switch) for the wanted ones.
            boolean forSale = call.req.optBoolean("ForSale", true);
            boolean wanted = call.req.optBoolean("StableDistance", true);
            String category = call.req.optString("Category", null);
            JSONArray tags = call.req.optJSONArray("Tags");
            boolean local = false;
            for (JSONObject item : latestFirst()) {
                boolean sale = item.optBoolean("ForSale", false);
                if (!"Open".equals(state(item)) || (sale ? !forSale : !wanted)
                        || (category != null && !inCategory(item, category))) {
                    continue;
                }
                boolean tagged = true;
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    tagged &= hasTag(item, tags.optString(i));
                }
                if (tagged) {
                    found.add(item);
                    double km = distance(from, item);
                    local |= km >= 0 && km <= NEAR_KM;
                }
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return likeCount(b) - likeCount(a);
                }
            });
            data.put("LocalEnough", local);
        } else if ("byUser".equals(filter) || "recommend".equals(filter)) {
            Accounts.User owner = server.accounts.byId(call.req.optString("QueryUserId", null));
            if (owner == null) {
                return call.fail("没有这个用户");
            }
            if ("byUser".equals(filter)) {
                for (JSONObject item : latestFirst()) {
                    if (owner.id.equals(sellerId(item)) && !"Closed".equals(state(item))) {
                        found.add(item);
                    }
                }
            } else {
                for (String id : likedBy(owner.id)) {
                    found.add(item(id));
                    extra.put(id, new JSONObject().put("Recommender", server.accounts.userJson(owner)));
                }
            }
        } else if ("mine".equals(filter) || "bought".equals(filter) || "related".equals(filter) || "fundFrozen".equals(filter)) {
            if (user == null) {
                return call.expired();
            }
            for (JSONObject item : latestFirst()) {
                String id = item.getString("ItemId");
                if ("mine".equals(filter) && user.id.equals(sellerId(item))
                        || "bought".equals(filter) && user.id.equals(buyerId(item)) && !setOf(unbought, user.id).contains(id)
                        || "fundFrozen".equals(filter) && user.id.equals(sellerId(item)) && FROZEN.contains(state(item))) {
                    found.add(item);
                } else if ("related".equals(filter) && !user.id.equals(sellerId(item)) && !setOf(unjoined, user.id).contains(id)) {
                    String joined = joinedType(id, user.id);
                    if (joined != null) {
                        found.add(item);
                        extra.put(id, new JSONObject().put("JoinedType", joined));
                    }
                }
            }
        } else {
            return call.fail("unknown filter " + filter);
        }
        int start = Math.max(0, call.req.optInt("From", 0));
        int limit = call.req.optInt("Limit", found.size());
        JSONArray page = new JSONArray();
        for (int i = start; i < found.size() && (limit < 0 || i < start + limit); i++) {
            JSONObject json = view(found.get(i), user, from);
            JSONObject more = extra.get(found.get(i).getString("ItemId"));
            for (String key : more == null ? new ArrayList<String>() : keys(more)) {
                json.put(key, more.get(key));
            }
            page.put(json);
        }
        data.put("Filter", filter);
        data.put("From", start);
        data.put("Total", found.size());
        data.put("Items", page);
        return call.ok(data);
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<String>();
        for (java.util.Iterator<String> it = json.keys(); it.hasNext();) {
            keys.add(it.next());
        }
        return keys;
    }

    /** Whether the item's text holds the tag; a tag naming a topic of topics.json holds one of the topic's Tags. */
    private boolean hasTag(JSONObject item, String tag) {
        JSONObject topic = server.invites.topic(tag);
        JSONArray words = topic == null ? new JSONArray().put(tag) : topic.optJSONArray("Tags");
        for (int i = 0; words != null && i < words.length(); i++) {
            if (text(item).contains(words.optString(i).toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private int likeCount(JSONObject item) {
        Set<String> liked = likes.get(item.optString("ItemId"));
        return liked == null ? 0 : liked.size();
    }

    /** How a user took part in someone's item: BARGAINED (an offer), ASKED (a message about it), LIKED; or null. */
    private String joinedType(String itemId, String userId) {
        for (Deals.Offer offer : server.deals.offers.values()) {
            if (itemId.equals(offer.itemId) && userId.equals(offer.buyerId)) {
                return "BARGAINED";
            }
        }
        for (Chats.Chat chat : server.chats.chats.values()) {
            if (itemId.equals(chat.itemId) && (userId.equals(chat.userA) || userId.equals(chat.userB)) && !chat.messages.isEmpty()) {
                return "ASKED";
            }
        }
        Set<String> liked = likes.get(itemId);
        return liked != null && liked.contains(userId) ? "LIKED" : null;
    }

    /** getCatInfo: UpdateTime; the category tree of content.json. */
    private JSONObject getCatInfo(Call call) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("UpdateTime", content.optString("UpdateTime"));
        data.put("Categories", content.optJSONArray("Categories"));
        return call.ok(data);
    }

    /**
     * PromotionList: the promotions of content.json (image, url). One without an image shows the
     * picture of the latest open item its url leads to (xjy://category/<name>, xjy://search/<keyword>),
     * and is left out while there is none.
     */
    private JSONObject promotionList(Call call) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("Promotions", promotions(content.optJSONArray("Promotions")));
        data.put("morePromotions", promotions(content.optJSONArray("morePromotions")));
        return call.ok(data);
    }

    private JSONArray promotions(JSONArray listed) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; listed != null && i < listed.length(); i++) {
            JSONObject promotion = new JSONObject(listed.getJSONObject(i).toString());
            if (!promotion.has("image")) {
                String url = promotion.optString("url");
                String target = url.substring(url.lastIndexOf('/') + 1);
                for (JSONObject item : latestFirst()) {
                    if ("Open".equals(state(item)) && item.has("LargeImageUrl") && (url.startsWith("xjy://category/")
                            ? inCategory(item, target) : text(item).contains(target.toLowerCase(Locale.ROOT)))) {
                        promotion.put("image", item.getString("LargeImageUrl"));
                        break;
                    }
                }
            }
            if (promotion.has("image")) {
                list.put(promotion);
            }
        }
        return list;
    }
}
