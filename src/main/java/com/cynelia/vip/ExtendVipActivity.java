/*
 * Offers three extension terms and starts ExtendVipConfirmActivity for result with the chosen one.
 * When that screen returns result code 3, registerReturnHomeReceiver passes the same code back to
 * this screen's caller and closes it. Subclasses can override that method to react in their own
 * way.
 */
package com.cynelia.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;

public class ExtendVipActivity extends XJYActivity implements View.OnClickListener {
    /**
     * Request code for the confirm screen. onActivityResult only acts on results tagged with it.
     */
    private final int requestCode = 1;

    private static final String title = "会员延期";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.extend_vip);

        findViewById(R.id.extend_vip_six_months).setOnClickListener(this);
        findViewById(R.id.extend_vip_twelve_months).setOnClickListener(this);
        findViewById(R.id.extend_vip_twenty_four_months).setOnClickListener(this);

        bindBackButton();
        setTitle(title);
        bindRightButton();
    }

    @Override
    public void onClick(View v) {
        // Buttons map by position to the xjy_vip_due_time extra: six months sends 0, twelve sends
        // 1 and twenty-four sends 2. Any other view id is ignored.
        switch (v.getId()) {
            case R.id.extend_vip_six_months:
                startConfirm(0);
                break;
            case R.id.extend_vip_twelve_months:
                startConfirm(1);
                break;
            case R.id.extend_vip_twenty_four_months:
                startConfirm(2);
                break;
        }
    }

    private void startConfirm(int dueTime) {
        Intent intent = new Intent(this, ExtendVipConfirmActivity.class);
        intent.putExtra("xjy_vip_due_time", dueTime);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as the user backing out of the confirm screen, leaves this screen
        // open.
        if (requestCode == this.requestCode && resultCode == 3) {
            registerReturnHomeReceiver();
        }
    }

    protected void registerReturnHomeReceiver() {
        setResult(3);
        finish();
    }
}
