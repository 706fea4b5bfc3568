package com.cynelia.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cynelia.AppLauncher;
import com.cynelia.data.mode.AddItemRequest;
import com.cynelia.data.mode.AddItemResponse;
import com.cynelia.data.mode.BuyItemRequest;
import com.cynelia.data.mode.BuyItemResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J23: my deals lists what I sell on the first tab and what I bought on the second. */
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

    private static String addItem(LoginResponse seller, String name) {
        AddItemRequest add = new AddItemRequest();
        add.name = name;
        add.price = 50;
        add.forSale = true;
        add.itemSessionId = seller.sessionId;
        AddItemResponse added = StandIn.send(add);
        assertTrue(added.getDescription(), added.isSucceeded());
        return added.itemId;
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
        String lamp = addItem(other, "台灯");
        LoginResponse me = StandIn.signUp(server, "13900000072");
        addItem(me, "旧书");
        BuyItemRequest buy = new BuyItemRequest();
        buy.itemId = lamp;
        buy.paymentProvider = "alipay";
        buy.sessionId = me.sessionId;
        String url = ((BuyItemResponse) StandIn.send(buy)).getUrl();
        server.deals.markPaid(url.substring(url.lastIndexOf('/') + 1));

        final MyDealActivity deals = Robolectric.buildActivity(MyDealActivity.class).setup().get();
        StandIn.idleUntil(() -> shown(deals).contains("旧书"));
        assertFalse(shown(deals).contains("台灯"));
        deals.findViewById(com.cynelia.R.id.bought_tab).performClick();
        StandIn.idleUntil(() -> shown(deals).contains("台灯"));
        assertFalse(shown(deals).contains("旧书"));
    }
}
