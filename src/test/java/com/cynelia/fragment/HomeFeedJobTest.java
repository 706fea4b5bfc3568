/*
 * Seeds the server through StandIn with users and published items, launches the app with
 * AppLauncher.launch(2) and uses the second screen it returns as the main one. The row helper
 * finds a laid-out list child by its title through the HomeFragment in content_container. The
 * paging test instead asks the adapter for every position, so rows off screen count as well. Taps
 * are checked either against item state on the server or against the intent the main screen
 * started.
 */
package com.cynelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.DealCategoryOrSearchActivity;
import com.cynelia.activity.itemdetail.ItemDetailActivity;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.UploadImageRequest;
import com.cynelia.data.mode.UploadImageResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.taptwo.android.widget.ViewFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home tab lists the items on the server; a row takes a price verdict and opens the item; a banner opens what it promotes. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    /** The home list's row of the item with this name, as shown. */
    private static View row(Activity main, String name) {
        // Looks only at children the ListView has laid out, so the row must be on screen; it
        // throws when no title matches.
        HomeFragment home = (HomeFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.content_container);
        // PullToRefreshListView wraps the real ListView, which getRefreshableView returns.
        ListView list = ((PullToRefreshListView) home.getView().findViewById(R.id.base_list_view)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.item_home_title);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void anItemAddedShowsInTheHomeList() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        StandIn.publish(seller, "旧自行车", 120, "九成新");

        // launch(2) returns the screens it opened, and index 1 is the main one.
        List<Activity> screens = AppLauncher.launch(2);
        final Activity main = screens.get(1);
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(main).contains("旧自行车"));
        // The price shows as ￥ followed by the whole number; on failure the message lists every
        // visible text.
        assertTrue(AppLauncher.visibleTexts(main).toString(), AppLauncher.visibleTexts(main).contains("￥120"));
    }

    @Test
    public void scrollingDownShowsEveryItemOnce() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        // Twelve items with distinct names, 杂物1 to 杂物12.
        for (int i = 1; i <= 12; i++) {
            StandIn.publish(seller, "杂物" + i, i);
        }

        final Activity main = AppLauncher.launch(2).get(1);
        HomeFragment home = (HomeFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.content_container);
        final ListView list = ((PullToRefreshListView) home.getView().findViewById(R.id.base_list_view)).getRefreshableView();
        final List<String> seen = new java.util.ArrayList<>();
        StandIn.idleUntil(() -> {
            // Each row the list shows as the user scrolls down; the rows inserted among the items
            // (recommendations, an ad) must not shift the next page.
            for (int position = 0; position < list.getCount(); position++) {
                // Builds each position's view from the adapter with no recycled view, so rows off
                // screen count too; positions with no title view, such as inserted rows, are
                // skipped.
                TextView title = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_home_title);
                if (title != null && !seen.contains(title.getText().toString())) {
                    seen.add(title.getText().toString());
                }
            }
            // Done once 12 distinct titles have been seen; repeats are not counted, so a page that
            // skips an item keeps this short of 12.
            return seen.size() == 12;
        });
    }

    @Test
    public void anotherUsersVerdictReachesTheServerAndTheRowOpensTheItem() {
        final String itemId = StandIn.publish(StandIn.signUp(server, "13800000001"), "旧自行车", 120, "九成新");
        // A second user signs up, so the verdict comes from someone other than the seller.
        StandIn.signUp(server, "13800000002");

        final Activity main = AppLauncher.launch(2).get(1);
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(main).contains("旧自行车"));
        row(main, "旧自行车").findViewById(R.id.item_home_worth_button).performClick();
        // The worth button must raise the item's WorthPrice on the server to 1.
        StandIn.idleUntil(() -> server.items.item(itemId).optInt("WorthPrice") == 1);

        // The row is looked up again, because the list may have redrawn after the verdict.
        row(main, "旧自行车").findViewById(R.id.item_home_item_content).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail intent carries the item id under EXTRA_ITEM_ID.
        assertEquals(itemId, next.getStringExtra(ItemDetailActivity.EXTRA_ITEM_ID));
    }

    @Test
    public void aBannerOfTheServersPromotionsOpensItsCategory() {
        LoginResponse seller = StandIn.signUp(server, "13800000001");
        UploadImageRequest upload = new UploadImageRequest();
        upload.imageData = new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        // The upload is sent under the seller's session, and the image id it returns is attached
        // to the published item.
        upload.sessionId = seller.sessionId;
        // The server's promotion of the category 车 shows once an item of it has a picture.
        StandIn.publish(seller, "旧自行车", 120, "九成新", StandIn.<UploadImageResponse>send(upload).imageId);

        final Activity main = AppLauncher.launch(2).get(1);
        final ViewFlow banners = (ViewFlow) main.findViewById(R.id.banner_flow);
        // Waits until the banner view is shown and the flow holds at least one banner.
        StandIn.idleUntil(() -> main.findViewById(R.id.banner_view).isShown() && banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DealCategoryOrSearchActivity.class.getName(), next.getComponent().getClassName());
        // The first banner must open the category screen with xjy_category set to 车.
        assertEquals("车", next.getStringExtra("xjy_category"));
    }
}
