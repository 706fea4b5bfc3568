package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cynelia.R;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.cynelia.userinfo.NewUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Mine tab's help opens the in-app browser on the help page; an xjy:// link in the page
 * opens the app's own screen instead of loading.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {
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
    public void helpPageLoadsAndItsAppLinkOpensTheScreen() {
        LoginResponse seller = StandIn.signUp(server, "13800000041");
        StandIn.signUp(server, "13800000042");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.clickMineTab(main);
        // Runs the main looper's queued tasks after the tab switch, so work posted by it is done
        // before mineHelpPage is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mineHelpPage).performClick();
        // Under Robolectric a started activity is only recorded, so the test builds HelpActivity
        // from the recorded intent itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        WebView web = (WebView) help.findViewById(R.id.web_view);
        assertEquals("http://mobile43.market.example/apphelp_for_android", shadowOf(web).getLastLoadedUrl());

        // A true return means the client took the link over and the WebView will not load it.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xjy://user/" + seller.userId);
        assertTrue(handled);
        Intent opened = shadowOf(help).getNextStartedActivity();
        assertEquals(NewUserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(seller.userId, opened.getStringExtra("xjy_uid"));
        // An ordinary link is left to the WebView.
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://mobile43.market.example/other"));
    }
}
