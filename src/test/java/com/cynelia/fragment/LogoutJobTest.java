/*
 * Drives sign-out of the app through Robolectric against a BackendServer that is started before
 * each test and stopped after it. Both tests sign in through LoginSuccessHandler first. One then
 * ends the session with the Mine tab's logout button, the other with a LogoutRequest sent outside
 * the UI. Both finish with assertSignedOut, which checks the access key, the "user" preferences
 * and the shown fragment together.
 */
package com.cynelia.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cynelia.R;
import com.cynelia.activity.MainActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.LogoutRequest;
import com.cynelia.login.LoginSuccessHandler;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Logging out from the Mine tab, and a session the server no longer knows, sign the app out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** Registers a user, signs the app in as the app does after a log-in, and shows the main screen. */
    private MainActivity signedInMain(String phone) {
        // Clearing the session right after sign-up leaves handleLogin as the only source of the
        // app's signed-in state.
        LoginResponse login = StandIn.signUp(server, phone);
        AuthSession.clearSession();
        new LoginSuccessHandler(RuntimeEnvironment.getApplication()).handleLogin(login);
        // setup() takes the activity through create, start and resume, so the main screen is
        // showing when the test gets it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A signed-out app must show all three marks at once: no access key, an empty "user"
     * preferences file, and HomeFragment in the content container.
     */
    private static void assertSignedOut(MainActivity main) {
        assertNull(AuthSession.getAccessKey());
        assertTrue(main.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof HomeFragment);
    }

    @Test
    public void logoutButtonEndsTheSession() {
        final MainActivity main = signedInMain("13900009999");
        // Kept before logout so the server can be asked afterwards whether this session still
        // exists.
        String session = AuthSession.getAccessKey();
        assertTrue(StandIn.clickMineTab(main));
        // The logout button may not exist yet right after the tab is clicked, so the test idles
        // until findViewById finds it.
        StandIn.idleUntil(() -> main.findViewById(R.id.settingLogoutButton) != null);
        main.findViewById(R.id.settingLogoutButton).performClick();
        // The client dropping its key marks the end of logout; only then is the server's session
        // table checked.
        StandIn.idleUntil(() -> AuthSession.getAccessKey() == null);
        // The server must have forgotten the session too, not just the client.
        assertNull(server.accounts.bySession(session));
        assertSignedOut(main);
    }

    @Test
    public void expiredSessionSignsTheAppOut() {
        final MainActivity main = signedInMain("13900009998");
        // Ends the session on the server with source "all", as another device would, so the app
        // still holds a key the server no longer knows.
        LogoutRequest elsewhere = new LogoutRequest();
        elsewhere.sessionId = AuthSession.getAccessKey();
        elsewhere.source = "all";
        assertTrue(StandIn.send(elsewhere).isSucceeded());
        // After the Mine tab opens, the app's next server call with the dead key is expected to be
        // refused, and that refusal must sign the app out.
        assertTrue(StandIn.clickMineTab(main));
        StandIn.idleUntil(() -> AuthSession.getAccessKey() == null);
        // The fragment swap can land after the key is cleared, so both are awaited before the
        // final check.
        StandIn.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof HomeFragment);
        assertSignedOut(main);
    }
}
