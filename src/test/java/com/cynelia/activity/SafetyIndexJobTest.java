/*
 * Tests the path from an item's detail to the seller's safety index, under Robolectric, against a
 * BackendServer from StandIn. Three users sign up, the seller publishes, and the server's account
 * records get a shared contact, so the seller and buyer have exactly one friend in common. The
 * detail's safety button must start SafetyIndexActivity, which is then built from that same intent
 * and has to show one common friend and the score label. Tapping the friends row must start
 * SameFriendsLoadDataActivity.
 */
package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.itemdetail.ItemDetailActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.cynelia.userinfo.SameFriendsLoadDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The safety index of a seller shows the server's score and the common friends, which open their list. */
@RunWith(RobolectricTestRunner.class)
public class SafetyIndexJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void showsTheScoreAndOpensTheCommonFriends() {
        // The common contact signs up first so that its account exists before the other two list
        // it.
        StandIn.signUp(server, "13800000003");
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        String itemId = StandIn.publish(seller, "旧自行车", 120);
        // The buyer signs up last, so the detail screen below opens in the buyer's session.
        StandIn.signUp(server, "13800000002");
        // The seller and the buyer both have the third user among their contacts.
        server.accounts.byPhone("13800000001").contacts.put("13800000003", "老王");
        server.accounts.byPhone("13800000002").contacts.put("13800000003", "老王");

        // The buyer opens the item and taps its safety index.
        final Activity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                Navigator.createItemDetailIntent(itemId, RuntimeEnvironment.getApplication(), false)).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("旧自行车"));
        detail.findViewById(R.id.button_safty_layout).performClick();
        // This takes the started intent off the queue, and it is reused to build the safety screen
        // with whatever extras the detail put into it.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SafetyIndexActivity.class.getName(), intent.getComponent().getClassName());
        final SafetyIndexActivity safety = Robolectric.buildActivity(SafetyIndexActivity.class, intent).setup().get();
        // The common-friend count is awaited first, because the score label is checked only once
        // the screen has loaded.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(safety).contains("有1个共同好友"));
        assertTrue(AppLauncher.visibleTexts(safety).toString(), AppLauncher.visibleTexts(safety).contains("一般"));

        safety.findViewById(R.id.safety_same_friend).performClick();
        Intent next = shadowOf(safety).getNextStartedActivity();
        assertEquals(SameFriendsLoadDataActivity.class.getName(), next.getComponent().getClassName());
    }
}
