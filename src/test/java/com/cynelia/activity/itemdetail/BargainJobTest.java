/*
 * Drives a buyer's price offer through the item detail screen and checks what the seller gets by
 * asking the server directly as the seller. setUp and tearDown give each test its own
 * BackendServer, so accounts, items and messages never carry over between tests. The bargain
 * helper opens the detail screen, waits for the item's title, then fills in and confirms the price
 * dialog, and the messages helper reads the first page of a user's messages. The third test posts
 * the offer with a BargainRequest and drives only the seller's side, in MsgCenterActivity.
 */
package com.cynelia.activity.itemdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.cynelia.AppLauncher;
import com.cynelia.activity.MsgCenterActivity;
import com.cynelia.R;
import com.cynelia.audio.Navigator;
import com.cynelia.data.mode.BargainRequest;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.MessageListResponse;
import com.cynelia.data.mode.MessagesRequest;
import com.cynelia.data.mode.MsgType;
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

/** A buyer's bargain offer from the item detail reaches the seller's message centre. */
@RunWith(RobolectricTestRunner.class)
public class BargainJobTest {
    /**
     * Handle returned by StandIn.start, which the tests pass to StandIn.signUp and stop after each
     * run.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // Stopping the server after every test keeps one test's accounts and items out of the
        // next.
        StandIn.stop(server);
    }

    /** The signed-in buyer opens the item, touches "bargain", types the price and confirms. */
    private static void bargain(String itemId, String price) {
        final Activity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                Navigator.createItemDetailIntent(itemId, RuntimeEnvironment.getApplication(), false)).setup().get();
        // The bargain button is touched only once the item's title is on screen, that is once the
        // screen has the item's data.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("旧自行车"));
        StandIn.touch(detail.findViewById(R.id.btnBargain));
        // getLatestDialog gives the dialog most recently shown, here the one the bargain button
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText box = (EditText) dialog.findViewById(R.id.price);
        // Checking the hint first shows that the dialog found is the price dialog before text is
        // typed into it.
        assertEquals("需要输入大于0的整数价格~", String.valueOf(box.getHint()));
        box.setText(price);
        StandIn.touch(dialog.findViewById(R.id.button));
    }

    @Test
    public void aBargainOfferReachesTheSeller() {
        final LoginResponse seller = StandIn.signUp(server, "13800000001");
        String itemId = StandIn.publish(seller, "旧自行车", 120, "九成新");
        // The tests rely on the account signed up last being the one the app acts for, so the
        // detail screen opens as a visitor and not as the owner.
        StandIn.signUp(server, "13800000002");
        // 100 is below the asking price of 120 published above, so the offer is expected to go
        // out; the second test uses 150 to get a refusal.
        bargain(itemId, "100");

        // The seller's messages are read only after the confirmation toast, so the offer has been
        // answered by the server by then.
        StandIn.idleUntil(() -> "您想要的价格已经发送给了卖家~".equals(ShadowToast.getTextOfLatestToast()));
        MessageListResponse messages = messages(seller);
        // The first listed message is taken as the offer; the cast gives access to its type, item
        // brief and text.
        ChatMessage2 offer = (ChatMessage2) messages.getItems().get(0);
        assertEquals(MsgType.eMsgPriceBargain, offer.type);
        assertEquals(itemId, offer.itemBrief.itemId);
        // Passing offer.text as the failure message shows the actual text if it lacks the price.
        assertTrue(offer.text, offer.text.contains("100"));
    }

    @Test
    public void anOfferAboveTheAskingPriceIsNotSent() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        String itemId = StandIn.publish(seller, "旧自行车", 120, "九成新");
        StandIn.signUp(server, "13800000002");
        // 150 is above the asking price of 120, so the screen is expected to refuse the offer.
        bargain(itemId, "150");

        assertEquals("比原价还高呢~", ShadowToast.getTextOfLatestToast());
        // A count of 0 shows that the refused offer never reached the seller's messages.
        assertEquals(0, messages(seller).getCount());
    }

    /**
     * Reads a user's first ten messages from the server, bypassing the app, and fails the test
     * with the server's description when the call does not succeed.
     */
    private static MessageListResponse messages(LoginResponse seller) {
        MessagesRequest request = new MessagesRequest();
        request.sessionId = seller.sessionId;
        request.offset = 0;
        request.limit = 10;
        MessageListResponse list = StandIn.send(request);
        assertTrue(list.getDescription(), list.isSucceeded());
        return list;
    }

    /** The seller accepts the offer in his message centre; the buyer hears of it. */
    @Test
    public void theSellerAcceptsAnOfferInTheMessageCentre() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        String itemId = StandIn.publish(seller, "旧自行车", 120, "九成新");
        // final because the waiting lambda below reads the buyer's messages.
        final LoginResponse buyer = StandIn.signUp(server, "13800000002");
        BargainRequest bargain = new BargainRequest();
        bargain.sessionId = buyer.sessionId;
        bargain.itemId = itemId;
        bargain.newPrice = 100;
        // The offer is posted straight to the server, so only the seller's side runs through the
        // app.
        assertTrue(StandIn.send(bargain).isSucceeded());

        // Makes the seller the signed-in account, so the message centre lists his messages and
        // acts for him.
        StandIn.signIn(seller);
        // A plain activity serves as the caller, so the intent MsgCenterActivity.start builds can
        // be read back from its shadow and used to build the centre.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MsgCenterActivity.start(caller);
        final MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The action button only exists once the offer's entry is shown, so the click waits for
        // it.
        StandIn.idleUntil(() -> centre.findViewById(R.id.actionBtn) != null);
        centre.findViewById(R.id.actionBtn).performClick();

        // The buyer's messages are polled until at least one is there; the first is taken as the
        // seller's answer.
        StandIn.idleUntil(() -> messages(buyer).getItems().size() > 0);
        ChatMessage2 answer = (ChatMessage2) messages(buyer).getItems().get(0);
        assertEquals(MsgType.eMsgPriceAccepted, answer.type);
    }
}
