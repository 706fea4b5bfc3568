/*
 * Saves a full login with UserPreferences and restores it after the in-memory session is cleared.
 * The test checks that each saved field and all three bindings come back. It then checks that a
 * restore finds nothing once the stored preferences are wiped.
 */
package com.cynelia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cynelia.data.mode.AuthToken;
import com.cynelia.data.mode.LoginResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A login is kept across restarts: what a successful login saves (loadUserDetails, saveAllSessions)
 * is what the next start restores (restoreSession), bindings included; without a saved session
 * nothing is restored.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPreferencesRulesTest {

    @After
    public void tearDown() {
        // AuthSession is static, so clearing it keeps this login from reaching later tests.
        AuthSession.clearSession();
    }

    @Test
    public void aSavedLoginIsRestoredAfterARestartAndNoneWithoutIt() {
        Context context = RuntimeEnvironment.getApplication();
        LoginResponse login = new LoginResponse();
        login.sessionId = "sid-1";
        login.userId = "uid-1";
        login.smallAvatar = "http://img/s.jpg";
        login.nick = "小明";
        login.bindMobile = "13900000009";
        login.qqAuth = token("qq-token", "qq-open", "2031-05-06");
        login.weiboAuth = token("wb-token", "wb-uid", "2031-05-06");
        login.weixinAuth = token("wx-token", "wx-open", null);
        // loadUserDetails fills AuthSession from the response and saveAllSessions writes it to
        // preferences; the restore below depends on both having run.
        UserPreferences.loadUserDetails(login);
        UserPreferences.saveAllSessions(context);
        // Values that AuthSession computes itself are captured right after saving, so the restore
        // is compared against them rather than against numbers worked out here.
        long qqExpiry = AuthSession.getRennExpiresAt();
        long weiboExpiry = AuthSession.getWeiboExpiresAt();
        String weiboRemaining = AuthSession.getWeiboAccessToken();

        // This clears only memory; the preferences written above remain, so restoreSession must
        // bring everything back.
        AuthSession.clearSession();
        assertTrue(UserPreferences.restoreSession(context));
        // Each assertion pairs a field of the saved response with the getter that returns it after
        // restore; for example, the nickname comes back through getRefreshToken.
        assertEquals("sid-1", AuthSession.getAccessKey());
        assertEquals("uid-1", AuthSession.getUserName());
        assertEquals("http://img/s.jpg", AuthSession.getSessionId());
        assertEquals("小明", AuthSession.getRefreshToken());
        assertEquals("13900000009", AuthSession.getRennAccessToken());
        assertEquals("qq-token", AuthSession.getWeiboUserId());
        assertEquals("qq-open", AuthSession.getWeiboScreenName());
        assertEquals(qqExpiry, AuthSession.getRennExpiresAt());
        assertEquals("wb-token", AuthSession.getWeiboAppKey());
        assertEquals("wb-uid", AuthSession.getWeiboAppSecret());
        assertEquals(weiboExpiry, AuthSession.getWeiboExpiresAt());
        assertEquals(weiboRemaining, AuthSession.getWeiboAccessToken());
        assertEquals("wx-token", AuthSession.getQqToken());
        assertEquals("wx-open", AuthSession.getPendingUserId());
        assertNull(AuthSession.getRennUserId());

        // Wipes the "user" preferences file with a synchronous commit, so the restore right after
        // finds no saved session and returns false.
        context.getSharedPreferences("user", 0).edit().clear().commit();
        AuthSession.clearSession();
        assertFalse(UserPreferences.restoreSession(context));
        assertFalse(AuthSession.hasAccessKey());
    }

    private static AuthToken token(String accessToken, String openId, String expires) {
        AuthToken token = new AuthToken();
        token.accessToken = accessToken;
        token.openId = openId;
        token.expirationDate = expires;
        return token;
    }
}
