/*
 * Checks the main screen's Nearby tab under Robolectric. A post written with coordinates must
 * appear on the tab's first screen with labelled counts and open its detail. A refresh must pick
 * up a zone that gained a post after the first load, and the zone list must order zones by
 * distance from a device location. Posts are created by direct requests, and location is set
 * through the LocationClient system properties, which tearDown clears again. The helpers find the
 * Nearby fragment, bring its zone row into view and add a post to a zone.
 */
package com.cynelia.community.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.MainActivity;
import com.cynelia.community.NearbyZoneListActivity;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.data.mode.community.AddPostRequest;
import com.cynelia.data.mode.community.AddPostResponse;
import com.cynelia.data.mode.community.PostItemData;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.cynelia.util.LocationHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's Nearby tab lists a post written nearby, and its zone entry the zones nearest first. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFeedJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so a location set by one test would otherwise reach
        // every later one.
        System.clearProperty(LocationClient.PROPERTY_LATITUDE);
        System.clearProperty(LocationClient.PROPERTY_LONGITUDE);
        StandIn.stop(server);
    }

    @Test
    public void theNearbyTabListsAPostNearby() {
        StandIn.signUp(server, "13900000371");
        AddPostRequest add = new AddPostRequest();
        add.zoneId = "2";
        add.title = "楼下新开了面包店";
        add.content = "味道不错";
        // These are the same coordinates addPost uses, so every post written in this class sits at
        // one spot.
        add.longitude = 116.4080;
        add.latitude = 39.9045;
        AddPostResponse added = StandIn.send(add);
        assertTrue(added.description, added.succeeded);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.tapText(main.getWindow().getDecorView(), "附近");
        // Polls until the title is among the visible texts, since the tab loads its list after the
        // tap.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(main).contains("楼下新开了面包店"));
        // The post shows on the tab's first screen, not below it.
        ArrayList<View> title = new ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(title, "楼下新开了面包店", View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        title.get(0).getLocationInWindow(at);
        // at[1] is the title's top in window coordinates; adding its height gives its bottom edge,
        // which must not pass the decor view's height.
        assertTrue("title at " + at[1] + "px", at[1] + title.get(0).getHeight() <= main.getWindow().getDecorView().getHeight());
        // The row says which count is likes and which is replies.
        String shown = AppLauncher.visibleTexts(main).toString();
        // The visible texts are joined in order, so this pins 赞 before its count and 回复 before its
        // own, with both counts at 0 on a new post.
        assertTrue(shown, shown.contains("赞, 0, 回复, 0"));

        // Tapping the post's row opens it.
        StandIn.tapRow(main.getWindow().getDecorView(), "楼下新开了面包店");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen must receive, under the xjy_post_id extra, the id the server returned
        // for this post.
        assertEquals(added.postId, opened.getStringExtra("xjy_post_id"));
    }

    @Test
    public void aRefreshListsTheZonesThatBecameActiveSinceTheFirstLoad() {
        StandIn.signUp(server, "13900000372");
        for (int i = 0; i < 10; i++) {
            // Ten posts in zone 2 go out before the screen opens, so that zone is already active
            // at the first load.
            addPost("2", "楼下新开了面包店" + i);
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.tapText(main.getWindow().getDecorView(), "附近");
        StandIn.idleUntil(() -> main.findViewById(R.id.nearby_zone_entry) != null);
        final NearbyPostListFragment nearby = nearbyFragment(main);
        // 和平里 must show in the zone row after the first load, before the post in zone 3 is added.
        StandIn.idleUntil(() -> zoneRowShows(nearby, "和平里"));

        addPost("3", "建设街停水通知");
        // Calls the fragment's refresh directly instead of dragging the list; 建设街 must then appear
        // without the tab being reopened.
        nearby.onRefresh();
        StandIn.idleUntil(() -> zoneRowShows(nearby, "建设街"));
    }

    /**
     * Scans the support FragmentManager's fragments for the Nearby tab and fails with an
     * AssertionError when none is attached.
     */
    private static NearbyPostListFragment nearbyFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearbyPostListFragment) {
                return (NearbyPostListFragment) fragment;
            }
        }
        throw new AssertionError("no Nearby tab");
    }

    /** Scrolls the list to the zone row and says whether it names the zone. */
    private static boolean zoneRowShows(NearbyPostListFragment nearby, String zoneName) {
        ListView list = ((PullToRefreshListView) nearby.getView().findViewById(R.id.base_list_view)).getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // Only rows in view have views, so the list is scrolled to each NEARBY row; when there
            // are several, the last one found stays selected.
            if (row instanceof PostItemData && ((PostItemData) row).getType() == PostItemData.PostItemDataType.NEARBY) {
                list.setSelection(i);
            }
        }
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches any text that contains the name, ignoring case, so the loop
        // below keeps only an exact match that is actually shown.
        list.findViewsWithText(found, zoneName, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (zoneName.equals(((TextView) view).getText().toString()) && view.isShown()) {
                return true;
            }
        }
        // Returning false lets the caller's idleUntil keep polling.
        return false;
    }

    /**
     * Every post goes to the same coordinates with the same content, and a refused post fails the
     * test with the server's description.
     */
    private static void addPost(String zoneId, String title) {
        AddPostRequest add = new AddPostRequest();
        add.zoneId = zoneId;
        add.title = title;
        add.content = "大家注意";
        add.longitude = 116.4080;
        add.latitude = 39.9045;
        AddPostResponse added = StandIn.send(add);
        assertTrue(added.description, added.succeeded);
    }

    @Test
    public void theZoneEntryListsTheZonesNearestFirst() {
        // The device stands in 建设街, then 和平里 is nearer than 花园小区.
        System.setProperty(LocationClient.PROPERTY_LATITUDE, "39.8951");
        System.setProperty(LocationClient.PROPERTY_LONGITUDE, "116.3851");
        // Waits until LocationHelper reports the latitude set above, so the zone list opens with
        // that fix already known.
        LocationHelper.requestLocation();
        StandIn.idleUntil(() -> LocationHelper.getLatitude() == 39.8951);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.tapText(main.getWindow().getDecorView(), "附近");
        StandIn.idleUntil(() -> main.findViewById(R.id.nearby_zone_entry) != null);
        main.findViewById(R.id.nearby_zone_entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NearbyZoneListActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started Intent, so it carries whatever extras the Nearby tab passed.
        final NearbyZoneListActivity zones = Robolectric.buildActivity(NearbyZoneListActivity.class, next).setup().get();
        // 花园小区 is expected last, so waiting for it means all three zones are on screen.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(zones).contains("花园小区"));
        List<String> texts = AppLauncher.visibleTexts(zones);
        // Without this check, a missing 建设街 would give indexOf -1 and still pass the ordering
        // check below.
        assertTrue(texts.toString(), texts.indexOf("建设街") >= 0);
        assertTrue(texts.toString(), texts.indexOf("建设街") < texts.indexOf("和平里"));
        assertTrue(texts.toString(), texts.indexOf("和平里") < texts.indexOf("花园小区"));
    }
}
