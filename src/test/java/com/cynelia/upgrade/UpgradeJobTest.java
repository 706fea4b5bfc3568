package com.cynelia.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.cynelia.activity.MainActivity;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * When the server names a newer release, the main screen offers it and "update now" starts the download;
 * a version the server no longer serves is told to upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {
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
    public void newerReleaseShowsTheUpgradeDialog() throws Exception {
        String apkUrl = server.url() + "files/market-2.0.apk";
        server.accounts.release = new JSONObject().put("latestVersion", "2.0").put("VersionCode", 2)
                .put("MinSdkInt", 8).put("ApkUrl", apkUrl).put("VersionDesp", "更快更稳定");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen checks the version 4 s after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("更快更稳定", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(main).getNextStartedService();
        assertNotNull(service);
        assertEquals(AppUpgradeService.class.getName(), service.getComponent().getClassName());
        assertEquals(apkUrl, service.getStringExtra("Url"));
    }

    /**
     * A server that no longer serves this version (1.0) answers the main screen's first calls 509: the app must
     * upgrade. Declined, the Mine tab's refused calls toast nothing and the app runs on.
     */
    @Test
    public void aVersionBelowTheLowestServedIsToldToUpgrade() throws Exception {
        StandIn.signUp(server, "13800000021");
        server.accounts.release = new JSONObject().put("latestVersion", "2.0").put("lowestVersion", "1.1").put("VersionCode", 2)
                .put("MinSdkInt", 8).put("ApkUrl", server.url() + "files/market-2.0.apk").put("VersionDesp", "旧版本已停止服务，请升级");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the version check at 4 s: the dialog comes from the refused calls.
        StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("旧版本已停止服务，请升级", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(StandIn.clickMineTab(main));
        StandIn.idleUntil(() -> "".equals(ShadowToast.getTextOfLatestToast()));
    }
}
