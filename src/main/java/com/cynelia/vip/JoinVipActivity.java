/*
 * Joining counterpart of ExtendVipActivity. Three buttons pick a term, and JoinVipConfirmActivity
 * is started for result with it. Result code 3 from there is forwarded to this screen's caller
 * before it closes, which lets VipCenterForNotVipActivity finish in turn.
 */
package com.cynelia.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;

public class JoinVipActivity extends XJYActivity implements View.OnClickListener {

    private final int requestCode = 1;

    private final String title = "会员支付中心";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.join_vip);

        findViewById(R.id.join_vip_six_months).setOnClickListener(this);
        findViewById(R.id.join_vip_twelve_months).setOnClickListener(this);
        findViewById(R.id.join_vip_twenty_four_months).setOnClickListener(this);

        bindBackButton();

        setTitle(title);

        bindRightButton();
    }

    @Override
    public void onClick(View v) {
        // The term index is sent as xjy_vip_due_time: 0, 1 or 2 for the six, twelve and
        // twenty-four month buttons.
        switch (v.getId()) {
            case R.id.join_vip_six_months:
                startConfirm(0);
                break;
            case R.id.join_vip_twelve_months:
                startConfirm(1);
                break;
            case R.id.join_vip_twenty_four_months:
                startConfirm(2);
                break;
        }
    }

    private void startConfirm(int dueTime) {
        Intent intent = new Intent(this, JoinVipConfirmActivity.class);
        intent.putExtra("xjy_vip_due_time", dueTime);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and result code 3 must match. Any other result keeps the screen
        // open.
        if (requestCode == this.requestCode && resultCode == 3) {
            setResult(3);
            finish();
        }
    }
}
