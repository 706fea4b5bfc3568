/*
 * Posts text together with an image URL to Weibo for a signed-in user. onCreate closes the screen
 * at once when AuthSession has no access key. Otherwise it reads the text and image URL extras,
 * prefills the editor and the 140-character counter, attaches a watcher, and displays the image
 * through the default ImageLoader. reload runs ensurePopup, which validates the text, cuts it to
 * 140 characters and sends it. onComplete and onResult, reached as the WeiboShare listener, show
 * and hide the popup and finish on success.
 */
package com.cynelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.b_2;
import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.WeiboRequestCallback;
import com.cynelia.data.WeiboShare;
import com.cynelia.data.WeiboShareListener;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;

public class SendWeiboTextPictureActivity extends XJYActivity implements WeiboShareListener {
	public static final String EXTRA_CONTENT_TEXT = "content";
	public static final String EXTRA_IMAGE_URL = "url";

	private static final String MSG_TOO_LONG = "内容太长，超过140个汉字部分将会被截掉";
	
	private static final String weiboTitle = "新浪微博";
	private static final String sendButtonLabel = "发送";
	
	private final String msguploadSuccess = "微博发送成功";
	private final String msgUploadFailed = "微博发送失败";
	
	/* UI */
	private EditText contentInput;
	TextView counterView;
	
	// input data
	private String contentText;
	/**
	 * Kept as a field so ensurePopup sends the same URL that onCreate displayed.
	 */
	private String imageUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_weibo_text_picture);

		if (AuthSession.getAccessKey() == null) {
			finish();
			return;
		}
		
		Intent intent = getIntent();
		contentText = intent.getStringExtra(EXTRA_CONTENT_TEXT);
		imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
		
		ImageView imageView = (ImageView) findViewById(R.id.iv_image);
		contentInput = (EditText) findViewById(R.id.content_edit);
		counterView = (TextView) findViewById(R.id.txtLeftTextCount);
		// Attaches the text watcher before setText below, so the watcher also sees the prefilled
		// text.
		registerReturnHomeReceiver();
		
		// A missing text extra leaves the editor empty, and the counter shows the full 140.
		if (contentText != null) {
			contentInput.setText(contentText);
			int len = contentText.length();
			contentInput.setSelection(len);
			// A 150-character prefill shows MSG_TOO_LONG here, and ensurePopup later sends only
			// its first 140 characters.
			if (len <= 140) {
				counterView.setText((140 - len) + "");
			} else {
				counterView.setText(MSG_TOO_LONG);
			}
		} else {
			counterView.setText("140");
		}
		ImageLoader imageLoader = ImageLoader.getDefault();
		imageLoader.display(imageView, imageUrl);
		
		bindBackButton();
		setTitle(weiboTitle);
		setActionText(sendButtonLabel);
	}
	
	@Override
	protected final void reload() {
		// Overrides the base class hook so that it validates and sends the post.
		ensurePopup();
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
	
	private void registerReturnHomeReceiver() {
		contentInput.addTextChangedListener(new SendWeiboTextPictureWatcher(this));
	}
	
	private void ensurePopup() {
		// Trimming runs before both length checks, so leading and trailing spaces neither count
		// toward 140 nor make blank input pass.
		String content = contentInput.getText().toString().trim();
		if(content.length() <= 0) {
			CommonUtils.showShortToast(this, "请输入微博内容~");
		} else {
			if(content.length() > 140) {
				// A 200-character entry keeps characters 0 to 139 and drops the remaining 60.
				content = content.substring(0, 140);
			}
			final String imgUrl = imageUrl;
			final WeiboShare weiboShare = new WeiboShare();
			weiboShare.listener = this;
			if (WeiboShare.isLoggedIn()) {
				final String appKey = AuthSession.getWeiboAppKey();
				final String accessToken = AuthSession.getWeiboAccessToken();
				final b_2 authInfo = new b_2(appKey, accessToken);
				// Same call pattern as the text-only screen, with imgUrl as the second argument.
				new com.weibo.sdk.android.api.k(authInfo).a(content, imgUrl, null, null, new WeiboRequestCallback(weiboShare));
				// Shows the popup right after the send call returns; onResult hides it again.
				if(weiboShare.listener != null){
					weiboShare.listener.onComplete();
				}
				String contentLog = "The content: " + content;
				String imageLog = "Image url: " + imgUrl;
			} else {
				// Not logged in: the failure goes through weiboShare, whose listener is this
				// activity.
				weiboShare.notifyFailure();
			}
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
}
