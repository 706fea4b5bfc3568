/*
 * Checks the Mine tab and the account-info screen against a BackendServer that is started before
 * each test and stopped after it. The first test signs in through LoginSuccessHandler and gives
 * the server-side account a nickname. It then follows the tab to AccountInfoActivity through the
 * intent the click started, and saves a new name. The second test opens AccountInfoActivity
 * directly and places a ready bitmap where the camera screen's result is read. Both tests end by
 * polling the server's account record, not the UI.
 */
package com.cynelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.activity.MainActivity;
import com.cynelia.activity.TakeAvatarPictureActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.login.LoginSuccessHandler;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


/** The Mine tab shows the signed-in user and leads to his account settings, where he renames himself. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {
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
    public void mineTabShowsTheUserWhoRenamesHimselfInAccountInfo() {
        LoginResponse login = StandIn.signUp(server, "13900005555");
        AuthSession.clearSession();
        new LoginSuccessHandler(RuntimeEnvironment.getApplication()).handleLogin(login);
        String userId = login.userId;
        // The nickname is set on the server only after sign-up, so the Mine tab can show it only
        // by fetching the profile from the server.
        server.accounts.byId(userId).nick = "Lin";
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandIn.clickMineTab(main));
        // Waits for the nickname; the phone number is then asserted, with the whole visible-text
        // list as the failure message.
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(main).contains("Lin"));
        assertTrue(AppLauncher.visibleTexts(main).toString(), AppLauncher.visibleTexts(main).contains("13900005555"));

        main.findViewById(R.id.settingUserInfoButton).performClick();
        // Robolectric does not start activities by itself; the started intent is taken from the
        // shadow and the screen is built by hand below.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent, so any extras MainActivity put in reach the screen.
        final Activity info = Robolectric.buildActivity(AccountInfoActivity.class, started).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(info).contains("Lin"));
        ((EditText) info.findViewById(R.id.nameInput)).setText("Lin Mei");
        // The title bar's right button submits the rename; success is judged only by the nickname
        // stored on the server.
        info.findViewById(R.id.right_button).performClick();
        StandIn.idleUntil(() -> "Lin Mei".equals(server.accounts.byId(userId).nick));
    }

    @Test
    public void newAvatarIsUploadedFromAccountInfo() {
        // Unlike the test above, this one neither clears the session nor calls LoginSuccessHandler
        // before the screen opens.
        LoginResponse login = StandIn.signUp(server, "13900005757");
        final String userId = login.userId;
        final AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        StandIn.idleUntil(() -> info.findViewById(R.id.cameraContainer) != null);
        info.findViewById(R.id.cameraContainer).performClick();
        // The camera screen is started for a result, so its request code is kept for the reply
        // below.
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(TakeAvatarPictureActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The reply below carries a null intent, so the 32x32 image reaches AccountInfoActivity
        // only through this static field, which must be set first.
        TakeAvatarPictureActivity.avatarBitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        shadowOf(info).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // The upload counts as done once the server's profile holds a SmallAvatar entry.
        StandIn.idleUntil(() -> server.accounts.byId(userId).profile.has("SmallAvatar"));
    }
}
