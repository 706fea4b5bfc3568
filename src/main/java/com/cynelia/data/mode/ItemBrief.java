/*
 * Holds the fields every item list shares and turns list JSON into them. Each getItemBrief4XxxList
 * factory picks the class for its list and hands a fresh instance to decode, which calls
 * decodeJson. Subclasses override decodeJson, call this version first and then read their own
 * keys, so ItemId stays required everywhere. A missing ItemId makes the factory return null, so
 * list builders must drop nulls. The copy methods work the other way: they overwrite a list entry
 * in place from an ItemDetail, which itself extends this class.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.itemlist.FriendsItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a list shows of an item. Each list API has its own factory getItemBrief4XxxList, and its
 * own copyItemBrief4XxxList that refreshes a list entry from a newly loaded ItemDetail.
 */
public class ItemBrief implements Serializable {

    private static final long serialVersionUID = 1L;

    static final String KEY_ITEM_ID = "ItemId";
    static final String KEY_NAME = "Name";
    static final String KEY_PRICE = "Price";
    static final String KEY_VOICE_NOTE_LENGTH = "VoiceNoteLength";
    static final String KEY_FOR_SALE = "ForSale";
    static final String KEY_CAN_SWAP = "CanSwap";
    static final String KEY_STATE = "State";
    static final String KEY_LIKED = "Liked";
    static final String KEY_CITY = "City";
    static final String KEY_DISTANCE = "Distance";
    static final String KEY_ITEM_URL = "ItemUrl";
    static final String KEY_SMALL_IMAGE_URL = "SmallImageUrl";
    static final String KEY_MEDIUM_IMAGE_URL = "MediumImageUrl";
    static final String KEY_LARGE_IMAGE_URL = "LargeImageUrl";
    static final String KEY_FUND_RELEASE_DATE = "FundReleaseDate";
    static final String KEY_SELLER = "SellerDetail";
    static final String KEY_BUYER = "BuyerDetail";
    static final String KEY_RECOMMENDER = "Recommender";

    public String itemId;
    public String itemName;
    /**
     * Price in whole yuan; 0 means negotiable.
     */
    public int itemPrice;
    public int itemVoiceLength;
    public boolean forSale;
    public boolean canSwap;
    /**
     * The default matches the fallback of parseItemState, so a brief that was never decoded and
     * one with an unknown state look alike.
     */
    public ItemState itemState = ItemState.eItemStateOpen;
    public boolean itemLiked;
    public String city;
    public String itemDistance;
    public String itemUrl;
    public String smallImageUrl;
    public String mediumImageUrl;
    public String largeImageUrl;
    public String fundReleaseDate;
    public UserDetail itemSeller;
    public UserDetail itemBuyer;
    public UserBrief recommender;

    /**
     * Reads the keys every list shares. ItemId is required; the others are optional.
     */
    protected void decodeJson(JSONObject json) throws JSONException {
        // getString throws JSONException when ItemId is missing, and decode turns that into a null
        // result.
        itemId = json.getString(KEY_ITEM_ID);
        itemName = json.optString(KEY_NAME, null);
        itemPrice = json.optInt(KEY_PRICE, 0);
        itemVoiceLength = json.optInt(KEY_VOICE_NOTE_LENGTH, 0);
        forSale = json.optBoolean(KEY_FOR_SALE, false);
        canSwap = json.optBoolean(KEY_CAN_SWAP, false);
        // Decoding through parseItemState means an unknown state name falls back to Open and does
        // not fail the item.
        itemState = parseItemState(json.optString(KEY_STATE, null));
        itemLiked = json.optBoolean(KEY_LIKED, false);
        city = json.optString(KEY_CITY, null);
        itemDistance = json.optString(KEY_DISTANCE, null);
        itemUrl = json.optString(KEY_ITEM_URL, null);
        smallImageUrl = json.optString(KEY_SMALL_IMAGE_URL, null);
        mediumImageUrl = json.optString(KEY_MEDIUM_IMAGE_URL, null);
        largeImageUrl = json.optString(KEY_LARGE_IMAGE_URL, null);
        fundReleaseDate = json.optString(KEY_FUND_RELEASE_DATE, null);
        // Seller, buyer and recommender come from nested objects; an absent key passes null to
        // their factories.
        itemSeller = UserDetail.getUserDetail(json.optJSONObject(KEY_SELLER));
        itemBuyer = UserDetail.getUserDetail(json.optJSONObject(KEY_BUYER));
        recommender = UserBrief.getUserBrief(json.optJSONObject(KEY_RECOMMENDER));
    }

    /**
     * The state named by the server, e.g. "Open" or "WaitingConfirmation" for eItemStateOpen or
     * eItemStateWaitingConfirmation. An unknown or missing name is eItemStateOpen.
     */
    static ItemState parseItemState(String name) {
        if (name != null) {
            for (ItemState state : ItemState.values()) {
                // The prefix is added before a case-insensitive match, e.g. "agreerefund" becomes
                // "eItemStateagreerefund" and matches eItemStateAgreeRefund. A name that already
                // carries the prefix does not match.
                if (state.name().equalsIgnoreCase("eItemState" + name)) {
                    return state;
                }
            }
        }
        return ItemState.eItemStateOpen;
    }

