/*
 * Drives the purchase screens (BuyActivity, BuyItemConfirmActivity, PayActivity) against a fresh
 * BackendServer and checks the intents they start, their toasts and the server's records. The
 * provider path ends at the payment URL the server hands out, whose page StandIn.page reads back;
 * the balance path goes through buyFromTheItemPagePayingFromTheBalance, which starts at
 * ItemDetailActivity and ends at a success toast. Which fragment BuyItemConfirmActivity shows
 * follows the buyer's funds: BuyWithNotEnoughFundFragment with none, BuyWithEnoughFundFragment
 * once StandIn.earn has paid him. Each screen is built from the intent its predecessor started, so
 * the extras passed between screens are the app's own.
 */
package com.cynelia.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.itemdetail.ItemDetailActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.capital.FundFrozenListActivity;
import com.cynelia.data.mode.BargainRequest;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.DealPriceOfferRequest;
import com.cynelia.data.mode.FundDetail;
import com.cynelia.data.mode.FundDetailRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.MessageListResponse;
import com.cynelia.data.mode.MessagesRequest;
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


/**
 * The buyer confirms a purchase and is sent to the stand-in's payment page; the order stays unpaid.
 * Paid wholly from his balance, the deal is made at once.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyItemJobTest {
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
    public void confirmingSendsTheBuyerToAnUnpaidPaymentPage() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000011");
        String itemId = StandIn.publish(seller, "台灯", 50);
        // The buyer, signed up last, is the account the buy screens act for.
        StandIn.signUp(server, "13900000012");

        // No saved address yet: the buy screen asks for one.
        final BuyActivity buyScreen = Robolectric.buildActivity(BuyActivity.class, new Intent()
                .putExtra("item_id", itemId).putExtra("name", "台灯").putExtra("price", 50)).setup().get();
        // The address fragment's presence is the sign that the screen has found no saved address
        // and asks for one.
        StandIn.idleUntil(() -> buyScreen.getSupportFragmentManager().findFragmentById(R.id.frame_address) != null);
        ((EditText) buyScreen.findViewById(R.id.name_input)).setText("李四");
        ((EditText) buyScreen.findViewById(R.id.phone_input)).setText("13900000013");
        ((EditText) buyScreen.findViewById(R.id.address_input)).setText("长安街2号");
        buyScreen.findViewById(R.id.btn_buy).performClick();
        // getNextStartedActivityForResult removes the intent from the shadow, so it is read once
        // and kept.
        Intent intent = shadowOf(buyScreen).getNextStartedActivityForResult().intent;
        assertEquals(BuyItemConfirmActivity.class.getName(), intent.getComponent().getClassName());
        final BuyItemConfirmActivity confirm = Robolectric.buildActivity(BuyItemConfirmActivity.class, intent).setup().get();
        // No balance: the screen offers the payment providers for the whole price.
        StandIn.idleUntil(() -> confirm.getSupportFragmentManager().findFragmentById(R.id.content) != null);
        assertTrue(confirm.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BuyWithNotEnoughFundFragment);
        // Any provider row would do; this one starts the provider payment for the whole price.
        confirm.findViewById(R.id.xjy_buy_item_alipay).performClick();

        // peek leaves the intent in place, so the wait does not consume the intent the next line
        // reads.
        StandIn.idleUntil(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        String url = pay.getStringExtra(PayActivity.EXTRA_URL);
        assertNotNull(url);
        // The URL must point at the server's own pay path, so the page can be read back from it.
        assertTrue(url, url.startsWith(server.url() + "pay/"));
        // With no balance the whole price of 50 goes to the provider.
        assertEquals(50.0, pay.getDoubleExtra(PayActivity.EXTRA_AMOUNT, 0), 0);
        assertTrue(StandIn.page(url).startsWith("waiting for payment: 50.0"));
        // The pay screen opens that page; nothing pays it.
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertEquals(url, shadowOf(payScreen.webView).getLastLoadedUrl());
        // Loading the page in the web view must not change it: the order stays unpaid.
        assertTrue(StandIn.page(url).startsWith("waiting for payment"));
    }

    @Test
    public void payingFromTheBalanceMakesTheDealAndLowersTheBalance() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000015");
        final String itemId = StandIn.publish(seller, "台灯", 50);
        LoginResponse me = StandIn.signUp(server, "13900000016");
        // Another account pays the buyer 80, enough to cover the price of 50 from the balance.
        StandIn.earn(server, me, 80, "13900000017");

        buyFromTheItemPagePayingFromTheBalance(itemId, "台灯");
        // TBD is the state the item has once payment is made, before the deal goes further.
        assertEquals("TBD", server.items.item(itemId).optString("State"));
        // 80 earned minus the price of 50 leaves 30.
        assertEquals(30.0, StandIn.balance(me), 0);
    }

    /** The seller agreed to the buyer's offer of 220 for his 300 item; the balance pays 220. */
    @Test
    public void anAgreedPricePaidFromTheBalanceSettlesAtThatPrice() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000018");
        final String itemId = StandIn.publish(seller, "书桌", 300);
        LoginResponse me = StandIn.signUp(server, "13900000019");
        StandIn.earn(server, me, 500, "13900000020");
        BargainRequest bargain = new BargainRequest();
        bargain.sessionId = me.sessionId;
        bargain.itemId = itemId;
        bargain.newPrice = 220;
        // The buyer offers 220 for the item priced 300.
        assertTrue(StandIn.send(bargain).isSucceeded());
        MessagesRequest messages = new MessagesRequest();
        messages.sessionId = seller.sessionId;
        messages.offset = 0;
        messages.limit = 10;
        DealPriceOfferRequest agree = new DealPriceOfferRequest();
        agree.sessionId = seller.sessionId;
        // The seller's first message is taken as the offer; its msgId is what the agreement
        // answers.
        agree.msgId = ((ChatMessage2) StandIn.<MessageListResponse>send(messages).getItems().get(0)).msgId;
        agree.didAgree = true;
        assertTrue(StandIn.send(agree).isSucceeded());

        buyFromTheItemPagePayingFromTheBalance(itemId, "书桌");
        assertEquals("TBD", server.items.item(itemId).optString("State"));
        // 500 earned minus the agreed 220 leaves 280; paying the listed 300 would have left 200.
        assertEquals(280.0, StandIn.balance(me), 0);
        FundDetailRequest sellerFunds = new FundDetailRequest();
        sellerFunds.sessionId = seller.sessionId;
        // The seller's frozen funds hold the agreed price, not the listed one.
        assertEquals(220.0, StandIn.<FundDetail>send(sellerFunds).frozen, 0);
        // her 冻结中 record reads the agreed price too
        StandIn.signIn(seller);
        final Activity frozen = Robolectric.buildActivity(FundFrozenListActivity.class).setup().get();
        // The frozen-funds list is built as the seller, after signIn, and must show the same 220.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(frozen).contains("+220元"));
    }

    /** From the item's page: 购买, 继续购买 past the new seller's risk notice, and pay with the balance. */
    private static void buyFromTheItemPagePayingFromTheBalance(String itemId, String name) {
        final Activity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                Navigator.createItemDetailIntent(itemId, RuntimeEnvironment.getApplication(), false)).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains(name));
        // touch is used here, as for the bargain button, rather than performClick.
        StandIn.touch(detail.findViewById(R.id.btnBuy));
        // Both the dialog and its edit view must exist before the risk notice can be passed.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edit) != null);
        StandIn.touch(ShadowDialog.getLatestDialog().findViewById(R.id.edit));
        // The intent comes from the detail screen, so the confirm screen gets the price the app
        // chose, agreed or listed.
        Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
        final BuyItemConfirmActivity confirm = Robolectric.buildActivity(BuyItemConfirmActivity.class, next).setup().get();
        StandIn.idleUntil(() -> confirm.getSupportFragmentManager().findFragmentById(R.id.content) != null);
        // With the balance covering the price, the confirm screen must offer the balance payment.
        assertTrue(confirm.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BuyWithEnoughFundFragment);
        confirm.findViewById(R.id.xjy_buy_item_other_pay_row).performClick();
        // The success toast marks the end of the purchase; callers then check the server.
        StandIn.idleUntil(() -> "恭喜你，购买成功~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyingOnesOwnItemShowsTheServersRefusalAndOpensNoPayment() {
        LoginResponse seller = StandIn.signUp(server, "13900000014");
        String itemId = StandIn.publish(seller, "台灯", 50);
        // The confirm screen is built directly with the item id and price, skipping the earlier
        // screens; the owner is the only and signed-in account.
        final BuyItemConfirmActivity confirm = Robolectric.buildActivity(BuyItemConfirmActivity.class, new Intent()
                .putExtra(BuyItemConfirmActivity.ITEM_ID_KEY, itemId)
                .putExtra(BuyItemConfirmActivity.ITEM_PRICE_KEY, 50)).setup().get();
        StandIn.idleUntil(() -> confirm.getSupportFragmentManager().findFragmentById(R.id.content) != null);
        confirm.findViewById(R.id.xjy_buy_item_tenpay).performClick();
        // The server's refusal text is shown as the toast.
        StandIn.idleUntil(() -> "this is your own item".equals(ShadowToast.getTextOfLatestToast()));
        // null shows that no payment screen was started after the refusal.
        assertNull(shadowOf(confirm).getNextStartedActivityForResult());
    }
}
