/*
 * Turns one chat message JSON object from the server into a mutable holder with public fields,
 * converting its string codes to enums. fromJson reads the required scalar fields first, then the
 * optional nested user, item, address and speaker objects, and hands each to its own class's
 * parser. If a nested object is present but fails to parse, the whole message is rejected. Button
 * slots are read only for extended messages. The private parse helpers map wire strings to enums
 * with a fixed fallback, stateToString maps a state back to its wire string, and
 * msgStateSwitchTable turns state ordinals into small case numbers.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessage2 {
    /**
     * Wire names of the primary button actions, matched by parseBtnType with case-sensitive
     * equals, so the mixed capitalisation ("AgreeRefund" beside "changePrice") must match the
     * server exactly.
     */
    private static final String BTN_AGREE_REFUND = "AgreeRefund";
    private static final String BTN_BIND_MOBILE = "BindMobile";
    private static final String BTN_BIND_QQ = "BindQQ";
    private static final String BTN_BIND_WEIBO = "BindWeibo";
    private static final String BTN_BUY = "Buy";
    private static final String BTN_CHANGE_PRICE = "changePrice";
    private static final String BTN_COMPLETE_INFO = "completeInfo";
    private static final String BTN_CONFIRM_DELIVERY = "ConfirmDelivery";
    private static final String BTN_CONTACT_BUYER = "ContactBuyer";
    private static final String BTN_CONTACT_SELLER = "ContactSeller";
    private static final String BTN_DEAL_FINISHED = "dealFinished";
    private static final String BTN_DEAL_NOT_FINISHED = "dealNotFinished";
    private static final String BTN_ESTIMATE_PRICE = "estimatePrice";
    private static final String BTN_GO_TO_CHAT_SESSION = "goToChatSession";
    private static final String BTN_GO_TO_POST = "goToPost";
    private static final String BTN_MEMBER_DELAY = "MemberDelay";
    private static final String BTN_MEMBER_PRIVILEGE = "MemberPrivilege";
    private static final String BTN_MISS_DELIVERY = "MissDelivery";
    private static final String BTN_REFUSE_REFUND = "RefuseRefund";
    private static final String BTN_SET_INSURANCE = "SetInsurance";
    private static final String BTN_VIEW_NEARBY = "viewNearby";
    private static final String BTN_ZAN = "Zan";
    /**
     * Wire names of the extended buttons, matched by parseExtBtnType in the same exact way.
     */
    private static final String EXT_BTN_BUYER = "Buyer";
    private static final String EXT_BTN_GO_FUND_ACCOUNT = "GoFundAccount";
    private static final String EXT_BTN_GO_INSURANCE_HELP = "GoInsuranceHelp";
    private static final String EXT_BTN_GO_PROFILE = "GoProfile";
    private static final String EXT_BTN_GO_SAVING_ACCOUNT = "GoSavingAccount";
    private static final String EXT_BTN_ITEM = "Item";
    private static final String EXT_BTN_SELLER = "Seller";
    /**
     * JSON keys of the extended-message fields; fromJson spells these same keys as literals, so
     * renaming one here does not change what is parsed.
     */
    private static final String KEY_ADDRESS_LABEL = "AddressLabel";
    private static final String KEY_BTN1 = "Btn1";
    private static final String KEY_BTN2 = "Btn2";
    private static final String KEY_EXT_BTN1 = "ExtBtn1";
    private static final String KEY_EXT_BTN2 = "ExtBtn2";
    private static final String KEY_MESSAGE = "Message";
    /**
     * Button and addressLabel fields are filled only for eMsgExtend messages; for every other type
     * they keep the constructor defaults.
     */
    public boolean addressLabel;
    public MsgBtnType btn1;
    public MsgBtnType btn2;
    public UserBrief chatSpeaker;
    public String dateTime;
    public MsgExtBtnType extBtn1;
    public MsgExtBtnType extBtn2;
    public UserDetail friend;
    public UserDetail seller;
    public MsgType type;
    /**
     * These stay null unless fromJson finds the matching key, so null here means the server did
     * not send that part.
     */
    public String text = null;
    public String extraText = null;
    public ShippingAddress shippingAddress = null;
    public ItemBrief itemBrief = null;
    public UserDetail buyer = null;
    public String msgId = null;
    public String chatId = null;
    public MsgState state;
    public String relatedId = null;
    public MsgConfirmState confirmState = null;

    /**
     * Sets the button slots to eNone and addressLabel to false so that non-extended messages never
     * carry null buttons; type and state stay null until fromJson sets them.
     */
    public ChatMessage2() {
        this.btn1 = MsgBtnType.eNone;
        this.btn2 = MsgBtnType.eNone;
        this.extBtn1 = MsgExtBtnType.eNone;
        this.extBtn2 = MsgExtBtnType.eNone;
        this.addressLabel = false;
    }

    /**
     * Works all-or-nothing: it returns null for null input, for a missing required key, and for a
     * nested detail that is present but does not parse, and never returns a half-filled message.
     */
    public static ChatMessage2 fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ChatMessage2 ret = new ChatMessage2();
        String msgId = null;
        String dateTime = null;
        String text = null;
        String type = null;
        String state = null;
        try {
            // MsgId, Datetime, Text, Type and State are required: getString throws JSONException
            // when a key is absent, and the catch below turns that into a null result.
            msgId = obj.getString("MsgId");
            ret.msgId = new String(msgId);
            dateTime = obj.getString("Datetime");
            ret.dateTime = new String(dateTime);
            text = obj.getString("Text");
            ret.text = new String(text);
            type = obj.getString("Type");
            ret.type = parseMsgType(type);
            state = obj.getString("State");
            ret.state = parseState(state);
            // Nested detail objects are optional, but once the key is present a null from the
            // detail parser rejects the whole message; getJSONObject also throws if the value is
            // not an object.
            if (obj.has("ItemDetail")) {
                ret.itemBrief = ItemBrief.getItemBrief4Message(obj.getJSONObject("ItemDetail"));
                if (ret.itemBrief == null) {
                    return null;
                }
            }
            if (obj.has("FriendDetail")) {
                ret.friend = UserDetail.getUserDetail(obj.getJSONObject("FriendDetail"));
                if (ret.friend == null) {
                    return null;
                }
            }
            if (obj.has("SellerDetail")) {
                ret.seller = UserDetail.getUserDetail(obj.getJSONObject("SellerDetail"));
                if (ret.seller == null) {
                    return null;
                }
            }
            if (obj.has("BuyerDetail")) {
                ret.buyer = UserDetail.getUserDetail(obj.getJSONObject("BuyerDetail"));
                if (ret.buyer == null) {
                    return null;
                }
            }
            if (obj.has("ShippingAddress")) {
                ret.shippingAddress = ShippingAddress.getShippingAddress(obj.getJSONObject("ShippingAddress"));
                if (ret.shippingAddress == null) {
                    return null;
                }
            }
            // optString gives an empty string for an absent key, so trimming and checking the
            // length leaves chatId null for an absent, empty or whitespace-only id rather than
            // storing "".
            String chatId = obj.optString("ChatId").trim();
            if (chatId.length() > 0) {
                ret.chatId = chatId;
            }
            // The server's "theId" key is stored as relatedId, using the same blank-means-null
            // rule as chatId.
            String relatedId = obj.optString("theId").trim();
            if (relatedId.length() > 0) {
                ret.relatedId = relatedId;
            }
            // optJSONObject returns null both when the key is absent and when the value is not an
            // object, so a malformed ChatSpeaker is skipped here instead of failing the message as
            // the *Detail keys do.
            JSONObject chatSpeaker = obj.optJSONObject("ChatSpeaker");
            if (chatSpeaker != null) {
                ret.chatSpeaker = UserBrief.getUserBrief(chatSpeaker);
                if (ret.chatSpeaker == null) {
                    return null;
                }
            }
            // Depends on ret.type being parsed above; any button keys on a non-extended message
            // are ignored and its slots stay eNone.
            if (ret.type == MsgType.eMsgExtend) {
                // An absent key gives the null fallback and keeps eNone; a present but unknown
                // name also ends as eNone through parseBtnType.
                String btn1Name = obj.optString("Btn1", null);
                if (btn1Name != null) {
                    ret.btn1 = parseBtnType(btn1Name);
                }
                String btn2Name = obj.optString("Btn2", null);
                if (btn2Name != null) {
                    ret.btn2 = parseBtnType(btn2Name);
                }
                String extBtn1Name = obj.optString("ExtBtn1", null);
                if (extBtn1Name != null) {
                    ret.extBtn1 = parseExtBtnType(extBtn1Name);
                }
                String extBtn2Name = obj.optString("ExtBtn2", null);
                if (extBtn2Name != null) {
                    ret.extBtn2 = parseExtBtnType(extBtn2Name);
                }
                // A missing AddressLabel key reads as false, the same as the constructor default.
                ret.addressLabel = obj.optBoolean("AddressLabel", false);
            }
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null or unknown string falls back to eMsgStateRead; for example "archived" becomes read,
     * just as "read" does.
     */
    private static MsgState parseState(String s) {
        MsgState ret = MsgState.eMsgStateRead;
        if (s != null) {
            if (s.equals("read")) {
                ret = MsgState.eMsgStateRead;
            } else if (s.equals("new")) {
                ret = MsgState.eMsgStateNew;
            } else if (s.equals("deleted")) {
                ret = MsgState.eMsgStateDeleted;
            } else if (s.equals("accepted")) {
                ret = MsgState.eMsgStateAccepted;
            } else if (s.equals("rejected")) {
                ret = MsgState.eMsgStateRejected;
            }
        }
        return ret;
    }

    /**
     * Maps each of the five states back to the string parseState accepts, so a parseState round
     * trip gives the same state. The argument must be non-null, because switching on a null enum
     * throws NullPointerException.
     */
    public static String stateToString(MsgState state) {
        String ret = null;
        switch (state) {
            case eMsgStateRead:
                ret = "read";
                break;
            case eMsgStateNew:
                ret = "new";
                break;
            case eMsgStateDeleted:
                ret = "deleted";
                break;
            case eMsgStateAccepted:
                ret = "accepted";
                break;
            case eMsgStateRejected:
                ret = "rejected";
                break;
            // Any constant not listed above also becomes "read", which matches parseState's
            // fallback.
            default:
                ret = "read";
                break;
        }
        return ret;
    }

    /**
     * Null or unmatched names give eNone. Some wire names differ from the enum names:
     * "MemberDelay" maps to eVipExtension and "MemberPrivilege" to eVipRights.
     */
    private static MsgBtnType parseBtnType(String s) {
        MsgBtnType type = MsgBtnType.eNone;
        if (s != null) {
            if (s.equals(BTN_CONFIRM_DELIVERY)) {
                type = MsgBtnType.eConfirmDelivery;
            } else if (s.equals(BTN_MISS_DELIVERY)) {
                type = MsgBtnType.eMissDelivery;
            } else if (s.equals(BTN_CONTACT_BUYER)) {
                type = MsgBtnType.eContactBuyer;
            } else if (s.equals(BTN_CONTACT_SELLER)) {
                type = MsgBtnType.eContactSeller;
            } else if (s.equals(BTN_ZAN)) {
                type = MsgBtnType.eZan;
            } else if (s.equals(BTN_SET_INSURANCE)) {
                type = MsgBtnType.eSetInsurance;
            } else if (s.equals(BTN_BIND_WEIBO)) {
                type = MsgBtnType.eBindWeibo;
            } else if (s.equals(BTN_BIND_QQ)) {
                type = MsgBtnType.eBindQQ;
            } else if (s.equals(BTN_BIND_MOBILE)) {
                type = MsgBtnType.eBindMobile;
            } else if (s.equals(BTN_BUY)) {
                type = MsgBtnType.eBuy;
            } else if (s.equals(BTN_AGREE_REFUND)) {
                type = MsgBtnType.eAgreeRefund;
            } else if (s.equals(BTN_REFUSE_REFUND)) {
                type = MsgBtnType.eRefuseRefund;
            } else if (s.equals(BTN_MEMBER_DELAY)) {
                type = MsgBtnType.eVipExtension;
            } else if (s.equals(BTN_MEMBER_PRIVILEGE)) {
                type = MsgBtnType.eVipRights;
            } else if (s.equals("GoFundAccount")) {
                type = MsgBtnType.eGoFundAccount;
            } else if (s.equals(BTN_GO_TO_POST)) {
                type = MsgBtnType.eGotoPost;
            } else if (s.equals(BTN_GO_TO_CHAT_SESSION)) {
                type = MsgBtnType.eGotoChatSession;
            } else if (s.equals(BTN_VIEW_NEARBY)) {
                type = MsgBtnType.eViewNearby;
            } else if (s.equals(BTN_COMPLETE_INFO)) {
                type = MsgBtnType.eCompleteInfo;
            } else if (s.equals(BTN_DEAL_FINISHED)) {
                type = MsgBtnType.eDealFinished;
            } else if (s.equals(BTN_DEAL_NOT_FINISHED)) {
                type = MsgBtnType.eDealNotFinished;
            } else if (s.equals(BTN_ESTIMATE_PRICE)) {
                type = MsgBtnType.eEstimatePrice;
            } else if (s.equals(BTN_CHANGE_PRICE)) {
                type = MsgBtnType.eChangePrice;
            }
        }
        return type;
    }

    /**
     * Expects a non-null name, since it calls s.equals without a check; fromJson passes a name
     * only after testing it for null. Unmatched names give eNone.
     */
    private static MsgExtBtnType parseExtBtnType(String s) {
        MsgExtBtnType type = MsgExtBtnType.eNone;
        if (s.equals(EXT_BTN_ITEM)) {
            type = MsgExtBtnType.eItem;
        } else if (s.equals(EXT_BTN_BUYER)) {
            type = MsgExtBtnType.eBuyer;
        } else if (s.equals(EXT_BTN_SELLER)) {
            type = MsgExtBtnType.eSeller;
        } else if (s.equals("ContactSeller")) {
            type = MsgExtBtnType.eContactSeller;
        } else if (s.equals("ContactBuyer")) {
            type = MsgExtBtnType.eContactBuyer;
        } else if (s.equals(EXT_BTN_GO_SAVING_ACCOUNT)) {
            type = MsgExtBtnType.eGoSavingAccount;
        } else if (s.equals(EXT_BTN_GO_PROFILE)) {
            type = MsgExtBtnType.eGoProfile;
        } else if (s.equals("GoFundAccount")) {
            type = MsgExtBtnType.eGoFundAccount;
        } else if (s.equals(EXT_BTN_GO_INSURANCE_HELP)) {
            type = MsgExtBtnType.eGoInsuranceHelp;
        }
        return type;
    }

    /**
     * Null or unknown type strings fall back to eMsgNormalText. Several wire names differ from the
     * enum names, for example "pending" maps to eMsgItemPaid, "dieing" to eMsgExpireSoon and
     * "notConfirmed" to eMsgNotProcessed.
     */
    private static MsgType parseMsgType(String type) {
        MsgType ret = MsgType.eMsgNormalText;
        if (type != null) {
            if (type.equals("extended")) {
                ret = MsgType.eMsgExtend;
            } else if (type.equals("paymentSucceeded")) {
                ret = MsgType.eMsgPaymentSucceeded;
            } else if (type.equals("notConfirmed")) {
                ret = MsgType.eMsgNotProcessed;
            } else if (type.equals("rejectedBySeller")) {
                ret = MsgType.eMsgRejcted;
            } else if (type.equals("dealWasMade")) {
                ret = MsgType.eMsgDealMade;
            } else if (type.equals("fundReturned")) {
                ret = MsgType.eMsgFundReturned;
            } else if (type.equals("fundTransferd")) {
                ret = MsgType.eMsgFundTransfered;
            } else if (type.equals("conflicted")) {
                ret = MsgType.eMsgConflicted;
            } else if (type.equals("foul")) {
                ret = MsgType.eMsgFoul;
            } else if (type.equals("newPriceOffer")) {
                ret = MsgType.eMsgNewPriceOffer;
            } else if (type.equals("priceOfferAccepted")) {
                ret = MsgType.eMsgPriceOfferAccepted;
            } else if (type.equals("priceOfferRejected")) {
                ret = MsgType.eMsgPriceOfferRejected;
            } else if (type.equals("pending")) {
                ret = MsgType.eMsgItemPaid;
            } else if (type.equals("dieing")) {
                ret = MsgType.eMsgExpireSoon;
            } else if (type.equals("failedA")) {
                ret = MsgType.eMsgFailedA;
            } else if (type.equals("failedB")) {
                ret = MsgType.eMsgFailedB;
            } else if (type.equals("completed")) {
                ret = MsgType.eMsgCompleted;
            } else if (type.equals("fundReceived")) {
                ret = MsgType.eMsgFundReceived;
            } else if (type.equals("moreInfoRequired")) {
                ret = MsgType.eMsgNeedMoreInfo;
            } else if (type.equals("bargain")) {
                ret = MsgType.eMsgPriceBargain;
            } else if (type.equals("priceAccepted")) {
                ret = MsgType.eMsgPriceAccepted;
            } else if (type.equals("priceRejected")) {
                ret = MsgType.eMsgPriceRejected;
            } else if (type.equals("text")) {
                ret = MsgType.eMsgNormalText;
            } else if (type.equals("welcome")) {
                ret = MsgType.eMsgWelcome;
            } else {
                String error = "description: " + type;
            }
        }
        return ret;
    }

    private static void noop() {
    }

    /**
     * Maps each MsgState ordinal to the case number that MessageListAdapter.updateState switches
     * on: 1 read, 2 new, 3 deleted, 4 accepted, 5 rejected.
     */
    public static int[] msgStateSwitchTable() {
        // Sized by values().length and filled by ordinal, so reordering MsgState keeps the
        // mapping. Any constant not assigned here reads as 0; for example, if eMsgStateNew has
        // ordinal 1, then table[1] is 2.
        int[] table = new int[MsgState.values().length];
        table[MsgState.eMsgStateRead.ordinal()] = 1;
        table[MsgState.eMsgStateNew.ordinal()] = 2;
        table[MsgState.eMsgStateDeleted.ordinal()] = 3;
        table[MsgState.eMsgStateAccepted.ordinal()] = 4;
        table[MsgState.eMsgStateRejected.ordinal()] = 5;
        return table;
    }
}
