/*
 * Checks that the phone log-in refuses in three cases without starting a session. setUp starts the
 * BackendServer, signs up one account and clears the session. Each test types into LoginActivity
 * through Flow.type, clicks log in and idles the main looper once. It then expects a toast, a
 * screen still open and no access key.
 */
package com.cynelia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.image.BaseRequest;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The phone log-in's refusals: a blank password, no network, and a server that can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // A real account exists, so each refusal comes from the condition under test, not from an
        // unknown number.
        StandIn.signUp(server, "13900004444");
        AuthSession.clearSession();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    private static LoginActivity typeAndLogIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Flow.type(login, R.id.edit_phone, phone);
        Flow.type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // One idle pass runs what the click posted, so checks that fail before any request have
        // shown their toast by the time this returns.
        ShadowLooper.idleMainLooper();
        return login;
    }

    @Test
    public void aBlankPasswordIsRefusedBeforeAnythingIsSent() {
        // A password of only spaces must count as blank and be refused with the password toast.
        LoginActivity login = typeAndLogIn("13900004444", "   ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(AuthSession.getAccessKey());
    }

    @Test
    public void withoutANetworkTheScreenSaysSoAndStays() {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the log-in must stop at the connectivity check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = typeAndLogIn("13900004444", "secret");
        assertEquals("没有网络连接，请检查网络设置~", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(AuthSession.getAccessKey());
    }

    @Test
    public void anUnreachableServerShowsTheNoDataToast() throws Exception {
        int closedPort;
        // Port 0 yields a free port, which is closed at once, so connections to it are almost
        // surely refused when the app calls it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Every later request goes to the closed port, so it must fail at connect time.
        BaseRequest.setBaseUrl("http://127.0.0.1:" + closedPort + "/");
        final LoginActivity login = typeAndLogIn("13900004444", "secret");
        // This failure comes only from the network call, so the toast is awaited rather than read
        // right after the click.
        StandIn.idleUntil(() -> "没有获取到数据，网络好像出问题了？".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(AuthSession.getAccessKey());
    }
}
