/*
 * Signs in with a 大姨吗 account through a web page that starts at the goto URL. When handleXjyUrl is
 * given a URL starting with the return URL, the activity reads token and uid from its query string
 * and sends them in a DymAuthRequest. LoginResponseListener receives the reply, hides the progress
 * view, and calls showLoginResult on failure or onLoginSuccess on success. onLoginSuccess passes
 * the response to LoginSuccessHandler and closes the activity.
 */
package com.cynelia.dym.activity;

import android.content.Context;
import android.content.Intent;

import com.cynelia.activity.WapPageActivity;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.dym.auth.DymAuthRequest;
import com.cynelia.login.LoginSuccessHandler;
import com.cynelia.util.CommonUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 使用大姨吗的账号，通过网页登录，从回调地址中取得token和uid后完成登录
 */
public class DYMLoginWapPageActivity extends WapPageActivity {
    private static final String GOTO_URL   = "http://mobile.shop.example/user/login/dym/goto.do";
    private final        String RETURN_URL = "http://mobile.shop.example/user/login/dym/return.do";

    private final String TOKEN_PARAM = "token";
    private final String UID_PARAM   = "uid";

    private static final String TITLE = "大姨吗登录";

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(createIntent(context));
        }
    }

    /**
     * The title and the starting URL travel as extras under the keys xjy_key_title and
     * xjy_key_url, so the page opens at GOTO_URL.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DYMLoginWapPageActivity.class);
        intent.putExtra("xjy_key_title", TITLE);
        intent.putExtra("xjy_key_url", GOTO_URL);
        return intent;
    }

    private static void launch(Context context) {
        start(context);
    }

    // 拦截登录回调地址，其余地址交给默认处理
    @Override
    protected final boolean handleXjyUrl(String url) {
        boolean ret = false;
        // This is a prefix match, so a return URL followed by any query string still counts, and
        // only such URLs make the method return true.
        if (url.startsWith(RETURN_URL)) {
            ret = true;
            openUrlInApp(url);
        }
        return ret;
    }

    private void openUrlInApp(String url) {
        try {
            URI uri = new URI(url);
            // Splits the query string into name/value pairs decoded as UTF-8; if a name repeats,
            // the loop keeps its last value.
            List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");

            String token = null;
            String uid = null;
            for (NameValuePair pair : params) {
                String name = pair.getName();
                String value = pair.getValue();

                if (TOKEN_PARAM.equals(name)) {
                    token = value;
                } else if (UID_PARAM.equals(name)) {
                    uid = value;
                }
            }

            // Both values are required; for example, a callback carrying only token=abc ends in
            // this toast and sends no request.
            if (token == null || uid == null) {
                CommonUtils.showLongToast(this, "登录数据出错，请尝试重新登录");
            } else {
                login(token, uid);
            }

        } catch (URISyntaxException e) {
            // Parse failures are only logged, so a malformed callback URL leaves the user on the
            // page with no message.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void login(String token, String uid) {
        showProgress("正在登录，请稍后...");
        LoginResponseListener listener = new LoginResponseListener(this);
        DymAuthRequest request = new DymAuthRequest();
        // Through these setters the token ends up in the request's token field and the uid in its
        // userId field.
        request.setItemId(token);
        request.setSessionId(uid);
        request.listener = listener;
        request.send();
    }

    void showLoginResult(BaseResponse resp) {
        String content = null;
        if (resp != null) {
            content = resp.description;
            CommonUtils.showLongToast(this, content);
        } else {
            CommonUtils.showShortToast(this, "登录失败");
        }
    }

    void onLoginSuccess(BaseResponse resp) {
        // DymAuthRequest builds a DymAuthResponse, which is a LoginResponse subclass, so the cast
        // holds for replies to that request.
        LoginResponse loginResp = (LoginResponse) resp;
        LoginSuccessHandler loginSuccessHandler = new LoginSuccessHandler(this);
        loginSuccessHandler.handleLogin(loginResp);
        CommonUtils.showShortToast(this, "登录成功");
        finish();
    }

    private void reloadPage() {
        CommonUtils.showShortToast(this, "登录成功");
    }

}
