/*
 * Shows the item list of one topic, with a header built in code that holds the topic image, its
 * description and a horizontally scrolling bar of buttons. The header data is fetched with a
 * TopicDataRequest, then stored in topicData and bound by bindHeader. topicData outlives the view,
 * so a recreated view binds it again without a new request. Each button tap goes through a shared
 * TopicListMenuClickListener to one of the static actions below. Most of those actions read
 * topicData.shareInfo and pass it to the host's listener, doing nothing until both exist.
 */
package com.cynelia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.ItemListAdapter2;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ShareContent;
import com.cynelia.data.mode.TopicDataRequest;
import com.cynelia.data.mode.TopicDataResponse;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;

/**
 * The items of one topic (argument "topic"). The header shows the topic's image and description,
 * loaded with getTopicData, and a share bar whose buttons hand the topic's share content to the
 * ShareActions listener of the host.
 */
public class TopicListFragment extends TopicOrCategoryFragment {

	/**
	 * Parallel to SHARE_BUTTON_LABELS: button i gets the id at i and the label at i, so both
	 * arrays must keep the same length and order, since the loop runs over this array's length.
	 */
	private static final int[] SHARE_BUTTON_IDS = { R.id.share_to_friends_button,
			R.id.share_to_timeline_button, R.id.share_weibo_button, R.id.share_qzone_button,
			R.id.report_button, R.id.remove_button, R.id.refresh_button, R.id.copy_button };

	private static final String[] SHARE_BUTTON_LABELS = { "微信好友", "朋友圈", "新浪微博",
			"QQ空间", "QQ好友", "关闭", "刷新", "复制链接" };

	/**
	 * Null when the fragment has no arguments; it is passed to the adapter and to every header
	 * request.
	 */
	private String topic;

	private ShareActions topicListener;

	/**
	 * Replaced by each topic data response and kept across view recreation.
	 */
	private TopicDataResponse topicData;

	/**
	 * The three header views exist only between addHeaderViews and onDestroyView.
	 */
	private ImageView topImage;

	private TextView topDescription;

	private View shareBar;

	/**
	 * Read when a button is tapped, so it may be set before or after the view exists.
	 */
	public final void setTopicListener(ShareActions listener) {
		topicListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		topic = args == null ? null : args.getString("topic");
	}

	@Override
	public final BaseListAdapter createAdapter() {
		ItemListAdapter2 adapter = new ItemListAdapter2(getActivity());
		adapter.setCity(topic);
		// A tapped row is handled by this listener, which holds the fragment.
		adapter.setListener(new TopicListSelectListener(this));
		return adapter;
	}

	@Override
	protected final void addHeaderViews(LayoutInflater inflater, ListView listView) {
		Context context = getActivity();
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);

		topImage = new ImageView(context);
		topImage.setAdjustViewBounds(true);
		header.addView(topImage, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		topDescription = new TextView(context);
		int padding = CommonUtils.dpToPx(context, 10);
		topDescription.setPadding(padding, padding, padding, padding);
		header.addView(topDescription);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		// One listener instance serves all buttons, which differ only by the id set below.
		TopicListMenuClickListener menuListener = new TopicListMenuClickListener(this);
		for (int i = 0; i < SHARE_BUTTON_IDS.length; i++) {
			TextView button = new TextView(context);
			button.setId(SHARE_BUTTON_IDS[i]);
			button.setText(SHARE_BUTTON_LABELS[i]);
			// The horizontal padding is halved: with 10 dp that is 5 dp at each side and 10 dp
			// above and below.
			button.setPadding(padding / 2, padding, padding / 2, padding);
			button.setOnClickListener(menuListener);
			bar.addView(button);
		}
		// The scroll view lets the row of eight buttons be wider than the screen.
		android.widget.HorizontalScrollView barScroll = new android.widget.HorizontalScrollView(context);
		barScroll.addView(bar);
		shareBar = barScroll;
		header.addView(barScroll);
		// Passing false makes the header unselectable, so taps on it don't reach the list's item
		// click handling.
		listView.addHeaderView(header, null, false);

		// Only the first view fetches the data; a recreated view reuses what was already received.
		if (topicData == null) {
			requestTopicData();
		} else {
			bindHeader();
		}
	}

