/*
 * Checks what QqLoginManager does when a signed-in user binds a QQ identity that the server
 * already ties to another account. The test first creates that other account by an open-auth
 * login, then signs up a new user. It feeds the manager the same openid through onComplete and
 * waits for the message listener to receive a message. It then checks the shown reason, the
 * logging-in flag, the bind callback, the session, the broadcasts and the server's account record.
 */
package com.cynelia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.OpenAuthRequest;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding a sign-in service while signed in: when the server refuses the bind, the manager
 * shows the server's reason, stops logging in, keeps the signed-in user and announces no bind.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractLoginManagerRulesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
        // AuthSession is static, so the session signed in here is cleared before the next test.
        AuthSession.clearSession();
    }

    @Test
    public void aRefusedBindShowsTheReasonAndKeepsTheSignedInUser() throws Exception {
        // Sent while signed out, this open-auth request logs in as a separate account, which then
        // owns openid qq-open-7.
        AuthSession.clearSession();
        OpenAuthRequest other = new OpenAuthRequest();
        other.source = "tencent";
        other.token = "qq-token";
        other.userId = "qq-open-7";
        LoginResponse owner = StandIn.send(other);
        assertTrue(owner.succeeded);

        LoginResponse me = StandIn.signUp(server, "13900007001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final QqLoginManager manager = new QqLoginManager(activity);
        final List<String> shown = new ArrayList<String>();
        // A one-element array lets the anonymous listener record its callback.
        final boolean[] bound = new boolean[1];
        manager.setMessageListener(new LoginMessageListener() {
            @Override
            public void onTextEntered(String message) {
                shown.add(message);
            }
        });
        manager.setSuccessListener(new LoginSuccessListener() {
            @Override
            public void onBound() {
                bound[0] = true;
            }
        });
        manager.onComplete(new JSONObject().put("openid", "qq-open-7").put("access_token", "qq-token")
                .put("expires_in", "7776000"));
        // The manager reports logging in right after onComplete; only the wait below lets the
        // refusal arrive.
        assertTrue(manager.isLoggingIn());
        StandIn.idleUntil(() -> !shown.isEmpty());

        assertEquals("[该账号已绑定其他用户]", shown.toString());
        assertFalse(manager.isLoggingIn());
        assertFalse(bound[0]);
        assertEquals(me.sessionId, AuthSession.getAccessKey());
        assertEquals(me.userId, AuthSession.getUserName());
        // UserPreferencesRulesTest expects this getter to return the restored QQ token; here it
        // must stay null, so the refused bind stored no QQ token.
        assertNull(AuthSession.getWeiboUserId());
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse("com.cynelia.ACTION_BIND_SUCCEED".equals(sent.getAction()));
        }
        assertFalse(server.accounts.byId(me.userId).auth.containsKey("tencent"));
    }
}
