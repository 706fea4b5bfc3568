package com.cynelia.server;

import com.cynelia.data.mode.UploadImageResponse;
import com.cynelia.data.mode.community.AddPostRequest;
import com.cynelia.data.mode.community.AddPostResponse;
import com.cynelia.data.mode.community.LikeItem;
import com.cynelia.data.mode.community.LikeListResponse;
import com.cynelia.data.mode.community.LikePostRequest;
import com.cynelia.data.mode.community.LikerListRequest;
import com.cynelia.data.mode.community.NearbyPostListRequest;
import com.cynelia.data.mode.community.PostDetail;
import com.cynelia.data.mode.community.PostDetailRequest;
import com.cynelia.data.mode.community.PostDetailResponse;
import com.cynelia.data.mode.community.PostItemData;
import com.cynelia.data.mode.community.PostListResponse;
import com.cynelia.data.mode.community.PostReply;
import com.cynelia.data.mode.community.ReplyListRequest;
import com.cynelia.data.mode.community.ReplyListResponse;
import com.cynelia.data.mode.community.ReplyRequest;
import com.cynelia.data.mode.community.UploadCommunityImageRequest;
import com.cynelia.data.mode.community.ZoneDataRequest;
import com.cynelia.data.mode.community.ZoneDataResponse;
import com.cynelia.data.mode.community.ZoneInfo;
import com.cynelia.data.mode.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Posts, replies, likes and zones, through the app's requests against the running stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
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
    public void aPostWithAPictureGetsAReplyAndALike() {
        LoginResponse alice = StandIn.signUp(server, "13900000001");
        UploadCommunityImageRequest upload = new UploadCommunityImageRequest();
        upload.imageData = new byte[] {7, 7, 7};
        upload.sessionId = alice.sessionId;
        UploadImageResponse image = StandIn.send(upload);
        assertTrue(image.isSucceeded());
        AddPostRequest add = new AddPostRequest();
        add.title = "出一辆自行车";
        add.content = "九成新";
        add.zoneId = "1";
        add.images = Collections.singletonList(image.getImageId());
        add.longitude = 116.42;
        add.latitude = 39.91;
        AddPostResponse post = StandIn.send(add);
        assertTrue(post.getDescription(), post.isSucceeded());

        LoginResponse bob = StandIn.signUp(server, "13900000002");
        ReplyRequest reply = new ReplyRequest();
        reply.postId = post.postId;
        reply.content = "多少钱？";
        assertTrue(StandIn.send(reply).isSucceeded());
        LikePostRequest like = new LikePostRequest();
        like.setPostId(post.postId);
        like.setLiked(true);
        assertTrue(StandIn.send(like).isSucceeded());

        PostDetailRequest detailRequest = new PostDetailRequest();
        detailRequest.setPostId(post.postId);
        PostDetail detail = ((PostDetailResponse) StandIn.send(detailRequest)).getPostDetail();
        assertEquals("出一辆自行车", detail.getTitle());
        assertEquals(1, detail.getReplyNum());
        assertEquals(1, detail.getLikeNum());
        assertEquals(1, detail.getImages().size());

        ReplyListRequest replies = new ReplyListRequest();
        replies.postId = post.postId;
        replies.limit = 10;
        ReplyListResponse list = StandIn.send(replies);
        assertEquals(1, list.getCount());
        PostReply first = (PostReply) list.getItems().get(0);
        assertEquals("多少钱？", first.getContent());
        assertEquals(1, first.getFloorNum());
        assertEquals(bob.userId, first.getOwner().getUserId());

        LikerListRequest likers = new LikerListRequest();
        likers.postId = post.postId;
        likers.limit = 10;
        LikeListResponse liked = StandIn.send(likers);
        assertEquals(bob.userId, ((LikeItem) liked.getItems().get(0)).user.getUserId());
    }

    @Test
    public void nearbyPostsAndZonesComeNearestFirst() {
        StandIn.signUp(server, "13900000001");
        for (double longitude : new double[] {116.30, 116.40}) {
            AddPostRequest add = new AddPostRequest();
            add.title = "post at " + longitude;
            add.content = "hello";
            add.longitude = longitude;
            add.latitude = 39.90;
            assertTrue(StandIn.send(add).isSucceeded());
        }
        NearbyPostListRequest nearby = new NearbyPostListRequest();
        nearby.filter = "nearby";
        nearby.limit = 10;
        nearby.longitude = 116.41;
        nearby.latitude = 39.90;
        PostListResponse posts = StandIn.send(nearby);
        assertEquals(2, posts.getCount());
        assertEquals("post at 116.4", ((PostItemData) posts.getItems().get(0)).getTitle());

        ZoneDataRequest zones = new ZoneDataRequest();
        zones.setLongitude(116.386);
        zones.setLatitude(39.895);
        ZoneDataResponse found = StandIn.send(zones);
        assertEquals(3, found.getZoneTotal());
        assertEquals("3", ((ZoneInfo) found.getZones().getZones().get(0)).getZoneId());
    }
}
