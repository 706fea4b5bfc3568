/*
 * Base screen for confirming a phone number by SMS code. onCreate shows the hint, posts a
 * countdown task to the handler and requests a code with the purpose string from
 * registerReturnHomeReceiver. An entered code is stored in verifyCode before onCodeEntered lets
 * the subclass act on it, and resending is allowed only once countdownSeconds reaches zero.
 * updateCountdown, showResendEnabled, showSmsHint and showResponseError are package-visible for
 * the helper objects built with this activity.
 */
package com.cynelia.login;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.SmsCodeRequest;
import com.cynelia.util.CommonUtils;

abstract public class MobileVerifyActivity extends XJYActivity implements
    View.OnClickListener {
    public static final String EXTRA_NUMBER = "number";

    private static final String SMS_HINT_FORMAT = "您的手机%s会收到一条含有6位数字验证码的短信";
    /**
     * Filled with the remaining seconds; for example, 42 gives "重新发送 （42s）".
     */
    private static final String RESEND_COUNTDOWN_FORMAT = "重新发送 （%ss）";

    private static final int COUNTDOWN_SECONDS = 60;

    private EditText codeEdit;
    TextView resendView;

    private final String title = "验证手机号";
    String phoneNumber;
    String verifyCode;

    /**
     * Starts at 60 and is reset to 60 only in the resend path; resend taps are ignored while it is
     * above zero.
     */
    int countdownSeconds = COUNTDOWN_SECONDS;
    /**
     * The countdown task is posted to this handler and removed from it in onDestroy.
     */
    Handler handler = new Handler();
    private MobileVerifyCountdownTask countdownTask;

    /**
     * Purpose string sent as the SMS request's process field, chosen by each subclass.
     */
    abstract protected String registerReturnHomeReceiver();

    public final String isMenuShowing() {
        return this.verifyCode;
    }

    public final String ensurePopup() {
        return this.phoneNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If EXTRA_NUMBER is missing, the number is null and String.format prints "null" in the
        // hint.
        this.phoneNumber = this.getIntent().getStringExtra(EXTRA_NUMBER);
        this.setContentView(R.layout.activity_verify_mobile);

        this.bindClick(R.id.btn_next);
        this.bindClick(R.id.btn_clear);

        TextView smsHintView = (TextView) this.findViewById(R.id.tv_sms_hint);
        smsHintView
            .setText(String.format(SMS_HINT_FORMAT, this.phoneNumber));
        this.resendView = (TextView) this.findViewById(R.id.btn_resend);
        this.resendView.setOnClickListener(this);

        this.codeEdit = (EditText) this.findViewById(R.id.edit_phone);

        // The countdown is posted before the code request, so the timer starts even when
        // requestVerifyCode returns early without a network.
        this.countdownTask = new MobileVerifyCountdownTask(this);

        this.handler.post(this.countdownTask);
        this.requestVerifyCode();

        this.bindBackButton();
        this.setTitle(this.title);
        this.bindRightButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the task keeps pending countdown ticks from running after the screen is
        // destroyed.
        this.handler.removeCallbacks(this.countdownTask);
        this.handler = null;
    }

    private void bindClick(int id) {
        View btn = this.findViewById(id);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String code = this.codeEdit.getText().toString().trim();
                // An empty trimmed code is rejected with a toast; any non-empty text is accepted,
                // and its length is not checked against the six digits the hint mentions.
                if (code.length() > 0) {
                    this.verifyCode = code;
                    this.onCodeEntered();
                }
                else {
                    CommonUtils.showShortToast(this, "请输入您收到的验证码");
                }
                break;
            case R.id.btn_resend:
                // Example: with countdownSeconds at 0, a tap restarts the count at 60, re-posts
                // the task and asks for a new code; at 15 the tap does nothing.
                if (this.countdownSeconds <= 0) {
                    this.countdownSeconds = COUNTDOWN_SECONDS;
                    this.handler.post(this.countdownTask);
                    this.requestVerifyCode();
                }
                break;
            case R.id.btn_clear:
                this.codeEdit.setText(null);
                break;
        }
    }

    private void clearCodeText() {
        this.codeEdit.setText(null);
    }

    private void resendCode() {
        if (this.countdownSeconds <= 0) {
            this.countdownSeconds = COUNTDOWN_SECONDS;
            this.handler.post(this.countdownTask);
            this.requestVerifyCode();
        }
    }

    /**
     * Called only after verifyCode holds a non-empty trimmed code; subclasses send the code on
     * from here.
     */
    protected void onCodeEntered() {
    }

    private void submitCode() {
        String code = this.codeEdit.getText().toString().trim();
        if (code.length() > 0) {
            this.verifyCode = code;
            this.onCodeEntered();
        }
        else {
            CommonUtils.showShortToast(this, "请输入您收到的验证码");
        }
    }

    /**
     * While this flag is true, requestVerifyCode returns without sending, so repeated calls do not
     * stack requests.
     */
    boolean sending = false;

    private void requestVerifyCode() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkToast(this);
            return;
        }
        if (this.sending) {
            return;
        }
        this.sending = true;
        this.showPopup();
        String phone = this.phoneNumber;
        String purpose = this.registerReturnHomeReceiver();
        MobileVerifyResponseListener l = new MobileVerifyResponseListener(this);
        SmsCodeRequest r = new SmsCodeRequest();
        r.phoneNumber = phone;
        r.process = purpose;
        r.listener = l;
        r.send();
    }

    void showSmsHint() {
        CommonUtils.showShortToast(this,
            String.format(SMS_HINT_FORMAT, this.phoneNumber));
    }

    /**
     * Restores the plain resend label with the text_weekday colour list.
     */
    void showResendEnabled() {
        ColorStateList csl = this.getResources().getColorStateList(
            R.color.text_weekday);
        this.resendView.setTextColor(csl);
        this.resendView.setText("重新发送");
    }

    void updateCountdown(int second) {
        int color = this.getResources().getColor(R.color.text_blue_3);
        this.resendView.setTextColor(color);
        this.resendView.setText(String.format(RESEND_COUNTDOWN_FORMAT, second));
    }

    /**
     * A null response gets the generic no-data toast; otherwise the server's description is shown.
     */
    void showResponseError(BaseResponse response) {
        if (response != null) {
            CommonUtils.showShortToast(this, response.description);
        }
        else {
            CommonUtils.showNoDataToast(this);
        }
    }
}
