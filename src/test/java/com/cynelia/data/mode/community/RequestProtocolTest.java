/*
 * Checks the request body a command sends and how a reply is read. WorthPriceRequest.buildRequest
 * must produce JSON with Cmd, the keys that were set, and Device. ItemDetailResponse.parse reads
 * either Succeeded with Data.Item or a Description. A code-503 reply must broadcast the logout
 * action. pointAtNothing sets BaseRequest's base URL to a freshly freed loopback port, so the two
 * tests that call it send to a port where nothing answers.
 */
package com.cynelia.data.mode.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemDetailRequest;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.WorthPriceRequest;
import com.cynelia.activity.MainActivity;
import com.cynelia.image.BaseRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The rules every command rests on: the body a request sends, and how a reply is read. */
@RunWith(RobolectricTestRunner.class)
public class RequestProtocolTest {

    @Test
    public void aCommunityStyleRequestSendsItsCommandAndKeys() throws Exception {
        WorthPriceRequest request = new WorthPriceRequest();
        request.setItemId("i1");
        request.setWorth(true);
        // buildRequest returns a string, so it is parsed back into JSON to check the keys by name.
        JSONObject body = new JSONObject(request.buildRequest());
        assertEquals("worthPrice", body.getString("Cmd"));
        assertEquals("i1", body.getString("ItemId"));
        assertTrue(body.getBoolean("Worth"));
        // Only the presence of Device is checked, not its value.
        assertTrue(body.has("Device"));
    }

    @Test
    public void aReplyIsReadAsSuccessWithItsDataOrAsFailureWithItsDescription() {
        ItemDetailResponse ok = new ItemDetailResponse();
        // Price 35 is a JSON number and reads into itemPrice as 35; State Open maps to
        // eItemStateOpen.
        ok.parse("{\"Succeeded\":true,\"Data\":{\"Item\":{\"ItemId\":\"i1\",\"Name\":\"lamp\",\"Price\":35,"
                + "\"State\":\"Open\",\"Images\":[{\"ImageId\":\"m\",\"Small\":\"s\",\"Large\":\"l\"}]}}}");
        assertTrue(ok.isSucceeded());
        ItemDetail item = ok.getItemDetail();
        assertEquals("lamp", item.itemName);
        assertEquals(35, item.itemPrice);
        assertEquals(ItemState.eItemStateOpen, item.itemState);

        ItemDetailResponse failed = new ItemDetailResponse();
        failed.parse("{\"Succeeded\":false,\"Description\":\"no such item\"}");
        assertFalse(failed.isSucceeded());
        assertEquals("no such item", failed.getDescription());
        // A failed reply carries no item, so getItemDetail returns null rather than an empty item.
        assertNull(failed.getItemDetail());
    }

    /** Points the app at a loopback port where nothing listens. */
    private static void pointAtNothing() throws Exception {
        // Port 0 asks the OS for a free port; closing the socket at once leaves that port with no
        // listener, so connections to it are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        BaseRequest.setBaseUrl("http://127.0.0.1:" + port + "/");
    }

    @Test
    public void anExpiredSessionReplyLogsTheAppOut() throws Exception {
        // The app points at the dead port first, so any request made while the reply is handled
        // reaches no server.
        pointAtNothing();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Sets a session key, so there is a signed-in session when the 503 reply is parsed.
        AuthSession.setAccessKey("s1");
        ItemDetailResponse expired = new ItemDetailResponse();
        expired.parse("{\"code\":503}");
        assertFalse(expired.isSucceeded());
        // Collects every broadcast the application has sent; the logout action must be among them.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "com.cynelia.ACTION_LOGOUT".equals(i.getAction())));
    }

    @Test
    public void anUnreachableServerGivesNoReply() throws Exception {
        pointAtNothing();
        ItemDetailRequest request = new ItemDetailRequest();
        // With no listener the request fails, and getResult returns null instead of throwing.
        assertNull(request.getResult());
    }
}
