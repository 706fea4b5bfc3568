package com.cynelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.cynelia.R;
import com.cynelia.activity.MainActivity;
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


/** J30: bind a Weibo account to the signed-in user from the Mine tab, and turn auto-share on. */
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
        LoginResponse login = StandIn.signUp(server, "13900001212");
        AuthSession.clearSession();
        new LoginSuccessHandler(RuntimeEnvironment.getApplication()).handleLogin(login);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandIn.clickMineTab(main));
        StandIn.idleUntil(() -> main.findViewById(R.id.weiBoSettingToggle) != null);
        assertTrue(!main.findViewById(R.id.weiBoSettingToggle).isSelected());

        main.findViewById(R.id.mineHasNotWeiBoHolder).performClick();
        StandIn.idleUntil(() -> main.findViewById(R.id.weiBoSettingToggle).isSelected());
        assertTrue(server.accounts.byId(login.userId).auth.containsKey("sina"));
        assertEquals(login.userId, AuthSession.getUserName());

        main.findViewById(R.id.autoShareToggle).performClick();
        StandIn.idleUntil(() -> main.findViewById(R.id.autoShareToggle).isSelected());
        assertTrue(server.accounts.byId(login.userId).profile.optBoolean("AutoFeed"));
    }
}
