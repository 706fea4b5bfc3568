/*
 * Drives the membership purchase screen by screen: each activity is built from the intent the
 * previous screen started, as captured by started(). confirmScreen walks the member centre, the
 * join screen and the six-month choice to the confirm screen. The confirm screen shows one of two
 * payment fragments, and the tests reach either one through the account's balance. The four tests
 * cover paying through Alipay, paying from a balance of 40, the agreement checkbox blocking an
 * order, and the offline member centre opened without a profile.
 */
package com.cynelia.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.buy.BuyWithEnoughFundFragment;
import com.cynelia.buy.BuyWithNotEnoughFundFragment;
import com.cynelia.buy.PayActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Joining the membership sends the user to the stand-in's payment page; he stays no member.
 * Paid from his balance, he is a member at once and the member centre shows when that ends.
 */
@RunWith(RobolectricTestRunner.class)
public class VipMembershipJobTest {
    /**
     * A fresh server for each test, so accounts, balances and memberships start empty.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** What the screen started last, for a result. */
    private static Intent started(final Activity from) {
        // Polls, because the start can follow an asynchronous call. The peek leaves the intent
        // queued; the get then removes it, so the next call sees the next start.
        StandIn.idleUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** From the member centre of a non-member, "join" and the six-month choice: the confirm screen, once it offers payment. */
    private static JoinVipConfirmActivity confirmScreen() {
        VipCenterForNotVipActivity center = Robolectric.buildActivity(VipCenterForNotVipActivity.class).setup().get();
        // The join button starts JoinVipActivity for a result, and started() picks up that intent.
        center.findViewById(R.id.vip_center_for_not_vip_join_button).performClick();
        JoinVipActivity join = Robolectric.buildActivity(JoinVipActivity.class, started(center)).setup().get();
        join.findViewById(R.id.join_vip_six_months).performClick();
        final JoinVipConfirmActivity confirm = Robolectric.buildActivity(JoinVipConfirmActivity.class, started(join)).setup().get();
        // The payment fragment is placed after setup returns, so the test waits for it before any
        // caller inspects it.
        StandIn.idleUntil(() -> confirm.getSupportFragmentManager().findFragmentById(R.id.content) != null);
        return confirm;
    }

    @Test
    public void joiningForSixMonthsWaitsForPayment() throws Exception {
        LoginResponse user = StandIn.signUp(server, "13900000031");
        final JoinVipConfirmActivity confirm = confirmScreen();
        // An account with no earnings gets the not-enough-funds fragment, which offers outside
        // payment.
        assertTrue(confirm.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BuyWithNotEnoughFundFragment);
        confirm.findViewById(R.id.xjy_buy_item_alipay).performClick();

        Intent pay = started(confirm);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The amount handed to the payment screen is 30.0.
        assertEquals(30.0, pay.getDoubleExtra(PayActivity.EXTRA_AMOUNT, 0), 0);
        String url = pay.getStringExtra(PayActivity.EXTRA_URL);
        // The payment URL lies under this test's server, so StandIn.page can fetch it.
        assertTrue(url, url.startsWith(server.url() + "pay/"));
        assertTrue(StandIn.page(url).startsWith("waiting for payment: 30.0"));
        // memberUntil stays 0: opening the payment page alone makes no member.
        assertEquals(0, server.accounts.byId(user.userId).memberUntil);
    }

    @Test
    public void joiningFromTheBalanceMakesAMemberAndTheCentreShowsTheExpiry() throws Exception {
        LoginResponse user = StandIn.signUp(server, "13900000033");
        // 40 earned from another account is at least the 30 the membership costs, so the
        // enough-funds fragment appears.
        StandIn.earn(server, user, 40, "13900000034");
        final JoinVipConfirmActivity confirm = confirmScreen();
        assertTrue(confirm.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BuyWithEnoughFundFragment);
        // This row pays from the balance; no payment page is involved.
        confirm.findViewById(R.id.xjy_buy_item_other_pay_row).performClick();

        // The member centre is started with a plain start, not for a result, so
        // peekNextStartedActivity is what is polled.
        StandIn.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        final VipCenterForVipActivity member = Robolectric.buildActivity(VipCenterForVipActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        // The membership of 30 lasts three months.
        final String expiry = LocalDate.now().plusMonths(3).toString();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(member).toString().contains("将在" + expiry + "过期"));
        // 40 − 30 = 10 is left after the membership is paid for.
        assertEquals(10.0, StandIn.balance(user), 0);
    }

    @Test
    public void withoutTheAgreementNothingIsOrdered() {
        StandIn.signUp(server, "13900000032");
        // Built directly with VIP_DUE_TIME_KEY set to 1, skipping the centre and the join screen.
        final JoinVipConfirmActivity confirm = Robolectric.buildActivity(JoinVipConfirmActivity.class,
                new Intent().putExtra(JoinVipConfirmActivity.VIP_DUE_TIME_KEY, 1)).setup().get();
        StandIn.idleUntil(() -> confirm.getSupportFragmentManager().findFragmentById(R.id.content) != null);
        // The click leaves the agreement unchecked, as the toast asserted below shows.
        confirm.findViewById(R.id.agreement_checkbox).performClick();
        confirm.findViewById(R.id.xjy_buy_item_alipay).performClick();
        assertEquals("同意《\"集市会员\"服务条款》后，才可进行下一步。", ShadowToast.getTextOfLatestToast());
        // Draining the looper first means any start posted by the click would already be queued;
        // null proves none was.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(confirm).getNextStartedActivityForResult());
    }

    /** Offline, the member centre opened without a profile (as from a message) ignores "复制客服QQ". */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void offlineTheCentreWithoutAProfileIgnoresCopyingTheServiceQq() {
        StandIn.signUp(server, "13900000035");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VipCenterForVipActivity member = Robolectric.buildActivity(VipCenterForVipActivity.class).setup().get();
        StandIn.touch(member.findViewById(R.id.vip_center_for_vip_service_qq));
        // The centre stays open and shows only the no-network toast.
        assertFalse(member.isFinishing());
        assertEquals("没有网络连接，请检查网络设置~", ShadowToast.getTextOfLatestToast());
    }
}
