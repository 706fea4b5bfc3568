/*
 * Runs three flows against the server from StandIn. The first binds Weibo and turns on auto-share
 * from the Mine tab, then checks the account and profile the server holds. The second shares an
 * item from its detail screen to WeChat and copies its link. The third checks the share sheet
 * ItemDetailNewActivity opens when the settings preference published is already true. Each tap is
 * followed by StandIn.idleUntil, which waits on view or server state because replies arrive
 * asynchronously.
 */
package com.cynelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cynelia.AppLauncher;
import com.cynelia.R;
import com.cynelia.activity.MainActivity;
import com.cynelia.activity.itemdetail.ItemDetailActivity;
import com.cynelia.activity.itemdetail.ItemDetailNewActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.login.LoginSuccessHandler;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.cynelia.widget.ActionSheetDialog2;
import com.cynelia.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/** Bind a Weibo account to the signed-in user from the Mine tab, turn auto-share on, and share an item. */
@RunWith(RobolectricTestRunner.class)
public class BindSocialJobTest {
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
    public void weiboIsBoundAndAutoShareTurnedOn() {
        // The session from signUp is cleared and rebuilt through LoginSuccessHandler.handleLogin,
        // so the signed-in state comes from that handler.
        LoginResponse login = StandIn.signUp(server, "13900001212");
        AuthSession.clearSession();
        new LoginSuccessHandler(RuntimeEnvironment.getApplication()).handleLogin(login);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandIn.clickMineTab(main));
        // The Mine tab's views appear only after a reply, so the toggle may be absent at first.
        StandIn.idleUntil(() -> main.findViewById(R.id.weiBoSettingToggle) != null);
        assertTrue(!main.findViewById(R.id.weiBoSettingToggle).isSelected());

        // Tapping the not-bound holder runs the bind; success shows as the Weibo toggle turning
        // selected, and the server account must then hold a sina auth entry.
        main.findViewById(R.id.mineHasNotWeiBoHolder).performClick();
        StandIn.idleUntil(() -> main.findViewById(R.id.weiBoSettingToggle).isSelected());
        assertTrue(server.accounts.byId(login.userId).auth.containsKey("sina"));
        // Binding must leave the signed-in user unchanged.
        assertEquals(login.userId, AuthSession.getUserName());

        main.findViewById(R.id.autoShareToggle).performClick();
        StandIn.idleUntil(() -> main.findViewById(R.id.autoShareToggle).isSelected());
        // The toggle must set AutoFeed in the server-side profile.
        assertTrue(server.accounts.byId(login.userId).profile.optBoolean("AutoFeed"));
    }

    /** Sharing an item with WeChat friends from its detail reaches WeChat's answer screen; the copied link is the item's page. */
    @Test
    public void anItemIsSharedWithWeChatFriendsByItsPage() throws Exception {
        String itemId = StandIn.publish(StandIn.signUp(server, "13900001213"), "旧自行车", 120, "九成新");
        // A second user signs up after the seller, so the item is viewed by someone other than the
        // seller.
        StandIn.signUp(server, "13900001214");
        final Activity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                Navigator.createItemDetailIntent(itemId, RuntimeEnvironment.getApplication(), false)).setup().get();
        StandIn.idleUntil(() -> AppLauncher.visibleTexts(detail).contains("旧自行车"));

        detail.findViewById(R.id.button_item_like).performClick();
        // button_item_like opens the share action sheet here, and id_action_sheet_2 is its
        // WeChat-friends row.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_action_sheet_2).performClick();
        Intent answer = shadowOf(detail).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // WeChat's answer screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());

        detail.findViewById(R.id.button_item_like).performClick();
        // id_action_sheet_8 copies the item link; StandIn.page reads that URL, which must give
        // name, price and description on three lines.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_action_sheet_8).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("旧自行车\n￥120\n九成新", StandIn.page(url));
    }

    /** After publishing (not the first time), the share sheet opens on the item whole: a finger reaches its last row, 取消. */
    @Test
    public void afterPublishingTheWholeShareSheetIsReached() {
        Application app = RuntimeEnvironment.getApplication();
        String itemId = StandIn.publish(StandIn.signUp(server, "13900001215"), "旧台灯", 35);
        // Marks an earlier publish, so this is not the user's first time.
        app.getSharedPreferences("settings", 0).edit().putBoolean("published", true).commit();
        Robolectric.buildActivity(ItemDetailNewActivity.class,
                Navigator.createItemDetailIntent(itemId, app, false).setClass(app, ItemDetailNewActivity.class)).setup();
        // Advances the clock step by step until the latest dialog is an ActionSheetDialog2.
        StandIn.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the sheet opens 100 ms after the item shows
            return ShadowDialog.getLatestDialog() instanceof ActionSheetDialog2;
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        // action_third is the sheet's last row; touching it where it lies on screen closes the
        // sheet, which shows the finger reached it.
        StandIn.touch(sheet.findViewById(R.id.action_third));
        assertFalse(sheet.isShowing());
    }
}
