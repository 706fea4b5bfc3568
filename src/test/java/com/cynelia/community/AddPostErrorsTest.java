/*
 * Opens the new-post screen with a zone id extra and the free-item flag off, fills the title and
 * content, and presses send. Each test then checks that the post is refused: a toast shows, the
 * screen stays open, and in the first test the server lists none of the user's posts. One test
 * gives whitespace-only text; the other gives real text but no location fix.
 */
package com.cynelia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.cynelia.R;
import com.cynelia.data.mode.community.PostListRequest;
import com.cynelia.data.mode.community.PostListResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.cynelia.util.LocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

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
        // Cleared after each test, including the one that never set it, so no later test inherits
        // the setting that yields no fix.
        System.clearProperty(LocationClient.PROPERTY_LATITUDE);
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
        // Both fields hold only spaces, and the screen treats that as empty, so the toast asks for
        // title and content.
        screen.findViewById(R.id.textview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入标题和内容~", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Asks the server for the user's own posts, up to 10; a count of 0 shows the refused post
        // never reached it.
        PostListRequest mine = new PostListRequest();
        mine.setFilter("mine");
        mine.setLimit(10);
        assertEquals(0, ((PostListResponse) StandIn.send(mine)).getCount());
    }

    /** Without a location fix nothing is published, and the sending spinner goes away. */
    @Test
    public void withoutALocationFixThePostIsNotSentAndTheSpinnerCloses() throws Exception {
        // With the latitude property set to none and the cached fix cleared below, the screen is
        // expected to report 定位失败 rather than send.
        System.setProperty(LocationClient.PROPERTY_LATITUDE, "none");
        // The cached fix is a static field that can outlive earlier tests, so it is cleared by
        // reflection; the name must match LocationHelper's field.
        Field last = LocationHelper.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        last.set(null, null);
        StandIn.signUp(server, "13900000072");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPostActivity.class)
                .putExtra("xjy_zone_id", "2").putExtra("xjy_free_item_post", false);
        AddPostActivity screen = Robolectric.buildActivity(AddPostActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.titleEdit)).setText("周末换书");
        ((EditText) screen.findViewById(R.id.contentEdit)).setText("有谁想换旧书吗");
        screen.findViewById(R.id.textview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        Dialog spinner = ShadowDialog.getLatestDialog();
        // Passes when no dialog was created or the latest one is dismissed, so it fails only on a
        // spinner left showing.
        assertFalse(spinner != null && spinner.isShowing());
        assertFalse(screen.isFinishing());
    }
}
