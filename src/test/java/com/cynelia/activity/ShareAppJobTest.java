/*
 * Follows the Mine tab's share entry to ShareAppActivity and presses its mail button, under
 * Robolectric, with a signed-up user on a BackendServer from StandIn. The started intent must be a
 * chooser that wraps an ACTION_SEND whose text ends with the download path.
 */
package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cynelia.R;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The Mine tab's "share to friends" opens the share screen, whose e-mail channel offers the app's link. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppJobTest {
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
    public void mailChannelSendsTheDownloadLink() {
        StandIn.signUp(server, "13800000031");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.clickMineTab(main);
        // Idling lets the Mine tab's views be put in place before findViewById looks for the share
        // entry.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.shareToFriendsNotice).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareAppActivity.class.getName(), started.getComponent().getClassName());

        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class, started).setup().get();
        share.findViewById(R.id.btnSendMail).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real intent as EXTRA_INTENT, so the send intent is unwrapped here.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Only the path suffix is checked, so the host in front of it can vary.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("/down.do"));
    }
}
