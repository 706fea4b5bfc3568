/*
 * Feeds MainActivity.showUpgradeDialog one version-check answer for each rejected case, each one
 * fetched from the BackendServer after a release is planted on it. At the end it checks that the
 * latest dialog is not the upgrade dialog. setUp and tearDown bracket each test with StandIn's
 * server.
 */
package com.cynelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.cynelia.XJYApplication;
import com.cynelia.data.mode.CheckVersionRequest;
import com.cynelia.data.mode.CheckVersionResponse;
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

/**
 * The version check's answer offers an upgrade only for a release newer than the running
 * one, that this device can run and that names its download.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRulesTest {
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
    public void onlyANewerRunnableReleaseWithItsDownloadIsOffered() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the recorded dialogs drops any that the activity raised while starting, so only
        // dialogs from the calls below can be found.
        ShadowAlertDialog.reset();
        int running = XJYApplication.versionCode;

        // The cases in order: the same version code as the running app, an older one, a newer one
        // that needs SDK 999, and a newer one without ApkUrl.
        main.showUpgradeDialog(check(release("9.0", running, 8, true)));
        main.showUpgradeDialog(check(release("9.1", running - 1, 8, true)));
        main.showUpgradeDialog(check(release("9.2", running + 1, 999, true)));
        CheckVersionResponse noDownload = check(release("9.3", running + 1, 8, false));
        // Pins that the last case is newer, so only its missing download can keep it from being
        // offered.
        assertEquals(running + 1, noDownload.versionCode);
        main.showUpgradeDialog(noDownload);
        // Idling runs any work the calls posted before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown == null || !"发现新版本".equals(shadowOf(shown).getTitle().toString()));
    }

    private JSONObject release(String name, int versionCode, int minSdk, boolean withDownload) throws Exception {
        JSONObject release = new JSONObject().put("latestVersion", name).put("VersionCode", versionCode)
                .put("MinSdkInt", minSdk).put("VersionDesp", "新版本");
        if (withDownload) {
            release.put("ApkUrl", server.url() + "files/market.apk");
        }
        return release;
    }

    /**
     * The release becomes the server's answer. The request carries the running version name, and
     * the echoed latestVersion shows that the answer came from this release.
     */
    private CheckVersionResponse check(JSONObject release) {
        server.accounts.release = release;
        CheckVersionRequest request = new CheckVersionRequest();
        request.currentVersion = XJYApplication.versionName;
        CheckVersionResponse response = StandIn.send(request);
        assertTrue(response.succeeded);
        assertEquals(release.optString("latestVersion"), response.latestVersion);
        return response;
    }
}
