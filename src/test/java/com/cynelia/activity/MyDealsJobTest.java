package com.cynelia.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cynelia.AppLauncher;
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
}
