/*
 * Runs the login screen. A phone-and-password login goes through an OpenAuthRequest. WeChat login
 * goes through WeixinLogin, and its button is only offered when the WeChat app is installed. Sina,
 * QQ and Renren logins share one lazily created LoginManager, and one button opens a WAP login
 * page. onClick checks the input and starts the chosen flow; the listener objects built with this
 * activity are what lead to onLoginSuccess or showError. A broadcast receiver is registered in
 * onCreate and released in onDestroy, and the registration and password-recovery screens are
 * started for a result so that their success codes also close this screen with result 7.
 */
package com.cynelia.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginManager;
import com.cynelia.data.WeixinLogin;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.LoginResponse;
import com.cynelia.data.mode.OpenAuthRequest;
import com.cynelia.dym.activity.DYMLoginWapPageActivity;
import com.cynelia.util.CommonUtils;

public class LoginActivity extends XJYActivity implements View.OnClickListener {

    /**
     * Request codes let onActivityResult tell the registration screen's answer from the
     * password-recovery screen's; any other code goes to the third-party helper.
     */
    private static final int REQUEST_NEW_MOBILE = 1;
    private static final int REQUEST_FORGET_MOBILE = 2;

    private EditText phoneEdit;
    private EditText passwordEdit;

    private final String title = "登录小交易";

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created on the first Sina, QQ or Renren tap and then kept, so onActivityResult and onDestroy
     * reach the same instance that started the platform flow; it stays null if no platform is
     * chosen.
     */
    private LoginManager thirdPartyHelper = null;
    /**
     * Replaced on every WeChat tap, so onDestroy marks only the latest instance as cancelled.
     */
    WeixinLogin weixinHelper;
    private BroadcastReceiver loginReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        // The WeChat button is bound only in the branch that inflates its stub, because bindClick
        // uses the lookup result without a null check.
        if (CommonUtils.isPackageInstalled(this, "com.tencent.mm")) {
            ((ViewStub) findViewById(R.id.stub_third_party_weixin)).inflate();
            this.bindClick(R.id.btn_weixin);
        } else {
            ((ViewStub) findViewById(R.id.stub_third_party)).inflate();
        }
        // Every id bound here must exist in the layout or in whichever stub was inflated above,
        // since bindClick calls setOnClickListener directly on the found view.
        this.bindClick(R.id.btn_login);
        this.bindClick(R.id.btn_register);
        this.bindClick(R.id.btn_forget);
        this.bindClick(R.id.btn_clear);
        this.bindClick(R.id.btn_login_sina);
        this.bindClick(R.id.btn_login_qq);
        this.bindClick(R.id.btn_login_renren);
        this.bindClick(R.id.btn_login_wap);

