package com.cynelia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.data.mode.community.PostListRequest;
import com.cynelia.data.mode.community.PostListResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The new-post screen refuses a post with neither title nor content. */
@RunWith(RobolectricTestRunner.class)
public class AddPostErrorsTest {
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
    public void aBlankPostIsRefusedAndNothingIsPublished() {
        StandIn.signUp(server, "13900000071");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPostActivity.class)
                .putExtra("xjy_zone_id", "2").putExtra("xjy_free_item_post", false);
        AddPostActivity screen = Robolectric.buildActivity(AddPostActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.titleEdit)).setText(" ");
        ((EditText) screen.findViewById(R.id.contentEdit)).setText("  ");
        screen.findViewById(R.id.textview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入标题和内容~", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        PostListRequest mine = new PostListRequest();
        mine.setFilter("mine");
        mine.setLimit(10);
        assertEquals(0, ((PostListResponse) StandIn.send(mine)).getCount());
    }
}
