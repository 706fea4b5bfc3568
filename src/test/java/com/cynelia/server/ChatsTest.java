package com.cynelia.server;

import com.cynelia.data.mode.ChatListItem;
import com.cynelia.data.mode.ChatMessage;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.ChatMessageList;
import com.cynelia.data.mode.ChatMessageRequest;
import com.cynelia.data.mode.ChatMsgListRequest;
import com.cynelia.data.mode.EmptyResult;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.MessageListResponse;
import com.cynelia.data.mode.MessagesRequest;
import com.cynelia.data.mode.MsgState;
import com.cynelia.data.mode.MsgType;
import com.cynelia.data.mode.PreventUserRequest;
import com.cynelia.data.mode.SetAllMsgReadRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat and the message centre, through the app's requests against the running stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stop() {
        StandIn.stop(server);
    }

    private static ChatMessageRequest message(LoginResponse from, String to, ChatMessage chatMessage) {
        ChatMessageRequest request = new ChatMessageRequest();
        request.sessionId = from.sessionId;
        request.participantId = to;
        request.chatMessage = chatMessage;
        return request;
    }

    private static List<ChatMessage> messages(ChatMessageList list) {
        List<ChatMessage> found = new ArrayList<ChatMessage>();
        for (Object item : list.items) {
            if (((ChatListItem) item).message != null) {
                found.add(((ChatListItem) item).message);
            }
        }
        return found;
    }

    @Test
    public void aMessageAndAPictureReachTheOtherPartysListAndMessageCentre() throws Exception {
        LoginResponse bob = StandIn.signUp(server, "13900000002");
        LoginResponse alice = StandIn.signUp(server, "13900000001");
        ChatMessage text = new ChatMessage();
        text.text = "还在吗？";
        text.chatMsgCode = 0;
        EmptyResult sent = StandIn.send(message(alice, bob.userId, text));
        assertTrue(sent.getDescription(), sent.isSucceeded());
        ChatMessageRequest picture = message(alice, bob.userId, new ChatMessage());
        picture.chatMessage.chatMsgCode = 1;
        picture.binaryData = new byte[] {1, 2, 3};
        assertTrue(StandIn.send(picture).isSucceeded());

        StandIn.signIn(bob);
        ChatMsgListRequest listRequest = new ChatMsgListRequest();
        listRequest.sessionId = bob.sessionId;
        listRequest.participantB = alice.userId;
        listRequest.limit = 20;
        ChatMessageList list = StandIn.send(listRequest);
        assertTrue(list.isSucceeded());
        List<ChatMessage> got = messages(list);
        assertEquals(2, got.size());
        assertEquals("还在吗？", got.get(0).text);
        assertEquals(alice.userId, got.get(0).speaker.getUid());
        InputStream in = new URL(got.get(1).smallImageUrl).openStream();
        assertArrayEquals(new byte[] {1, 2, 3}, BackendServer.readAll(in));
        in.close();

        MessagesRequest centre = new MessagesRequest();
        centre.sessionId = bob.sessionId;
        centre.limit = 10;
        MessageListResponse inbox = StandIn.send(centre);
        assertEquals(1, inbox.getCount());
        ChatMessage2 latest = (ChatMessage2) inbox.getItems().get(0);
        assertEquals(MsgType.eMsgNormalText, latest.type);
        assertEquals(MsgState.eMsgStateNew, latest.state);
        assertEquals(list.chatId, latest.chatId);
        assertEquals(1, inbox.getNewMessageCount());
        assertTrue(StandIn.send(new SetAllMsgReadRequest()).isSucceeded());
        assertEquals(0, ((MessageListResponse) StandIn.send(centre)).getNewMessageCount());
    }

    @Test
    public void aBlockedUserCanNotWrite() {
        LoginResponse alice = StandIn.signUp(server, "13900000001");
        LoginResponse bob = StandIn.signUp(server, "13900000002");
        PreventUserRequest prevent = new PreventUserRequest();
        prevent.setUserId(alice.userId);
        prevent.setPrevent(true);
        assertTrue(StandIn.send(prevent).isSucceeded());
        ChatMessage text = new ChatMessage();
        text.text = "hi";
        assertFalse(StandIn.send(message(alice, bob.userId, text)).isSucceeded());
        ChatMsgListRequest listRequest = new ChatMsgListRequest();
        listRequest.sessionId = bob.sessionId;
        listRequest.participantB = alice.userId;
        assertTrue(((ChatMessageList) StandIn.send(listRequest)).isPrevented);
        assertTrue(server.chats.chats.isEmpty());
    }
}
