/*
 * Registers a new user by phone number through the log-in screen's chain of screens, against a
 * server started by StandIn, and then binds a QQ account from the screen that follows. The first
 * test checks the server's account, the session and each screen's finish and result code. The
 * second checks that the submit button is held back until the user-agreement box is ticked.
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
import org.robolectric.shadows.ShadowToast;

/** Register by phone number from the log-in screen, then bind a QQ account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Each test starts signed out so that the log-in screen is shown and the session can only
        // come from the registration.
        AuthSession.clearSession();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void registerThroughTheScreensSignsTheNewUserIn() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        final InputMobileNewActivity input = Flow.next(login);
        Flow.type(input, R.id.et_mobile_number, "13900003333");
        input.findViewById(R.id.btn_submit).performClick();
        // The password screen is started only after the server has answered the number check, so
        // the test waits for it before taking it with Flow.next.
        StandIn.idleUntil(() -> shadowOf(input).peekNextStartedActivityForResult() != null);
        MobileSetPasswordNewActivity password = Flow.next(input);
        Flow.type(password, R.id.edit_password, "abc123");
        Flow.type(password, R.id.edit_confirm, "abc123");
        password.findViewById(R.id.btn_next).performClick();
        final MobileVerifyNewActivity verify = Flow.next(password);
        // The server keeps the code it sent under "registration" and the number; typing it is what
        // completes the sign-up.
        StandIn.idleUntil(() -> Flow.smsCode(server, "registration", "13900003333") != null);
        Flow.type(verify, R.id.edit_phone, Flow.smsCode(server, "registration", "13900003333"));
        verify.findViewById(R.id.btn_next).performClick();
        StandIn.idleUntil(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        final BindAccountActivity bind = Flow.next(verify);

        // A finished registration signs the new account in, with its id as the session's user
        // name, and closes the log-in screen.
        assertEquals(server.accounts.byPhone("13900003333").id, AuthSession.getUserName());
        assertEquals("abc123", server.accounts.byPhone("13900003333").password);
        assertTrue(login.isFinishing());

        bind.findViewById(R.id.item_bind_qq).performClick();
        StandIn.idleUntil(() -> bind.isFinishing());
        // Binding QQ stores an auth entry under the key "tencent" on the phone account.
        assertTrue(server.accounts.byPhone("13900003333").auth.containsKey("tencent"));
        // Each screen's result is handed back down the chain, starting with bind; at the end the
        // input screen itself finishes with result code 6.
        Flow.giveBack(bind, verify, 1);
        Flow.giveBack(verify, password, 1);
        Flow.giveBack(password, input, 1);
        assertTrue(input.isFinishing());
        assertEquals(6, shadowOf(input).getResultCode());
    }

    @Test
    public void theAgreementMustBeTickedToGoOn() {
        final InputMobileNewActivity input = Robolectric.buildActivity(InputMobileNewActivity.class).setup().get();
        // The box starts ticked, so this first click unticks it and the submit just below is
        // refused with a toast.
        input.findViewById(R.id.checkbox_new_user_agreement).performClick();
        Flow.type(input, R.id.et_mobile_number, "13900003434");
        input.findViewById(R.id.btn_submit).performClick();
        assertEquals("同意《用户协议》后，才能进行下一步操作。", ShadowToast.getTextOfLatestToast());
        // Ticking the box again lets the same submit go on, which shows up as a started screen.
        input.findViewById(R.id.checkbox_new_user_agreement).performClick();
        input.findViewById(R.id.btn_submit).performClick();
        StandIn.idleUntil(() -> shadowOf(input).peekNextStartedActivityForResult() != null);
    }
}
