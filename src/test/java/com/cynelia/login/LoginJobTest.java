/*
 * Drives each way into the app through LoginActivity against a BackendServer that is started
 * before each test and stopped after it. The ways are phone and password, a wrong password, QQ,
 * WeChat and the DYM web page. Every test clears AuthSession first, acts on the screen, then waits
 * for the screen to finish or for a toast. It then looks up the server's account by the app's
 * access key to see which sign-in the server recorded.
 */
package com.cynelia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.dym.activity.DYMLoginWapPageActivity;
import com.cynelia.server.BackendServer;
import com.cynelia.server.StandIn;
import com.cynelia.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password, and through the QQ and WeChat sign-in stand-ins and the DYM web log-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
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
    public void phoneAndPasswordSignIn() {
        // The user id returned by sign-up is what AuthSession must hold as its user name after the
        // log-in.
        String userId = StandIn.signUp(server, "13900002222").userId;
        AuthSession.clearSession();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13900002222");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // Success is the screen finishing; the server must also know the session the app now
        // holds.
        StandIn.idleUntil(() -> login.isFinishing());
        assertEquals(userId, AuthSession.getUserName());
        assertTrue(server.accounts.bySession(AuthSession.getAccessKey()) != null);
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        StandIn.signUp(server, "13900002323");
        AuthSession.clearSession();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Flow.type(login, R.id.edit_phone, "13900002323");
        Flow.type(login, R.id.edit_password, "notmine");
        login.findViewById(R.id.btn_login).performClick();
        // The error toast appears only after the server answers, so it is awaited; the screen must
        // stay open with no key stored.
        StandIn.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
        assertEquals(null, AuthSession.getAccessKey());
    }

    @Test
    public void qqSignInThroughTheSdkCreatesTheAccount() {
        AuthSession.clearSession();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A QQ sign-in must create an account whose auth data has a tencent entry.
        login.findViewById(R.id.btn_login_qq).performClick();
        StandIn.idleUntil(() -> login.isFinishing());
        assertTrue(server.accounts.bySession(AuthSession.getAccessKey()).auth.containsKey("tencent"));
    }

    @Test
    public void weixinSignInComesBackThroughWxEntryActivity() {
        AuthSession.clearSession();
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // A package named com.tencent.mm is installed so the device appears to have WeChat.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_weixin).performClick();
        // The click must start WXEntryActivity; building it from that intent completes the
        // sign-in, which then finishes the log-in screen.
        Intent answer = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        StandIn.idleUntil(() -> login.isFinishing());
        assertTrue(server.accounts.bySession(AuthSession.getAccessKey()).auth.containsKey("weixin"));
    }

    @Test
    public void dymWebSignInTakesTheTokenFromTheCallbackUrl() {
        AuthSession.clearSession();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_wap).performClick();
        final DYMLoginWapPageActivity page = Robolectric.buildActivity(DYMLoginWapPageActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        WebView web = webViewIn(page.getWindow().getDecorView());
        // The callback URL goes straight to the page's WebViewClient; its uid query value must end
        // up as the stored DYM OpenId.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://mobile.shop.example/user/login/dym/return.do?token=t0k3n&uid=dym42");
        StandIn.idleUntil(() -> page.isFinishing());
        assertEquals("dym42", server.accounts.bySession(AuthSession.getAccessKey()).auth.get("dym").optString("OpenId"));
        // The log-in screen behind the web page must close as well.
        assertTrue(login.isFinishing());
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if there is
     * none; for a view that is not a ViewGroup the instanceof check skips the loop.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
