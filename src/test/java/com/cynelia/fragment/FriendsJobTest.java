/*
 * Both tests sign up three users, and the last one uploads contacts naming the first two. They
 * then open the 好友 tab of MainActivity in touch mode and wait until both phone numbers show. One
 * test taps a row and checks the profile intent it starts; the other types into the search box and
 * waits for the friend that does not match to leave the list.
 */
package com.cynelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.MainActivity;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.cynelia.userinfo.NewUserInfoActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The Friends tab lists the users the server knows as one's friends, and its search finds them by nick. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {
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
    public void friendsTabListsTheFriendsFromTheServer() {
        // The user whose row is tapped later; his userId is compared with the intent extra.
        LoginResponse friend = StandIn.signUp(server, "13800000011");
        StandIn.signUp(server, "13800000013");
        LoginResponse me = StandIn.signUp(server, "13800000012");
        // Each upload gives a contact name and a number; both numbers belong to signed-up users,
        // so the server can list them as friends.
        StandIn.uploadContacts(me, "老王", "13800000011");
        StandIn.uploadContacts(me, "小张", "13800000013");

        // A finger works the phone: the window is in touch mode, so the list selects no row.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.tapText(main.getWindow().getDecorView(), "好友");
        // Both friends show on the tab's first screen.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(main).contains("13800000011")
                && AppLauncher.visibleTexts(main).contains("13800000013"));
        // The row shows the contact name given at upload after the label 通讯录好友.
        assertTrue(AppLauncher.visibleTexts(main).contains("通讯录好友 老王"));

        // Tapping the friend opens his profile.
        StandIn.tapRow(main.getWindow().getDecorView(), "13800000011");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewUserInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The profile intent carries the friend's user id under xjy_uid.
        assertEquals(friend.userId, opened.getStringExtra("xjy_uid"));
    }

    @Test
    public void searchKeepsOnlyTheFriendsWhoseNickMatches() {
        StandIn.signUp(server, "13800000011");
        StandIn.signUp(server, "13800000013");
        LoginResponse me = StandIn.signUp(server, "13800000012");
        StandIn.uploadContacts(me, "老王", "13800000011");
        StandIn.uploadContacts(me, "小张", "13800000013");

        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.tapText(main.getWindow().getDecorView(), "好友");
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(main).contains("13800000011")
                && AppLauncher.visibleTexts(main).contains("13800000013"));
        ((EditText) main.findViewById(R.id.xjy_chat_search_user)).setText("0013");
        StandIn.idleUntil(() -> !AppLauncher.visibleTexts(main).contains("13800000011"));
        assertTrue(AppLauncher.visibleTexts(main).contains("13800000013"));
    }
}