	@Override
	public void onDestroyView() {
		// Nulling these lets bindHeader tell that no view exists when a response arrives after the
		// view is gone.
		topImage = null;
		topDescription = null;
		shareBar = null;
		super.onDestroyView();
	}

	@Override
	protected final void onPullRefresh() {
		// A pull refresh also fetches the header data again; the list itself reloads in the base
		// class's onRefresh after this hook.
		requestTopicData();
	}

	private void requestTopicData() {
		TopicDataRequest request = new TopicDataRequest();
		request.setTopic(topic);
		// The handler holds this fragment so the response can be stored and bound to the header.
		request.listener = new TopicListResponseHandler(this);
		request.send();
	}

	private void bindHeader() {
		// Returns early when there is no view yet or no data yet; whichever of the two arrives
		// later binds the header.
		if (topImage == null || topicData == null) {
			return;
		}
		if (topicData.topImageUrl != null) {
			ImageLoader.getDefault().display(topImage, topicData.topImageUrl);
			topImage.setVisibility(View.VISIBLE);
		} else {
			topImage.setVisibility(View.GONE);
		}
		topDescription.setText(topicData.topDescription);
		// Only null hides the text; an empty description leaves an empty visible row.
		topDescription.setVisibility(topicData.topDescription == null ? View.GONE : View.VISIBLE);
		// The bar is hidden exactly when share() would return null for lack of share content.
		shareBar.setVisibility(topicData.shareInfo == null ? View.GONE : View.VISIBLE);
	}

	// The actions below are called by the fragment's helper classes.

	static void handleTopicResponse(TopicListFragment fragment, BaseResponse response) {
		// Any other response type leaves the previous data and header as they were.
		if (response instanceof TopicDataResponse) {
			fragment.topicData = (TopicDataResponse) response;
			fragment.bindHeader();
		}
	}

	/**
	 * The topic link at the end of the list opens that topic.
	 */
	static void selectTopic(TopicListFragment fragment, String topicId) {
		if (fragment.topicListener != null && topicId != null) {
			fragment.topicListener.onSelect(topicId);
		}
	}

	private static ShareContent share(TopicListFragment fragment) {
		// Returns null unless both the listener and the data exist, so callers that get non-null
		// may use topicListener directly.
		if (fragment.topicListener == null || fragment.topicData == null) {
			return null;
		}
		return fragment.topicData.shareInfo;
	}

	static void shareToFriends(TopicListFragment fragment) {
		ShareContent s = share(fragment);
		if (s != null) {
			fragment.topicListener.onShareItem(s.title, s.content, s.imageUrl, s.topicUrl);
		}
	}

	static void shareToTimeline(TopicListFragment fragment) {
		ShareContent s = share(fragment);
		if (s != null) {
			fragment.topicListener.onReport(s.title, s.content, s.imageUrl, s.topicUrl);
		}
	}

	static void shareWeibo(TopicListFragment fragment) {
		if (share(fragment) != null) {
			fragment.topicListener.onRefresh();
		}
	}

	static void shareQzone(TopicListFragment fragment) {
		ShareContent s = share(fragment);
		if (s != null) {
			fragment.topicListener.onShareToTimeline(s.title, s.content, s.imageUrl, s.topicUrl);
		}
	}

	static void reportTopic(TopicListFragment fragment) {
		ShareContent s = share(fragment);
		if (s != null) {
			fragment.topicListener.onShareToFriends(s.title, s.content, s.imageUrl, s.topicUrl);
		}
	}

	static void removeTopic(TopicListFragment fragment) {
		if (fragment.topicListener != null) {
			fragment.topicListener.onCancel();
		}
	}

	/**
	 * Works without a listener, unlike the other actions.
	 */
	static void refreshTopics(TopicListFragment fragment) {
		fragment.startRefresh();
	}

	static void copyLink(TopicListFragment fragment) {
		ShareContent s = share(fragment);
		// Besides share content, copying also needs a topic url.
		if (s != null && s.topicUrl != null) {
			fragment.topicListener.onRemove(s.topicUrl);
		}
	}
}
