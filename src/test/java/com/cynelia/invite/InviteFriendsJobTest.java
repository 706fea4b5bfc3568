/*
 * Checks the two Weibo invite screens against a BackendServer that is started before each test and
 * stopped after it. Each test signs up, sets Weibo values in AuthSession and puts one friend in
 * com.weibo.sdk.android.api.f.friends. It then opens its screen, ticks that friend and taps
 * invite. Finally it polls the server's invite log for the request type it expects. All of that
 * Weibo state is static, so tearDown resets it before the next test.
 */
package com.cynelia.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemDetailRequest;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Asking Weibo friends to help promote one's item, or to join, sends the request with them. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // The friends map and the Weibo keys outlive the test, so they are reset here, before the
        // server stops.
        com.weibo.sdk.android.api.f.friends.clear();
        AuthSession.setWeiboAppKey(null);
        AuthSession.setWeiboAccessToken(null);
        AuthSession.setWeiboAppSecret(null);
        StandIn.stop(server);
    }

    @Test
    public void askWeiboFriendToPromoteTheItem() throws Exception {
        LoginResponse me = StandIn.signUp(server, "13800000021");
        // Publishing a real item gives the server-side item id that the invite request must carry.
        String itemId = StandIn.publish(me, "旧吉他", 300, "音色好");
        // The screen receives the item as the server returns it, fetched here with the seller's
        // own session.
        ItemDetailRequest detail = new ItemDetailRequest();
        detail.itemId = itemId;
        detail.sessionId = me.sessionId;
        ItemDetail item = ((ItemDetailResponse) StandIn.send(detail)).itemDetail;
        bindWeiboWithOneFriend();

        // As ItemDetailActivity opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriendsHelpActivity.class);
        intent.putExtra("ItemDetail", item);
        final InviteFriendsHelpActivity screen = Robolectric.buildActivity(InviteFriendsHelpActivity.class, intent)
                .setup().get();
        pickFriendAndInvite(screen);
        // The server logs the invite only some time after the tap, so the test waits until at
        // least one requireWeiboPromotion request is there.
        StandIn.idleUntil(() -> !server.invites.sent("requireWeiboPromotion").isEmpty());

        List<JSONObject> sent = server.invites.sent("requireWeiboPromotion");
        // The first logged request must name the published item and list the chosen friend first
        // in Friends.
        assertEquals(itemId, sent.get(0).getString("ItemId"));
        assertEquals("小李", sent.get(0).getJSONArray("Friends").getString(0));
    }

    @Test
    public void inviteAWeiboFriendFromTheFriendsTab() throws Exception {
        StandIn.signUp(server, "13800000022");
        bindWeiboWithOneFriend();

        // As the Friends tab's "find friends" opens it.
        final CheckUserInviteFriendsActivity screen = Robolectric.buildActivity(CheckUserInviteFriendsActivity.class)
                .setup().get();
        pickFriendAndInvite(screen);
        // This screen logs a different request type, inviteWeiboFriends, which is the one polled
        // here.
        StandIn.idleUntil(() -> !server.invites.sent("inviteWeiboFriends").isEmpty());
        assertEquals("小李", server.invites.sent("inviteWeiboFriends").get(0).getJSONArray("Friends").getString(0));
    }

    /** The account is bound to Weibo, where it follows one friend. */
    private void bindWeiboWithOneFriend() {
        // Key, token and secret are set together; tearDown sets each of them back to null.
        AuthSession.setWeiboAppKey("weibo-key");
        AuthSession.setWeiboAccessToken("weibo-token");
        AuthSession.setWeiboAppSecret("1001");
        // The friend's picture URL points at the test server.
        com.weibo.sdk.android.api.f.friends.put("小李", server.url() + "files/none");
    }

    /** Ticks the Weibo friend 小李 in the screen's list and taps its invite button. */
    private static void pickFriendAndInvite(android.app.Activity screen) {
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        // The adapter may be set after setup returns, and header rows alone don't count, so the
        // test waits until at least one row lies beyond them.
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Scroll past the headers to the friends, as a person would.
        list.setSelection(list.getHeaderViewsCount());
        // setSelection takes effect only after a layout pass, so the main looper is idled before
        // the visible children are read.
        ShadowLooper.idleMainLooper();
        // rowOf gives an index among the visible children, so the adapter position passed on is
        // that index plus the first visible position.
        int row = rowOf(list, "小李");
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        screen.findViewById(R.id.invite_friends_button).performClick();
    }

    private static int rowOf(ListView list, String name) {
        // Searches only the children that are laid out now, by their text; it returns the index of
        // the first whose subtree shows the name, or -1 when none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            java.util.ArrayList<View> found = new java.util.ArrayList<View>();
            row.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return i;
            }
        }
        return -1;
    }
}
