/*
 * Checks two refusals in the chat screens against a fresh BackendServer. A whitespace-only text
 * sent through the keyboard's send action leaves no message on the server. The item chat, opened
 * with an intent that carries no extras, shows a toast and finishes.
 */
package com.cynelia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.data.mode.ChatListItem;
import com.cynelia.data.mode.ChatMessageList;
import com.cynelia.data.mode.ChatMsgListRequest;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The chat screens refuse a blank message, and the item chat closes when it is given no item. */
@RunWith(RobolectricTestRunner.class)
public class ChatErrorsTest {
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
    public void aBlankMessageIsNotSent() {
        LoginResponse friend = StandIn.signUp(server, "13900000052");
        LoginResponse me = StandIn.signUp(server, "13900000051");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startChat only queues the intent on the caller; the chat is built from that intent, so
        // it gets the same extras it would in the app.
        ChatWithoutItemActivity.startChat(friend.userId, "小明", caller);
        ChatWithoutItemActivity chat = Robolectric.buildActivity(ChatWithoutItemActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The same switch typeAndSend in ChatJobTest touches to bring up the text input before
        // typing.
        chat.findViewById(R.id.voiceSwitchButton).performClick();
        ShadowLooper.idleMainLooper();
        EditText input = (EditText) chat.findViewById(R.id.edittext_text);
        input.setText("   ");
        // Sends through the editor action rather than a button, the path the keyboard's send key
        // takes.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // This request queues behind any the screen sent, so a message sent by mistake would be held.
        ChatMsgListRequest request = new ChatMsgListRequest();
        // Queried as the friend, with me as the other participant, so it reads the chat the screen
        // would have written to.
        request.sessionId = friend.sessionId;
        request.participantB = me.userId;
        ChatMessageList list = StandIn.send(request);
        assertTrue(list.getDescription(), list.isSucceeded());
        // A null items list counts as empty, so both no rows and rows that all lack a message
        // pass.
        for (Object row : list.items != null ? list.items : new java.util.ArrayList<Object>()) {
            assertNull(((ChatListItem) row).message);
        }
    }

    @Test
    public void anItemChatWithoutItsItemSaysSoAndCloses() {
        StandIn.signUp(server, "13900000053");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)).setup().get();
        // Lets the screen's posted work run, so the toast and the finish have happened before the
        // asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("001咨询数据异常，请联系集趣客服", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }
}
