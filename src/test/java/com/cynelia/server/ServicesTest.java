package com.cynelia.server;

import com.cynelia.data.mode.CommentInfo;
import com.cynelia.data.mode.CommentListResponse;
import com.cynelia.data.mode.CommentRequest;
import com.cynelia.data.mode.GetServiceDetailResponse;
import com.cynelia.data.mode.LikeServiceRequest;
import com.cynelia.data.mode.ProviderCommentListRequest;
import com.cynelia.data.mode.ProviderDetailRequest;
import com.cynelia.data.mode.ProviderInfo;
import com.cynelia.data.mode.ProviderListRequest;
import com.cynelia.data.mode.ProviderListResponse;
import com.cynelia.data.mode.ServiceCategoryItem;
import com.cynelia.data.mode.ServiceCategoryRequest;
import com.cynelia.data.mode.ServiceCategoryResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Life services: categories, providers by distance, comments and likes, through the app's requests. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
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
    public void providersComeNearestFirstAndKeepCommentsAndLikes() {
        ServiceCategoryResponse categories = StandIn.send(new ServiceCategoryRequest());
        assertTrue(categories.isSucceeded());
        ServiceCategoryItem express = (ServiceCategoryItem) categories.getCategories().get(0);
        ProviderListRequest list = new ProviderListRequest();
        list.setCategoryId(express.getId());
        list.onRangeInserted(10);
        list.setLongitude(116.421);
        list.setLatitude(39.911);
        ProviderListResponse providers = StandIn.send(list);
        assertEquals(2, providers.getCount());
        ProviderInfo nearest = (ProviderInfo) providers.getItems().get(0);
        assertEquals("小区速递点", nearest.getName());

        StandIn.signUp(server, "13900000001");
        CommentRequest comment = new CommentRequest();
        comment.setProviderId(nearest.getProviderId());
        comment.setContent("周末也开门");
        assertTrue(StandIn.send(comment).isSucceeded());
        LikeServiceRequest like = new LikeServiceRequest();
        like.setProviderId(nearest.getProviderId());
        like.setLiked(true);
        assertTrue(StandIn.send(like).isSucceeded());

        ProviderDetailRequest detailRequest = new ProviderDetailRequest();
        detailRequest.setProviderId(nearest.getProviderId());
        GetServiceDetailResponse detail = StandIn.send(detailRequest);
        assertEquals(1, detail.providerDetail.getReplyNum());
        assertEquals(1, detail.providerDetail.getLikeNum());
        assertTrue(detail.providerDetail.isLiked());
        ProviderCommentListRequest comments = new ProviderCommentListRequest();
        comments.setProviderId(nearest.getProviderId());
        comments.onRangeInserted(10);
        CommentListResponse found = StandIn.send(comments);
        assertEquals("周末也开门", ((CommentInfo) found.getItems().get(0)).content);
    }
}
