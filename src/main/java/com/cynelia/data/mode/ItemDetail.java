/*
 * Extends the list brief with what the detail screen needs and parses it from item JSON.
 * getItemDetail creates a fresh instance and calls decodeJson, which reads the shared brief keys
 * first and then the detail keys. A missing ItemId, or an image or reference entry that is not an
 * object, raises JSONException and yields null. The static URL helpers pick image URLs from
 * imageList and fall back to the brief's own URLs. getZoneData rebuilds a zone from the stored id
 * and name.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.ZoneInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything the detail screen shows of an item. Built from the "Item" object of itemDetail (and
 * the "ItemDetail" objects of TBDItems) by getItemDetail.
 */
public class ItemDetail extends ItemBrief {

    private static final long serialVersionUID = 1L;

    static final String KEY_DESCRIPTION = "Description";
    static final String KEY_VOICE_URL = "VoiceUrl";
    static final String KEY_SHIPPING_ADDRESS = "ShippingAddress";
    static final String KEY_DUE_TIME = "DueTime";
    static final String KEY_INSURANCE = "Insurance";
    static final String KEY_NEED_SHIPPING = "NeedShipping";
    static final String KEY_IMAGES = "Images";
    static final String KEY_IMAGE_ID = "ImageId";
    static final String KEY_SMALL = "Small";
    static final String KEY_LARGE = "Large";
    static final String KEY_CONDITION = "Condition";
    static final String KEY_VALID_DAYS = "ValidDays";
    static final String KEY_IS_DUPLICATED = "IsDuplicated";
    static final String KEY_FROM_DAYIMA = "FromDayima";
    static final String KEY_MAP_THUMB = "MapThumb";
    static final String KEY_REFERENCES = "References";
    static final String KEY_LOCATION_NAME = "LocationName";
    static final String KEY_LATITUDE = "LocationLatitude";
    static final String KEY_LONGITUDE = "LocationLongitude";
    static final String KEY_DEAL_EVALUATION = "DealEvaluation";
    static final String KEY_WORTH_PRICE = "WorthPrice";
    static final String KEY_NOT_WORTH_PRICE = "NotWorthPrice";
    static final String KEY_ZONE_ID = "ZoneId";
    static final String KEY_ZONE_NAME = "ZoneName";

    public String itemDescription;
    public String itemVoiceUrl;
    public ShippingAddress itemShippingAddress;
    /**
     * Seconds left until the trade is due.
     */
    public int dueTime;
    public InsuranceType insuranceType = InsuranceType.eNone;
    public boolean needShipping;
    /**
     * decodeJson appends to this list, so it expects a fresh instance, as getItemDetail provides.
     */
    public List<ItemImageUrl> imageList = new ArrayList<ItemImageUrl>();
    public int itemCondition;
    public String itemValidDays;
    public boolean isDuplicated;
    public String mapThumb;
    /**
     * Users who vouch for the item, as UserBrief.
     */
    public List itemReferences;
    public String itemLocationName;
    /**
     * A missing coordinate reads as 0.0, which cannot be told apart from a real zero.
     */
    public double itemLatitude;
    public double itemLongitude;
    public DealEvaluation dealEvaluation = DealEvaluation.NO;
    /**
     * These fields are private and are read only through the getters below and getZoneData.
     */
    private boolean fromDayima;
    private int worthPrice;
    private int notWorthPrice;
    private String zoneId;
    private String zoneName;

