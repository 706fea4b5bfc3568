/*
 * Parses replies into EmptyResponse and checks its succeeded flag, its description and whether an
 * AlertDialog appears once the main looper has run. The upgrade test sets up MainActivity and
 * resets ShadowAlertDialog before its three replies, so the two null checks can only see dialogs
 * raised by these replies. upgradeReply builds each code-509 body from a version code and a
 * minimum SDK.
 */
package com.cynelia.data.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.cynelia.XJYApplication;
import com.cynelia.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A reply saying the app must be upgraded (code 509) offers the named release only when it is
 * newer than the running one and runs on this device; the reply itself never counts as success.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseResponseRulesTest {

    @Test
    public void anUpgradeRequiredReplyOffersOnlyANewerReleaseTheDeviceRuns() throws Exception {
        // Builds and starts MainActivity before any reply is parsed, so the app has a screen up
        // when the dialog would be raised.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlertDialog.reset();

        // Same version code as the running app with minimum SDK 8: the release is not newer, so
        // nothing is offered.
        EmptyResponse same = upgradeReply(XJYApplication.versionCode, 8);
        // Runs pending main-looper work, so a dialog posted while parsing shows before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(same.succeeded);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One version newer, but a minimum SDK of 999 is above the test device, so still no
        // dialog.
        upgradeReply(XJYApplication.versionCode + 1, 999);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One version newer with minimum SDK 8 is the only case here that raises the dialog.
        EmptyResponse newer = upgradeReply(XJYApplication.versionCode + 1, 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.succeeded);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is fixed text, while the message is the reply's own description.
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("请升级到新版", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aBodyThatIsNotJsonFailsWithoutSayingItSucceeded() {
        EmptyResponse response = new EmptyResponse();
        // An HTML gateway error page cannot be parsed as JSON.
        response.parse("<html>502 Bad Gateway</html>");
        assertFalse(response.succeeded);
        // The description must not fall back to the success text.
        assertNotEquals("操作成功~", response.description);
    }

    /**
     * Puts code 509, a description, the version code, the minimum SDK and an ApkUrl into one JSON
     * body and parses it into a fresh EmptyResponse.
     */
    private static EmptyResponse upgradeReply(int versionCode, int minSdk) throws Exception {
        EmptyResponse response = new EmptyResponse();
        response.parse(new JSONObject().put("code", 509).put("description", "请升级到新版")
                .put("VersionCode", versionCode).put("MinSdkInt", minSdk)
                .put("ApkUrl", "http://downloads.example/market.apk").toString());
        return response;
    }
}
