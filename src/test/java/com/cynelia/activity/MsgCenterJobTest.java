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

/** The message centre shows the user's messages, marks them read, and answers a buyer's message or paid deal. */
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
        say(StandIn.signUp(server, "13900000001"), me, null, "明天见");
        StandIn.signIn(me);
        return StandIn.messageCentre("明天见");
    }

    /** One user sends the other a chat message, about the item (null: none). */
    private static void say(LoginResponse from, LoginResponse to, String itemId, String text) {
        ChatMessageRequest message = new ChatMessageRequest();
        message.sessionId = from.sessionId;
        message.participantId = to.userId;
        message.itemId = itemId;
        message.chatMessage = new ChatMessage();
        message.chatMessage.text = text;
        EmptyResult sent = StandIn.send(message);
        assertTrue(sent.getDescription(), sent.isSucceeded());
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
        say(StandIn.signUp(server, "13900000001"), seller, itemId, "还在吗？");

        StandIn.signIn(seller);
        opensFromNotice("还在吗？", "查看宝贝", ItemDetailActivity.class, "旧自行车");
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

    /** The seller taps the chat button of a paid deal's notice: his chat with the buyer about the item opens. */
    @Test
    public void aPaidDealsChatButtonOpensTheChatWithTheBuyer() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000002");
        String itemId = StandIn.publish(seller, "旧自行车", 120, "九成新");
        LoginResponse buyer = StandIn.signUp(server, "13900000001");
        say(buyer, seller, itemId, "包邮吗？");
        StandIn.buyPaid(server, buyer.sessionId, itemId);

        StandIn.signIn(seller);
        Activity chat = opensFromNotice("已付款", "和对方聊天", ChatWithoutItemActivity.class, "包邮吗？");
        assertTrue(AppLauncher.visibleTexts(chat).contains("13900000001"));
    }

    /** In the message centre, the button on the notice showing this text opens the screen, which comes to show the shown text. */
    private static Activity opensFromNotice(String notice, String button, Class<? extends Activity> screen, String shown) {
        MsgCenterActivity centre = StandIn.messageCentre(notice);
        View row = StandIn.tapRow(centre.getWindow().getDecorView(), notice);
        StandIn.tap(row, button);
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        final Activity activity = Robolectric.buildActivity(screen, opened).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(activity).contains(shown));
        return activity;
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