    /**
     * Fills item from json; null when json is null or lacks a required key.
     */
    private static <T extends ItemBrief> T decode(T item, JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // decodeJson is dispatched on the instance passed in, so a subclass reads its own
            // extra keys after the shared ones.
            item.decodeJson(json);
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Home rows need HomeItem so that deal type, evaluation and price votes are kept.
     */
    public static ItemBrief getItemBrief4HomeList(JSONObject json) {
        return decode(new HomeItem(), json);
    }

    /**
     * The nearby, hot, topic and category, user, buying, fund-frozen, saving and message lists use
     * only the shared keys, so they build plain ItemBrief instances.
     */
    public static ItemBrief getItemBrief4NearbyList(JSONObject json) {
        return decode(new ItemBrief(), json);
    }

    public static ItemBrief getItemBrief4HotOverviewList(JSONObject json) {
        return decode(new ItemBrief(), json);
    }

    public static ItemBrief getItemBrief4TopicAndCategoryList(JSONObject json) {
        return decode(new ItemBrief(), json);
    }

    public static ItemBrief getItemBrief4UserItemsList(JSONObject json) {
        return decode(new ItemBrief(), json);
    }

    /**
     * Selling rows need MySellingItem for the duplicate, origin and insurance flags.
     */
    public static ItemBrief getItemBrief4MySellingList(JSONObject json) {
        return decode(new MySellingItem(), json);
    }

    public static ItemBrief getItemBrief4MyBuyingList(JSONObject json) {
        return decode(new ItemBrief(), json);
    }

    /**
     * Joined rows need MyJoinedItem so that joinedType is read.
     */
    public static ItemBrief getItemBrief4MyJoinedList(JSONObject json) {
        return decode(new MyJoinedItem(), json);
    }

    public static ItemBrief getItemBrief4FundFrozenList(JSONObject json) {
        return decode(new ItemBrief(), json);
    }

    public static ItemBrief getItemBrief4SavingCoveredList(JSONObject json) {
        return decode(new ItemBrief(), json);
    }

    public static ItemBrief getItemBrief4SavingFrozenList(JSONObject json) {
        return decode(new ItemBrief(), json);
    }

    public static ItemBrief getItemBrief4FriendsShareList(JSONObject json) {
        return decode(new FriendsItem(), json);
    }

    public static ItemBrief getItemBrief4Message(JSONObject json) {
        return decode(new ItemBrief(), json);
    }

    /**
     * A plain ItemBrief holding the list fields of detail; null for null.
     */
    public static ItemBrief getItemBrief(ItemDetail detail) {
        if (detail == null) {
            return null;
        }
        // The result is always a plain ItemBrief, so fields of any list subclass are not set.
        ItemBrief brief = new ItemBrief();
        copyBrief(brief, detail);
        return brief;
    }

    /**
     * Copies the list fields of detail into brief; nothing happens when either is null.
     */
    private static void copyBrief(ItemBrief brief, ItemDetail detail) {
        if (brief == null || detail == null) {
            return;
        }
        brief.itemId = detail.itemId;
        brief.itemName = detail.itemName;
        brief.itemPrice = detail.itemPrice;
        brief.itemVoiceLength = detail.itemVoiceLength;
        brief.forSale = detail.forSale;
        brief.canSwap = detail.canSwap;
        brief.itemState = detail.itemState;
        brief.itemLiked = detail.itemLiked;
        brief.city = detail.city;
        brief.itemDistance = detail.itemDistance;
        brief.itemUrl = detail.itemUrl;
        brief.smallImageUrl = detail.smallImageUrl;
        brief.mediumImageUrl = detail.mediumImageUrl;
        brief.largeImageUrl = detail.largeImageUrl;
        brief.fundReleaseDate = detail.fundReleaseDate;
        // Object fields are copied by reference, so the brief and the detail then share the same
        // seller, buyer and recommender objects.
        brief.itemSeller = detail.itemSeller;
        brief.itemBuyer = detail.itemBuyer;
        brief.recommender = detail.recommender;
    }

    public static void copyItemBrief4MySellingList(ItemBrief brief, ItemDetail detail) {
        copyBrief(brief, detail);
        // The instanceof check lets a plain ItemBrief pass with only the shared fields. The null
        // check is repeated here because copyBrief returns silently on null and does not stop this
        // method.
        if (brief instanceof MySellingItem && detail != null) {
            MySellingItem item = (MySellingItem) brief;
            item.isDuplicated = detail.isDuplicated;
            // fromDayima is private in ItemDetail, so it is read through its getter.
            item.isFromDayima = detail.isFromDayima();
            item.insuranceType = detail.insuranceType;
        }
    }

    /**
     * These copies refresh only the shared fields; an entry that is a subclass keeps its own
     * fields as they were, e.g. a MyJoinedItem keeps its joinedType.
     */
    public static void copyItemBrief4MyBuyingList(ItemBrief brief, ItemDetail detail) {
        copyBrief(brief, detail);
    }

    public static void copyItemBrief4MyJoinedList(ItemBrief brief, ItemDetail detail) {
        copyBrief(brief, detail);
    }

    public static void copyItemBrief4FundFrozenList(ItemBrief brief, ItemDetail detail) {
        copyBrief(brief, detail);
    }

    public static void copyItemBrief4FriendsShareList(ItemBrief brief, ItemDetail detail) {
        copyBrief(brief, detail);
    }

    public static void copyItemBrief4TopicAndCategoryList(ItemBrief brief, ItemDetail detail) {
        copyBrief(brief, detail);
    }
}
