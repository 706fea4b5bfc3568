/*
 * Three Robolectric tests, each against a fresh backend started in setUp and stopped in tearDown,
 * sign up one account and create its content, then sign up a second account and open a profile
 * screen for the first one. Each waits for the screen's asynchronous loads by polling a condition
 * through StandIn.idleUntil rather than sleeping. The first two scroll past the list headers
 * before reading the visible texts, because rows below them are not laid out. The third uses the
 * older UserInfoActivity, built from a UserBrief extra, and follows its menu button.
 */
package com.cynelia.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.data.mode.community.AddPostRequest;
import com.cynelia.data.mode.community.AddPostResponse;
import com.cynelia.login.BindAccountActivity;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Another user's profile shows his nick and the items he has on sale, from the server; a user
 * with posts only opens on his posts; a viewer with accounts left to bind can go and bind them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest {
    /**
     * Replaced in every setUp and stopped in every tearDown, so accounts and content from one test
     * never reach the next.
     */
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
    public void profileShowsTheUsersNickAndItems() {
        // The LoginResponse is kept because its userId is what opens this seller's profile.
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        StandIn.publish(seller, "旧自行车", 120, "九成新");
        // The second sign-up comes after the seller's item exists, so the profile is opened under
        // a different account than the seller's.
        StandIn.signUp(server, "13800000002");

        final NewUserInfoActivity profile = Robolectric.buildActivity(NewUserInfoActivity.class,
                NewUserInfoActivity.createIntent(RuntimeEnvironment.getApplication(), seller.userId)).setup().get();
        // The deal list is filled from the server after setup returns, so the test waits until the
        // adapter exists and holds at least one row. Asserting straight after setup would find it
        // empty.
        StandIn.idleUntil(() -> profile.dealAdapter != null && profile.dealAdapter.getCount() > 0);
        // Scroll past the profile headers to the first item, as a person would.
        ListView list = ((PullToRefreshListView) profile.findViewById(R.id.base_list_view)).getRefreshableView();
        // Selecting the position equal to the header count picks the first row after the headers.
        // With two headers that is position 2, the first item.
        list.setSelection(list.getHeaderViewsCount());
        // Runs the layout posted by the selection, so the item row is on screen before its text is
        // read.
        ShadowLooper.idleMainLooper();
        // The message argument prints every visible text, so a failure shows what the screen did
        // show.
        assertTrue(AppLauncher.visibleTexts(profile).toString(), AppLauncher.visibleTexts(profile).contains("旧自行车"));
        // No nick was ever set, so the expected nick is the phone number the seller signed up
        // with.
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.user_info_v2_nick)).getText().toString());
    }

    @Test
    public void userWithOnlyPostsOpensOnHisPosts() {
        StandIn.signUp(server, "13800000003");
        AddPostRequest add = new AddPostRequest();
        add.title = "周末一起打球";
        add.content = "小区球场";
        add.zoneId = "1";
        add.longitude = 116.42;
        add.latitude = 39.91;
        // Sent while 13800000003 is the latest sign-up, so the post belongs to that account.
        AddPostResponse post = StandIn.send(add);
        assertTrue(post.getDescription(), post.isSucceeded());
        // The profile is opened by user name, read from AuthSession right after the poster's
        // sign-up and before the viewer's.
        String poster = AuthSession.getUserName();
        StandIn.signUp(server, "13800000004");

        final NewUserInfoActivity profile = Robolectric.buildActivity(NewUserInfoActivity.class,
                NewUserInfoActivity.createIntent(RuntimeEnvironment.getApplication(), poster)).setup().get();
        StandIn.idleUntil(() -> profile.postAdapter != null && profile.postAdapter.getCount() > 0);
        // A user with a post but no items on sale gets no deal adapter at all, not an empty one.
        assertEquals(null, profile.dealAdapter);
        // The post count reads "1" for the single post sent above.
        assertEquals("1", ((TextView) profile.findViewById(R.id.user_info_v2_post_count)).getText().toString());
        ListView list = ((PullToRefreshListView) profile.findViewById(R.id.base_list_view)).getRefreshableView();
        list.setSelection(list.getHeaderViewsCount());
        ShadowLooper.idleMainLooper();
        assertTrue(AppLauncher.visibleTexts(profile).toString(), AppLauncher.visibleTexts(profile).contains("周末一起打球"));
    }

    @Test
    public void aViewerWithAccountsToBindIsTakenToTheBindScreen() {
        LoginResponse seller = StandIn.signUp(server, "13800000005");
        StandIn.signUp(server, "13800000006");
        UserBrief brief = new UserBrief();
        brief.setUid(seller.userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("user_brief", brief);

        final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The menu button may not exist yet, or may still be hidden, until the screen has loaded.
        // The null check comes first, so polling before inflation does not throw.
        StandIn.idleUntil(() -> profile.findViewById(R.id.menu_button) != null
                && profile.findViewById(R.id.menu_button).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.menu_button).performClick();
        // This returns null when no activity was started; the ternary then yields a null class
        // name, so the assertion fails with a message instead of a NullPointerException.
        Intent next = Shadows.shadowOf(profile).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
