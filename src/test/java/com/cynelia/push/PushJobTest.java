/*
 * Delivers push broadcasts to the app and checks what follows: a notification when the app counts
 * as closed, or a refresh broadcast when the main screen is up. deliverWhileClosed sends the
 * broadcast in the shape the push SDK's receiver takes, runs the looper, and returns the single
 * notification posted. The first test then follows the notification's tap through StartActivity
 * and MainActivity to the linked profile. Each test signs up at least one user first, so a session
 * exists when the push arrives.
 */
package com.cynelia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cynelia.activity.MainActivity;
import com.cynelia.activity.StartActivity;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.cynelia.userinfo.NewUserInfoActivity;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A push that arrives while the app is closed gives a notification; tapping it starts the app,
 * which opens the screen the push names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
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
    public void pushedUserLinkOpensHisProfile() {
        // Signing up the second user leaves that user signed in, so the link to the seller points
        // at someone else's profile, not the user's own account.
        LoginResponse seller = StandIn.signUp(server, "13800000051");
        StandIn.signUp(server, "13800000052");
        // The push's aps.alert text becomes the notification title, and goto.url holds the link to
        // open.
        Notification notification = deliverWhileClosed(
                "{\"aps\":{\"alert\":\"有人关注了你\"},\"goto\":{\"url\":\"xjy://user/" + seller.userId + "\"}}");
        assertEquals("有人关注了你", shadowOf(notification).getContentTitle().toString());
        // The notification's tap intent starts StartActivity, not the linked screen directly.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tapped.getComponent().getClassName());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, tapped).setup().get();
        // Advances the main looper 1.5 s so that delayed work StartActivity has posted runs and
        // starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity needs a further 600 ms of looper time before it opens the linked screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewUserInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The profile screen gets the seller's id from the link as its "xjy_uid" extra.
        assertEquals(seller.userId, opened.getStringExtra("xjy_uid"));
    }

    @Test
    public void pushWhileTheMainScreenIsOpenRefreshesMessagesInstead() {
        StandIn.signUp(server, "13800000053");
        // Setting up a MainActivity here is what makes the app count as open when the push
        // arrives.
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        push.setPackage(app.getPackageName());
        push.putExtra(PushMessageReceiver.EXTRA_CONTENT, "{\"aps\":{\"alert\":\"新消息\"},\"goto\":{\"url\":\"xjy://messages/1\"}}");
        app.sendBroadcast(push);
        // Six seconds of looper time give any posted or delayed handling a chance to run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification may be posted while the main screen is open.
        assertEquals(0, shadowOf(manager).size());
        boolean refreshed = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Scans every broadcast the app sent; one with the get_new_msg action is enough.
            refreshed |= "com.cynelia.get_new_msg".equals(sent.getAction());
        }
        assertTrue(refreshed);
    }

    @Test
    public void aPushWithoutALinkShowsItsText() {
        StandIn.signUp(server, "13800000054");
        Notification notification = deliverWhileClosed("{\"aps\":{\"alert\":\"周末活动开始啦\"}}");
        assertEquals("周末活动开始啦", shadowOf(notification).getContentTitle().toString());
    }

    /** With the app closed, a push carrying content arrives; it gives exactly one notification, returned. */
    private static Notification deliverWhileClosed(String content) {
        // The app is closed: screens other tests left alive in this JVM don't count.
        StartActivity.started = false;
        // Resets both flags because activities built by earlier tests in the same JVM could leave
        // them set.
        MainActivity.isActive = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        push.setPackage(app.getPackageName());
        push.putExtra(PushMessageReceiver.EXTRA_CONTENT, content);
        app.sendBroadcast(push);
        // Idling runs the broadcast receiver and the notification it posts.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted; that one is returned to the caller.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
