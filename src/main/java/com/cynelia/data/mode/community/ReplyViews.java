/*
 * Helpers shared by the community screens. parseReplies turns a JSON array into PostReply objects
 * and skips entries that fail to decode. showFrom puts a two-colour "from" label built by
 * buildFromSpan into a TextView, and formatFloor builds the floor-and-date line. openUserInfo
 * starts AccountInfoActivity when the uid equals AuthSession's user name and NewUserInfoActivity
 * otherwise.
 */
package com.cynelia.data.mode.community;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.userinfo.NewUserInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyViews {
    private static final String FLOOR_FORMAT = "%s楼   %s";
    
    /**
     * 转换成评论列表. JSONArray ==> List<PostReply>.
     */
    public static List parseReplies(final JSONArray jsonArray) throws JSONException {
        List replyList = new ArrayList();
        
        final int count = jsonArray.length();
        // getJSONObject throws for a non-object element and parseReplies passes that on; only
        // failures inside PostReply decoding are caught.
        for (int index = 0; index < count; ++index) {
            PostReply newReply = parseReply(jsonArray.getJSONObject(index));
            if (newReply != null) {
                replyList.add(newReply);
            }
        }
        
        return replyList;
    }
    
    /**
     * Returns null instead of throwing, e.g. when replyId, postId or owner is missing, so
     * parseReplies can skip the entry.
     */
    private static PostReply parseReply(final JSONObject jsonObject) {
        PostReply reply = null;
        try {
            reply = PostReply.newInstance().decodeJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reply;
    }
    
    /**
     * 来自：XXXX
     */
    private static Spannable buildFromSpan(final String fromString, final Context context) {
        Spannable fromSpan = null;
        // Null or empty input yields a null span.
        if (fromString != null && fromString.length() > 0) {
            String fromText = CommunityKeys.FROM_PREFIX + fromString;
            final int fromLength = fromText.length();
            // For "weibo" the text is "来自：weibo", 8 characters with a 3-character prefix, so
            // characters 0 to 3 get the bold colour and 3 to 8 the light one.
            final int prefixLength = CommunityKeys.FROM_PREFIX.length();
            
            SpannableString ss = new SpannableString(fromText);
            
            final int fromLightColor = 
                    context.getResources().getColor(R.color.user_page_from_text_light);
            final int fromBoldColor = 
                    context.getResources().getColor(R.color.user_page_from_text_bold);
            
            // EXCLUSIVE_EXCLUSIVE keeps each colour from spreading to text inserted at its edges.
            ss.setSpan(new ForegroundColorSpan(fromLightColor), prefixLength, 
                    fromLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(fromBoldColor), 0, 
                    prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromSpan = ss;
        }
        
        return fromSpan;
    }
    
    /**
     * 来自：XXXX. 
     */
    public static void showFrom(final TextView fromView, final String fromString, 
            final Context context) {
        Spannable fromSpan = buildFromSpan(fromString, context);
        // When buildFromSpan returns null, the TextView gets null text and shows nothing.
        fromView.setText(fromSpan);
    }
    
    /**
     * XX楼   XXXX.
     */
    public static String formatFloor(final int floorNum, final String date) {
        // The floor number and date are joined by three spaces, e.g. 12 and a date d give "12楼
        // d".
        return String.format(FLOOR_FORMAT, floorNum, date);
    }
    
    /**
     * 打开用户详情.
     */
    public static void openUserInfo(final String uid, final Context context) {
        // A null uid starts no screen.
        if (uid == null) {
            return;
        }
        
        // equals is case-sensitive, so only an exact match with AuthSession's user name opens the
        // account screen.
        if (uid.equals(AuthSession.getUserName())) {
            // OpenMyInfo.
            AccountInfoActivity.start(context);
        } else {
            NewUserInfoActivity.start(context, uid);
        }
    }
}
