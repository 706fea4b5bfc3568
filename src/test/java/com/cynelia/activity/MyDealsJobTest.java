package com.cynelia.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cynelia.AppLauncher;
import com.cynelia.data.mode.BargainRequest;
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

import java.util.ArrayList;
import java.util.List;

/** My deals lists what I sell on the first tab and what I bought on the second; a joined row or a finished purchase can be removed. */
@RunWith(RobolectricTestRunner.class)
public class MyDealsJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** The texts on screen once it is laid out. */
    private static List<String> shown(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        return AppLauncher.visibleTexts(screen);
    }

    @Test
    public void sellingAndBoughtTabsListMyDeals() throws Exception {
        LoginResponse other = StandIn.signUp(server, "13900000071");
        String lamp = StandIn.publish(other, "台灯", 50);
        LoginResponse me = StandIn.signUp(server, "13900000072");
        StandIn.publish(me, "旧书", 50);
        StandIn.buyPaid(server, me.sessionId, lamp);

        final MyDealActivity deals = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        StandIn.idleUntil(() -> shown(deals).contains("旧书"));
        assertFalse(shown(deals).contains("台灯"));
        deals.findViewById(com.cynelia.R.id.bought_tab).performClick();
        StandIn.idleUntil(() -> shown(deals).contains("台灯"));
        assertFalse(shown(deals).contains("旧书"));
    }

    /** A row of someone else's item on the joined tab is removed with its delete button; the item stays his. */
    @Test
    public void aJoinedRowIsRemoved() {
        LoginResponse other = StandIn.signUp(server, "13900000073");
        String lamp = StandIn.publish(other, "台灯", 50);
        BargainRequest bargain = new BargainRequest();
        bargain.itemId = lamp;
        bargain.newPrice = 40;
        bargain.sessionId = StandIn.signUp(server, "13900000074").sessionId;
        assertTrue(StandIn.send(bargain).isSucceeded());

        removeRow(com.cynelia.R.id.joined_tab, "台灯");
        assertNotNull(server.items.item(lamp));
    }

    /** A purchase whose deal is done is removed from the bought tab with its delete button; the item stays the seller's. */
    @Test
    public void aFinishedPurchaseIsRemoved() throws Exception {
        LoginResponse seller = StandIn.signUp(server, "13900000075");
        String lamp = StandIn.publish(seller, "台灯", 50);
        LoginResponse me = StandIn.signUp(server, "13900000076");
        StandIn.dealDone(server, seller, me, lamp);

        removeRow(com.cynelia.R.id.bought_tab, "台灯");
        assertNotNull(server.items.item(lamp));
    }

    /** On this tab of my deals, the row of this item goes once its delete button is tapped and confirmed. */
    private static void removeRow(int tab, String name) {
        final MyDealActivity deals = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        deals.findViewById(tab).performClick();
        StandIn.idleUntil(() -> shown(deals).contains(name));
        ArrayList<View> delete = new ArrayList<>();
        deals.getWindow().getDecorView().findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        // the button follows its item, so it reads as this row's
        deals.getWindow().getDecorView().findViewsWithText(delete, name, View.FIND_VIEWS_WITH_TEXT);
        int[] button = new int[2];
        int[] item = new int[2];
        delete.get(0).getLocationInWindow(button);
        delete.get(1).getLocationInWindow(item);
        assertTrue("删除 at " + button[1] + " px, the item at " + item[1], button[1] > item[1]);
        delete.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.cynelia.R.id.dialog_right_button).performClick();
        StandIn.idleUntil(() -> !shown(deals).contains(name));
    }
}
