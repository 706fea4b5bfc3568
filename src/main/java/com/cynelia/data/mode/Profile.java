/*
 * Holds the signed-in user's account and converts it to and from JSON. getProfile builds a new
 * Profile from one flat object and gives every key a default: null strings, false flags and -1 for
 * the default address. It keeps the shipping addresses that decode, in order, and passes the same
 * object to VipInfo for the VIP part. A JSONException anywhere in that yields null.
 * addToJasonObject goes the other way: it nests fields under a "Profile" key of the caller's
 * object and packs each address with packAsJSONObject.
 */
package com.cynelia.data.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's own account: names, avatars, contacts, payout accounts, shipping addresses
 * and VIP state. getProfile reads it from the Data of getProfile; addToJasonObject writes it back
 * under "Profile" for setProfile, with the same keys.
 */
public class Profile implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String KEY_PROFILE = "Profile";
    private static final String KEY_NICK = "Nick";
    private static final String KEY_BIG_AVATAR = "BigAvatar";
    private static final String KEY_SMALL_AVATAR = "SmallAvatar";
    private static final String KEY_GENDER = "Gender";
    private static final String KEY_PROVINCE = "Province";
    private static final String KEY_CITY = "City";
    private static final String KEY_EMAIL = "Email";
    private static final String KEY_MOBILE = "MobileNumber";
    private static final String KEY_QQ = "QQ";
    private static final String KEY_TENCENT_WEIBO = "TencentWeibo";
    private static final String KEY_ALIPAY_ID = "AlipayId";
    private static final String KEY_ALIPAY_NAME = "AlipayName";
    private static final String KEY_ALIPAY_VERIFIED = "AlipayVerified";
    private static final String KEY_TENPAY_ID = "TenpayId";
    private static final String KEY_TENPAY_NAME = "TenpayName";
    private static final String KEY_TENPAY_VERIFIED = "TenpayVerified";
    private static final String KEY_UNIONPAY_NAME = "UnionpayName";
    private static final String KEY_UNIONPAY_NUMBER = "UnionpayNumber";
    private static final String KEY_UNIONPAY_VERIFIED = "UnionpayVerified";
    private static final String KEY_ADDRESSES = "Addresses";
    private static final String KEY_DEFAULT_ADDRESS = "DefaultAddress";
    private static final String KEY_AUTO_FEED = "AutoFeed";

    public String nick;
    public String bigAvatar;
    public String smallAvatar;
    public String gender;
    public String province;
    public String city;
    public String email;
    public String mobile;
    public String qq;
    public String tencentWeibo;
    public String alipayId;
    public String alipayName;
    public boolean alipayVerified;
    public String tenpayId;
    public String tenpayName;
    public boolean tenpayVerified;
    public String unionpayName;
    public String unionpayNumber;
    public boolean isUnionpayVerified;
    /**
     * Starts empty, so a profile without an Addresses array still has a usable list.
     */
    public List<ShippingAddress> addresses = new ArrayList<ShippingAddress>();
    /**
     * Index into addresses of the default one, or -1.
     */
    public int defaultAddress = -1;
    public boolean isAutoFeed;
    public VipInfo vipInfo;

    /**
     * Null for null json or when the VIP data is malformed.
     */
    public static Profile getProfile(JSONObject json) {
        // A null input gives null and does not throw.
        if (json == null) {
            return null;
        }
        try {
            Profile profile = new Profile();
            profile.nick = json.optString(KEY_NICK, null);
            profile.bigAvatar = json.optString(KEY_BIG_AVATAR, null);
            profile.smallAvatar = json.optString(KEY_SMALL_AVATAR, null);
            profile.gender = json.optString(KEY_GENDER, null);
            profile.province = json.optString(KEY_PROVINCE, null);
            profile.city = json.optString(KEY_CITY, null);
            profile.email = json.optString(KEY_EMAIL, null);
            profile.mobile = json.optString(KEY_MOBILE, null);
            profile.qq = json.optString(KEY_QQ, null);
            profile.tencentWeibo = json.optString(KEY_TENCENT_WEIBO, null);
            profile.alipayId = json.optString(KEY_ALIPAY_ID, null);
            profile.alipayName = json.optString(KEY_ALIPAY_NAME, null);
            profile.alipayVerified = json.optBoolean(KEY_ALIPAY_VERIFIED, false);
            profile.tenpayId = json.optString(KEY_TENPAY_ID, null);
            profile.tenpayName = json.optString(KEY_TENPAY_NAME, null);
            profile.tenpayVerified = json.optBoolean(KEY_TENPAY_VERIFIED, false);
            profile.unionpayName = json.optString(KEY_UNIONPAY_NAME, null);
            profile.unionpayNumber = json.optString(KEY_UNIONPAY_NUMBER, null);
            profile.isUnionpayVerified = json.optBoolean(KEY_UNIONPAY_VERIFIED, false);
            JSONArray addresses = json.optJSONArray(KEY_ADDRESSES);
            if (addresses != null) {
                for (int i = 0; i < addresses.length(); i++) {
                    // optJSONObject gives null for an element that is not an object; entries that
                    // yield no address are left out, so the list can be shorter than the array.
                    ShippingAddress address = ShippingAddress.getShippingAddress(addresses.optJSONObject(i));
                    if (address != null) {
                        profile.addresses.add(address);
                    }
                }
            }
            // Stays -1 when the key is absent, so callers must check for -1 before indexing
            // addresses.
            profile.defaultAddress = json.optInt(KEY_DEFAULT_ADDRESS, -1);
            profile.isAutoFeed = json.optBoolean(KEY_AUTO_FEED, false);
            // VipInfo reads from the same top-level object, not from a nested one. Any
            // JSONException it throws makes the whole profile null.
            profile.vipInfo = VipInfo.getVipInfo(json);
            return profile;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts this profile into json under "Profile" and returns json, or null if a value cannot be
     * put.
     */
    public JSONObject addToJasonObject(JSONObject json) {
        try {
            JSONObject profile = new JSONObject();
            // In org.json, putting a null value removes the key, so null fields are left out of
            // the written profile.
            profile.put(KEY_NICK, nick);
            profile.put(KEY_BIG_AVATAR, bigAvatar);
            profile.put(KEY_SMALL_AVATAR, smallAvatar);
            profile.put(KEY_GENDER, gender);
            profile.put(KEY_PROVINCE, province);
            profile.put(KEY_CITY, city);
            profile.put(KEY_EMAIL, email);
            profile.put(KEY_MOBILE, mobile);
            profile.put(KEY_QQ, qq);
            profile.put(KEY_TENCENT_WEIBO, tencentWeibo);
            profile.put(KEY_ALIPAY_ID, alipayId);
            profile.put(KEY_ALIPAY_NAME, alipayName);
            profile.put(KEY_TENPAY_ID, tenpayId);
            profile.put(KEY_TENPAY_NAME, tenpayName);
            profile.put(KEY_UNIONPAY_NAME, unionpayName);
            profile.put(KEY_UNIONPAY_NUMBER, unionpayNumber);
            // An empty array is written when addresses is null or empty, so the Addresses key is
            // always present.
            JSONArray list = new JSONArray();
            if (addresses != null) {
                for (ShippingAddress address : addresses) {
                    list.put(address.packAsJSONObject());
                }
            }
            profile.put(KEY_ADDRESSES, list);
            // Written as is, so -1 goes out when no default is set.
            profile.put(KEY_DEFAULT_ADDRESS, defaultAddress);
            // The caller's object is changed in place and the same object is returned, so any keys
            // it already held stay next to Profile.
            json.put(KEY_PROFILE, profile);
            return json;
        } catch (JSONException e) {
            // The exception is only logged; a null return is the sole sign of failure, and the
            // caller's object may already be partly filled.
            e.printStackTrace();
            return null;
        }
    }
}
