/*
 * Checks that a topic page built for topic id "1" shows the server's topic text and one of its
 * items, and that tapping the Weibo share button sends exactly one shareTopic invite naming that
 * topic. A BackendServer is started before each test and stopped after it, and TopicActivity is
 * built directly through Robolectric rather than reached by navigation.
 */
package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A topic page shows the server's topic and its items, and sharing it to Weibo is reported to the server. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobTest {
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
    public void showsTheTopicAndReportsAShare() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        StandIn.publish(seller, "旧自行车", 120);
        StandIn.publish(seller, "沙发", 120);
        final Activity topic = Robolectric.buildActivity(TopicActivity.class,
                TopicActivity.buildTopicIntent("1", RuntimeEnvironment.getApplication())).setup().get();
        // The topic text and the item title are awaited separately, so the sofa check below runs
        // only after the item list has been filled.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(topic).contains("开学季：旧书、台灯、自行车，身边同学转让。"));
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(topic).contains("旧自行车"));
        // The message is the whole list of visible texts, so a failure shows what the page did
        // render.
        assertFalse(AppLauncher.visibleTexts(topic).toString(), AppLauncher.visibleTexts(topic).contains("沙发"));

        topic.findViewById(R.id.share_weibo_button).performClick();
        StandIn.idleUntil(() -> server.invites.sent("shareTopic").size() == 1);
        assertEquals("1", server.invites.sent("shareTopic").get(0).optString("topic"));
    }
}
