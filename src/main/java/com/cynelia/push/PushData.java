package com.cynelia.push;

import android.content.Context;
import android.content.Intent;

import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.activity.DealCategoryOrSearchActivity;
import com.cynelia.activity.MsgCenterActivity;
import com.cynelia.activity.NearbyDealActivity;
import com.cynelia.activity.NotifyHelpActivity;
import com.cynelia.activity.PromotionWapPageActivity;
import com.cynelia.activity.TopicActivity;
import com.cynelia.assurance.NotifyAddAssuranceActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.dym.activity.DYMLoginWapPageActivity;
import com.cynelia.invite.CheckUserInviteFriendsActivity;
import com.cynelia.userinfo.NewUserInfoActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * This class represents the data URL of the push message if there is any.
 * The PushData can be turned into an intent.
 */
public class PushData implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Go to message center
     */
    public static final String TYPE_MSGS = "messages";
    /**
     * Go to the item detail
     */
    public static final String TYPE_ITEM = "item";
    /**
     * Go to the user info
     */
    public static final String TYPE_USER = "user";
    /**
     * Go to check user's invitation
     */
    public static final String TYPE_INVITATION = "invitation";
    /**
     * Go to notify help screen
     */
    public static final String TYPE_HELP = "help";
    /**
     * Go to add assurance screen
     */
    public static final String TYPE_ITEM_INSURANCE = "itemInsurance";
    /**
     * A http url
     */
    public static final String TYPE_HTTP = "http";
    /**
     * Go to a zone screen
     */
    public static final String TYPE_ZONE = "zone";
    /**
     * Go to a special page screen
     */
    public static final String TYPE_TOPIC = "special";
    /**
     * Go to a post detail screen
     */
    public static final String TYPE_POST = "post";
    /**
     * Go to the DYM login web page
     */
    public static final String TYPE_DYMLOGIN = "dymLogin";
    /**
     * Go to a category
     */
    public static final String TYPE_CATGORY = "category";
    /**
     * Perform a search
     */
    public static final String TYPE_SEARCH = "search";
    /**
     * Go to the nearby deals
     */
    public static final String TYPE_NEARBY_ITEMS = "nearbyItems";
    /**
     * Go to my friends page.
     */
    public static final String TYPE_MY_FRIENDS = "friendItems";

    public static final String KEY_PUSH_DATA = "xjy_push_data";

    public String type = null;
    public String data = null;


    /**
     * This function will try to parse URL of the push message and return the PushData if valid.
     * Return null otherwise.
     *
     * @param url Push message's data URL.
     * @return PushData object of the data URL. Return null if the format is wrong
     */
    public static PushData getPushData(String url) {
        if (url != null) {
            url = url.trim();
            if (url.startsWith("xjy://") && url.length() > 6) {
                String[] data = url.substring(6).split("/");
                // url is splitted by '/', data should not be null.
                if(data != null && data.length > 0 && data[0] != null) {
                    PushData result = new PushData();
                    result.type = data[0].trim();
                    if (data.length > 1 && data[1] != null) {
                        try {
                            result.data = URLDecoder.decode(data[1].trim(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    return result;
                }
            } else if (url.startsWith("http")) {
                PushData result = new PushData();
                result.type = TYPE_HTTP;
                result.data = url;
                return result;
            }
        }
        return null;
    }

    /**
     * Get a intent for the push data. Intent will have flags {@link Intent#FLAG_ACTIVITY_SINGLE_TOP},
     * {@link Intent#FLAG_ACTIVITY_CLEAR_TOP} and {@link Intent#FLAG_ACTIVITY_NEW_TASK} set.
     *
     * @param context Context of the app.
     * @param data The push data.
     * @return Intent for the push data. Return null if none is valid.
     */
    public static Intent getIntent(Context context, PushData data) {
        Intent result = getIntentWithNoFlag(context, data);
        if (result != null) {
            result.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return result;
    }

    /**
     * Get a intent for the push data. Intent will not have any flags set.
     *
     * @param context Context of the app.
     * @param data The push data.
     * @return Intent for the push data. Return null if none is valid.
     */
    public static Intent getIntentWithNoFlag(Context context, PushData data) {
        Intent result = null;
        if (context != null && data != null && data.type != null) {
            String type = data.type;
            if (type.equals(TYPE_MSGS)) {
                result = new Intent(context, MsgCenterActivity.class);
            } else if (type.equals(TYPE_ITEM)) {
                if (data.data != null) {
                    result = Navigator.createItemDetailIntent(data.data, context, false);
                }
            } else if (type.equals(TYPE_USER)) {
                if (data.data != null) {
                    if (data.data.equals(AuthSession.getUserName())) {
                        result = new Intent(context, AccountInfoActivity.class);
                    } else {
                        result = NewUserInfoActivity.createIntent(context, data.data);
                    }
                }
            } else if (type.equals(TYPE_INVITATION)) {
                result = new Intent(context, CheckUserInviteFriendsActivity.class);
            } else if (type.equals(TYPE_HELP)) {
                result = new Intent(context, NotifyHelpActivity.class);
                if (data.data != null) {
                    result.putExtra("xjy_anchor", data.data);
                }
            } else if (type.equals(TYPE_ITEM_INSURANCE)) {
                if (data.data != null) {
                    result = new Intent(context, NotifyAddAssuranceActivity.class);
                    result.putExtra("xjy_item_id", data.data);
                }
            } else if (type.equals(TYPE_HTTP)) {
                if (data.data != null) {
                    result = new Intent(context, PromotionWapPageActivity.class);
                    result.putExtra("xjy_key_url", data.data);
                }
            } else if (type.equals(TYPE_POST)) {
                if (data.data != null) {
                    result = new Intent(context, PostDetailActivity.class);
                    result.putExtra("xjy_post_id", data.data);
                }
            } else if (type.equals(TYPE_ZONE)) {
                if (data.data != null) {
                    result = new Intent(context, ZonePostListActivity.class);
                    result.putExtra("xjy_zone_id", data.data);
                }
            } else if (type.equals(TYPE_TOPIC)) {
                if (data.data != null) {
                    result = TopicActivity.buildTopicIntent(data.data, context);
                }
            } else if (type.equals(TYPE_DYMLOGIN)) {
                result = DYMLoginWapPageActivity.createIntent(context);
            } else if(type.equals(TYPE_CATGORY)) {
                result = DealCategoryOrSearchActivity.createIntent(data.data, null, context);
            } else if(type.equals(TYPE_SEARCH)) {
                result = DealCategoryOrSearchActivity.createIntent(null, data.data, context);
            } else if (type.equals(TYPE_NEARBY_ITEMS)) {
                result = NearbyDealActivity.createIntent(context);
            }
        }
        return result;
    }

    /**
     * Check whether this type is a type of main page.
     *
     * @param type Data type.
     * @return True if we should go to main page, false otherwise.
     */
    public static boolean isMainPageType(String type) {
        return type != null? type.equals(PushData.TYPE_MY_FRIENDS): false;
    }
}
