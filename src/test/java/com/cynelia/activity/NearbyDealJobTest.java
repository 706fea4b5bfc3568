/*
 * Drives the nearby deals screen under Robolectric against a BackendServer that StandIn starts
 * before each test and stops after it. Items are put straight on the server with coordinates
 * through add. Each test then builds the screen from its own createIntent and idles through
 * StandIn.idleUntil until the expected names are visible. The tests check three things: a far item
 * stays off the list, each tapped name starts an activity whose xjy_item_id extra is that item's
 * id, and the sell button starts the picture-taking screen.
 */
package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.data.mode.AddItemRequest;
import com.cynelia.data.mode.AddItemResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The nearby deals screen lists the items near the device's position, and not the far ones; its sell button starts publishing. */
@RunWith(RobolectricTestRunner.class)
public class NearbyDealJobTest {
    /**
     * Assigned anew in setUp before every test and handed back to StandIn.stop in tearDown; here
     * it is only passed to StandIn.signUp.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /**
     * Sends one for-sale item at the given position straight to the server, signed with the
     * seller's session id, and returns the new item id. It asserts success and uses the server's
     * description as the failure message. Price 120 and 7 valid days are fixed values that no test
     * here reads.
     */
    private String add(LoginResponse seller, String name, double latitude, double longitude) {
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
        return added.itemId;
    }

    @Test
    public void listsTheItemsNearby() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        // The device's position is the location stand-in's default, 39.9042, 116.4074 (Beijing).
        add(seller, "旧自行车", 39.9050, 116.4080);
        // About a thousand kilometres south-east of the device's position, so this item must not
        // be listed.
        add(seller, "台灯", 31.2304, 121.4737);

        final Activity nearby = Robolectric.buildActivity(NearbyDealActivity.class,
                NearbyDealActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The near item is awaited first so the absence check below runs on a loaded list; an
        // absence check alone would also pass on an empty screen.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(nearby).contains("旧自行车"));
        assertTrue(AppLauncher.visibleTexts(nearby).toString(), !AppLauncher.visibleTexts(nearby).contains("台灯"));
    }

    @Test
    public void tappingAnItemsNameOpensThatItem() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        String[] names = {"旧自行车", "台灯", "书架"};
        String[] ids = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // All three share the near position, so each of them should be listed.
            ids[i] = add(seller, names[i], 39.9050, 116.4080);
        }
        final Activity nearby = Robolectric.buildActivity(NearbyDealActivity.class,
                NearbyDealActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Taps start only once every name is on screen, so found.get(0) below has a view to take.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(nearby).containsAll(java.util.Arrays.asList(names)));
        // Three items make two rows; each name, in either half of its row, opens its own item.
        for (int i = 0; i < names.length; i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the name, ignoring case;
            // the first match is the one tapped.
            nearby.getWindow().getDecorView().findViewsWithText(found, names[i], View.FIND_VIEWS_WITH_TEXT);
            // The tap goes through touch dispatch rather than performClick, so the click lands on
            // whichever listener owns that point on screen, which is what tells the two halves of
            // a row apart.
            tap(nearby, found.get(0));
            // getNextStartedActivity removes the intent from the queue, so each round sees only
            // what its own tap started; null means nothing started, and the assertion then fails
            // with the item's name as its message.
            Intent opened = shadowOf(nearby).getNextStartedActivity();
            assertEquals(names[i], ids[i], opened == null ? null : opened.getStringExtra("xjy_item_id"));
        }
        // A tap on the last row's empty half opens nothing.
        View emptyHalf = null;
        // The pull-to-refresh wrapper holds the real ListView, whose children are the visible
        // rows.
        ListView list = ((PullToRefreshListView) nearby.findViewById(R.id.base_list_view)).getRefreshableView();
        // Keeps the last visible row whose right half is INVISIBLE; with three items in rows of
        // two, that is the second row.
        for (int row = 0; row < list.getChildCount(); row++) {
            View half = list.getChildAt(row).findViewById(R.id.home_listitem_layout_right);
            if (half != null && half.getVisibility() == View.INVISIBLE) {
                emptyHalf = half;
            }
        }
        tap(nearby, emptyHalf);
        // Earlier intents were all taken off the queue above, so null here means the tap on the
        // empty half started nothing.
        assertEquals(null, shadowOf(nearby).getNextStartedActivity());
    }

    /** A finger's tap in the middle of the view, through the screen's touch dispatch. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Aims at the view's centre in window coordinates; for example, a 360×80 view at (0, 200)
        // is tapped at (180, 240).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down, well under the long-press timeout, so the pair reads
        // as a tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        // Runs the main looper one second forward, so click work posted after the up event has run
        // before the caller reads the started activities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void itsSellButtonStartsPublishingAfterTheServerAllowsIt() {
        // The screen needs a signed-in user; the response itself is not used.
        StandIn.signUp(server, "13800000001");
        final Activity nearby = Robolectric.buildActivity(NearbyDealActivity.class,
                NearbyDealActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((TextView) nearby.findViewById(R.id.textview)).performClick();
        // Polls with peek, which leaves the intent queued, because the next line takes it off the
        // queue to read its class.
        StandIn.idleUntil(() -> shadowOf(nearby).peekNextStartedActivity() != null);
        assertEquals(TakeMultiPictureActivity.class.getName(),
                shadowOf(nearby).getNextStartedActivity().getComponent().getClassName());
    }
}
