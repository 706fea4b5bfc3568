/*
 * Two flows through the main shell against StandIn's server. In the first, a message from another
 * account makes the unread count show, and the 我的 tab opens MineFragment. In the second, an xjy
 * link given to StartActivity makes it start MainActivity, which then starts NotifyHelpActivity.
 */
package com.cynelia.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.data.mode.ChatMessage;
import com.cynelia.data.mode.ChatMessageRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.fragment.MineFragment;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** A deep link reaches its screen; the main shell's badges and tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobTest {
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
    public void anUnreadMessageShowsOnTheMineTabWhichOpensTheAccountHub() {
        LoginResponse alice = StandIn.signUp(server, "13900000011");
        LoginResponse bob = StandIn.signUp(server, "13900000012");
        ChatMessageRequest request = new ChatMessageRequest();
        // Bob's session sends to Alice's user id, so the message is unread for Alice, who signs in
        // next.
        request.sessionId = bob.sessionId;
        request.participantId = alice.userId;
        request.chatMessage = new ChatMessage();
        request.chatMessage.text = "hi";
        assertTrue(StandIn.send(request).isSucceeded());
        StandIn.signIn(alice);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge text "1" stands for the single unread message; the count comes from the
        // server, so the test waits until it appears.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(main).contains("1"));

        // Returning true after the click ends the wait, so the tab is clicked only once. Until the
        // tab is touchable, the search returns false and is tried again.
        StandIn.idleUntil(() -> {
            for (android.view.View v : main.getWindow().getDecorView().getTouchables()) {
                if (v instanceof android.widget.TextView && "我的".contentEquals(((android.widget.TextView) v).getText())) {
                    v.performClick();
                    return true;
                }
            }
            return false;
        });
        StandIn.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof MineFragment);
    }

    @Test
    public void aDeepLinkOpensItsScreenAfterTheSplash() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xjy://help/"));
        StartActivity start = Robolectric.buildActivity(StartActivity.class, link).setup().get();
        // Two seconds lets the splash's delay pass before its next intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(start).getNextStartedActivity();
        // The intent's text is the failure message, so a wrong or missing target shows what was
        // started instead.
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().equals(MainActivity.class.getName()));
        // Building MainActivity from the intent the splash started lets the test follow the link
        // onward to the screen that MainActivity opens next.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent target = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(target), target != null
                && target.getComponent().getClassName().equals(NotifyHelpActivity.class.getName()));
    }
}
