/*
 * Member centre for users without a membership. Both the join button and the my-deal entry start
 * JoinVipActivity for result. When result code 3 comes back, this screen passes it to its own
 * caller and finishes. Callers open it with startForResult so that they can receive that code.
 */
package com.cynelia.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.data.AuthSession;

public class VipCenterForNotVipActivity extends XJYActivity implements View.OnClickListener {

    private final String title = "会员中心";

    private final int requestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vip_at_not_vip);

        findViewById(R.id.vip_center_for_not_vip_join_button).setOnClickListener(this);

        findViewById(R.id.vip_center_for_not_vip_my_deal).setOnClickListener(this);

        // The greeting is "Hi，" followed by the value returned by AuthSession.getRefreshToken().
        TextView tvUserName = (TextView) findViewById(R.id.vip_center_for_not_vip_user_name);
        tvUserName.setText(String.format("Hi，%s", AuthSession.getRefreshToken()));

        bindBackButton();
        setTitle(title);
        bindRightButton();
    }

    @Override
    public void onClick(View v) {
        // Both entries lead to the same place, JoinVipActivity, through
        // registerReturnHomeReceiver.
        switch (v.getId()) {
            case R.id.vip_center_for_not_vip_my_deal:
                registerReturnHomeReceiver();
                break;
            case R.id.vip_center_for_not_vip_join_button:
                registerReturnHomeReceiver();
                break;
        }
    }

    private void registerReturnHomeReceiver() {
        Intent intent = new Intent(this, JoinVipActivity.class);
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 3 is relayed unchanged along the chain from JoinVipConfirmActivity to
        // JoinVipActivity to this screen. The activity that called startForResult therefore
        // receives it.
        if (requestCode == this.requestCode && resultCode == 3) {
            setResult(3);
            finish();
        }
    }

    /**
     * The anchor receives the result under the requestCode it passes here, not under this class's
     * constant 1.
     */
    public static void startForResult(Activity anchor, int requestCode) {
        Intent intent = new Intent(anchor, VipCenterForNotVipActivity.class);
        anchor.startActivityForResult(intent, requestCode);
    }

    private static void startSelf(Context anchor) {
        Intent intent = new Intent(anchor, VipCenterForNotVipActivity.class);
        anchor.startActivity(intent);
    }
}
