/*
 * Hosts a topic screen made of a title fragment and a list fragment in two containers, both given
 * the topic string from the TOPIC_KEY extra. It also routes sharing and account binding.
 * WeixinShareManager handles Weixin, QqShareManager handles QQ friends and Qzone, and LoginManager
 * handles Weibo and Renren login. Once an account is bound, a ShareTopicRequest is sent.
 * pendingAction records which helper started an outside flow, so onActivityResult passes results
 * only to that helper. Helpers are created on first use and kept for the life of the activity.
 */
package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.cynelia.R;
import com.cynelia.category.TopicTitleFragment;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginManager;
import com.cynelia.data.QqShareManager;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.WeixinShareManager;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ShareTopicRequest;
import com.cynelia.fragment.TopicListFragment;
import com.cynelia.fragment.TopicOrCategoryFragment;
import com.cynelia.push.PushMessageHandler;
import com.cynelia.util.CommonUtils;

public class TopicActivity extends XJYReturnHomeFragmentActivity {
	/**
	 * The same key is used to write the extra in buildTopicIntent and to read it in onCreate.
	 */
	private static final String TOPIC_KEY = "xjy_topic";
	private String topic;
	
	public static void startTopic(String topic, Context context) {
		Intent intent = buildTopicIntent(topic, context);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
    
    public static Intent buildTopicIntent(String topic, Context context) {
        // A null or empty topic gives a null intent, and startTopic then does nothing.
        if (topic != null && topic.length() > 0) {
            Intent intent = new Intent(context, TopicActivity.class);
            intent.putExtra(TOPIC_KEY, topic);
            return intent;
        } else {
            return null;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_topic);
        boolean isPush = PushMessageHandler.isPushMessage(getIntent());
        // Push launches are only counted for analytics; the screen is built the same way either
        // way.
        if (isPush) {
        	UmengEvents.onEvent(this, "xjy_topic_push");
        }
        
        topic = getIntent().getStringExtra(TOPIC_KEY);
        if (topic == null) {
        	// Without a topic nothing else happens beyond this log, so both containers stay empty.
        	Log.e("TopicActivity", "参数错误");
        } else if (savedInstanceState != null) {
        	// Fragments were restored by the framework; only their listeners need setting again.
        	Fragment restoredTitle = getSupportFragmentManager().findFragmentById(R.id.topicTitleContainer);
        	// The instanceof check also skips a null result when no fragment was restored.
        	if (restoredTitle instanceof TopicTitleFragment) {
        		((TopicTitleFragment) restoredTitle).setListener(new TopicCategoryListener(this));
        	}
        	Fragment restoredList = getTopicFragment();
        	if (restoredList instanceof TopicListFragment) {
        		setListListener((TopicListFragment) restoredList);
        	}
        } else {
        	
        	// topic title
            TopicTitleFragment titleBar = new TopicTitleFragment();
            titleBar.setListener(new TopicCategoryListener(this));
            Bundle arg = new Bundle();
            arg.putString("topic", topic);
            titleBar.setArguments(arg);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that the transaction may not survive a restore.
            getSupportFragmentManager().beginTransaction().add(R.id.topicTitleContainer, titleBar).commitAllowingStateLoss();
        	
            // topic fragment
        	TopicListFragment fragment = new TopicListFragment();
        	Bundle args = new Bundle();
        	args.putString("topic", topic);
        	fragment.setArguments(args);
        	setListListener(fragment);
        	getSupportFragmentManager().beginTransaction().add(R.id.topicFragmentContainer, fragment).commitAllowingStateLoss();
        }
	}
	
	/**
	 * Builds the same title fragment as the first step of onCreate's fresh-start branch.
	 */
	private void addTitleFragment() {
		TopicTitleFragment titleBar = new TopicTitleFragment();
		titleBar.setListener(new TopicCategoryListener(this));
		Bundle arg = new Bundle();
		arg.putString("topic", topic);
		titleBar.setArguments(arg);
		getSupportFragmentManager().beginTransaction().add(R.id.topicTitleContainer, titleBar).commitAllowingStateLoss();
    }

	void refreshTopicList(boolean showCategory) {
		TopicOrCategoryFragment listViewContainer = (TopicOrCategoryFragment) getSupportFragmentManager().findFragmentById(R.id.topicFragmentContainer);
		if (showCategory) {
			// The list mode is 5 when categories are shown and 4 otherwise; reloadList runs after
			// the mode change so the list shows the new mode.
			listViewContainer.setListMode(5);
		} else {
			listViewContainer.setListMode(4);
		}
		listViewContainer.reloadList();
	}
	
	/**
	 * Adds a new list fragment for the same topic to the list container, with the activity's
	 * listener attached.
	 */
	void showTopicList() {
		TopicListFragment resultFragment = new TopicListFragment();
		Bundle arg = new Bundle();
		arg.putString("topic", topic);
		resultFragment.setArguments(arg);
		setListListener(resultFragment);
		getSupportFragmentManager().beginTransaction().add(R.id.topicFragmentContainer, resultFragment).commitAllowingStateLoss();
	}
	
	private void setListListener(TopicListFragment listFragment) {
		listFragment.setTopicListener(new TopicFragmentListener(this));
	}

	void onTextEntered(String query) {
		// Opens a new TopicActivity for the query; an empty or null query is ignored by
		// startTopic.
		TopicActivity.startTopic(query, getContext());
	}
	
	private Fragment getTopicFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.topicFragmentContainer);
	}
	
	private WeixinShareManager snsHelper;
	
	void shareSnsContent(String title, String desc, String defaultIconUrl, String link) {
		postSnsShare(title, desc, defaultIconUrl, link, true);
	}
	
	void shareSnsContentSilently(String title, String desc, String defaultIconUrl, String link) {
		postSnsShare(title, desc, defaultIconUrl, link, false);
	}
	
	final void postSnsShare(String title, String desc, String defaultIconUrl, String link, boolean showToast) {
		// The Weixin helper is created on the first share and reused after that.
		if (snsHelper == null) {
			snsHelper = new WeixinShareManager(this);
		}
		snsHelper.shareWithImageUrl(title, desc, link, defaultIconUrl, showToast);
	}
	
	LoginManager bindHelper = null;
	SnsAction pendingAction = SnsAction.NONE;
	
	/**
	 * Weibo binding: with no network only a toast is shown. If the account is not yet linked, a
	 * Sina login starts first and pendingAction routes its result to bindHelper. If it is already
	 * linked, the bind request is sent right away.
	 */
	void startWeiboBind() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (!isWeiboBound()) {
				ensureBindHelper();
				bindHelper.shareListener = new TopicLoginRetryListener(this);
				bindHelper.loginSina();
				pendingAction = SnsAction.BIND_SNS_ACCOUNT;
			} else {
				requestSnsBind("weibo");
			}
		}
	}
	
	static boolean isWeiboBound() {
		// Weibo counts as bound when the app key alone is present; the token is not checked here.
		return (AuthSession.getWeiboAppKey() != null);
	}
	
	/**
	 * Same login steps as startWeiboBind, but with no network or bound check.
	 */
	private void forceWeiboBind() {
		ensureBindHelper();
		bindHelper.shareListener = new TopicLoginRetryListener(this);
		bindHelper.loginSina();
		pendingAction = SnsAction.BIND_SNS_ACCOUNT;
	}

	/**
	 * Same shape as startWeiboBind for Renren, using a success listener instead of a retry
	 * listener.
	 */
	private void startRenrenBind() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (!isRenrenBound()) {
				ensureBindHelper();
				bindHelper.shareListener = new TopicLoginSuccessListener(this);
				bindHelper.loginRenren();
				pendingAction = SnsAction.BIND_SNS_ACCOUNT;
			} else {
				requestSnsBind("renren");
			}
		}
	}
	
	static boolean isRenrenBound() {
		// Renren counts as bound when AuthSession holds a Renren user id.
		return (AuthSession.getRennUserId() != null);
	}
	
	private void forceRenrenBind() {
		ensureBindHelper();
		bindHelper.shareListener = new TopicLoginSuccessListener(this);
		bindHelper.loginRenren();
		pendingAction = SnsAction.BIND_SNS_ACCOUNT;
	}
	
	QqShareManager shareHelper;
	
	/**
	 * Shares to QQ friends; pendingAction is set first so the returned activity result goes to
	 * shareHelper.
	 */
	void sendShareRequest(String title, String desc, String defaultIconUrl, String link) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (shareHelper == null) {
				shareHelper = new QqShareManager(this);
			}
			pendingAction = SnsAction.SHARE_TO_SNS;
			shareHelper.shareToQq(title, desc, defaultIconUrl, link,
					new TopicQQFriendShareListener(this));
		}
	}
	
	/**
	 * Same as sendShareRequest, but the share goes to Qzone with a Qzone listener.
	 */
	void sendShareRequestWithRetry(String title, String desc, String defaultIconUrl, String link) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (shareHelper == null) {
				shareHelper = new QqShareManager(this);
			}
			pendingAction = SnsAction.SHARE_TO_SNS;
			shareHelper.shareToQzone(title, desc, defaultIconUrl, link,
					new TopicQZoneShareListener(this));
		}
	}

	void showTopicData(BaseResponse baseResponse) {
		// Shows the server's description, or a network hint when no response arrived.
		if (baseResponse != null) {
			CommonUtils.showShortToast(this, 
					baseResponse.description);
		} else {
			CommonUtils.showShortToast(this,
					"没有获取到数据，网络好像出问题了？");
		}
	}
	
	final void ensureBindHelper() {
		if (bindHelper == null) {
			bindHelper = new LoginManager(this);
		}
	}
	
	final void requestSnsBind(String platform) {
		// The loading view is shown before sending; the request carries the topic and the platform
		// name ("weibo" or "renren"), and its reply goes to TopicShareResponseHandler.
		showLoading();
		TopicShareResponseHandler handler = new TopicShareResponseHandler(this);
		ShareTopicRequest request = new ShareTopicRequest();
		request.topic = topic;
		request.source = platform;
		request.listener = handler;
		request.send();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// pendingAction is not reset here, so later results keep going to the same helper until
		// another action changes it.
		switch (pendingAction) {
		case BIND_SNS_ACCOUNT:
			if (bindHelper != null) {
				bindHelper.onActivityResult(
						requestCode, resultCode, data);
			}
			break;
		case SHARE_TO_SNS:
			if (shareHelper != null) {
				shareHelper.handleActivityResult(
					requestCode, resultCode, data);
			}
			break;
		// NONE means no outside flow was started, so the result is ignored.
		case NONE:
		default:
			break;
		}
	}
}
