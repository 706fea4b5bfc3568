/*
 * Step that replaces the bound mobile number. It reads the current number from the `xjy_mobile`
 * extra. After base validation, a number equal to the current one is rejected with a toast.
 * Otherwise `MobileVerifyChangeActivity` opens with the number under "number" and request code 1.
 * Code 5 from that step is passed up and ends this screen.
 */
package com.cynelia.login;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.util.CommonUtils;

public class InputMobileChangeActivity extends InputMobileActivity {
    private final String changeTitle = "更换手机号码";
    
    public static final String EXTRA_MOBILE = "xjy_mobile";
    
    private String currentMobile;

    @Override
    protected final String getTitleText() {
        return changeTitle;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Read after super, so the layout is already set. If the extra is absent this stays `null`
        // and the same-number check is skipped.
        currentMobile = getIntent().getStringExtra(EXTRA_MOBILE);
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
    protected final int getLayoutResId() {
        return R.layout.input_mobile_change;
    }
    
    /**
     * Only request 1 with code 5 is handled, and super is not called. Any other result leaves the
     * user here to try again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 5) {
            setResult(5);
            finish();
        }
    }
    
    @Override
    protected final void onMobileConfirmed() {
        String mobileNumber = getMobileNumber();
        
        // An exact string comparison on the trimmed input, so the same digits with different
        // spacing inside the original extra would not count as equal.
        if (currentMobile != null && currentMobile.equals(mobileNumber)) {
            CommonUtils.showShortToast(this, "与您已绑定的手机号相同，请再次确认");
            return;
        }
        
        Intent intent = new Intent(InputMobileChangeActivity.this, MobileVerifyChangeActivity.class);
        intent.putExtra("number", getMobileNumber());
        startActivityForResult(intent, requestCode);
    }
    
}
