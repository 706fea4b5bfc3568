/*
 * Lets a signed-in user edit a prefilled text and post it to Weibo. onCreate closes the screen at
 * once when AuthSession has no access key. Otherwise it fills the editor from the EXTRA_CONTENT
 * extra, shows how many of 140 characters are left, and attaches a watcher built with this
 * activity. The base class hook reload runs submitWeibo. shareToWeibo sets this activity as the
 * WeiboShare listener, so onComplete shows the popup and onResult hides it, shows a toast and
 * finishes on success.
 */
package com.cynelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.b_2;
import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.WeiboRequestCallback;
import com.cynelia.data.WeiboShare;
import com.cynelia.data.WeiboShareListener;
import com.cynelia.util.CommonUtils;

public class SendWeiboTextActivity extends XJYActivity implements WeiboShareListener {
	/**
	 * Intent extra key for the initial post text; ShareAppActivity fills it with the share text
	 * plus a tagged download link.
	 */
	public static final String EXTRA_CONTENT = "xjy_weibo_content";

	private static final String MSG_TOO_LONG = "内容太长，超过140个汉字部分将会被截掉";
	
	private static final String TITLE_INVITE_FRIENDS = "邀请好友";
	private static final String RETURN_HOME_BUTTON_TITLE = "邀请";
	
	private final String msguploadSuccess = "微博发送成功";
	private final String msgUploadFailed = "微博发送失败";
	
	/* UI */
	private EditText contentInput;
	TextView counterView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_weibo_text);

		// Checked after setContentView; when there is no access key, nothing else is set up.
		if (AuthSession.getAccessKey() == null) {
			finish();
			return;
		}
		
		contentInput = (EditText) findViewById(R.id.content_edit);
		counterView = (TextView) findViewById(R.id.txtLeftTextCount);
		
		// The EXTRA_CONTENT extra must be present, because the next lines call length() on the
		// returned string.
		String contentText = isMenuShowing();
		contentInput.setText(contentText);
		contentInput.setSelection(contentText.length());
		int len = contentText.length();
		// The counter shows 140 minus the length, so 100 characters gives 40 and exactly 140 gives
		// 0; anything longer shows MSG_TOO_LONG instead of a negative number.
		if (len <= 140) {
			counterView.setText((140 - len) + "");
		} else {
			counterView.setText(MSG_TOO_LONG);
		}

		bindTextWatcher();

		bindBackButton();
		// Title and action text come from the two protected methods below, which return fixed
		// strings and can be overridden.
		setTitle(ensurePopup());
		setActionText(registerReturnHomeReceiver());
	}
	
	@Override
	protected final void reload() {
		submitWeibo();
	}
	
	private void bindTextWatcher() {
		contentInput.addTextChangedListener(new SendWeiboTextWatcher(this));
	}
	
	private void submitWeibo() {
		final String content = contentInput.getText().toString().trim();
		// Trimmed empty input only shows a toast; unlike SendWeiboTextPictureActivity, longer text
		// is sent without being cut to 140.
		if(content.length() <= 0) {
			CommonUtils.showShortToast(this, "请输入微博内容~");
		} else {
			shareToWeibo(content);
		}
	}
	
	private void shareToWeibo(String content) {
		final WeiboShare weiboShare = new WeiboShare();
		weiboShare.listener = this;
    	if (WeiboShare.isLoggedIn()) {
    		final String appKey = AuthSession.getWeiboAppKey();
    		final String accessToken = AuthSession.getWeiboAccessToken();
    		final b_2 authInfo = new b_2(appKey, accessToken);
    		// The callback wraps weiboShare, which holds this activity as its listener.
    		new com.weibo.sdk.android.api.k(authInfo).a(content, null, null, new WeiboRequestCallback(weiboShare));
    		// The popup is shown right after the send call returns, and onResult is the path that
    		// hides it again.
    		if(weiboShare.listener != null){
    			weiboShare.listener.onComplete();
    		}
    		String logText = "The content: " + content;
    	} else {
    		// Not logged in: the failure goes through weiboShare, whose listener is this activity.
    		weiboShare.notifyFailure();
    	}
	}

	@Override
	public final void onComplete() {
		showPopup();
	}
	
	@Override
	public final void onResult(boolean success) {
		// Once isDestroyed is set, all UI work and finishing are skipped.
		if (!isDestroyed) {
			hidePopup();
			if (success) {
				CommonUtils.showShortToast(this, msguploadSuccess);
				finish();
			} else {
				CommonUtils.showShortToast(this, msgUploadFailed);
			}
		}
	}
	
	protected String registerReturnHomeReceiver() {
		return RETURN_HOME_BUTTON_TITLE;
	}
	
	protected String ensurePopup() {
		return TITLE_INVITE_FRIENDS;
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
	 * Returns the EXTRA_CONTENT string from the launching intent, or null when it is absent.
	 */
	protected String isMenuShowing() {
		Intent intent = getIntent();
		return intent.getStringExtra(EXTRA_CONTENT);
	}
}
