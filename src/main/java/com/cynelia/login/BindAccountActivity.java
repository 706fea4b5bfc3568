/*
 * Lets the user bind a QQ or Weibo account through a `LoginManager` helper, or skip the step.
 * Tapping an item starts the matching login on the shared helper, and `onActivityResult` hands
 * every result back to that helper so the login can complete. A receiver for the
 * `com.cynelia.ACTION_BIND_SUCCEED` broadcast is registered in `onCreate`. In `onDestroy` the
 * helper's work is cancelled and then that receiver is unregistered. Skip and the back key both
 * end the screen with result code 6.
 */
package com.cynelia.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.data.LoginManager;

public class BindAccountActivity extends XJYActivity implements View.OnClickListener {
    private final String title = "绑定其他账号";
    private final String skipText = "跳过";
    
    private LoginManager bindHelper = null;
    private BroadcastReceiver bindSucceedReceiver;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_account);
        
        bindClickListener(R.id.item_bind_qq);
        bindClickListener(R.id.item_bind_weibo);
        
        // The helper is created after the click listeners are set, but taps can only arrive once
        // `onCreate` returns, so the null checks in `onClick` pass on normal use.
        bindHelper = new LoginManager(this);
        
        registerReturnHomeReceiver();
        
        bindBackButton();
        setTitle(title);
        
        TextView rightText = (TextView) findViewById(R.id.widget_top_bar_item_right_text);
        rightText.setText(skipText);
        rightText.setOnClickListener(this);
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
    
    /**
     * Registered once per `onCreate`. The matching `unregisterReceiver` in `onDestroy` is what
     * keeps the receiver from outliving the activity.
     */
    private void registerReturnHomeReceiver() {
        bindSucceedReceiver = new BindSucceedReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.cynelia.ACTION_BIND_SUCCEED");
        registerReceiver(bindSucceedReceiver, intentFilter);
    }
    
    /**
     * An empty final override, so a push intent routed to the base class shows no dialog on this
     * screen, and subclasses cannot change that.
     */
    @Override
    final protected void showPushDialog(Intent pushIntent) {
    }
    
    /**
     * Passes every request and result code to the helper without calling super, because the
     * third-party login screens report back through this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (bindHelper != null) {
            bindHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pending helper work is cancelled before the receiver goes away. The field is nulled so that
     * a second pass does not unregister again, since `unregisterReceiver` throws for a receiver
     * that is not registered.
     */
    @Override
    protected void onDestroy() {
        if (bindHelper != null) {
            bindHelper.cancelAll();
        }
        
        if (bindSucceedReceiver != null) {
            unregisterReceiver(bindSucceedReceiver);
            bindSucceedReceiver = null;
        }
        
        super.onDestroy();
    }
    
    /**
     * Does not call super, so back behaves exactly like the skip text and still reports code 6 to
     * the caller.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }
    
    private void bindClickListener(int resId) {
        findViewById(resId).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_top_bar_item_right_text: {
                finishWithResult();
                break;
            }
            
            case R.id.item_bind_qq: {
                if (bindHelper != null) {
                    bindHelper.loginQq();
                }
                break;
            }
            
            case R.id.item_bind_weibo: {
                if (bindHelper != null) {
                    bindHelper.loginSina();
                }
                break;
            }
            
        }
    }
    
    private void bindSina() {
        if (bindHelper != null) {
            bindHelper.loginSina();
        }
    }
    
    private void bindQq() {
        if (bindHelper != null) {
            bindHelper.loginQq();
        }
    }
    
    /**
     * Result code 6 is the same code that `InputMobileRegisterActivity` passes up when its
     * request-1 child returns 6.
     */
    void finishWithResult() {
        setResult(6);
        finish();
    }
    
}
