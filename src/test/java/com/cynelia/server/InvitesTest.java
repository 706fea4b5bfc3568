package com.cynelia.server;

import com.cynelia.data.mode.AutoFeedSetting;
import com.cynelia.data.mode.GetProfileRequest;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.InviteWeiboFriendsRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.RequireWeiboPromotionRequest;
import com.cynelia.data.mode.ShareTopicRequest;
import com.cynelia.data.mode.TopicDataRequest;
import com.cynelia.data.mode.TopicDataResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Invites, promotion requests, shares, topics and auto-share, through the app's requests. */
@RunWith(RobolectricTestRunner.class)
public class InvitesTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() {
        StandIn.stop(server);
    }

    @Test
    public void whatIsSentIsKeptAndTheTopicIsTheServers() {
        LoginResponse user = StandIn.signUp(server, "13900000001");
        InviteWeiboFriendsRequest invite = new InviteWeiboFriendsRequest();
        invite.sessionId = user.sessionId;
        invite.friends = new String[] {"w1", "w2"};
        assertTrue(StandIn.send(invite).isSucceeded());
        assertEquals(2, server.invites.sent("inviteWeiboFriends").get(0).optJSONArray("Friends").length());

        String itemId = StandIn.publish(user, "书架", 80);
        RequireWeiboPromotionRequest promote = new RequireWeiboPromotionRequest();
        promote.sessionId = user.sessionId;
        promote.itemId = itemId;
        promote.friends = new String[] {"w1"};
        assertTrue(StandIn.send(promote).isSucceeded());
        promote.itemId = "no such item";
        assertFalse(StandIn.send(promote).isSucceeded());

        TopicDataRequest topicRequest = new TopicDataRequest();
        topicRequest.setTopic("1");
        TopicDataResponse topic = StandIn.send(topicRequest);
        assertTrue(topic.isSucceeded());
        assertEquals("开学季好物转让", topic.getShareInfo().getTitle());
        ShareTopicRequest share = new ShareTopicRequest();
        share.setTopic("1");
        share.setSource("weibo");
        assertTrue(StandIn.send(share).isSucceeded());

        AutoFeedSetting autoFeed = new AutoFeedSetting();
        autoFeed.setEnabled(true);
        assertTrue(StandIn.send(autoFeed).isSucceeded());
        GetProfileRequest profile = new GetProfileRequest();
        profile.sessionId = user.sessionId;
        assertTrue(((GetProfileResponse) StandIn.send(profile)).profile.isAutoFeed);
    }
}
