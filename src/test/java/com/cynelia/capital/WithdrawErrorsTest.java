/*
 * Opens the withdrawal screen for a user with no payout account the way the capital account screen
 * starts it for a result. Each test fills the card, name and amount fields and presses withdraw.
 * It then checks that bad input only raises a toast: no further screen is started for a result,
 * and the screen stays open. Each test runs against a fresh BackendServer with one signed-up user.
 */
package com.cynelia.capital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cynelia.R;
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

/** The withdrawal screen refuses more than the balance, and a payout account without its holder's name. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawErrorsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signUp(server, "13900000061");
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** The screen as the capital account opens it for a user with no payout account and 50.00 available. */
    private static WithdrawFundWithNoAccountActivity open() {
        Activity account = Robolectric.buildActivity(Activity.class).setup().get();
        // start only asks the caller activity to launch the screen. The intent it queued for a
        // result is taken from the caller's shadow and used to build the real activity, so the
        // screen sees the extras start put in, including the 50.0 available.
        WithdrawFundWithNoAccountActivity.start(account, new AccountInfo(), 50.0, 1);
        return Robolectric.buildActivity(WithdrawFundWithNoAccountActivity.class,
                shadowOf(account).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void submit(WithdrawFundWithNoAccountActivity withdraw, String name, String amount) {
        ((EditText) withdraw.findViewById(R.id.textview_unionpay_number)).setText("6222020200112233445");
        ((EditText) withdraw.findViewById(R.id.textview_unionpay_name)).setText(name);
        ((EditText) withdraw.findViewById(R.id.withdraw_amount)).setText(amount);
        // The card number is always the same fixed value, so each test varies only the name and
        // the amount.
        withdraw.findViewById(R.id.withdraw_button).performClick();
        // Runs the work the click posted to the main looper before the caller reads the toast.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void moreThanTheBalanceIsRefused() {
        WithdrawFundWithNoAccountActivity withdraw = open();
        // 80 is above the 50.0 passed in open, so the toast names that limit, printed as 50.0.
        submit(withdraw, "张三", "80");
        assertEquals("提现金额不能超过最大可用金额：50.0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(withdraw).getNextStartedActivityForResult());
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void anAccountWithoutItsHoldersNameIsRefused() {
        WithdrawFundWithNoAccountActivity withdraw = open();
        // 30 is within the 50.0 limit, so the whitespace-only name is the only input left that can
        // cause the refusal.
        submit(withdraw, "  ", "30");
        assertEquals("告诉我们您的收款账户，成交后我们将付款到这个账户。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(withdraw).getNextStartedActivityForResult());
    }
}
