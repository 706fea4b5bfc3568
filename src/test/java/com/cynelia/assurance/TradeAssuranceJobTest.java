/*
 * Checks the trade-assurance request end to end: a buyer's RequireInsuranceRequest goes straight
 * to the server, then the seller, signed in, opens the notice from his message centre, and leaving
 * NotifyAddAssuranceActivity with the plan ticked stores it on the item. setUp and tearDown give
 * the run its own BackendServer.
 */
package com.cynelia.assurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.MsgCenterActivity;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.RequireInsuranceRequest;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Asked by a buyer, the seller adds trade assurance to his item from the notice's screen. */
@RunWith(RobolectricTestRunner.class)
public class TradeAssuranceJobTest {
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
    public void theSellerAddsAssuranceABuyerAskedFor() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000061");
        // Published without a description, at a price of 50.
        final String itemId = StandIn.publish(seller, "台灯", 50);
        LoginResponse buyer = StandIn.signUp(server, "13900000062");
        RequireInsuranceRequest ask = new RequireInsuranceRequest();
        ask.itemId = itemId;
        ask.sessionId = buyer.sessionId;
        assertTrue(StandIn.send(ask).isSucceeded());

        // The request reaches the seller's message centre; its one button opens the screen.
        StandIn.signIn(seller);
        // StandIn.messageCentre is given the notice's text and returns the centre the test clicks
        // in.
        MsgCenterActivity centre = StandIn.messageCentre("希望你为宝贝加上交易保障");
        centre.findViewById(R.id.actionBtnNew).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(NotifyAddAssuranceActivity.class.getName(), opened.getComponent().getClassName());
        // The screen is built from the intent the centre started, so it gets the item from the
        // app's own extras.
        final NotifyAddAssuranceActivity screen = Robolectric.buildActivity(NotifyAddAssuranceActivity.class,
                opened).setup().get();
        // The item's name is read only once the assurance fragment is attached, as a sign that the
        // screen has loaded.
        StandIn.idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.add_assurance_container) != null);
        assertEquals("台灯", ((TextView) screen.findViewById(R.id.assurance_textview_name)).getText().toString());
        // The plan comes ticked; leaving with it ticked joins it.
        assertTrue(screen.findViewById(R.id.fragment_add_assurance_btn_checkbox).isSelected());
        screen.findViewById(R.id.back_button).performClick();
        StandIn.idleUntil(screen::isFinishing);
        // Both the screen's result code and the item's Insurance value on the server are checked,
        // so the plan reached the server and not only the caller.
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("PayAfterDelivery", server.items.item(itemId).getString("Insurance"));
    }
}
