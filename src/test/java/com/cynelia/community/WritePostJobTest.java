/*
 * Drives the two post-writing screens end to end under Robolectric, against a BackendServer that
 * setUp starts and tearDown stops for each test. The first test fills in AddPostActivity and feeds
 * it a photo through the picker's result. It then publishes and checks the stored post through a
 * list request and through the detail screen that publishing starts. The second test creates a
 * post with an uploaded image by direct requests, follows the owner's path from its detail screen
 * into EditPostActivity, saves new content, and reads the post back. Every check of what was saved
 * goes through StandIn.send rather than the screens.
 */
package com.cynelia.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.additem.PublishItemJobTest;
import com.cynelia.camera.ImageData;
import com.cynelia.camera.TakeMutiPictureForAddPostActivity;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.community.AddPostRequest;
import com.cynelia.data.mode.community.AddPostResponse;
import com.cynelia.data.mode.community.PostDetailRequest;
import com.cynelia.data.mode.community.PostDetailResponse;
import com.cynelia.data.mode.community.PostItemData;
import com.cynelia.data.mode.community.PostListRequest;
import com.cynelia.data.mode.community.PostListResponse;
import com.cynelia.data.mode.community.UploadCommunityImageRequest;
import com.cynelia.data.mode.community.UploadCommunityImageResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post written in AddPostActivity, with a photo, is published and opens its detail; its owner edits it. */
@RunWith(RobolectricTestRunner.class)
public class WritePostJobTest {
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
    public void aTitleAndContentPublishAPostInTheZone() {
        StandIn.signUp(server, "13900000039");
        // Zone 2 is what the stored post is later checked against: getZoneId must come back as
        // "2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPostActivity.class)
                .putExtra("xjy_zone_id", "2").putExtra("xjy_free_item_post", false);
        final AddPostActivity screen = Robolectric.buildActivity(AddPostActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.titleEdit)).setText("周末换书");
        ((EditText) screen.findViewById(R.id.contentEdit)).setText("有谁想换旧书吗");
        // a photo taken in the picker the first slot opens
        screen.findViewById(R.id.first).findViewById(R.id.image).performClick();
        // The slot tap starts the picker, and reading that Intent here consumes it, so the later
        // getNextStartedActivity call returns the activity that publishing starts.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        ImageData photo = new ImageData();
        photo.data = new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        // The result below carries no data Intent, so the photo reaches the screen only through
        // this static editImages list; the stored post is then expected to hold exactly one image.
        TakeMutiPictureForAddPostActivity.editImages.add(photo);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null);
        screen.findViewById(R.id.textview).performClick();
        // Waits for the screen to finish, which the test takes as the end of publishing.
        StandIn.idleUntil(() -> screen.isFinishing());

        PostListRequest mine = new PostListRequest();
        mine.setFilter("mine");
        mine.setLimit(10);
        PostListResponse list = StandIn.send(mine);
        // The user has just signed up on a server started for this test, so the mine filter should
        // return exactly this one post; a limit of 10 would also let a duplicate show up and fail
        // the count.
        assertEquals(1, list.getCount());
        PostItemData post = (PostItemData) list.getItems().get(0);
        assertEquals("周末换书", post.getTitle());
        assertEquals("有谁想换旧书吗", post.getContent());
        assertEquals("2", post.getZoneId());
        assertEquals(1, post.getImages().size());
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The post id only has to appear somewhere in the extras, under any key; the extras text
        // doubles as the failure message.
        assertTrue(detail.getExtras().toString(), detail.getExtras().toString().contains(post.getPostId()));
    }

    /**
     * The 360x640dp xhdpi qualifier gives every layout in this test a known screen size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theOwnerEditsHisPostFromItsDetail() {
        StandIn.signUp(server, "13900000391");
        UploadCommunityImageRequest upload = new UploadCommunityImageRequest();
        upload.imageData = PublishItemJobTest.jpeg(480, 640);
        // The upload is authorised with the access key that signUp left in AuthSession, and its
        // returned imageId becomes the post's only image.
        upload.sessionId = AuthSession.getAccessKey();
        AddPostRequest add = new AddPostRequest();
        add.zoneId = "3";
        add.title = "收旧书";
        add.content = "只收小说";
        add.images = Collections.singletonList(((UploadCommunityImageResponse) StandIn.send(upload)).imageId);
        final String postId = ((AddPostResponse) StandIn.send(add)).postId;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("xjy_post_id", postId);
        final PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // Waits until the textview reads 更多; the test then taps it and the id_post_detail_3 view,
        // which must start EditPostActivity.
        StandIn.idleUntil(() -> "更多".equals(((TextView) detail.findViewById(R.id.textview)).getText().toString()));
        detail.findViewById(R.id.textview).performClick();
        detail.findViewById(R.id.id_post_detail_3).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditPostActivity.class.getName(), edit.getComponent().getClassName());

        // Built from the started Intent, so the edit screen gets exactly the extras the detail
        // screen sent; its title field is expected to be prefilled from the server.
        final EditPostActivity screen = Robolectric.buildActivity(EditPostActivity.class, edit).setup().get();
        assertEquals("收旧书", ((EditText) screen.findViewById(R.id.add_post_title)).getText().toString());
        ((EditText) screen.findViewById(R.id.add_post_content)).setText("小说和漫画都收");
        final ImageView photo = (ImageView) screen.findViewById(R.id.first).findViewById(R.id.image);
        // Save is touched only once the post's existing photo has been drawn in the first slot, so
        // the edit screen has finished loading before it saves.
        StandIn.idleUntil(() -> photo.getDrawable() != null);
        StandIn.touch(screen.findViewById(R.id.textview));
        StandIn.idleUntil(() -> screen.isFinishing());

        PostDetailRequest request = new PostDetailRequest();
        request.postId = postId;
        PostDetailResponse held = StandIn.send(request);
        // The content must show the edit, while the untouched title stays as created.
        assertEquals("小说和漫画都收", held.postDetail.getContent());
        assertEquals("收旧书", held.postDetail.getTitle());
    }
}
