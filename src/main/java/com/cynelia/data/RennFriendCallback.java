/*
 * Turns a friends-list reply from the Renn SDK into UserItem objects and hands them to the
 * loader's callback. A parse error and a failed call both end in the loader's notifyLoaded.
 */
package com.cynelia.data;

import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取好友列表回调
 */
public final class RennFriendCallback implements RennExecutor.CallBack {
    final RennFriendsLoader owner;

    public RennFriendCallback(RennFriendsLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(RennResponse response) {
        try {
            RennFriendsLoader rennFriendsLoader = owner;
            JSONArray friendsList = response.getResponseArray();
            int friendsCount = friendsList.length();
            List<UserItem> userItems = new ArrayList<UserItem>(friendsCount);

            for (int i = 0; i < friendsCount; i++) {
                // Each element needs id and name; org.json's getString throws when one is missing,
                // which ends parsing with no partial list delivered.
                JSONObject item = friendsList.getJSONObject(i);
                UserItem userItem = new UserItem();
                userItem.userId = item.getString("id");
                userItem.userName = item.getString("name");
                // Avatar extraction is left to the loader's parseAvatarUrl.
                userItem.avatarUrl = RennFriendsLoader.parseAvatarUrl(item);
                userItems.add(userItem);
            }

            ListCallback listener = rennFriendsLoader.callback;
            // With no callback the parsed list is dropped and notifyLoaded is not called.
            if (listener != null) {
                listener.onSuccess(userItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.notifyLoaded();
        }
    }

    @Override
    public final void onFailed(String statusCode, String errorCode) {
        owner.notifyLoaded();
    }
}