        this.phoneEdit = (EditText) this.findViewById(R.id.edit_phone);
        this.passwordEdit = (EditText) this.findViewById(R.id.edit_password);
        // The receiver listens for both the login action and the WeChat auth-finished action, and
        // it must be unregistered in onDestroy so it does not outlive the activity.
        this.loginReceiver = new LoginReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
            "com.cynelia.ACTION_LOGIN");
        intentFilter.addAction("com.cynelia.weixin_auth_finished");
        this.registerReceiver(this.loginReceiver, intentFilter);
        this.bindBackButton();
        this.setTitle(this.title);
    }

    /**
     * Builds and registers a fresh receiver for the same two actions as onCreate, overwriting the
     * loginReceiver reference.
     */
    private void registerReturnHomeReceiver() {
        this.loginReceiver = new LoginReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
            "com.cynelia.ACTION_LOGIN");
        intentFilter.addAction("com.cynelia.weixin_auth_finished");
        this.registerReceiver(this.loginReceiver, intentFilter);
    }

    private void ensurePopup() {
        if (null != this.loginReceiver) {
            this.unregisterReceiver(this.loginReceiver);
        }
    }

    /**
     * Umeng analytics needs every onResume report paired with an onPause report to measure page
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Stops pending work of both login helpers before releasing the receiver and running the
        // base teardown.
        if (null != this.thirdPartyHelper) {
            this.thirdPartyHelper.cancelAll();
        }
        if (this.weixinHelper != null) {
            this.weixinHelper.cancelled = true;
        }
        if (null != this.loginReceiver) {
            this.unregisterReceiver(this.loginReceiver);
        }
        super.onDestroy();
    }

    private void bindClick(int id) {
        View btn = this.findViewById(id);
        btn.setOnClickListener(this);
    }

    /**
     * Worked example: REQUEST_NEW_MOBILE (1) answered with 6, or REQUEST_FORGET_MOBILE (2)
     * answered with 4, closes this screen with result 7. REQUEST_NEW_MOBILE answered with 4
     * matches neither branch, so it goes to the third-party helper if one exists and is otherwise
     * dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FORGET_MOBILE
                && resultCode == 4) {
            this.finishWithResult();
        }
        else if (requestCode == REQUEST_NEW_MOBILE
                && resultCode == 6) {
            this.finishWithResult();
        }
        else if (null != this.thirdPartyHelper) {
            this.thirdPartyHelper.onActivityResult(requestCode, resultCode,
                data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // isMenuShowing starts a new WeixinLogin for each tap.
            case R.id.btn_weixin:
                this.isMenuShowing();
                break;
            case R.id.btn_register:
                this.startActivityForResult(new Intent(this,
                    InputMobileNewActivity.class), REQUEST_NEW_MOBILE);
                break;
            case R.id.btn_forget:
                this.startActivityForResult(new Intent(this,
                    InputMobileForgetActivity.class), REQUEST_FORGET_MOBILE);
                break;
            // Clears only the phone field; the password is kept.
            case R.id.btn_clear:
                this.phoneEdit.setText(null);
                break;
            case R.id.btn_login:
                // The checks run in order: phone format, then a non-empty trimmed password, then
                // connectivity. Each failure shows a toast and returns before the progress popup
                // or any request.
                String phone = this.phoneEdit.getText().toString().trim();
                if (!CommonUtils.isMobileNumber(phone)) {
                    CommonUtils.showShortToast(this, "请输入正确的手机号码");
                    return;
                }
                String password = this.passwordEdit.getText().toString().trim();
                if (password.length() <= 0) {
                    CommonUtils.showShortToast(this, "请输入密码");
                    return;
                }
                if (!CommonUtils.isNetworkAvailable(this)) {
                    CommonUtils.showNoNetworkToast(this);
                    return;
                }
                this.showPopup();
                LoginResponseListener l = new LoginResponseListener(this);
                OpenAuthRequest request = new OpenAuthRequest();
                request.source = "cellPhone";
                request.token = password;
                request.userId = phone;
                // The session key is attached only when AuthSession holds one; otherwise sessionId
                // is left unset.
                if (null != AuthSession.getAccessKey()) {
                    request.sessionId = AuthSession.getAccessKey();
                }
                request.connectTimeout = 20000;
                request.readTimeout = 40000;
                request.listener = l;
                request.send();
                break;
            // All three platform buttons go through ensureThirdPartyHelper, so the helper and its
            // listener exist before the login method runs.
            case R.id.btn_login_sina:
                this.ensureThirdPartyHelper();
                this.thirdPartyHelper.loginSina();
                break;
            case R.id.btn_login_qq:
                this.ensureThirdPartyHelper();
                this.thirdPartyHelper.loginQq();
                break;
            case R.id.btn_login_renren:
                this.ensureThirdPartyHelper();
                this.thirdPartyHelper.loginRenren();
                break;
            case R.id.btn_login_wap:
                DYMLoginWapPageActivity.start(this);
                break;
        }
    }

    /**
     * Result 7 is set before finish so that a caller that used startActivityForResult receives it
     * from any completed login or registration path.
     */
    final void finishWithResult() {
        this.setResult(7);
        this.finish();
    }

    /**
     * 微信统一登陆验证
     */
    private void isMenuShowing() {
        weixinHelper = new WeixinLogin(this);
        weixinHelper.progressListener = new LoginProgressListener(this);
        weixinHelper.messageListener = new LoginMessageListener(this);
        weixinHelper.login();
    }

    /**
     * openWapLogin, the loginViaPlatform methods, openNewMobile, openForgetMobile, clearPhone and
     * submitPhoneLogin repeat the matching onClick branches, so a change to one must be mirrored
     * in the other.
     */
    private void openWapLogin() {
        DYMLoginWapPageActivity.start(this);
    }

    private void loginViaPlatformC() {
        this.ensureThirdPartyHelper();
        this.thirdPartyHelper.loginSina();
    }

    private void loginViaPlatformB() {
        this.ensureThirdPartyHelper();
        this.thirdPartyHelper.loginQq();
    }

    private void loginViaPlatformD() {
        this.ensureThirdPartyHelper();
        this.thirdPartyHelper.loginRenren();
    }

    /**
     * Builds the single LoginManager once and wires its listener before any login call, so
     * callbacks have a target from the first use.
     */
    private void ensureThirdPartyHelper() {
        if (null == this.thirdPartyHelper) {
            this.thirdPartyHelper = new LoginManager(this);
            this.thirdPartyHelper.loginListener = new LoginProgressCallback(this);
        }
    }

    /**
     * Does the same cleanup as the start of onDestroy but leaves the receiver registered.
     */
    private void releaseHelpers() {
        if (null != this.thirdPartyHelper) {
            this.thirdPartyHelper.cancelAll();
        }
        if (this.weixinHelper != null) {
            this.weixinHelper.cancelled = true;
        }
    }

    private void openNewMobile() {
        this.startActivityForResult(new Intent(this,
            InputMobileNewActivity.class), REQUEST_NEW_MOBILE);
    }

    private void openForgetMobile() {
        this.startActivityForResult(new Intent(this,
            InputMobileForgetActivity.class), REQUEST_FORGET_MOBILE);
    }

    private void clearPhone() {
        this.phoneEdit.setText(null);
    }

    /**
     * Uses the same validation as the btn_login branch; the network check and the request are
     * split out into loginWithPhone.
     */
    private void submitPhoneLogin() {
        String phone = this.phoneEdit.getText().toString().trim();
        if (!CommonUtils.isMobileNumber(phone)) {
            CommonUtils.showShortToast(this, "请输入正确的手机号码");
            return;
        }
        String password = this.passwordEdit.getText().toString().trim();
        if (password.length() <= 0) {
            CommonUtils.showShortToast(this, "请输入密码");
            return;
        }
        this.loginWithPhone(phone, password);
    }

    private void loginWithPhone(String phone, String password) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkToast(this);
            return;
        }
        this.showPopup();
        LoginResponseListener l = new LoginResponseListener(this);
        OpenAuthRequest request = new OpenAuthRequest();
        request.source = "cellPhone";
        request.token = password;
        request.userId = phone;
        if (null != AuthSession.getAccessKey()) {
            request.sessionId = AuthSession.getAccessKey();
        }
        request.connectTimeout = 20000;
        request.readTimeout = 40000;
        request.listener = l;
        request.send();
    }

    /**
     * The response must be a LoginResponse or the cast throws. The handler processes it before the
     * success toast, and then finishWithResult closes the screen.
     */
    void onLoginSuccess(BaseResponse response) {
        LoginResponse r = (LoginResponse) response;
        new LoginSuccessHandler(this).handleLogin(r);

        this.showLoginSuccess();
        this.finishWithResult();
    }

    private void showLoginSuccess() {
        CommonUtils.showShortToast(this, "登录成功");
    }

    /**
     * A null response means no data came back and gets a generic toast; otherwise the server's
     * description text is shown.
     */
    void showError(BaseResponse response) {
        if (response != null) {
            CommonUtils.showShortToast(this, response.description);
        }
        else {
            CommonUtils.showNoDataToast(this);
        }
    }
}
