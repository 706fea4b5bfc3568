/*
 * Collects a new password twice for the phone number passed in EXTRA_NUMBER, checks it, and stores
 * it in the password field. It then calls the isMenuShowing hook, which is empty here and is
 * overridden by subclasses to start the next step. registerReturnHomeReceiver and ensurePopup
 * expose the number and the stored password.
 */
package com.cynelia.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.util.CommonUtils;

public class MobileSetPasswordActivity extends XJYActivity implements
    View.OnClickListener {
    public static final String EXTRA_NUMBER = "number";
    public static final String EXTRA_VERIFY_CODE = "verify_code";

    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    private final String title = "设置密码";
    String phoneNumber;
    String password;

    /**
     * Returns the number read from the intent in onCreate, which is null if the extra was absent.
     */
    public final String registerReturnHomeReceiver() {
        return this.phoneNumber;
    }

    public final String ensurePopup() {
        return this.password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.phoneNumber = this.getIntent().getStringExtra(EXTRA_NUMBER);
        this.setContentView(R.layout.activity_set_password);

        this.bindClick(R.id.btn_next);
        this.bindClick(R.id.btn_clear);
        this.bindClick(R.id.btn_clear_confirm);

        this.passwordEdit = (EditText) this.findViewById(R.id.edit_password);
        this.confirmPasswordEdit = (EditText) this
            .findViewById(R.id.edit_confirm);

        this.bindBackButton();
        this.setTitle(this.title);
        this.bindRightButton();
    }

    private void bindClick(int id) {
        View btn = this.findViewById(id);
        btn.setOnClickListener(this);
    }

    private void loadNumber() {
        Intent intent = this.getIntent();
        this.phoneNumber = intent.getStringExtra(EXTRA_NUMBER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String password = this.passwordEdit.getText().toString().trim();
                // Accepts 6 to 16 ASCII letters or digits after trimming: "abc123" passes, "abc12"
                // is too short and "abc 123" fails on the inner space.
                if (!password.matches("^[a-zA-Z0-9]{6,16}$")) {
                    CommonUtils.showLongToast(this, "密码不合适（密码6~16位，仅限字母和数字）");
                    return;
                }
                String confirm = this.confirmPasswordEdit.getText().toString()
                    .trim();
                // Both fields are trimmed the same way, so leading or trailing spaces alone never
                // cause a mismatch.
                if (!password.equals(confirm)) {
                    CommonUtils.showShortToast(this, "两次输入的密码不一致");
                    return;
                }

                // The password is stored only after both checks pass, so an override of
                // isMenuShowing always sees a validated value.
                this.password = password;
                this.isMenuShowing();
                break;
            case R.id.btn_clear:
                this.passwordEdit.setText(null);
                break;
            case R.id.btn_clear_confirm:
                this.confirmPasswordEdit.setText(null);
                break;
        }
    }

    /**
     * Repeats the btn_next branch, so the two must stay in step.
     */
    private void submitPassword() {
        // 6~16位，仅限字母和数字
        String password = this.passwordEdit.getText().toString().trim();
        if (!password.matches("^[a-zA-Z0-9]{6,16}$")) {
            CommonUtils.showLongToast(this, "密码不合适（密码6~16位，仅限字母和数字）");
            return;
        }
        String confirm = this.confirmPasswordEdit.getText().toString().trim();
        if (!password.equals(confirm)) {
            CommonUtils.showShortToast(this, "两次输入的密码不一致");
            return;
        }

        this.password = password;
        this.isMenuShowing();
    }

    /**
     * Hook called after validation with phoneNumber and password set; it does nothing here.
     */
    protected void isMenuShowing() {}
}
