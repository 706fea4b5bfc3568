/*
 * Drives the two chat screens end to end against a fresh BackendServer. Users are signed up, and
 * the chat is opened from the intent the app itself starts. The user then types or picks a
 * picture, and each result is checked both on screen and through the server's message list.
 * lastMessage asks the server, while listShows scans the list adapter's data. shownText and find
 * walk the drawn row views, so they only see rows that are laid out. Results are awaited with
 * StandIn.idleUntil rather than read at once.
 */
package com.cynelia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.itemdetail.ItemDetailActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.data.mode.ChatListItem;
import com.cynelia.data.mode.ChatMessage;
import com.cynelia.data.mode.ChatMessageRequest;
import com.cynelia.data.mode.ChatMessageList;
import com.cynelia.data.mode.ChatMsgListRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.PreventUserRequest;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat with the seller about an item; chat with a user without an item; phone links in chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** Opens the chat with the other user as the app's screens do (ChatWithoutItemActivity.startChat). */
    private static ChatWithoutItemActivity openChatWith(LoginResponse other) {
        return chatWith(other).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can recreate the screen; the
     * plain caller activity only receives the intent startChat queues.
     */
    private static ActivityController<ChatWithoutItemActivity> chatWith(LoginResponse other) {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ChatWithoutItemActivity.startChat(other.userId, "小明", caller);
        return Robolectric.buildActivity(ChatWithoutItemActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** The user touches 文字, touches the text panel's input, types the text and touches 发送. */
    private static void typeAndSend(android.app.Activity chat, String text) {
        // The switch comes first, so the text input is the active panel when it is touched and
        // typed into.
        StandIn.touch(chat.findViewById(R.id.voiceSwitchButton));
        EditText input = (EditText) chat.findViewById(R.id.edittext_text);
        StandIn.touch(input);
        input.setText(text);
        // Sending is the last step, after the text is set, so the screen reads the typed value.
        StandIn.touch(chat.findViewById(R.id.choose_image_button));
    }

    /** The last message of the user's chat with the other one (about the item, or none), or null. */
    private static ChatMessage lastMessage(LoginResponse user, LoginResponse other, String itemId) {
        ChatMsgListRequest request = new ChatMsgListRequest();
        request.sessionId = user.sessionId;
        request.itemId = itemId;
        request.participantB = other.userId;
        // Asked with the first user's own session, so the answer is that user's view of the chat;
        // a null itemId asks for the chat without an item.
        ChatMessageList list = StandIn.send(request);
        assertTrue(list.getDescription(), list.isSucceeded());
        ChatMessage last = null;
        // Rows without a message are skipped, and later rows overwrite earlier ones, so the result
        // is the final message row in the server's order. With null items or no message rows it
        // stays null, which callers of idleUntil treat as not arrived yet.
        for (Object row : list.items != null ? list.items : new java.util.ArrayList<Object>()) {
            if (((ChatListItem) row).message != null) {
                last = ((ChatListItem) row).message;
            }
        }
        return last;
    }

    private static boolean listShows(ListView list, String text) {
        // Reads the adapter's data, not its views, so a message counts even if its row is not laid
        // out; the text must match exactly.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof ChatListItem && ((ChatListItem) row).message != null
                    && text.equals(((ChatListItem) row).message.text)) {
                return true;
            }
        }
        return false;
    }

    /** With the text rows as tall as a phone draws them, not as tall as legacy graphics measure them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMessageAboutAnItemReachesTheSellerAndShowsInTheChat() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000002");
        String itemId = StandIn.publish(seller, "旧自行车", 120, "旧自行车");
        LoginResponse buyer = StandIn.signUp(server, "13900000001");
        final Activity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                Navigator.createItemDetailIntent(itemId, RuntimeEnvironment.getApplication(), false)).setup().get();
        // Waits until the detail screen shows the item's title, so the item has loaded before the
        // chat button is touched.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("旧自行车"));
        StandIn.touch(detail.findViewById(R.id.btnSellerChat));

        // The item chat is built from the intent the detail screen started, so it carries whatever
        // item data that screen passes.
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        typeAndSend(chat, "还在吗？");

        // The item chat lists messages in message_list, and the chat without an item uses
        // listView1.
        final ListView list = (ListView) chat.findViewById(R.id.message_list);
        StandIn.idleUntil(() -> listShows(list, "还在吗？"));
        // Read as the seller about this item, which shows the message reached the other side and
        // not only the local list.
        assertEquals("还在吗？", lastMessage(seller, buyer, itemId).text);
    }

    @Test
    public void aMessageWithoutAnItemReachesTheUserAndShowsInTheChat() throws Exception {
        LoginResponse friend = StandIn.signUp(server, "13900000002");
        LoginResponse me = StandIn.signUp(server, "13900000001");
        ChatWithoutItemActivity chat = openChatWith(friend);
        typeAndSend(chat, "周末打球吗");

        final ListView list = (ListView) chat.findViewById(R.id.listView1);
        StandIn.idleUntil(() -> listShows(list, "周末打球吗"));
        assertEquals("周末打球吗", lastMessage(friend, me, null).text);
    }

    /** Between contacts, the chat's call button dials the other user's number. */
    @Test
    public void theCallButtonDialsAContactsNumber() throws Exception {
        LoginResponse friend = StandIn.signUp(server, "13900000002");
        LoginResponse me = StandIn.signUp(server, "13900000001");
        // The number uploaded as my contact is the friend's number, and that number is what the
        // dial URI must carry.
        StandIn.uploadContacts(me, "老王", "13900000002");
        ChatWithoutItemActivity chat = openChatWith(friend);
        View call = chat.findViewById(R.id.toolbar_call);
        // The test waits until the screen has attached a listener, rather than clicking at once
        // and finding none.
        StandIn.idleUntil(call::hasOnClickListeners);
        call.performClick();
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
    }

    /** A picture chosen from the gallery reaches the other user. */
    @Test
    public void aPictureFromTheGalleryReachesTheUser() throws Exception {
        LoginResponse friend = StandIn.signUp(server, "13900000002");
        LoginResponse me = StandIn.signUp(server, "13900000001");
        ActivityController<ChatWithoutItemActivity> screen = chatWith(friend);
        ChatWithoutItemActivity chat = screen.get();
        chat.findViewById(R.id.edit_button).performClick();
        // The second button of the dialog that the edit button opens starts the gallery pick, as
        // the GET_CONTENT check shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.second_button).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // An 800 by 600 JPEG at quality 90 is written to the app's cache dir and returned as the
        // picked file.
        java.io.File photo = new java.io.File(chat.getCacheDir(), "photo.jpg");
        java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Hands the result to the chat under the same intent it started, as the framework would on
        // return from the gallery.
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));

        StandIn.idleUntil(() -> lastMessage(friend, me, null) != null);
        ChatMessage sent = lastMessage(friend, me, null);
        assertEquals(1, sent.chatMsgCode);
        // Opening the big image URL and reading one byte shows the server stored and serves the
        // upload, not only the message.
        java.io.InputStream in = new java.net.URL(sent.bigImageUrl).openStream();
        assertTrue(in.read() != -1);
        in.close();

        // a finger on the picture in the chat opens it full screen; one on the full picture closes it
        final ListView list = (ListView) chat.findViewById(R.id.listView1);
        StandIn.idleUntil(() -> list.findViewById(R.id.iv_chat_image) != null);
        StandIn.touch(list.findViewById(R.id.iv_chat_image));
        // The viewer is looked up by its tag before it is closed, so idleUntil can poll isAdded on
        // that same fragment object.
        final android.support.v4.app.DialogFragment viewer = (android.support.v4.app.DialogFragment)
                chat.getSupportFragmentManager().findFragmentByTag("dialog");
        ViewGroup pager = pictureViewerPages(chat);
        assertEquals(1, pager.getChildCount());
        // Per the comment above, the first child of the only page is the full picture, and
        // touching it closes the viewer.
        StandIn.touch(((ViewGroup) pager.getChildAt(0)).getChildAt(0));
        StandIn.idleUntil(() -> !viewer.isAdded());

        // turned sideways while the full picture shows, the screen is built again with the picture
        StandIn.touch(list.findViewById(R.id.iv_chat_image));
        // recreate destroys and rebuilds the activity while the viewer shows. The check then
        // reads, through screen.get(), the viewer restored into the new activity, whose adapter
        // count of 1 shows it still holds the picture.
        screen.recreate();
        assertEquals(1, ((android.support.v4.view.ViewPager) pictureViewerPages(screen.get())).getAdapter().getCount());
    }

    private static ViewGroup pictureViewerPages(ChatWithoutItemActivity chat) {
        // Looks the viewer up by its tag each time, so after recreate it finds the one in the new
        // activity; getView is null when the fragment has no view.
        android.support.v4.app.DialogFragment viewer = (android.support.v4.app.DialogFragment)
                chat.getSupportFragmentManager().findFragmentByTag("dialog");
        return (ViewGroup) viewer.getView().findViewById(R.id.photos_pager);
    }

    /** A message the other user refuses (he blocked me) is not shown; the server's reason is. */
    @Test
    public void aRefusedMessageShowsTheReason() throws Exception {
        LoginResponse me = StandIn.signUp(server, "13900000001");
        LoginResponse friend = StandIn.signUp(server, "13900000002");
        // The block is sent before StandIn.signIn(me), so the chat screen opened afterwards sends
        // as the blocked user.
        PreventUserRequest block = new PreventUserRequest();
        block.setUserId(me.userId);
        block.setPrevent(true);
        assertTrue(StandIn.send(block).isSucceeded());
        StandIn.signIn(me);

        ChatWithoutItemActivity chat = openChatWith(friend);
        typeAndSend(chat, "在吗");
        // The toast is compared exactly with the server's reason, so the screen must show it
        // unchanged.
        StandIn.idleUntil(() -> "blocked by the other user".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(listShows((ListView) chat.findViewById(R.id.listView1), "在吗"));
    }

    /** A friend sends me text; I open our chat and wait until its row reads shown. */
    private ChatWithoutItemActivity receiveAndOpen(String text, final String shown) throws Exception {
        // me signs up first and friend second. The message below goes out with friend's session,
        // and then StandIn.signIn(me) makes the screen act for me.
        LoginResponse me = StandIn.signUp(server, "13900000002");
        LoginResponse friend = StandIn.signUp(server, "13900000001");
        ChatMessageRequest message = new ChatMessageRequest();
        message.sessionId = friend.sessionId;
        message.participantId = me.userId;
        message.chatMessage = new ChatMessage();
        message.chatMessage.text = text;
        assertTrue(StandIn.send(message).isSucceeded());
        StandIn.signIn(me);

        ChatWithoutItemActivity chat = openChatWith(friend);
        final ListView list = (ListView) chat.findViewById(R.id.listView1);
        // text and shown differ when the screen rewrites a message, as with the trade references
        // below, so the wait is on the drawn form.
        StandIn.idleUntil(() -> shownText(list, shown) != null);
        return chat;
    }

    /** A phone number in a message is a link; following it offers to copy the number. */
    @Test
    public void aPhoneNumberInAMessageCanBeCopied() throws Exception {
        ChatWithoutItemActivity chat = receiveAndOpen("打我电话13812345678", "打我电话13812345678");
        TextView row = shownText((ListView) chat.findViewById(R.id.listView1), "打我电话13812345678");
        // Collects the link spans over the whole shown text: the number carries an xjymobile link,
        // while the visible text stays the plain message.
        URLSpan[] links = ((Spanned) row.getText()).getSpans(0, row.getText().length(), URLSpan.class);
        assertEquals("xjymobile://13812345678", links[0].getURL());
        links[0].onClick(row);

        Intent view = shadowOf(chat).getNextStartedActivity();
        // Resolving the started intent through the package manager shows which activity the app
        // declares for that link.
        ResolveInfo handler = chat.getPackageManager().resolveActivity(view, 0);
        assertEquals(HandleMobileActivity.class.getName(), handler.activityInfo.name);
        Robolectric.buildActivity(HandleMobileActivity.class, view).setup();
        // Index 2 is the third entry of the dialog HandleMobileActivity shows; the clipboard check
        // below is what ties it to copying.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13812345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Two trade references in one message, one id a prefix of the other, each link to their own trade. */
    @Test
    public void twoTradeReferencesInAMessageLinkToTheirOwnTrades() throws Exception {
        String shown = "看看 点击查看交易详情 > 和 点击查看交易详情 >";
        // 12 is a prefix of 123, so a match that did not stop at the end of the id could give both
        // references the same link. Both show the same label, which is why shown repeats it. The
        // spans must come in text order: span 0 for 12, span 1 for 123.
        ChatWithoutItemActivity chat = receiveAndOpen("看看 xjy://12 和 xjy://123", shown);
        TextView row = shownText((ListView) chat.findViewById(R.id.listView1), shown);
        URLSpan[] links = ((Spanned) row.getText()).getSpans(0, row.getText().length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("xjyitemid://12", links[0].getURL());
        assertEquals("xjyitemid://123", links[1].getURL());
    }

    /** The list row's text view that shows this text, or null. */
    private static TextView shownText(ListView list, String text) {
        // Walks only the list's attached child views, so a row not laid out is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView found = find(list.getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // Depth-first search that returns the first TextView, in child order, whose whole text
        // equals the given text; a partial match does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
