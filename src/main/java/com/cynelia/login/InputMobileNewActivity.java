/*
 * New-user registration number step. It adds an agreement toggle, which starts selected, and an
 * underlined link to the agreement page. Submit only reaches base validation while the toggle is
 * selected, after which the register parent asks the server about the number. A registered number
 * gets a dialog offering a password reset, handled through `InputMobileNewDialogListener` and
 * `startResetPassword`. `openSetPassword` leads to `MobileSetPasswordNewActivity`. Both screens
 * are opened with request code 1.
 */
package com.cynelia.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.AgreementActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.ConfirmDialog;

public class InputMobileNewActivity extends InputMobileRegisterActivity {
    private final String registerTitle = "新用户注册";
    
    private View agreementCheck;

    @Override
    protected final String getTitleText() {
        return registerTitle;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.input_mobile_new;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        agreementCheck = findViewById(R.id.checkbox_new_user_agreement);
        // The toggle's selected state serves as the checked flag and starts true, so submit is
        // allowed until the user unticks it.
        agreementCheck.setSelected(true);
        agreementCheck.setOnClickListener(this);
        
        TextView userAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        // ORs in the underline flag so the view's existing paint flags are kept.
        userAgreement.setPaintFlags(userAgreement.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userAgreement.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // Only when ticked does submit reach the base handler's validation. Otherwise the
                // number is not checked at all.
                if (agreementCheck.isSelected()) {
                    super.onClick(v);
                } else {
                    CommonUtils.showShortToast(this, "同意《用户协议》后，才能进行下一步操作。");
                }
                break;
            }
            
            case R.id.checkbox_new_user_agreement: {
                agreementCheck.setSelected(!agreementCheck.isSelected());
                break;
            }
            
            case R.id.tv_user_agreement: {
                openUserAgreement();
                break;
            }
            // Everything else, such as the mobile clear button, goes to the base handler.
            default: super.onClick(v);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A code 4 from the reset screen is turned into 6 here. Super then finishes with 6 when
        // the child returned 6, so either path reports 6 to the caller.
        if (requestCode == 1 && resultCode == 4) {
            setResult(6);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void openUserAgreement() {
        startActivity(new Intent(this, AgreementActivity.class));
    }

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
    protected final void openSetPassword() {
        Intent intent = new Intent(this, MobileSetPasswordNewActivity.class);
        intent.putExtra("number", getMobileNumber());
        startActivityForResult(intent, 1);
    }
    
    /**
     * Replaces the parent's plain toast with a dialog whose second button leads to resetting the
     * password for this number.
     */
    @Override
    protected final void onMobileAlreadyRegistered() {
        ConfirmDialog.showWithButtons(this,
                "该号码已被注册，请确认此号码是否为您本人的号码，如果是请重设该号码的登录密码。",
                "取消", "重设密码", new InputMobileNewDialogListener(this));
    }
    
    /**
     * Static so the dialog listener can open the reset screen with the activity passed in. It
     * reads the number stored by the base class.
     */
    static void startResetPassword(InputMobileNewActivity activity) {
        Intent intent = new Intent(activity, MobileSetPasswordForgetActivity.class);
        intent.putExtra("number", activity.mobileNumber);
        activity.startActivityForResult(intent, 1);
    }
    
    private void openForgetPasswordPage() {
        Intent intent = new Intent(this, MobileSetPasswordForgetActivity.class);
        intent.putExtra("number", getMobileNumber());
        startActivityForResult(intent, requestCode);
    }
    
}
