/*
 * Drives the Mine tab's account screens end to end against a BackendServer that StandIn.start runs
 * on a free loopback port and points BaseRequest at. Each test signs a user in, clicks through the
 * screens with Flow's helpers, and then checks both the server's account records and what the main
 * screen shows. Replies come back on a worker, so every step that waits on the server polls with
 * StandIn.idleUntil, which runs the main looper for at most 10 s. Each screen's result is handed
 * back along the chain before the final text is checked.
 */
package com.cynelia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.MainActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind a phone number, change it, and change the password, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordJobTest {
    /**
     * The running backend for one test: set in setUp, stopped in tearDown, and read directly
     * through its accounts and SMS codes.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    /**
     * StandIn.stop first drains the request worker three times, so a late reply cannot reach the
     * next test, and only then stops the server.
     */
    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** The main screen on the Mine tab, signed in as a user registered with this number. */
    private MainActivity mineTab(String phone) {
        // StandIn.signUp registers the number with the password "secret" and already signs in, so
        // this returned login is what the app's own handler is fed below.
        LoginResponse login = StandIn.signUp(server, phone);
        // Clears the session that signUp set, so the signed-in state comes only from
        // LoginSuccessHandler, as after a real log-in.
        AuthSession.clearSession();
        new LoginSuccessHandler(RuntimeEnvironment.getApplication()).handleLogin(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMineTab returns the result of performClick, so this fails unless some listener
        // handled the tap on the "我的" tab.
        assertTrue(StandIn.clickMineTab(main));
        return main;
    }

    @Test
    public void changedNumberIsBoundAndShownOnTheMineTab() {
        final MainActivity main = mineTab("13900006666");
        // The phone button shows "更换" only once the profile has loaded with a bound number;
        // clicking it earlier could take another path.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(main).contains("更换"));
        main.findViewById(R.id.setMobilePhoneBtn).performClick();
        // Confirming this dialog leads to the number-change screens; cancelling it leads to the
        // password change, as the second test does.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Peeking leaves the started intent queued for Flow.next, while the request code is kept
        // so the final result can be given back to main with it.
        int request = shadowOf(main).peekNextStartedActivityForResult().requestCode;
        final InputMobileChangeActivity input = Flow.next(main);
        Flow.type(input, R.id.et_mobile_number, "13900007777");
        input.findViewById(R.id.btn_submit).performClick();
        final MobileVerifyChangeActivity verify = Flow.next(input);
        // The server records the code it sent under the "changePhoneNumber" process and the new
        // number; the test waits until the record exists before typing it.
        StandIn.idleUntil(() -> Flow.smsCode(server, "changePhoneNumber", "13900007777") != null);
        Flow.type(verify, R.id.edit_phone, Flow.smsCode(server, "changePhoneNumber", "13900007777"));
        verify.findViewById(R.id.btn_next).performClick();
        // A successful verification ends in an AlertDialog, and its positive button finishes the
        // verify screen.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> verify.isFinishing());

        // AuthSession's user name holds the user id, since StandIn.signIn stores login.userId
        // there, so this looks up the signed-in account.
        assertEquals("13900007777", server.accounts.byId(AuthSession.getUserName()).phone);
        // Results go back down the chain, innermost first, so that main refreshes and can show the
        // new number.
        Flow.giveBack(verify, input, 1);
        Flow.giveBack(input, main, request);
        assertTrue(AppLauncher.visibleTexts(main).toString(), AppLauncher.visibleTexts(main).contains("13900007777"));
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOne() {
        final MainActivity main = mineTab("13900008888");
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(main).contains("更换"));
        main.findViewById(R.id.setMobilePhoneBtn).performClick();
        // Cancel on the same dialog opens ChangePasswordActivity instead of the number change.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        final ChangePasswordActivity change = Flow.next(main);
        // The account's real password is "secret", set by StandIn.signUp, so "wrong1" must be
        // refused while the new and confirm fields already agree.
        Flow.type(change, R.id.et_old_password, "wrong1");
        Flow.type(change, R.id.et_new_password, "better2");
        Flow.type(change, R.id.et_confirm_password, "better2");
        change.findViewById(R.id.btn_submit).performClick();
        StandIn.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal, so the same fields can be corrected and
        // resubmitted.
        assertTrue(!change.isFinishing());

        // Only the old password is retyped; the new and confirm fields still hold "better2" from
        // the refused attempt.
        Flow.type(change, R.id.et_old_password, "secret");
        change.findViewById(R.id.btn_submit).performClick();
        StandIn.idleUntil(() -> change.isFinishing());
        assertEquals("better2", server.accounts.byPhone("13900008888").password);
    }

    @Test
    public void qqUserBindsAPhoneNumber() {
        // Starts signed out, so only the QQ log-in signs this user in, with no phone number bound.
        AuthSession.clearSession();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_qq).performClick();
        StandIn.idleUntil(() -> login.isFinishing());
        // Each getNext call removes one queued started intent, so the loop empties the queue left
        // by the log-in screen.
        while (shadowOf(login).getNextStartedActivityForResult() != null) {
            continue; // the cover screen of the QQ log-in
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandIn.clickMineTab(main));
        // A user without a number gets "绑定" on the phone button, and this time no dialog comes
        // before the input screen.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(main).contains("绑定"));
        main.findViewById(R.id.setMobilePhoneBtn).performClick();
        int request = shadowOf(main).peekNextStartedActivityForResult().requestCode;
        final InputMobileBindActivity input = Flow.next(main);
        Flow.type(input, R.id.et_mobile_number, "13900001313");
        input.findViewById(R.id.btn_submit).performClick();
        // The input screen starts the next screen only after the server has replied to the number
        // check.
        StandIn.idleUntil(() -> shadowOf(input).peekNextStartedActivityForResult() != null);
        MobileSetPasswordBindActivity password = Flow.next(input);
        Flow.type(password, R.id.edit_password, "abc123");
        Flow.type(password, R.id.edit_confirm, "abc123");
        password.findViewById(R.id.btn_next).performClick();
        final MobileVerifyBindActivity verify = Flow.next(password);
        // Binding sends its code under the "registration" process, the same one used for new
        // sign-ups.
        StandIn.idleUntil(() -> Flow.smsCode(server, "registration", "13900001313") != null);
        Flow.type(verify, R.id.edit_phone, Flow.smsCode(server, "registration", "13900001313"));
        verify.findViewById(R.id.btn_next).performClick();
        StandIn.idleUntil(() -> verify.isFinishing());

        // The number's account must be the QQ user's own, not a new account made for the number.
        assertEquals(AuthSession.getUserName(), server.accounts.byPhone("13900001313").id);
        Flow.giveBack(verify, password, 1);
        Flow.giveBack(password, input, 1);
        Flow.giveBack(input, main, request);
        assertTrue(AppLauncher.visibleTexts(main).toString(), AppLauncher.visibleTexts(main).contains("13900001313"));
    }
}
