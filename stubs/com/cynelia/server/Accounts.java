/*
 * Part of the stand-in for the app's backend (see BackendServer): accounts, sessions and profiles.
 * Users register by phone (smsCode, registerCellPhone) or sign in through a sign-in stand-in's token
 * (openAuth, dymAuth); the phone log-in is openAuth with Source "cellPhone", the phone as UserId and
 * the password as Token. The stand-in "sends" SMS codes by writing them to its log. Friends are the
 * users whose phone numbers one of the two uploaded among his contacts (uploadContacts).
 */
package com.cynelia.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Accounts {

    /** A user as the server keeps it. */
    public static class User {
        public String id;
        public String nick;
        public String phone;
        public String password;
        /** The profile as the app last set it (the keys Profile reads), with SmallAvatar and BigAvatar. */
        public JSONObject profile = new JSONObject();
        /** The sign-in services bound to this account: Source -> {AccessToken, OpenId, ExpirationData}. */
        public final Map<String, JSONObject> auth = new HashMap<String, JSONObject>();
        /** The uploaded contacts: phone number -> name. */
        public final Map<String, String> contacts = new LinkedHashMap<String, String>();
        /** The friends already shown to this user (getFriendsInfo); the others are new. */
        public final Set<String> seenFriends = new HashSet<String>();
        /** The last position the app reported (updateLocation), or null. */
        public double[] location;
        /** The push client the app registered (apnsRegister): {type, ClientId}, or null. */
        public JSONObject pushClient;
        /** When the membership ends (ms), 0 for one who never was a member. */
        public long memberUntil;
    }

    /** The key of each sign-in service's token in a login reply, by openAuth's Source. */
    private static final Map<String, String> AUTH_KEYS = new HashMap<String, String>();
    static {
        AUTH_KEYS.put("sina", "WeiboAuthData");
        AUTH_KEYS.put("tencent", "QQAuthData");
        AUTH_KEYS.put("renren", "RenRenAuthData");
        AUTH_KEYS.put("weixin", "WeixinAuthData");
        AUTH_KEYS.put("dym", "DYMAuthData");
    }
    /** How long the stand-in keeps a sign-in binding, in days. */
    private static final int BINDING_DAYS = 90;

    private final BackendServer server;
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, User> sessions = new HashMap<String, User>();
    /** SMS codes sent, by Process + " " + phone number. */
    final Map<String, String> codes = new HashMap<String, String>();
    /**
     * The release checkVersion announces: {latestVersion, VersionCode, MinSdkInt, ApkUrl,
     * VersionDesp}, and lowestVersion, the lowest app version still served (any call from an older
     * one is answered 509 with the release); null (the default) says the running version is current.
     */
    public JSONObject release;
    private final Random random = new Random();

    Accounts(BackendServer server) {
        this.server = server;
        server.on("smsCode", this::smsCode);
        server.on("validatePhoneNumber", this::validatePhoneNumber);
        server.on("registerCellPhone", this::registerCellPhone);
        server.on("resetPassword", this::resetPassword);
        server.on("openAuth", this::openAuth);
        server.on("dymAuth", this::dymAuth);
        server.on("logout", this::logout);
        server.onUser("changePassword", this::changePassword);
        server.onUser("changeCellPhone", this::changeCellPhone);
        server.onUser("getProfile", this::getProfile);
        server.onUser("setProfile", this::setProfile);
        server.onUser("changeAvatar", this::changeAvatar);
        server.on("userInfo", this::userInfo);
        server.onUser("getFriends", this::getFriends);
        server.onUser("getFriendsInfo", this::getFriendsInfo);
        server.onUser("updateLocation", this::updateLocation);
        server.onUser("uploadContacts", this::uploadContacts);
        server.onUser("apnsRegister", this::apnsRegister);
        server.on("checkVersion", this::checkVersion);
        server.on("newState", this::newState);
    }

    /** The user signed in under this session id, or null. */
    public User bySession(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public User byId(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public User byPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user bound to this sign-in service's user id, or null. */
    User byAuth(String source, String openId) {
        for (User user : users.values()) {
            JSONObject token = user.auth.get(source);
            if (token != null && token.optString("OpenId").equals(openId)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String nick) {
        User user = new User();
        user.id = server.newId();
        user.nick = nick;
        users.put(user.id, user);
        return user;
    }

    /** Whether this is the code last sent for this process to this number. */
    public boolean checkCode(String process, String phone, String code) {
        return code != null && code.equals(codes.get(process + " " + phone));
    }

    /**
     * A user as UserBrief and UserDetail read one (and VipInfo, through dealCount, memberStatus and
     * expirationTime). A user without an avatar has no avatar keys, which the app reads as none.
     */
    public JSONObject userJson(User user) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("UserId", user.id);
        json.put("Nick", user.nick == null ? "" : user.nick);
        json.put("SmallAvatar", user.profile.optString("SmallAvatar", null));
        json.put("BigAvatar", user.profile.optString("BigAvatar", null));
        boolean member = user.memberUntil > System.currentTimeMillis();
        json.put("isMember", member);
        json.put("dealCount", server.items.dealCount(user.id));
        json.put("memberStatus", member ? 1 : user.memberUntil > 0 ? 2 : 0);
        if (user.memberUntil > 0) {
            json.put("expirationTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(user.memberUntil)));
        }
        return json;
    }

    /** Makes the user a member for this many more months, from the end of his membership if it runs. */
    void extendMembership(User user, int months) {
        Calendar until = Calendar.getInstance();
        until.setTimeInMillis(Math.max(user.memberUntil, System.currentTimeMillis()));
        until.add(Calendar.MONTH, months);
        user.memberUntil = until.getTimeInMillis();
    }

    /** The friends of a user: those whose number he has among his contacts, or who have his. */
    public Set<User> friends(User user) {
        Set<User> friends = new HashSet<User>();
        for (User other : users.values()) {
            if (other != user && ((other.phone != null && user.contacts.containsKey(other.phone))
                    || (user.phone != null && other.contacts.containsKey(user.phone)))) {
                friends.add(other);
            }
        }
        return friends;
    }

    /** How a friend is known to a user: the name under which one has the other among his contacts. */
    private String relation(User user, User friend) {
        String name = friend.phone == null ? null : user.contacts.get(friend.phone);
        if (name == null && user.phone != null) {
            name = friend.contacts.get(user.phone);
        }
        return name == null ? "" : "通讯录好友 " + name;
    }

    /** The reply of every log-in: the new session, the user and his bound sign-in services. */
    private JSONObject login(Call call, User user) throws JSONException {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, user);
        JSONObject data = userJson(user);
        data.put("SessionId", sessionId);
        if (user.phone != null) {
            data.put("BindMobile", user.phone);
        }
        for (Map.Entry<String, JSONObject> token : user.auth.entrySet()) {
            data.put(AUTH_KEYS.get(token.getKey()), token.getValue());
        }
        return call.ok(data);
    }

    /** Keeps only the digits of a number, without the country code 86. */
    private static String digits(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    private static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[0-9]{10}");
    }

    /** smsCode: Process (registration, resetPassword, changePhoneNumber, withdrawFund), PhoneNumber. */
    private JSONObject smsCode(Call call) throws JSONException {
        String process = call.req.optString("Process");
        String phone = call.req.optString("PhoneNumber");
        if (!isMobile(phone)) {
            return call.fail("手机号码格式不正确");
        }
        boolean registered = byPhone(phone) != null;
        if (registered && ("registration".equals(process) || "changePhoneNumber".equals(process))) {
            return call.fail("该手机号已注册");
        }
        if (!registered && "resetPassword".equals(process)) {
            return call.fail("该手机号尚未注册");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(process + " " + phone, code);
        BackendServer.log("SMS to " + phone + " (" + process + "): " + code);
        return call.ok();
    }

    /** validatePhoneNumber: PhoneNumber, a mobile number the server can send a code to. */
    private JSONObject validatePhoneNumber(Call call) throws JSONException {
        return isMobile(call.req.optString("PhoneNumber")) ? call.ok() : call.fail("手机号码格式不正确");
    }

    /**
     * registerCellPhone: PhoneNumber, Password, VerificationCode, Nick; with the SessionId of a
     * signed-in user the number is bound to that account.
     */
    private JSONObject registerCellPhone(Call call) throws JSONException {
        String phone = call.req.optString("PhoneNumber");
        if (!checkCode("registration", phone, call.req.optString("VerificationCode", null))) {
            return call.fail("验证码错误");
        }
        if (byPhone(phone) != null) {
            return call.fail("该手机号已注册");
        }
        User user = call.user();
        if (user == null) {
            user = newUser(call.req.optString("Nick", phone));
        } else if (call.req.has("Nick")) {
            user.nick = call.req.getString("Nick");
        }
        user.phone = phone;
        user.password = call.req.optString("Password");
        codes.remove("registration " + phone);
        return login(call, user);
    }

    /** resetPassword: PhoneNumber, Password, VerificationCode; signs the user in. */
    private JSONObject resetPassword(Call call) throws JSONException {
        String phone = call.req.optString("PhoneNumber");
        if (!checkCode("resetPassword", phone, call.req.optString("VerificationCode", null))) {
            return call.fail("验证码错误");
        }
        User user = byPhone(phone);
        if (user == null) {
            return call.fail("该手机号尚未注册");
        }
        user.password = call.req.optString("Password");
        codes.remove("resetPassword " + phone);
        return login(call, user);
    }

    /**
     * openAuth: Token, UserId, Source. "cellPhone" logs in with the phone number (UserId) and password
     * (Token). Any other source signs in with a sign-in service's token: the account bound to that
     * service's user id, a new account if none is, or (with the SessionId of a signed-in user) binds
     * the service to that account.
     */
    private JSONObject openAuth(Call call) throws JSONException {
        String source = call.req.optString("Source");
        String token = call.req.optString("Token", null);
        String openId = call.req.optString("UserId", null);
        if ("cellPhone".equals(source)) {
            User user = byPhone(openId);
            if (user == null || user.password == null || !user.password.equals(token)) {
                return call.fail("手机号或密码错误");
            }
            return login(call, user);
        }
        return signIn(call, source, token, openId);
    }

    /** dymAuth: Token, UserId of the dym sign-in; as openAuth with that source. */
    private JSONObject dymAuth(Call call) throws JSONException {
        return signIn(call, "dym", call.req.optString("Token", null), call.req.optString("UserId", null));
    }

    private JSONObject signIn(Call call, String source, String token, String openId) throws JSONException {
        if (!AUTH_KEYS.containsKey(source)) {
            return call.fail("unknown source " + source);
        }
        if (token == null || openId == null) {
            return call.fail("授权失败");
        }
        User bound = byAuth(source, openId);
        User user = call.user();
        if (user != null && bound != null && bound != user) {
            return call.fail("该账号已绑定其他用户");
        }
        if (user == null) {
            user = bound != null ? bound : newUser(source + "_" + openId);
        }
        JSONObject auth = new JSONObject();
        auth.put("AccessToken", token);
        auth.put("OpenId", openId);
        auth.put("ExpirationData", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(System.currentTimeMillis() + BINDING_DAYS * 86400000L)));
        user.auth.put(source, auth);
        return login(call, user);
    }

    /** logout: SessionId, Source, ClientId; ends the session and forgets the push client. */
    private JSONObject logout(Call call) throws JSONException {
        User user = sessions.remove(call.req.optString("SessionId"));
        if (user != null && user.pushClient != null
                && user.pushClient.optString("ClientId").equals(call.req.optString("ClientId"))) {
            user.pushClient = null;
        }
        return call.ok();
    }

    /** changePassword: OldPassword, Password. */
    private JSONObject changePassword(Call call, User user) throws JSONException {
        if (user.password != null && !user.password.equals(call.req.optString("OldPassword"))) {
            return call.fail("原密码错误");
        }
        user.password = call.req.optString("Password");
        return call.ok();
    }

    /** changeCellPhone: PhoneNumber, VerificationCode (sent for changePhoneNumber). */
    private JSONObject changeCellPhone(Call call, User user) throws JSONException {
        String phone = call.req.optString("PhoneNumber");
        if (!checkCode("changePhoneNumber", phone, call.req.optString("VerificationCode", null))) {
            return call.fail("验证码错误");
        }
        User other = byPhone(phone);
        if (other != null && other != user) {
            return call.fail("该手机号已注册");
        }
        user.phone = phone;
        codes.remove("changePhoneNumber " + phone);
        return call.ok();
    }

    /** getProfile: the profile as last set, with the server's own keys (nick, avatars, number, VIP). */
    private JSONObject getProfile(Call call, User user) throws JSONException {
        JSONObject data = new JSONObject(user.profile.toString());
        JSONObject own = userJson(user);
        for (Iterator<String> keys = own.keys(); keys.hasNext();) {
            String key = keys.next();
            data.put(key, own.get(key));
        }
        data.put("MobileNumber", user.phone);
        return call.ok(data);
    }

    /**
     * setProfile: the Profile object. Nick renames the user; avatars (changeAvatar), the number
     * (changeCellPhone) and membership stay the server's. Addresses without an AddressId get one.
     */
    private JSONObject setProfile(Call call, User user) throws JSONException {
        JSONObject sent = call.req.optJSONObject("Profile");
        if (sent == null) {
            return call.fail("no Profile");
        }
        for (String key : new String[] {"SmallAvatar", "BigAvatar", "isMember", "AutoFeed"}) {
            if (user.profile.has(key)) {
                sent.put(key, user.profile.get(key));
            } else {
                sent.remove(key);
            }
        }
        sent.remove("MobileNumber");
        JSONArray addresses = sent.optJSONArray("Addresses");
        for (int i = 0; addresses != null && i < addresses.length(); i++) {
            JSONObject address = addresses.optJSONObject(i);
            if (address != null && address.optString("AddressId").trim().isEmpty()) {
                address.put("AddressId", server.newId());
            }
        }
        String nick = sent.optString("Nick", "").trim();
        if (!nick.isEmpty()) {
            user.nick = nick;
        }
        user.profile = sent;
        return call.ok();
    }

    /** changeAvatar: the picture in part "file", served back as the avatar. */
    private JSONObject changeAvatar(Call call, User user) throws JSONException {
        byte[] picture = call.parts.get("file");
        if (picture == null || picture.length == 0) {
            return call.fail("no picture");
        }
        String url = server.store(picture);
        user.profile.put("SmallAvatar", url);
        user.profile.put("BigAvatar", url);
        return call.ok();
    }

    /**
     * userInfo: UserId (with Source, the id of that sign-in service); the user as UserInfoDetail
     * reads him, seen by the signed-in user.
     */
    private JSONObject userInfo(Call call) throws JSONException {
        User viewer = call.user();
        String userId = call.req.optString("UserId", null);
        String source = call.req.optString("Source", null);
        User user = source != null && AUTH_KEYS.containsKey(source) ? byAuth(source, userId) : null;
        if (user == null) {
            user = byId(userId);
        }
        if (user == null) {
            return call.fail("没有这个用户");
        }
        JSONObject data = userJson(user);
        // The user himself, and a viewer who has his number among his contacts, know it already.
        if (viewer == user || (viewer != null && user.phone != null && viewer.contacts.containsKey(user.phone))) {
            data.put("MobileNumber", user.phone);
        }
        if (viewer != null && viewer != user) {
            data.put("isPrevented", server.chats.prevents(viewer.id, user.id));
            if (friends(viewer).contains(user)) {
                data.put("relationDesp", relation(viewer, user));
            }
            JSONArray common = new JSONArray();
            Set<User> theirs = friends(user);
            for (User friend : friends(viewer)) {
                if (theirs.contains(friend)) {
                    common.put(userJson(friend));
                }
            }
            if (common.length() > 0) {
                data.put("commonFriends", common);
            }
        }
        data.put("recommendCount", server.items.likedBy(user.id).size());
        int posts = 0;
        for (Community.Post post : server.community.posts.values()) {
            if (post.ownerId.equals(user.id)) {
                posts++;
            }
        }
        data.put("postCount", posts);
        return call.ok(data);
    }

    /** getFriends: the names (as the user has them among his contacts) of his friends. */
    private JSONObject getFriends(Call call, User user) throws JSONException {
        JSONArray names = new JSONArray();
        for (User friend : friends(user)) {
            String name = friend.phone == null ? null : user.contacts.get(friend.phone);
            names.put(name != null ? name : friend.nick);
        }
        return call.ok(new JSONObject().put("contactsFriends", names));
    }

    /** getFriendsInfo: each friend as FriendInfo reads him, with the pictures of his open items. */
    private JSONObject getFriendsInfo(Call call, User user) throws JSONException {
        JSONArray list = new JSONArray();
        for (User friend : friends(user)) {
            JSONObject json = userJson(friend);
            json.put("isNew", !user.seenFriends.contains(friend.id));
            json.put("relationDesp", relation(user, friend));
            json.put("items", new JSONArray(server.items.pictures(friend.id)));
            list.put(json);
            user.seenFriends.add(friend.id);
        }
        return call.ok(new JSONObject().put("friends", list));
    }

    /** updateLocation: LocationLatitude, LocationLongitude; lists measure distances from there. */
    private JSONObject updateLocation(Call call, User user) throws JSONException {
        user.location = new double[] {call.req.getDouble("LocationLatitude"), call.req.getDouble("LocationLongitude")};
        return call.ok();
    }

    /** uploadContacts: OwnerPhoneNumber, Contacts [{name, phoneNumbers}]; they make the friends. */
    private JSONObject uploadContacts(Call call, User user) throws JSONException {
        JSONArray contacts = call.req.optJSONArray("Contacts");
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            JSONObject contact = contacts.getJSONObject(i);
            JSONArray numbers = contact.optJSONArray("phoneNumbers");
            for (int j = 0; numbers != null && j < numbers.length(); j++) {
                String phone = digits(numbers.optString(j));
                if (!phone.isEmpty()) {
                    user.contacts.put(phone, contact.optString("name"));
                }
            }
        }
        return call.ok();
    }

    /** apnsRegister: type, ClientId of the push service the app registered with. */
    private JSONObject apnsRegister(Call call, User user) throws JSONException {
        user.pushClient = new JSONObject().put("type", call.req.optString("type")).put("ClientId", call.req.optString("ClientId"));
        return call.ok();
    }

    /**
     * The 509 reply for a call from an app version (the last field of its Device header) below the
     * release's lowestVersion, with the release the app then offers; null when the call is served.
     */
    JSONObject upgradeRequired(Call call) throws JSONException {
        String device = call.req.optString("Device", "");
        String lowest = release == null ? "" : release.optString("lowestVersion", "");
        if (device.isEmpty() || lowest.isEmpty() || compareVersions(device.substring(device.lastIndexOf('|') + 1), lowest) >= 0) {
            return null;
        }
        return new JSONObject().put("code", 509).put("description", release.optString("VersionDesp"))
                .put("VersionCode", release.optInt("VersionCode")).put("MinSdkInt", release.optInt("MinSdkInt"))
                .put("ApkUrl", release.optString("ApkUrl"));
    }

    /** Compares dotted version names number by number ("1.10" is above "1.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9].*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** checkVersion: currentVersion; names a release only when the server has one other than that. */
    private JSONObject checkVersion(Call call) throws JSONException {
        if (release == null || release.optString("latestVersion").equals(call.req.optString("currentVersion"))) {
            return call.ok(null);
        }
        return call.ok(new JSONObject(release.toString()));
    }

    /** newState: the unread entries of the message centre and whether a friend is new. */
    private JSONObject newState(Call call) throws JSONException {
        User user = call.user();
        JSONObject data = new JSONObject();
        if (user == null) {
            return call.ok(data);
        }
        int count = 0;
        String latest = null;
        java.util.List<JSONObject> inbox = server.chats.inbox.get(user.id);
        for (int i = 0; inbox != null && i < inbox.size(); i++) {
            if ("new".equals(inbox.get(i).optString("State"))) {
                count++;
                if (latest == null) {
                    latest = inbox.get(i).optString("Text", null);
                }
            }
        }
        boolean newFriend = false;
        for (User friend : friends(user)) {
            newFriend |= !user.seenFriends.contains(friend.id);
        }
        data.put("newMsgCount", count);
        if (latest != null) {
            data.put("newMsgContent", latest);
        }
        data.put("hasNewFriend", newFriend);
        return call.ok(data);
    }
}
