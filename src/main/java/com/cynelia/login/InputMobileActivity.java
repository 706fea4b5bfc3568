/*
 * Base for screens where the user types a mobile number. Each subclass supplies the layout and
 * title. The layout must contain the clear button, the submit button and `et_mobile_number`.
 * Submit trims the input and checks it with `CommonUtils.isMobileNumber`. Only a valid number is
 * stored in `mobileNumber`, after which the `onMobileConfirmed` hook runs. Subclasses start their
 * next step with `requestCode` 1.
 */
package com.cynelia.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.util.CommonUtils;

public abstract class InputMobileActivity extends XJYActivity implements View.OnClickListener {
    // Request code used when starting the next step
    protected static final int requestCode = 1;
    
    EditText mobileInput;
    
    /**
     * Stays `null` until the first valid submit. After that it holds the last valid number, and
     * the clear button does not reset it.
     */
    String mobileNumber;
    
    public final String getMobileNumber() {
        return mobileNumber;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any `findViewById`. If the subclass layout lacks one of the ids,
        // `bindClickListener` fails on a `null` view.
        setContentView(getLayoutResId());
        
        bindClickListener(R.id.ibtn_mobile_clear);
        bindClickListener(R.id.btn_submit);
        
        mobileInput = (EditText) findViewById(R.id.et_mobile_number);
        
        bindBackButton();
        setTitle(getTitleText());
        bindRightButton();
    }
    
    /**
     * The null check allows this to be called before `onCreate` has found the input.
     */
    protected final void clearInput() {
        if (mobileInput != null) {
            mobileInput.setText(null);
        }
    }
    
    private void bindClickListener(int resId) {
        findViewById(resId).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_mobile_clear: {
                clearMobileInput();
                break;
            }
            
            case R.id.btn_submit: {
                confirmMobile();
                break;
            }
        }
    }
    
    private void clearMobileInput() {
        mobileInput.setText(null);
    }
    
    private void confirmMobile() {
        String mobileNumber = mobileInput.getText().toString().trim();
        if (!CommonUtils.isMobileNumber(mobileNumber)) {
            CommonUtils.showShortToast(this, "请输入正确的手机号码~");
            return;
        }
        
        // Stored before the hook runs, so `getMobileNumber` and the field are already set when a
        // subclass reacts. An invalid entry leaves the previous value unchanged.
        this.mobileNumber = mobileNumber;
        onMobileConfirmed();
    }
    
    /**
     * Does nothing by default, so a subclass that does not override it only stores the number.
     */
    protected void onMobileConfirmed() {
    }
    
    protected abstract int getLayoutResId();
    
    protected abstract String getTitleText();
    
}
