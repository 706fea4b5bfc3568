package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.data.mode.AddItemRequest;
import com.cynelia.data.mode.AddItemResponse;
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

import static org.robolectric.Shadows.shadowOf;

/** J40: the nearby deals screen lists the items near the device's position, and not the far ones; its sell button starts publishing. */
@RunWith(RobolectricTestRunner.class)
public class NearbyDealJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    private void add(LoginResponse seller, String name, double latitude, double longitude) {
        AddItemRequest add = new AddItemRequest();
        add.itemSessionId = seller.sessionId;
        add.name = name;
        add.price = 120;
        add.validDays = 7;
        add.setForSale(true);
        add.setHasLocation(true);
        add.setLocationLatitude(latitude);
        add.setLocationLongitude(longitude);
        AddItemResponse added = StandIn.send(add);
        assertTrue(added.description, added.succeeded);
    }

    @Test
    public void listsTheItemsNearby() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        // The device's position is the location stand-in's default, 39.9042, 116.4074 (Beijing).
        add(seller, "旧自行车", 39.9050, 116.4080);
        add(seller, "台灯", 31.2304, 121.4737);

        final Activity nearby = Robolectric.buildActivity(NearbyDealActivity.class,
                NearbyDealActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(nearby).contains("旧自行车"));
        assertTrue(AppLauncher.visibleTexts(nearby).toString(), !AppLauncher.visibleTexts(nearby).contains("台灯"));
    }

    @Test
    public void itsSellButtonStartsPublishingAfterTheServerAllowsIt() {
        StandIn.signUp(server, "13800000001");
        final Activity nearby = Robolectric.buildActivity(NearbyDealActivity.class,
                NearbyDealActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((TextView) nearby.findViewById(R.id.textview)).performClick();
        StandIn.idleUntil(() -> shadowOf(nearby).peekNextStartedActivity() != null);
        assertEquals(TakeMultiPictureActivity.class.getName(),
                shadowOf(nearby).getNextStartedActivity().getComponent().getClassName());
    }
}
