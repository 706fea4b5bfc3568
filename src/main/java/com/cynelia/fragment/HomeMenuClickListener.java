/*
 * Dispatches clicks on the home screen's menu views by view id. One id opens the login screen, but
 * only when no access key is stored. Three other ids forward to the fragment's HomeTabListener if
 * one is set, and any other id is ignored.
 */
package com.cynelia.fragment;

import android.view.View;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.login.LoginActivity;

/**
 * 首页按钮点击监听器
 */
final class HomeMenuClickListener implements View.OnClickListener {
    
    final HomeFragment fragment;
    
    private HomeMenuClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * The byte argument is ignored; it only selects this package-visible constructor over the
     * private one.
     */
    HomeMenuClickListener(HomeFragment fragment, byte ignored) {
        this(fragment);
    }
    
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case 2131099983:
                // 未登录则跳转到登录页面
                if (!AuthSession.hasAccessKey()) {
                    LoginActivity.start(fragment.getActivity());
                }
                break;
                
            case 2131099984:
                // tabListener may be null, and each forwarding case checks it, so a click with no
                // listener set does nothing.
                if (fragment.tabListener != null) {
                    fragment.tabListener.onLoadStart();
                }
                break;
                
            case 2131099985:
                if (fragment.tabListener != null) {
                    fragment.tabListener.onRecordStart();
                }
                break;
                
            case R.id.wechat_login:
                if (fragment.tabListener != null) {
                    fragment.tabListener.onLoadFailure();
                }
                break;
                
            default:
                break;
        }
    }
}
