/*
 * Checks that a location fix, given through system properties, reaches the server in two ways. It
 * goes inside a chat message after the user sends it from the map screen. It also becomes the
 * user's stored location when a new fix is asked for while the main screen runs. Before each test
 * the properties are set and LocationHelper's static state is reset by reflection; after it the
 * properties are removed.
 */
package com.cynelia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.data.mode.ChatListItem;
import com.cynelia.data.mode.ChatMessage;
import com.cynelia.data.mode.ChatMessageList;
import com.cynelia.data.mode.ChatMsgListRequest;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.Accounts;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.cynelia.util.LocationHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The fix from the location client goes to the server at the start, and into a chat when the user sends it. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        System.setProperty("baidu.location.latitude", "31.2304");
        System.setProperty("baidu.location.longitude", "121.4737");
        // The reset comes after the properties are set, so the first fix a test gets is read from
        // them, not left from an earlier test.
        forgetLocation();
    }

    /** LocationHelper keeps its fix in static fields, which outlive a test: start without one. */
    private static void forgetLocation() throws Exception {
        // Each name must match a static field declared in LocationHelper, or getDeclaredField
        // throws and every test here fails in setup. The instance and cached fix become null, the
        // fix time 0 and the locating flag false.
        for (String name : new String[] {"instance", "lastLocation"}) {
            Field field = LocationHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field time = LocationHelper.class.getDeclaredField("lastLocationTime");
        time.setAccessible(true);
        time.setLong(null, 0);
        Field locating = LocationHelper.class.getDeclaredField("locating");
        locating.setAccessible(true);
        locating.setBoolean(null, false);
    }

    @After
    public void tearDown() {
        // Cleared so that tests run later in the same process do not get this fix.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        StandIn.stop(server);
    }

    @Test
    public void myLocationIsSentInTheChat() {
        LoginResponse friend = StandIn.signUp(server, "13900000002");
        LoginResponse me = StandIn.signUp(server, "13900000001");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatWithoutItemActivity.startChat(friend.userId, "小明", caller);
        ChatWithoutItemActivity chat = Robolectric.buildActivity(ChatWithoutItemActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // The "more" toggle opens the panel whose first button picks a location.
        chat.findViewById(R.id.edit_button).performClick();
        // The first button of the panel starts the map picker, and the intent it started is then
        // used to build SendLocationMapActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.first_button).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        final SendLocationMapActivity map = Robolectric.buildActivity(SendLocationMapActivity.class, pick).setup().get();
        // Waits for the map screen to get its fix; the latitude check shows it came from the
        // property set in setUp.
        StandIn.idleUntil(() -> map.currentLatLng != null);
        assertEquals(31.2304, map.currentLatLng.latitude, 1e-6);
        // The click sets a result and finishes the map screen. The result code and intent are then
        // passed to the chat by hand, as the framework would.
        map.findViewById(R.id.textview).performClick();
        assertTrue(map.isFinishing());
        shadowOf(chat).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        StandIn.idleUntil(() -> lastMessage(friend, me) != null);
        ChatMessage sent = lastMessage(friend, me);
        // The stored message carries both coordinates from the properties, to within 1e-6 degrees.
        assertEquals(31.2304, sent.latitude, 1e-6);
        assertEquals(121.4737, sent.longitude, 1e-6);

        // The location bubble, marked 位置, opens the map on that point.
        final ListView list = (ListView) chat.findViewById(R.id.listView1);
        StandIn.idleUntil(() -> list.findViewById(R.id.iv_chat_ugc) != null);
        assertTrue(AppLauncher.visibleTexts(chat).contains("位置"));
        StandIn.touch(list.findViewById(R.id.iv_chat_ugc));
        LocationMapActivity shown = Robolectric.buildActivity(LocationMapActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The shown map is centred on the message's point; the camera target is only checked to
        // within 1e-3 degrees.
        LatLng centre = ((SupportMapFragment) shown.getSupportFragmentManager().findFragmentById(R.id.fragment_map))
                .getMap().getCameraPosition().target;
        assertEquals(31.2304, centre.latitude, 1e-3);
        assertEquals(121.4737, centre.longitude, 1e-3);
    }

    /** The last message of the friend's chat with me, or null. */
    private static ChatMessage lastMessage(LoginResponse friend, LoginResponse me) {
        ChatMsgListRequest request = new ChatMsgListRequest();
        request.sessionId = friend.sessionId;
        request.participantB = me.userId;
        ChatMessageList list = StandIn.send(request);
        assertTrue(list.getDescription(), list.isSucceeded());
        // Keeps the last row that has a message, so it is null when there are no message rows; the
        // wait above treats null as not yet sent.
        ChatMessage last = null;
        for (Object row : list.items != null ? list.items : new java.util.ArrayList<Object>()) {
            if (((ChatListItem) row).message != null) {
                last = ((ChatListItem) row).message;
            }
        }
        return last;
    }

    /** While the main screen runs, each new fix (here one a list asks for) goes to the server. */
    @Test
    public void theMainScreenReportsANewFix() {
        LoginResponse me = StandIn.signUp(server, "13900000001");
        final Accounts.User user = server.accounts.byId(me.userId);
        AppLauncher.launch(2);
        // Cleared after launch, so a fix reported while the main screen started does not count;
        // only one reported after requestLocation can end the wait.
        user.location = null;
        LocationHelper.requestLocation();
        StandIn.idleUntil(() -> user.location != null);
        // location holds the latitude at index 0 and the longitude at index 1.
        assertEquals(31.2304, user.location[0], 1e-6);
        assertEquals(121.4737, user.location[1], 1e-6);
    }
}
