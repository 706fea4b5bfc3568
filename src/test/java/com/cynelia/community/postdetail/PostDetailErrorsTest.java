/*
 * Covers three ways the post detail screen handles trouble. A signed-out reader who taps reply is
 * sent to LoginActivity and gets no dialog. An unknown post id shows a toast with the server's
 * description, and the screen then closes. A reply sent with no location fix ends with a 定位失败
 * toast and no dialog left showing. Each test signs up on its own server, and open builds the
 * screen for a post id.
 */
package com.cynelia.community.postdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.community.AddPostRequest;
import com.cynelia.data.mode.community.AddPostResponse;
import com.cynelia.login.LoginActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The post screen sends a signed-out reader to log in before replying, and shows why a post won't load. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailErrorsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // The third test sets this property to make location fail, so it is cleared before later
        // tests run.
        System.clearProperty("baidu.location.latitude");
        StandIn.stop(server);
    }

    private static PostDetailActivity open(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("xjy_post_id", postId);
        // setup drives the activity through create, start and resume, so the screen has begun
        // loading the post before open returns.
        return Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aReplyWhenSignedOutOpensLogInInsteadOfTheReplyBox() {
        StandIn.signUp(server, "13900000081");
        AddPostRequest add = new AddPostRequest();
        add.zoneId = "1";
        add.title = "旧书换绿植";
        add.content = "有人换吗";
        String postId = ((AddPostResponse) StandIn.send(add)).postId;
        // The post exists, but the reader now has no session.
        AuthSession.clearSession();

        final PostDetailActivity screen = open(postId);
        StandIn.idleUntil(() -> screen.findViewById(R.id.btn_reply) != null);
        // Clears any dialog recorded earlier, so a null below means the reply tap opened none.
        ShadowDialog.reset();
        screen.findViewById(R.id.btn_reply).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPostTheServerDoesNotHaveShowsItsDescriptionAndCloses() {
        StandIn.signUp(server, "13900000082");
        final PostDetailActivity screen = open("no-such-post");
        // The wait ends only when the toast carries the description for the unknown id.
        StandIn.idleUntil(() -> "no such post".equals(ShadowToast.getTextOfLatestToast()));
        // The screen closes itself a moment after the toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aReplyWithNoLocationSaysSoAndLeavesNoProgressShowing() throws Exception {
        StandIn.signUp(server, "13900000083");
        AddPostRequest add = new AddPostRequest();
        add.zoneId = "1";
        add.title = "谁有梯子";
        add.content = "想借一下午";
        String postId = ((AddPostResponse) StandIn.send(add)).postId;
        // The location device finds no fix, and none is left from an earlier test.
        System.setProperty("baidu.location.latitude", "none");
        Field last = Class.forName("com.cynelia.util.LocationHelper").getDeclaredField("lastLocation");
        last.setAccessible(true);
        Object earlier = last.get(null);
        // Saves the static last fix and then nulls it, so the screen cannot fall back on a
        // location left over from an earlier test.
        last.set(null, null);
        try {
            final PostDetailActivity screen = open(postId);
            StandIn.idleUntil(() -> screen.findViewById(R.id.btn_reply) != null);
            // After the touch, the newest dialog is the reply box, with its input and send views.
            StandIn.touch(screen.findViewById(R.id.btn_reply));
            Dialog box = ShadowDialog.getLatestDialog();
            ((EditText) box.findViewById(R.id.id_reply_input_2)).setText("我有");
            box.findViewById(R.id.id_reply_input).performClick();
            StandIn.idleUntil(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog may be the reply box or a progress dialog shown while sending;
            // either way it must no longer be showing after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The fix lives in static fields that outlive this test: later tests get it back.
            last.set(null, earlier);
        }
    }
}
