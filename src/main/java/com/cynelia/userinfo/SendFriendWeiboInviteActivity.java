/*
 * Fills SendWeiboTextActivity's send label, title and message from this class's constants and the
 * launching intent, through three overrides.
 */
package com.cynelia.userinfo;

import android.content.Intent;
import android.os.Bundle;

import com.cynelia.activity.SendWeiboTextActivity;

/**
 * 当共同好友在微薄好友中，发送微博
 * 
 */
public class SendFriendWeiboInviteActivity extends SendWeiboTextActivity {

	/**
	 * 这是一个字符串，<br/>
	 * 第一个@代表人@对方，第二个@代表微博@我们
	 **/
	public static final String INVITE_TEXT = "Hi, @%s , 好友邻居都在玩@示例集市，能买卖，还能交换~ 下载手机端，随时示例集市~ http://link.example/invite";
	private final String shareTitle = "新浪微博";
	private final String sendLabel = "发送";
	public static final String EXTRA_NICK = "nick";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final String registerReturnHomeReceiver() {
		return sendLabel;
	}

	@Override
	protected final String ensurePopup() {
		return shareTitle;
	}

	@Override
	protected final String isMenuShowing() {
		Intent intent = getIntent();
		// Fills the single %s with the "nick" extra; if the extra is absent, String.format writes
		// "null" into the text.
		return String.format(INVITE_TEXT, intent.getStringExtra(EXTRA_NICK));
	}
}
