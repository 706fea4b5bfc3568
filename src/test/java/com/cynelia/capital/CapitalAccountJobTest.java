/*
 * Checks CapitalAccountActivity and the withdrawal flow against a fresh BackendServer.
 * buyerWithRefundedFunds gives a buyer 50 in funds through a paid purchase the seller refuses, and
 * smsCode reads the code the server keeps for a withdrawal by reflection on server.accounts. The
 * first test walks the account screen, WithdrawFundWithNoAccountActivity and
 * MobileVerifyWithdrawMoneyActivity in order, each built from the intent the one before started,
 * and checks how the amount is split between available and transferring funds. The second starts
 * verification directly, types a code certain to differ from the real one, and checks that nothing
 * moves.
 */
package com.cynelia.capital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.UserPreferences;
import com.cynelia.data.mode.DealItemRequest;
import com.cynelia.data.mode.FundDetail;
import com.cynelia.data.mode.FundDetailRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.login.MobileVerifyWithdrawMoneyActivity;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The capital account shows the balance the server holds; withdrawing with the SMS code reduces it. */
@RunWith(RobolectricTestRunner.class)
public class CapitalAccountJobTest {
    /**
     * The buyer's phone, shared because smsCode looks the code up by it.
     */
    private static final String PHONE = "13900000022";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** A buyer whose paid purchase the seller refused: the price (50) is back in his funds account. */
    private LoginResponse buyerWithRefundedFunds() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000021");
        String itemId = StandIn.publish(seller, "台灯", 50);
        LoginResponse buyer = StandIn.signUp(server, PHONE);
        StandIn.buyPaid(server, buyer.sessionId, itemId);
        DealItemRequest refuse = new DealItemRequest();
        refuse.itemId = itemId;
        refuse.didAgree = false;
        refuse.sessionId = seller.sessionId;
        // The seller's refusal is what returns the price of 50 to the buyer's funds.
        assertTrue(StandIn.send(refuse).isSucceeded());
        return buyer;
    }

    /** The SMS code the stand-in "sent" (wrote to its log) for the withdrawal. */
    @SuppressWarnings("unchecked")
    private String smsCode() throws ReflectiveOperationException {
        // Reads the private codes field by reflection; renaming that field would make this throw.
        java.lang.reflect.Field codes = server.accounts.getClass().getDeclaredField("codes");
        codes.setAccessible(true);
        // Codes are keyed by the action and the phone; the result is null until a code for this
        // withdrawal exists.
        return ((java.util.Map<String, String>) codes.get(server.accounts)).get("withdrawFund " + PHONE);
    }

    @Test
    public void showsTheBalanceAndWithdrawsWithTheSmsCode() throws Exception {
        LoginResponse buyer = buyerWithRefundedFunds();
        // Loads the buyer's details into the app, so the account screen and verification act for
        // him.
        UserPreferences.loadUserDetails(buyer);

        final CapitalAccountActivity account = Robolectric.buildActivity(CapitalAccountActivity.class).setup().get();
        // The content area becoming visible is the sign that the balance has arrived.
        StandIn.idleUntil(() -> account.findViewById(R.id.content_area).getVisibility() == View.VISIBLE);
        // The balance of 50 is shown with two decimals.
        assertEquals("50.00元", ((TextView) account.findViewById(R.id.balance)).getText().toString());
        assertEquals("可用余额：50.00", ((TextView) account.findViewById(R.id.available)).getText().toString());

        // No payout account yet: the user names one and the amount on the next screen.
        account.findViewById(R.id.withdraw).performClick();
        final ShadowActivity accountShadow = shadowOf(account);
        // peek waits without removing the intent the next line takes.
        StandIn.idleUntil(() -> accountShadow.peekNextStartedActivityForResult() != null);
        Intent next = accountShadow.getNextStartedActivityForResult().intent;
        final WithdrawFundWithNoAccountActivity withdraw =
                Robolectric.buildActivity(WithdrawFundWithNoAccountActivity.class, next).setup().get();
        ((EditText) withdraw.findViewById(R.id.textview_unionpay_number)).setText("6222020200112233445");
        ((EditText) withdraw.findViewById(R.id.textview_unionpay_name)).setText("张三");
        ((EditText) withdraw.findViewById(R.id.withdraw_amount)).setText("30");
        // A withdrawal of 30 out of the 50 is requested.
        withdraw.findViewById(R.id.withdraw_button).performClick();

        // The bound phone gets the SMS code; the user types it in.
        final ShadowActivity withdrawShadow = shadowOf(withdraw);
        StandIn.idleUntil(() -> withdrawShadow.peekNextStartedActivityForResult() != null);
        Intent verifyIntent = withdrawShadow.getNextStartedActivityForResult().intent;
        assertEquals(MobileVerifyWithdrawMoneyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        final MobileVerifyWithdrawMoneyActivity verify =
                Robolectric.buildActivity(MobileVerifyWithdrawMoneyActivity.class, verifyIntent).setup().get();
        // The code is typed only once the server holds one for this phone.
        StandIn.idleUntil(() -> smsCode() != null);
        ((EditText) verify.findViewById(R.id.edit_phone)).setText(smsCode());
        verify.findViewById(R.id.btn_next).performClick();
        StandIn.idleUntil(verify::isFinishing);
        // RESULT_OK is what the verification screen returns when the withdrawal went through.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(verify).getResultCode());

        FundDetailRequest request = new FundDetailRequest();
        request.sessionId = buyer.sessionId;
        FundDetail funds = StandIn.send(request);
        // 50 minus the 30 withdrawn leaves 20 available, while the 30 is counted as transferring.
        assertEquals(20.0, funds.available, 0);
        assertEquals(30.0, funds.transfering, 0);
    }

    @Test
    public void aWrongSmsCodeShowsTheErrorAndKeepsTheBalance() throws Exception {
        LoginResponse buyer = buyerWithRefundedFunds();
        UserPreferences.loadUserDetails(buyer);
        // Verification is started directly with an amount of 30 and the buyer's phone, skipping
        // the earlier screens.
        final MobileVerifyWithdrawMoneyActivity verify = Robolectric.buildActivity(MobileVerifyWithdrawMoneyActivity.class,
                new Intent().putExtra(MobileVerifyWithdrawMoneyActivity.KEY_WITHDRAW_AMOUNT, 30.0)
                        .putExtra(MobileVerifyWithdrawMoneyActivity.EXTRA_NUMBER, PHONE)).setup().get();
        StandIn.idleUntil(() -> smsCode() != null);
        // Takes 000000 unless that happens to be the real code, then 111111, so the typed code is
        // never the right one.
        String wrong = "000000".equals(smsCode()) ? "111111" : "000000";
        ((EditText) verify.findViewById(R.id.edit_phone)).setText(wrong);
        verify.findViewById(R.id.btn_next).performClick();
        StandIn.idleUntil(() -> "wrong phone number or verification code".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the error, so the user can try again.
        assertFalse(verify.isFinishing());
        FundDetailRequest request = new FundDetailRequest();
        request.sessionId = buyer.sessionId;
        // The full 50 is still available, so the failed verification withdrew nothing.
        assertEquals(50.0, ((FundDetail) StandIn.send(request)).available, 0);
    }
}
