package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.chat.ChatWithoutItemActivity;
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
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MsgCenterActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        final MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(centre).toString().contains("明天见"));
        return centre;
    }

    @Test
    public void aMessageForTheUserShowsInTheMessageCentre() {
        openCentreWithAMessage();
    }

    @Test
    public void markAllReadReachesTheServer() {
        MsgCenterActivity centre = openCentreWithAMessage();
        assertEquals(1, messages().getNewMessageCount());
        centre.findViewById(R.id.textview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        StandIn.idleUntil(() -> messages().getNewMessageCount() == 0);
    }

    /** J13 from the centre: the seller opens the buyer's message about his item and answers it. */
    @Test
    public void theSellerAnswersAMessageAboutHisItem() {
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
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MsgCenterActivity.start(caller);
        final MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) centre.findViewById(android.R.id.list);
        StandIn.idleUntil(() -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        row.performClick();
        row.findViewById(R.id.primary_text).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        final Activity chat = Robolectric.buildActivity(ChatWithoutItemActivity.class, opened).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(chat).contains("还在吗？"));
    }

    /** The seller agrees, in his message centre, to the deal a buyer has paid for. */
    @Test
    public void theSellerAgreesToAPaidDeal() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000002");
        String itemId = StandIn.publish(seller, "旧自行车", 120, "九成新");
        StandIn.signUp(server, "13900000001");
        StandIn.buyPaid(server, AuthSession.getAccessKey(), itemId);

        StandIn.signIn(seller);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MsgCenterActivity.start(caller);
        final MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> centre.findViewById(R.id.actionBtn) != null);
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
