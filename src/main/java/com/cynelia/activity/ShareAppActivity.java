/*
 * Offers five ways to share the app's promo text with a download link: Weibo, WeChat, mail, SMS
 * and clipboard. onCreate closes the screen when AuthSession has no access key, then shows the
 * version name and routes all five buttons to onClick. Every branch except mail appends a link
 * built by CommonUtils.appendPushParams with a channel tag; mail appends downloadUrl unchanged.
 * Weibo hands the text to SendWeiboTextActivity through its EXTRA_CONTENT extra. WeChat also gets
 * PNG thumbnail bytes decoded from a bundled drawable.
 */
package com.cynelia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.cynelia.R;
import com.cynelia.XJYApplication;
import com.cynelia.data.AuthSession;
import com.cynelia.data.WeixinShareManager;
import com.cynelia.util.CommonUtils;

public class ShareAppActivity extends XJYActivity implements View.OnClickListener {

	private final String shareTitle = "分享应用";
	private String shareText = "@示例集市，会说话的好友邻里间的买卖交换服务。轻松发布，坐等成交，无论闲置物品，还是技能经验，甚至无聊时间，统统都能跟好友邻里们买卖交换起来。>>>";
	private String downloadUrl = "http://www.market.example/down.do";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Checked before setContentView, so a launch without an access key never inflates the
		// layout.
		if (AuthSession.getAccessKey() == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_create_shareapp);
		
		TextView versionText = (TextView) findViewById(R.id.txtVersionName);
		versionText.setText("当前版本：" + XJYApplication.versionName);

		findViewById(R.id.btnShareToWeibo).setOnClickListener(this);
		findViewById(R.id.btnSendToWeixin).setOnClickListener(this);
		findViewById(R.id.btnSendMail).setOnClickListener(this);
		findViewById(R.id.btnSendMessage).setOnClickListener(this);
		findViewById(R.id.btnShareToClipboard).setOnClickListener(this);

		bindBackButton();
		bindRightButton();
		setTitle(shareTitle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShareToWeibo:
			
			// A null Weibo app key means no account is bound; the user is told to bind one in
			// settings, and nothing opens.
			if (AuthSession.getWeiboAppKey() == null) {
				CommonUtils.showLongToast(this, "还没有绑定新浪微博，请返回设置页面绑定~");
			} else {
				Intent intent = new Intent(this, SendWeiboTextActivity.class);
				// Channel tag "weibo"; the other branches tag the same base URL with "weixin" or
				// "sms".
				String downloadUrlToShow = CommonUtils.appendPushParams(downloadUrl, "weibo");
				intent.putExtra(SendWeiboTextActivity.EXTRA_CONTENT, shareText + downloadUrlToShow);
				startActivity(intent);
			}
			
			break;
		case R.id.btnSendToWeixin:
			
			String downloadUrlToShare = CommonUtils.appendPushParams(downloadUrl, "weixin");
			WeixinShareManager manager = new WeixinShareManager(this);
			String weixinContent = shareText;
			// May be null when the drawable cannot be decoded, and it is passed on as is.
			byte[] thumbnailData = getThumbnailBytes();
			boolean sendPengyouquan = true;
			manager.sendWebpageMessage(downloadUrlToShare, weixinContent, null, thumbnailData, sendPengyouquan);
			
			break;
		case R.id.btnSendMail:
			
			Intent mailIntent = new Intent(Intent.ACTION_SEND);
			mailIntent.setType("message/rfc822");
			// No recipients are preset.
			mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, "给你分享一个好玩的应用~");
			mailIntent.putExtra(Intent.EXTRA_TEXT, shareText + downloadUrl);
			try {
				// If no activity can handle the chooser, the exception is printed and the tap has
				// no other effect.
				startActivity(Intent.createChooser(mailIntent, "发送邮件"));
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
			
			break;
		case R.id.btnSendMessage:
			
			String downloadUrlToShareMessage = CommonUtils.appendPushParams(downloadUrl, "sms");
			String content = shareText + downloadUrlToShareMessage;
			CommonUtils.sendSmsWithText(this, content);
			
			break;
		case R.id.btnShareToClipboard:

			// Reuses the "sms" tag, so copied links carry the same tag as links sent by SMS.
			String downloadUrlToShareClipboard = CommonUtils.appendPushParams(downloadUrl, "sms");
			String clipboardText = shareText + downloadUrlToShareClipboard;
			CommonUtils.copyToClipboard(this, clipboardText);
			CommonUtils.showLongToast(this, "地址复制成功，在微信、QQ等对话框中粘贴推荐给好友");
			
			break;
		}
	}

	/**
	 * Decodes R.drawable.logo_small into a Bitmap and closes the stream in finally, even when
	 * decoding throws. It then encodes the bitmap as PNG bytes through bitmapToPngBytes with true
	 * as the second argument, and returns null when decoding yields no bitmap.
	 */
	private byte[] getThumbnailBytes() {
		InputStream in = getResources().openRawResource(R.drawable.logo_small);
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (null != bmp) {
			return CommonUtils.bitmapToPngBytes(bmp, true);
		}
		return null;
	}
}