    @Override
    protected void decodeJson(JSONObject json) throws JSONException {
        super.decodeJson(json);
        itemDescription = json.optString(KEY_DESCRIPTION, null);
        itemVoiceUrl = json.optString(KEY_VOICE_URL, null);
        // The shipping address is set only when the value is an object; otherwise the field stays
        // null.
        JSONObject address = json.optJSONObject(KEY_SHIPPING_ADDRESS);
        if (address != null) {
            itemShippingAddress = ShippingAddress.getShippingAddress(address);
        }
        dueTime = json.optInt(KEY_DUE_TIME, 0);
        // Any value other than PayAfterDelivery, including a missing key, gives eNone.
        insuranceType = InsuranceType.getInsuranceType(json.optString(KEY_INSURANCE, null));
        needShipping = json.optBoolean(KEY_NEED_SHIPPING, false);
        JSONArray images = json.optJSONArray(KEY_IMAGES);
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                // getJSONObject throws on an element that is not an object, which aborts the whole
                // detail and not just that image.
                JSONObject image = images.getJSONObject(i);
                ItemImageUrl url = new ItemImageUrl();
                url.imageId = image.optString(KEY_IMAGE_ID, null);
                url.smallUrl = image.optString(KEY_SMALL, null);
                url.largeUrl = image.optString(KEY_LARGE, null);
                imageList.add(url);
            }
        }
        itemCondition = json.optInt(KEY_CONDITION, 0);
        itemValidDays = json.optString(KEY_VALID_DAYS, null);
        isDuplicated = json.optBoolean(KEY_IS_DUPLICATED, false);
        fromDayima = json.optBoolean(KEY_FROM_DAYIMA, false);
        mapThumb = json.optString(KEY_MAP_THUMB, null);
        JSONArray references = json.optJSONArray(KEY_REFERENCES);
        if (references != null) {
            // itemReferences stays null when the key is absent but becomes an empty list for an
            // empty array. Entries for which getUserBrief returns null are left out, so the list
            // can be shorter than the array.
            itemReferences = new ArrayList(references.length());
            for (int i = 0; i < references.length(); i++) {
                UserBrief user = UserBrief.getUserBrief(references.getJSONObject(i));
                if (user != null) {
                    itemReferences.add(user);
                }
            }
        }
        itemLocationName = json.optString(KEY_LOCATION_NAME, null);
        itemLatitude = json.optDouble(KEY_LATITUDE, 0.0d);
        itemLongitude = json.optDouble(KEY_LONGITUDE, 0.0d);
        // The same parser serves HomeItem, so both read DealEvaluation alike.
        dealEvaluation = parseDealEvaluation(json.optString(KEY_DEAL_EVALUATION, null));
        worthPrice = json.optInt(KEY_WORTH_PRICE, 0);
        notWorthPrice = json.optInt(KEY_NOT_WORTH_PRICE, 0);
        zoneId = json.optString(KEY_ZONE_ID, null);
        zoneName = json.optString(KEY_ZONE_NAME, null);
    }

    /**
     * "Worth" or "NotWorth" (any case, with or without the underscore); anything else is NO.
     */
    static DealEvaluation parseDealEvaluation(String name) {
        if (name != null) {
            // Underscores are removed before matching, e.g. "not_worth" becomes "notworth" and
            // gives NOT_WORTH, "WORTH" gives WORTH, and "Worthy" gives NO.
            String key = name.replace("_", "");
            if (key.equalsIgnoreCase("Worth")) {
                return DealEvaluation.WORTH;
            }
            if (key.equalsIgnoreCase("NotWorth")) {
                return DealEvaluation.NOT_WORTH;
            }
        }
        return DealEvaluation.NO;
    }

    /**
     * Null for null json or when a required key is missing.
     */
    public static ItemDetail getItemDetail(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            ItemDetail detail = new ItemDetail();
            detail.decodeJson(json);
            return detail;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The zone the item lies in, or null when it has none.
     */
    public ZoneInfo getZoneData() {
        // Only zoneId decides whether a zone exists; zoneName may still be null. Each call returns
        // a new ZoneInfo.
        if (zoneId == null) {
            return null;
        }
        ZoneInfo zone = ZoneInfo.newInstance();
        zone.zoneId = zoneId;
        zone.zoneName = zoneName;
        return zone;
    }

    public int getWorthPrice() {
        return worthPrice;
    }

    public int getNotWorthPrice() {
        return notWorthPrice;
    }

    public DealEvaluation getDealEvaluation() {
        return dealEvaluation;
    }

    public boolean isFromDayima() {
        return fromDayima;
    }

    public boolean isJoinedAssurance() {
        // InsuranceType has two constants, so this is true exactly for ePayAfterDelivery.
        return insuranceType != InsuranceType.eNone;
    }

    public String getFirstValidateLargeUrl() {
        return getFirstValidateLargeUrl(this);
    }

    /**
     * The first non-empty large image URL, else the item's largeImageUrl.
     */
    public static String getFirstValidateLargeUrl(ItemDetail detail) {
        if (detail == null) {
            return null;
        }
        // Entries whose large URL is null or empty are skipped, e.g. ["", "b"] gives "b". An empty
        // list falls back to largeImageUrl, which may itself be null.
        for (ItemImageUrl url : detail.imageList) {
            if (url != null && url.largeUrl != null && url.largeUrl.length() > 0) {
                return url.largeUrl;
            }
        }
        return detail.largeImageUrl;
    }

    /**
     * The first non-empty small image URL, else the item's smallImageUrl.
     */
    public static String getFirstValidateSmallUrl(ItemDetail detail) {
        if (detail == null) {
            return null;
        }
        for (ItemImageUrl url : detail.imageList) {
            if (url != null && url.smallUrl != null && url.smallUrl.length() > 0) {
                return url.smallUrl;
            }
        }
        return detail.smallImageUrl;
    }

    /**
     * The non-empty large image URLs in order.
     */
    public static List<String> getAllLargeUrls(ItemDetail detail) {
        // Returns an empty list, not null, for a null detail or an item without usable images.
        List<String> urls = new ArrayList<String>();
        if (detail != null) {
            for (ItemImageUrl url : detail.imageList) {
                if (url != null && url.largeUrl != null && url.largeUrl.length() > 0) {
                    urls.add(url.largeUrl);
                }
            }
        }
        return urls;
    }
}
