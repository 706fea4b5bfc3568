package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.itemdetail.ItemDetailActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.MessageListResponse;
import com.cynelia.data.mode.MessagesRequest;
import com.cynelia.data.mode.ChatMessage;
import com.cynelia.data.mode.ChatMessageRequest;
import com.cynelia.data.mode.EmptyResult;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J17: the message centre shows the user's messages, marks them read, and answers a buyer's message or paid deal. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** A friend sends me a chat message; the centre of mine, as the app opens it, once it shows it. */
    private MsgCenterActivity openCentreWithAMessage() {
        LoginResponse me = StandIn.signUp(server, "13900000002");
        LoginResponse friend = StandIn.signUp(server, "13900000001");
        ChatMessageRequest message = new ChatMessageRequest();
        message.sessionId = friend.sessionId;
        message.participantId = me.userId;
        message.chatMessage = new ChatMessage();
        message.chatMessage.text = "明天见";
        EmptyResult sent = StandIn.send(message);
        assertTrue(sent.getDescription(), sent.isSucceeded());

        StandIn.signIn(me);
        return StandIn.messageCentre("明天见");
    }

    /** A tap on a row marks it read; a plain message has no buttons to show. */
    @Test
    public void aMessageShowsInTheCentreAndATapMarksItRead() {
        MsgCenterActivity centre = openCentreWithAMessage();
        View row = StandIn.tapRow(centre.getWindow().getDecorView(), "明天见");
        StandIn.idleUntil(() -> messages().getNewMessageCount() == 0);
        assertFalse(row.findViewById(R.id.photoImage).isShown());
    }

    @Test
    public void markAllReadReachesTheServer() {
        MsgCenterActivity centre = openCentreWithAMessage();
        assertEquals(1, messages().getNewMessageCount());
        centre.findViewById(R.id.textview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        StandIn.idleUntil(() -> messages().getNewMessageCount() == 0);
    }

    /** The seller taps the buyer's message about his item: it opens, and its first button opens the item. */
    @Test
    public void theRowOfAMessageAboutAnItemOpensTheItem() {
        LoginResponse seller = StandIn.signUp(server, "13900000002");
        String itemId = StandIn.publish(seller, "旧自行车", 120, "九成新");
        final LoginResponse buyer = StandIn.signUp(server, "13900000001");
        ChatMessageRequest message = new ChatMessageRequest();
        message.sessionId = buyer.sessionId;
        message.participantId = seller.userId;
        message.itemId = itemId;
        message.chatMessage = new ChatMessage();
        message.chatMessage.text = "还在吗？";
        assertTrue(StandIn.send(message).isSucceeded());

        StandIn.signIn(seller);
        MsgCenterActivity centre = StandIn.messageCentre("还在吗？");
        View row = StandIn.tapRow(centre.getWindow().getDecorView(), "还在吗？");
        StandIn.tap(row, "查看宝贝");
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        final Activity item = Robolectric.buildActivity(ItemDetailActivity.class, opened).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(item).contains("旧自行车"));
    }

    /** The seller agrees, in his message centre, to the deal a buyer has paid for. */
    @Test
    public void theSellerAgreesToAPaidDeal() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000002");
        String itemId = StandIn.publish(seller, "旧自行车", 120, "九成新");
        StandIn.signUp(server, "13900000001");
        StandIn.buyPaid(server, AuthSession.getAccessKey(), itemId);

        StandIn.signIn(seller);
        MsgCenterActivity centre = StandIn.messageCentre("已付款");
        centre.findViewById(R.id.actionBtn).performClick();
        StandIn.idleUntil(() -> "WaitingConfirmation".equals(server.items.item(itemId).optString("State")));
    }

    private static MessageListResponse messages() {
        MessagesRequest request = new MessagesRequest();
        request.sessionId = AuthSession.getAccessKey();
        request.offset = 0;
        request.limit = 10;
        MessageListResponse list = StandIn.send(request);
        assertTrue(list.getDescription(), list.isSucceeded());
        return list;
    }
}
