/*
 * Resets a forgotten password from the log-in screen and checks that the user ends up signed in
 * with the new one. A user is first registered through StandIn, then signed out. The flow runs
 * forget, number input, new password and SMS verification under the "resetPassword" process, and
 * each result is handed back so that the log-in screen closes.
 */
package com.cynelia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password from the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {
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
    public void forgottenPasswordIsResetAndTheUserSignedIn() {
        // signUp gives the account the password "secret" and signs it in; only its id is kept, for
        // checking afterwards.
        String userId = StandIn.signUp(server, "13900004444").userId;
        // Signing out makes the reset, not signUp, the source of the final session.
        AuthSession.clearSession();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        final InputMobileForgetActivity input = Flow.next(login);
        Flow.type(input, R.id.et_mobile_number, "13900004444");
        input.findViewById(R.id.btn_submit).performClick();
        StandIn.idleUntil(() -> shadowOf(input).peekNextStartedActivityForResult() != null);
        MobileSetPasswordForgetActivity password = Flow.next(input);
        Flow.type(password, R.id.edit_password, "newpass1");
        Flow.type(password, R.id.edit_confirm, "newpass1");
        password.findViewById(R.id.btn_next).performClick();
        final MobileVerifyForgetActivity verify = Flow.next(password);
        StandIn.idleUntil(() -> Flow.smsCode(server, "resetPassword", "13900004444") != null);
        Flow.type(verify, R.id.edit_phone, Flow.smsCode(server, "resetPassword", "13900004444"));
        verify.findViewById(R.id.btn_next).performClick();
        StandIn.idleUntil(() -> verify.isFinishing());

        // The account's stored password is replaced by the one typed on the set-password screen.
        assertEquals("newpass1", server.accounts.byId(userId).password);
        assertEquals(userId, AuthSession.getUserName());
        Flow.giveBack(verify, password, 1);
        Flow.giveBack(password, input, 1);
        // The input screen hands result code 2 to the log-in screen, which then finishes.
        Flow.giveBack(input, login, 2);
        assertTrue(login.isFinishing());
    }
}
