/*
 * Launches the app through AppLauncher with a BackendServer from StandIn running. The test expects
 * the splash screen first and MainActivity second. The main screen must show all four bottom tab
 * labels and hold HomeFragment in its content container.
 */
package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.fragment.HomeFragment;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The launcher's splash gives way to the main screen, its bottom tabs and the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void splashGivesWayToTheMainScreenOnTheHomeTab() {
        // Asks for two screens, and the list keeps them in launch order, so index 0 is the splash
        // and index 1 is the main screen.
        List<Activity> screens = AppLauncher.launch(2);
        assertEquals(StartActivity.class, screens.get(0).getClass());
        MainActivity main = (MainActivity) screens.get(1);
        List<String> texts = AppLauncher.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("首页", "好友", "附近", "我的")));
        // The home tab is chosen when its fragment fills the content container; the tab labels
        // alone do not show which tab is selected.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof HomeFragment);
    }
}
