/*
 * Shows one community post as the header of a list fragment whose rows come from a reply adapter,
 * and handles liking, replying with up to four images, deleting, reporting and opening zones,
 * profiles, likers and images. The post arrives in the fragment arguments, is drawn once the
 * header is inflated, and is replaced whenever a detail request answers with a non-null post,
 * which redraws the header. Replies go through a dialog; chosen images are uploaded one at a time
 * before the reply text is sent, and their bitmaps are shared with the picker screen's static
 * lists, so recycling checks those lists first.
 */
package com.cynelia.community.postdetail.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.audio.Navigator;
import com.cynelia.camera.ImageData;
import com.cynelia.camera.TakeMutiPictureForAddPostActivity;
import com.cynelia.community.LikersListActivity;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.community.adapter.NearbyBlockAdapter;
import com.cynelia.community.postdetail.adapter.PostReplyAdapter;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.DeletePostRequest;
import com.cynelia.data.mode.community.ImageInfo;
import com.cynelia.data.mode.community.ItemVeryBrief;
import com.cynelia.data.mode.community.PostDetail;
import com.cynelia.data.mode.community.PostDetailResponse;
import com.cynelia.data.mode.community.ReplyRequest;
import com.cynelia.data.mode.community.VeryBriefUserInfo;
import com.cynelia.data.ApiRequests;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;
import com.cynelia.fragment.XJYListFragment;
import com.cynelia.login.LoginActivity;
import com.cynelia.userinfo.NewUserInfoActivity;
import com.cynelia.widget.ConfirmDialog;
import com.cynelia.widget.RecyclingImageViewCDB;
import com.cynelia.widget.ReplyListDialog;
import com.cynelia.widget.ShowFullScreenImagesDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for every clickable header view; onClick dispatches on the view id,
 * so each id wired with setOnClickListener(this) below needs a matching case there.
 */
public class PostDetailListFragment extends XJYListFragment implements OnClickListener {

	/**
	 * Request code passed to startActivityForResult for the image picker; onActivityResult only
	 * handles results carrying this code.
	 */
	private static final int REQUEST_PICK_IMAGES = 10;

	private static final String TRADE_PREFIX = "[交易]";

	private static final int MAX_LIKER_AVATARS = 5;

	private static final String LIKERS_SUMMARY_FORMAT = "%s人赞过  点击查看";

	/**
	 * Slot order matters: index i here is the image index that onClick passes to openImage for the
	 * matching id, so reordering these ids changes which image opens.
	 */
	private static final int[] IMAGE_VIEW_IDS = { R.id.post_image1,
			R.id.post_image2, R.id.post_image3, R.id.post_image4 };

	private final String LOG_TAG = "PostDetailListFragment";

	private View headerView;

	protected int getLayoutId() {
		return R.layout.fragment_paid_post;
	}

	public final void reloadPost() {
		onRefresh();
	}

	public final void markNeedRefresh() {
		needRefresh = true;
	}

	protected final PostDetail getPostDetail() {
		return postDetail;
	}

	/**
	 * Starts as the post from the arguments and is replaced by each non-null post from a detail
	 * response; most methods dereference it without a null check.
	 */
	PostDetail postDetail;

	boolean needRefresh;

	/**
	 * Read from the arguments once and handed to the reply adapter, which is created only once, so
	 * a later refreshed post does not change what the adapter received.
	 */
	private boolean topPost;

	/**
	 * One-shot flag: cleared before the dialog is shown so that returning to this screen does not
	 * reopen the reply dialog.
	 */
	private boolean showReplyOnResume;

	private PostReplyAdapter commentAdapter;

	/**
	 * Compares the owner's user id with the session user name; a post whose owner or owner id is
	 * null throws here.
	 */
	private static boolean isOwner(PostDetail post) {
		return post.getOwner().getUserId().equals(AuthSession.getUserName());
	}

	private static boolean hasItem(PostDetail post) {
		return post.getItemData() != null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume but acts at most once, because the flag is cleared before the
		// dialog opens.
		if (showReplyOnResume) { // 处理另外的入口，打开详情后跳转回复状态。
			showReplyOnResume = false;
			showReplyDialog(null);
		}
	}

	/**
	 * Precondition: the arguments bundle exists and holds a PostDetail under "xjy_post_detail",
	 * otherwise the next lines throw; the reply flag defaults to false.
	 */
	private void loadArguments() {
		Bundle arguments = getArguments();
		postDetail = (PostDetail) arguments.getSerializable("xjy_post_detail");
		topPost = postDetail.isTopPost();
		showReplyOnResume = arguments.getBoolean("xjy_show_rp", false);
	}

	@Override
	protected final void addListHeader(LayoutInflater inflater, ListView listView) {
		// The header must be inflated before refreshPostViews, which returns early while
		// headerView is null.
		headerView = inflater.inflate(getLayoutId(), null);
		listView.addHeaderView(headerView);
		refreshPostViews();
	}

	@Override
	protected final void addHeaderViews(LayoutInflater inflater, ListView listView) {
	}

	@Override
	protected final void addOtherViews(LayoutInflater inflater, ListView listView) {
	}

	@Override
	protected final void addFooterViews(LayoutInflater inflater, ListView listView) {
	}

	@Override
	public void onDestroyView() {
		// Clearing headerView makes later refreshPostViews calls, for instance from a detail
		// response arriving after the view is gone, return without touching views.
		headerView = null;
		likers = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Bitmaps are recycled before the image list is cleared; clearSelectedBitmaps skips any
		// bitmap still held in the picker's static list.
		clearSelectedBitmaps();
		clearSelectedImages();
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh reloads the post quietly, without the loading step that
		// loadPostDetail(true) would trigger.
		super.onRefresh();
		loadPostDetail(false);
	}

	private void showReplyIfRequested() {
		if (showReplyOnResume) {
			showReplyOnResume = false;
			showReplyDialog(null);
		}
	}

	final void refreshPostViews() {
		// Called both when the header is added and after each detail response, so it must tolerate
		// being called before either the post or the header exists.
		if (postDetail == null  || headerView == null) {
			return;
		}

		// For the viewer's own post the author row and reply-to-owner area are hidden; otherwise
		// avatar, VIP badge, nickname, zone label and zone badge are filled and made clickable.
		boolean postByMyself = isOwner(postDetail);

		View replyOwner = headerView.findViewById(R.id.reply_owner);
		View hasReplyView = headerView.findViewById(R.id.postdetail_follow);
		if (postByMyself) {
			hasReplyView.setVisibility(View.GONE);
			replyOwner.setVisibility(View.GONE);
		} else {
			hasReplyView.setVisibility(View.VISIBLE);
			replyOwner.setVisibility(View.VISIBLE);

			RecyclingImageViewCDB ivHead = (RecyclingImageViewCDB) headerView
					.findViewById(R.id.avatar);
			TextView tvName = (TextView) headerView.findViewById(R.id.txt_name);
			TextView tvServiceZone = (TextView) headerView
					.findViewById(R.id.img_service_zone);
			ImageView ivVip = (ImageView) headerView.findViewById(R.id.img_vip);
			// nickname
			TextView tvNick = (TextView) headerView.findViewById(R.id.tv_nick);
			tvServiceZone.setOnClickListener(this);
			tvName.setOnClickListener(this);
			replyOwner.setOnClickListener(this);
			// Top posts show no zone label in the author row; the zone badge below is hidden for
			// them as well.
			if (!postDetail.isTopPost()) {
				tvName.setText(buildZoneLabel(postDetail));
				tvName.setVisibility(View.VISIBLE);
			} else {
				tvName.setVisibility(View.GONE);
			}
			VeryBriefUserInfo owner = postDetail.getOwner();
			loadAvatar(ivHead, owner.getAvatarUrl());
			if (owner.isVip()) {
				ivVip.setVisibility(View.VISIBLE);
			} else {
				ivVip.setVisibility(View.GONE);
			}
			String userName = owner.getNick();
			tvNick.setText(userName);
			if (postDetail.isTopPost()) {
				tvServiceZone.setVisibility(View.GONE);
			} else {
				tvServiceZone.setVisibility(View.VISIBLE);
				CommonUtils
						.setBackgroundCompat(
								tvServiceZone,
								NearbyBlockAdapter.getFloorDrawable(getActivity(),
										postDetail.getZoneId()));
				// The badge shows only the first character of the zone name, for example a
				// three-character name shows its first character; an empty or null name leaves the
				// badge blank over its floor background.
				String zoneName = postDetail.getZoneName();
				if (zoneName != null && zoneName.length() > 0) {
					zoneName = zoneName.substring(0, 1);
					tvServiceZone.setText(zoneName);
				} else {
					tvServiceZone.setText("");
				}
			}
		}

		ItemVeryBrief item = postDetail.getItemData();
		View itemContainer = headerView.findViewById(R.id.title_area);
		TextView tvItemTitle = ((TextView) headerView.findViewById(R.id.title));
		TextView tvItemPrice = (TextView) headerView.findViewById(R.id.tv_price);
		View timeContainer = headerView.findViewById(R.id.time_area);
		TextView btDeletePost = (TextView) headerView.findViewById(R.id.tv_delete);
		TextView tvTime = (TextView) headerView.findViewById(R.id.last_time); 
		TextView tvText = (TextView) headerView.findViewById(R.id.tv_paid_desc); // body
		TextView tvReplyCount = (TextView) headerView.findViewById(R.id.btn_reply);
		TextView tvLikeCount = (TextView) headerView.findViewById(R.id.btn_like);
		TextView tvReport = (TextView) headerView.findViewById(R.id.btn_report);
		// header部分
		itemContainer.setOnClickListener(this);
		tvTime.setVisibility(View.VISIBLE);
		timeContainer.setVisibility(View.VISIBLE);
		// The time row is always shown, with the raw time string appended to a fixed label by
		// setLastEditTime.
		setLastEditTime(tvTime, postDetail.getLastEditTime());

		// 删除
		if (!hasItem(postDetail) && isOwner(postDetail)) {
			// Only the owner of a post without item data gets a delete button; item posts can
			// never be deleted from here.
			btDeletePost.setText("删除此贴");
			btDeletePost.setVisibility(View.VISIBLE);
			btDeletePost.setOnClickListener(this);
		} else {
			btDeletePost.setVisibility(View.GONE);
		}

		// 赞
		tvLikeCount.setText("" + postDetail.getLikeNum());
		tvLikeCount.setOnClickListener(this);
		tvLikeCount.setSelected(postDetail.isLiked());

		// 回复
		if (postDetail.isAbleToReply()) {
			// The reply count button exists only when the post allows replies; otherwise it is
			// hidden and never wired to the listener.
			tvReplyCount.setText("" + postDetail.getReplyNum());
			tvReplyCount.setOnClickListener(this);
			tvReplyCount.setVisibility(View.VISIBLE);
		} else {
			tvReplyCount.setVisibility(View.GONE);
		}

		// 举报
		tvReport.setOnClickListener(this);
		// The report button is hidden for top posts, and for the owner it shows the zone label
		// instead of report text; handleReplyClick gives the same button a different action for
		// each of these cases.
		if (!postDetail.isTopPost()) {
			tvReport.setVisibility(View.VISIBLE);
		} else {
			tvReport.setVisibility(View.GONE);
		}
		if (isOwner(postDetail)) {
			tvReport.setText(buildZoneLabel(postDetail));
		} else {
			tvReport.setText("举报该贴");
		}

		// Lifts any line limit or ellipsizing from the layout so the whole body text is shown.
		tvText.setMaxLines(Integer.MAX_VALUE);
		tvText.setEllipsize(null);

		// 价格
		if (hasItem(postDetail)) {
			// The price is turned into a string, formatted by CommonUtils, and any "价格" text is
			// removed, leaving only the formatted amount in the price view.
			String price = String.valueOf(item.getPrice());
			price = CommonUtils.formatPriceLabel(price);
			price = price.replace("价格", "");
			tvItemPrice.setText(price);
			tvItemPrice.setVisibility(View.VISIBLE);
			tvItemTitle.setText(item.getName());
			String description = item.getDescription();
			if (TextUtils.isEmpty(description)) {
				description = item.getName();
				// An item without a description falls back to its name minus the four-character
				// "[交易]" prefix, e.g. "[交易]旧书" gives "旧书".
				if (description.startsWith(TRADE_PREFIX)) {
					description = description.substring(4);
				}
			}
			tvText.setText(description);
		} else {
			tvItemPrice.setVisibility(View.GONE);
			tvItemTitle.setText(postDetail.getTitle());
			tvText.setText(postDetail.getContent());
		}
		CommonUtils.applyPressedStateBackground(tvText);

		View imageViews = headerView.findViewById(R.id.header_post_images);
		List<ImageInfo> images = postDetail.getImages();
		// A null or empty image list hides the whole image strip; otherwise bindImages fills up to
		// four slots.
		if ((images != null) && (images.size() > 0)) {
			imageViews.setVisibility(View.VISIBLE);
			bindImages(imageViews, images);
		} else {
			imageViews.setVisibility(View.GONE);
		}

		View likersLayout = headerView.findViewById(R.id.likers_layout);
		// The count shown comes from getLikeNum, e.g. 12 likes gives "12人赞过  点击查看"; the row is
		// hidden when hasLikers is false.
		if (postDetail.hasLikers()) {
			likersLayout.setVisibility(View.VISIBLE);
			likersLayout.setOnClickListener(this);

			TextView txtLikersSummary = (TextView) likersLayout
					.findViewById(R.id.txt_number);
			txtLikersSummary.setText(String.format(LIKERS_SUMMARY_FORMAT,
					postDetail.getLikeNum()));
		} else {
			likersLayout.setVisibility(View.GONE);
		}

		// Subclass hook, called last so overrides see a fully bound header.
		onBindPost(headerView, postDetail);
	}

	private void updateOwnerSection(boolean isPostByMyself) {
		View replyOwner = headerView.findViewById(R.id.reply_owner);
		View hasReplyView = headerView.findViewById(R.id.postdetail_follow);
		if (isPostByMyself) {
			hasReplyView.setVisibility(View.GONE);
			replyOwner.setVisibility(View.GONE);
		} else {
			hasReplyView.setVisibility(View.VISIBLE);
			replyOwner.setVisibility(View.VISIBLE);

			RecyclingImageViewCDB ivHead = (RecyclingImageViewCDB) headerView
					.findViewById(R.id.avatar);
			TextView tvName = (TextView) headerView.findViewById(R.id.txt_name);
			TextView tvServiceZone = (TextView) headerView
					.findViewById(R.id.img_service_zone);
			ImageView ivVip = (ImageView) headerView.findViewById(R.id.img_vip);
			// nickname
			TextView tvNick = (TextView) headerView.findViewById(R.id.tv_nick);
			tvServiceZone.setOnClickListener(this);
			tvName.setOnClickListener(this);
			replyOwner.setOnClickListener(this);
			if (!postDetail.isTopPost()) {
				tvName.setText(buildZoneLabel(postDetail));
				tvName.setVisibility(View.VISIBLE);
			} else {
				tvName.setVisibility(View.GONE);
			}
			VeryBriefUserInfo owner = postDetail.getOwner();
			loadAvatar(ivHead, owner.getAvatarUrl());
			if (owner.isVip()) {
				ivVip.setVisibility(View.VISIBLE);
			} else {
				ivVip.setVisibility(View.GONE);
			}
			String userName = owner.getNick();
			tvNick.setText(userName);
			if (postDetail.isTopPost()) {
				tvServiceZone.setVisibility(View.GONE);
			} else {
				tvServiceZone.setVisibility(View.VISIBLE);
				CommonUtils
						.setBackgroundCompat(
								tvServiceZone,
								NearbyBlockAdapter.getFloorDrawable(getActivity(),
										postDetail.getZoneId()));
				String zoneName = postDetail.getZoneName();
				if (zoneName != null && zoneName.length() > 0) {
					zoneName = zoneName.substring(0, 1);
					tvServiceZone.setText(zoneName);
				} else {
					tvServiceZone.setText("");
				}
			}
		}
	}

	/**
	 * For the owner the label is just the zone name, all gray; for others it is "来自： " plus the
	 * name, and the gray span starts at index 4, the length of that prefix, so only the name is
	 * gray.
	 */
	SpannableString buildZoneLabel(PostDetail post) {
		boolean originLabelMode = isOwner(post);
		SpannableString title = new SpannableString(
				(originLabelMode ? "" : "来自： ") + post.getZoneName());
		title.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.text_gray_9)), originLabelMode ? 0 : 4,
				title.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return title;
	}

	private void updateLikers() {
		View likersLayout = headerView.findViewById(R.id.likers_layout);
		if (postDetail.hasLikers()) {
			likersLayout.setVisibility(View.VISIBLE);
			likersLayout.setOnClickListener(this);
			TextView txtLikersSummary = (TextView) likersLayout
					.findViewById(R.id.txt_number);
			txtLikersSummary.setText(String.format(LIKERS_SUMMARY_FORMAT,
					postDetail.getLikeNum()));
		} else {
			likersLayout.setVisibility(View.GONE);
		}
	}

	private void bindLikerAvatars(List likers, View likersSummary) {
		final List avatars = getLikers();
		final int likerCount = likers.size();
		for (int index = 0; index < MAX_LIKER_AVATARS; index++) {
			ViewHolder holder = (ViewHolder) avatars.get(index);
			if (index < likerCount) {
				holder.rootView.setVisibility(View.VISIBLE);
				VeryBriefUserInfo liker = (VeryBriefUserInfo) likers.get(index);
				loadAvatar(holder.imageView, liker.getAvatarUrl());
				if (liker.isVip()) {
					holder.vipBadge.setVisibility(View.VISIBLE);
				} else {
					holder.vipBadge.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.rootView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shared by avatars and post thumbnails; when no default ImageLoader is available the view is
	 * left as it is and nothing is loaded.
	 */
	protected static void loadAvatar(ImageView imageView, String url) {
		ImageLoader imageLoader = ImageLoader.getDefault();
		if (imageLoader != null) {
			imageLoader.display(imageView, url);
		}
	}

	private List likers;

	private List getLikers() {
		if (likers == null) {
			likers = new ArrayList(MAX_LIKER_AVATARS);
		}
		return likers;
	}

	protected void onBindPost(View header, PostDetail postDetail) {
	}

	private void bindPostBody() {
		ItemVeryBrief item = postDetail.getItemData();
		View itemContainer = headerView.findViewById(R.id.title_area);
		TextView tvItemTitle = ((TextView) headerView.findViewById(R.id.title));
		TextView tvItemPrice = (TextView) headerView.findViewById(R.id.tv_price);
		View timeContainer = headerView.findViewById(R.id.time_area);
		TextView btDeletePost = (TextView) headerView.findViewById(R.id.tv_delete);
		TextView tvTime = (TextView) headerView.findViewById(R.id.last_time); 
		TextView tvText = (TextView) headerView.findViewById(R.id.tv_paid_desc); // body
		TextView tvReplyCount = (TextView) headerView.findViewById(R.id.btn_reply);
		TextView tvLikeCount = (TextView) headerView.findViewById(R.id.btn_like);
		TextView tvReport = (TextView) headerView.findViewById(R.id.btn_report);
		// header部分
		itemContainer.setOnClickListener(this);
		tvTime.setVisibility(View.VISIBLE);
		timeContainer.setVisibility(View.VISIBLE);
		setLastEditTime(tvTime, postDetail.getLastEditTime());

		// 删除
		if (!hasItem(postDetail) && isOwner(postDetail)) {
			btDeletePost.setText("删除此贴");
			btDeletePost.setVisibility(View.VISIBLE);
			btDeletePost.setOnClickListener(this);
		} else {
			btDeletePost.setVisibility(View.GONE);
		}

		// 赞
		tvLikeCount.setText("" + postDetail.getLikeNum());
		tvLikeCount.setOnClickListener(this);
		tvLikeCount.setSelected(postDetail.isLiked());

		// 回复
		if (postDetail.isAbleToReply()) {
			tvReplyCount.setText("" + postDetail.getReplyNum());
			tvReplyCount.setOnClickListener(this);
			tvReplyCount.setVisibility(View.VISIBLE);
		} else {
			tvReplyCount.setVisibility(View.GONE);
		}

		// 举报
		tvReport.setOnClickListener(this);
		if (!postDetail.isTopPost()) {
			tvReport.setVisibility(View.VISIBLE);
		} else {
			tvReport.setVisibility(View.GONE);
		}
		if (isOwner(postDetail)) {
			tvReport.setText(buildZoneLabel(postDetail));
		} else {
			tvReport.setText("举报该贴");
		}

		tvText.setMaxLines(Integer.MAX_VALUE);
		tvText.setEllipsize(null);

		// 价格
		if (hasItem(postDetail)) {
			String price = String.valueOf(item.getPrice());
			price = CommonUtils.formatPriceLabel(price);
			price = price.replace("价格", "");
			tvItemPrice.setText(price);
			tvItemPrice.setVisibility(View.VISIBLE);
			tvItemTitle.setText(item.getName());
			String description = item.getDescription();
			if (TextUtils.isEmpty(description)) {
				description = item.getName();
				if (description.startsWith(TRADE_PREFIX)) {
					description = description.substring(4);
				}
			}
			tvText.setText(description);
		} else {
			tvItemPrice.setVisibility(View.GONE);
			tvItemTitle.setText(postDetail.getTitle());
			tvText.setText(postDetail.getContent());
		}
		CommonUtils.applyPressedStateBackground(tvText);

		View imageViews = headerView.findViewById(R.id.header_post_images);
		List<ImageInfo> images = postDetail.getImages();
		if ((images != null) && (images.size() > 0)) {
			imageViews.setVisibility(View.VISIBLE);
			bindImages(imageViews, images);
		} else {
			imageViews.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the four fixed slots in order; images past the fourth are not shown, and empty slots
	 * become INVISIBLE so they keep their space. Example: two images fill slots 1 and 2, and slots
	 * 3 and 4 are hidden.
	 */
	private void bindImages(View imageViewContainer, List<ImageInfo> images) {
		final int imageCount = images.size();
		final int maxCount = IMAGE_VIEW_IDS.length;
		for (int index = 0; index < maxCount; index++) {
			int resourceId = IMAGE_VIEW_IDS[index];
			ImageView imageView = (ImageView) imageViewContainer
					.findViewById(resourceId);
			if (index < imageCount) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(this);
				// Slots show the small URL; openImage later uses the large URL of the same list
				// index.
				loadAvatar(imageView, images.get(index).getSmallUrl());
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both the zone badge and the zone label open the zone; the report button goes to
		// handleReplyClick; unknown ids fall through without action.
		switch (v.getId()) {
		case R.id.title_area:
			if (hasItem(postDetail)) {
				Navigator.openItemDetail(postDetail.getItemData().getItemId(),
						getActivity());
			}
			break;
		case R.id.reply_owner:
			openOwnerProfile();
			break;
		case R.id.post_image1:
			openImage(0);
			break;
		case R.id.post_image2:
			openImage(1);
			break;
		case R.id.post_image3:
			openImage(2);
			break;
		case R.id.post_image4:
			openImage(3);
			break;
		case R.id.tv_delete:
			if (AuthSession.hasAccessKey()) {
				confirmDeletePost();
			} else {
				LoginActivity.start(getActivity());
			}
			break;
		case R.id.img_service_zone:
		case R.id.txt_name:
			openZone();
			break;
		case R.id.btn_reply:
			replyWithLoginCheck();
			break;
		case R.id.btn_like:
			likeWithLoginCheck();
			break;
		case R.id.btn_report:
			handleReplyClick();
			break;
		case R.id.likers_layout:
			openLikers();
			break;
		}
	}

	/**
	 * Does nothing for top posts. For the owner it opens the post's zone; for a logged-in
	 * non-owner it calls onCancel on the callback if one is set; a guest is sent to login.
	 */
	private void handleReplyClick() {
		if (!postDetail.isTopPost()) {
			if (isOwner(postDetail)) {
				openZone();
			} else {
				if (AuthSession.hasAccessKey()) {
					if (listener != null){
						listener.onCancel();
					}
				} else {
					LoginActivity.start(getActivity());
				}
			}
		}
	}

	private void openOwnerProfile() {
		if (AuthSession.hasAccessKey()) {
			NewUserInfoActivity.start(getActivity(), postDetail.getOwner()
					.getUserId());
		} else {
			LoginActivity.start(getActivity());
		}
	}

	/**
	 * For item posts, tapping any image opens the item instead. Otherwise, images without a large
	 * URL are left out, and an index with no image or no large URL is ignored.
	 */
	private void openImage(int urilIndex) {
		// Example: large URLs [a, null, c] and index 2 give the list [a, c] with start 1, because
		// start records the list size at the moment the wanted image is added.
		if (!hasItem(postDetail)) {
			List<ImageInfo> images = postDetail.getImages();
			int size = images.size();
			List<String> urls_temp = new ArrayList<String>(size);
			int start = -1;
			for (int i = 0; i < size; i++) {
				ImageInfo image = images.get(i);
				String url = image.getLargeUrl();
				
				if(url != null) {
					if (i == urilIndex)
						start = urls_temp.size();
					urls_temp.add(url);
				}
			}
			
			// start stays -1 when the tapped index has no large URL or lies past the image list,
			// so no viewer opens.
			if (start >= 0)
				ShowFullScreenImagesDialog.showImages(urls_temp, start,

				getFragmentManager());
		} else
			Navigator.openItemDetail(postDetail.getItemData().getItemId(),
					getActivity());
	}

	private void openLikers() {
		if (AuthSession.hasAccessKey()) {
			LikersListActivity.start(getActivity(), postDetail.getPostId(),
					getPostTitle(), postDetail.getLikeNum());
		} else {
			LoginActivity.start(getActivity());
		}
	}

	/**
	 * Falls back to the item name when the post title is empty; a post with neither a title nor
	 * item data throws here.
	 */
	protected String getPostTitle() {
		return TextUtils.isEmpty(postDetail.getTitle()) ? postDetail
				.getItemData().getName() : postDetail.getTitle();
	}

	private void openZone() {
		String zoneId = postDetail.getZoneId();
		// Only non-top posts with a non-empty zone id open a zone list; otherwise the tap is
		// ignored.
		if (zoneId != null && zoneId.length() > 0 && !postDetail.isTopPost()) {
			ZonePostListActivity.start(getActivity(), zoneId,
					postDetail.getZoneName());
		}
	}

	private void likeWithLoginCheck() {
		if (AuthSession.hasAccessKey()) {
			onFinish();
			// Sends the opposite of the current liked state, so each tap toggles the like on the
			// server.
			ApiRequests.submitCommunityFlag(postDetail.getPostId(),
					!postDetail.isLiked(), null, new PostDetailResponseHandler(
							this));
		} else {
			LoginActivity.start(getActivity());
		}
	}

	private void replyWithLoginCheck() {
		if (AuthSession.hasAccessKey()) {
			quoteId = null;
			showReplyDialog(null);
		} else {
			LoginActivity.start(getActivity());
		}
	}

	private void startReply() {
		quoteId = null;
		showReplyDialog(null);
	}

	private void showReply() {
		showReplyDialog(null);
	}

	ReplyListDialog uploadDialog;

	/**
	 * Creates a new dialog on every call and keeps it in uploadDialog, so later dismiss and
	 * refresh calls act on the latest dialog only; the text is used as the hint.
	 */
	private void showReplyDialog(String text) {
		uploadDialog = new ReplyListDialog(getActivity());
		uploadDialog.setHint(text);
		uploadDialog.setReplyListener(new ItemActionListener(this));
		uploadDialog.show();
	}

	/**
	 * Removes the same index from both parallel lists, so selectedImages and selectedBitmaps must
	 * stay aligned index by index; the removed bitmap is recycled before the dialog is refreshed.
	 */
	void selectReplyItem(int index) {
		selectedImages.remove(index);
		((Bitmap) selectedBitmaps.remove(index)).recycle();
		refreshUploadDialog();
	}

	/**
	 * With images selected, the text is stored first and sent only after uploadImageAt has worked
	 * through the images; without images it is sent at once.
	 */
	void setContentAndSend(String text) {
		postContent = text;
		if (hasSelectedImages()) {
			uploadSelectedImages();
		} else {
			sendPost();
		}
	}

	/**
	 * Only images that already have a server id are attached; images that are selected but not
	 * uploaded are left out of the request.
	 */
	final void sendPost() {
		List imageIds = null;
		if (hasSelectedImages()) {
			imageIds = new ArrayList(MAX_IMAGES);
			Iterator i = selectedImages.iterator();
			while (i.hasNext()) {
				ImageData image = (ImageData) i.next();
				if (image.imageId != null) {
					imageIds.add(image.imageId);
				}
			}
		}
		showProgress("正在发送帖子正文，请稍后...");
		final LocationInfo lastLocation = LocationHelper.getLastLocation();
		// Sending needs a last known location; without one the progress dialog is hidden and the
		// reply is not sent.
		if (lastLocation == null) {
			hideProgress();
			CommonUtils.showShortToast(getActivity(), "定位失败");
			return;
		}
		double longitude = lastLocation.longitude;
		double latitude = lastLocation.latitude;
		String postId = postDetail.getPostId();
		String quoteId = this.quoteId;
		String content = postContent;
		DataResponseHandler handler = new DataResponseHandler(this);
		ReplyRequest request = new ReplyRequest();
		request.postId = postId;
		// quoteId is null for a plain reply; replyWithLoginCheck clears it before opening the
		// dialog.
		request.replyId = quoteId;
		request.content = content;
		request.images = imageIds;
		request.latitude = latitude;
		request.longitude = longitude;
		request.listener = handler;
		request.send();
	}

	/**
	 * After a successful send the dialog closes, the selection is dropped, with bitmaps recycled
	 * unless the picker still holds them, and the post reloads.
	 */
	void finishSendAndRefresh() {
		if (uploadDialog != null) {
			uploadDialog.dismiss();
		}
		clearSelectedImages();
		clearSelectedBitmaps();
		onRefresh();
	}

	void hideReplyDialog() {
		if (uploadDialog != null) {
			uploadDialog.dismiss();
		}
	}

	/**
	 * onFinish is called only for a visible load; the response handler receives the same flag.
	 */
	void loadPostDetail(boolean showLoading) {
		if (showLoading) {
			onFinish();
		}
		ApiRequests.community(postDetail.getPostId(),
				new ConditionalResponseHandler(this, showLoading));
	}

	/**
	 * Assumes the response is a PostDetailResponse; a null post keeps the current one and skips
	 * the redraw and the callback.
	 */
	void onDetailResponse(BaseResponse response) {
		PostDetail newDetail = ((PostDetailResponse) response).postDetail;
		if (newDetail != null) {
			postDetail = newDetail;
			refreshPostViews();
			if (listener != null) {
				listener.onDetailLoaded(postDetail);
			}
		}
	}

	/**
	 * The delete only starts from the confirm listener, after the user picks the delete button.
	 */
	protected final void confirmDeletePost() {
		ConfirmDialog.showWithButtons(getActivity(), "确定删除该帖子？", "取消", "删除",
				new DialogConfirmListener(this));
	}

	/**
	 * onFinish runs before the request is sent; DeleteResponseHandler receives the outcome.
	 */
	void deletePost() {
		onFinish();
		String postId = postDetail.getPostId();
		DeleteResponseHandler handler = new DeleteResponseHandler(this);
		DeletePostRequest request = new DeletePostRequest();
		request.postId = postId;
		request.listener = handler;
		request.send();
	}

	void onDeleteSuccess() {
		try {
			showLongToast("删除帖子成功~");
			Activity act = getActivity();
			Intent intent = new Intent();
			intent.putExtra("xjy_post_id", postDetail.getPostId());
			// Result code 2 and the "xjy_post_id" extra tell the calling screen which post was
			// deleted; the broadcast lets other screens react too.
			act.setResult(2, intent);
			act.finish();
			act.sendBroadcast(new Intent("com.cynelia.delete_post"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the server's description when a response exists, otherwise a generic network error.
	 */
	void showResponseError(BaseResponse response) {
		if (response != null) {
			showLongToast(response.description);
		} else {
			showLongToast("没有获取到数据，网络好像出问题了？");
		}
	}

	protected static void setLastEditTime(TextView tvLastEditTime,
			String lastUpdateTimeStr) {
		tvLastEditTime.setText("最后编辑时间：" + lastUpdateTimeStr);
	}

	@Override
	public final BaseListAdapter createAdapter() {
		// Created once and cached, so the post id, owner id, top flag and reply permission it
		// receives are those of the post present at first creation.
		if (commentAdapter == null) {
			commentAdapter = new PostReplyAdapter(getActivity(),
					postDetail.getPostId(), postDetail.getOwner().getUserId(),
					topPost, postDetail.isAbleToReply());
			commentAdapter.setListener(new ImagePreviewListener(this));
		}
		return commentAdapter;
	}

	/**
	 * 确认是否登录，如果登录则显示回复框
	 * */
	void replyIfLoggedIn(String contentHint) {
		if (AuthSession.hasAccessKey()) {
			showReplyDialog(contentHint);
		} else {
			LoginActivity.start(getActivity());
		}
	}

	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
	}

	/**
	 * Receives onDetailLoaded after each refreshed post and onCancel from a non-owner's tap on the
	 * report button; may be null.
	 */
	PostDetailCallback listener;
	public final void setPostDetailCallback(PostDetailCallback listener) {
		this.listener = listener;
	}

	// upload task -begin

	private static final int MAX_IMAGES = 4;

	/**
	 * Holds ImageData entries in the same order as selectedBitmaps; both are capped at four by the
	 * picker check.
	 */
	List selectedImages = new ArrayList(MAX_IMAGES);

	List selectedBitmaps = new ArrayList(MAX_IMAGES);

	String postContent;

	/**
	 * Id of the reply being quoted; passed as the request's replyId and reset to null for a plain
	 * reply.
	 */
	String quoteId;

	private ProgressDialog progressDialog;

	final boolean hasSelectedImages() {
		return selectedImages.size() > 0;
	}

	private void openImagePicker() {
		if (selectedImages.size() == MAX_IMAGES) {
			CommonUtils.showShortToast(getActivity(),
					"最多可添加4张图片。请删除后再添加");
		} else {
			if (hasSelectedImages()) {
				TakeMutiPictureForAddPostActivity.editImages.clear();
				TakeMutiPictureForAddPostActivity.editImages.addAll(selectedImages);
				TakeMutiPictureForAddPostActivity.bitmapList.clear();
				TakeMutiPictureForAddPostActivity.bitmapList.addAll(selectedBitmaps);
			} else {
				TakeMutiPictureForAddPostActivity.editImages.clear();
				TakeMutiPictureForAddPostActivity.byteDataList.clear();
				TakeMutiPictureForAddPostActivity.ensurePopup();
			}
			Intent intent = new Intent(getActivity(),
					TakeMutiPictureForAddPostActivity.class);
			startActivityForResult(intent, REQUEST_PICK_IMAGES);

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for the picker request code are handled; any other code is ignored here.
		if (requestCode == REQUEST_PICK_IMAGES) {
			// 如按返回键则不需要处理数据
			if (resultCode == Activity.RESULT_OK) {
				// When setupThumbnails reports success the picker's images and bitmaps replace the
				// selection; otherwise the selection is emptied, and either way the dialog shows
				// the new bitmaps.
				if (TakeMutiPictureForAddPostActivity.setupThumbnails()) {
					clearSelectedImages();
					selectedImages.addAll(TakeMutiPictureForAddPostActivity.editImages);
					TakeMutiPictureForAddPostActivity.initAnimViews();
					// clearSelectedBitmaps runs before the picker bitmaps are added, and it skips
					// bitmaps still in the picker list, so a kept image is never recycled while
					// still selected.
					clearSelectedBitmaps();
					selectedBitmaps.addAll(TakeMutiPictureForAddPostActivity.bitmapList);
					TakeMutiPictureForAddPostActivity.clearBytes();
				} else {
					clearSelectedImages();
					clearSelectedBitmaps();
				}
				refreshUploadDialog();
			} else {
				// On cancel, picker bitmaps that are not part of the current selection are
				// recycled, so bitmaps the user still has selected stay usable.
				if (TakeMutiPictureForAddPostActivity.bitmapList != null) {
					Iterator i = TakeMutiPictureForAddPostActivity.bitmapList.iterator();
					while (i.hasNext()) {
						Bitmap bitmap = (Bitmap) i.next();
						if (!selectedBitmaps.contains(bitmap)) {
							if (!bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					}
					TakeMutiPictureForAddPostActivity.clearBytes();
				}
			}

		}

	}

	private void handlePickerResult() {
		if (TakeMutiPictureForAddPostActivity.setupThumbnails()) {
			clearSelectedImages();
			selectedImages.addAll(TakeMutiPictureForAddPostActivity.editImages);
			TakeMutiPictureForAddPostActivity.initAnimViews();
			clearSelectedBitmaps();
			selectedBitmaps.addAll(TakeMutiPictureForAddPostActivity.bitmapList);
			TakeMutiPictureForAddPostActivity.clearBytes();
		} else {
			clearSelectedImages();
			clearSelectedBitmaps();
		}
		refreshUploadDialog();
	}

	private void recycleRejectedBitmaps() {
		if (TakeMutiPictureForAddPostActivity.bitmapList != null) {
			Iterator i = TakeMutiPictureForAddPostActivity.bitmapList.iterator();
			while (i.hasNext()) {
				Bitmap bitmap = (Bitmap) i.next();
				if (!selectedBitmaps.contains(bitmap)) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
			TakeMutiPictureForAddPostActivity.clearBytes();
		}
	}

	/**
	 * Recycles each selected bitmap that is non-null, not yet recycled and not held by the
	 * picker's static list, then empties the selection whatever was recycled.
	 */
	final void clearSelectedBitmaps() {
		if ((selectedBitmaps != null) && (selectedBitmaps.size() > 0)) {
			Iterator i = selectedBitmaps.iterator();
			while (i.hasNext()) {
				Bitmap bitmap = (Bitmap) i.next();
				if ((bitmap != null) && (!bitmap.isRecycled())
						&& (!isPickerBitmap(bitmap))) {
					bitmap.recycle();
				}
			}
			selectedBitmaps.clear();
		}
	}

	/**
	 * The picker's bitmapList is static and shared with this fragment, so a bitmap found there
	 * must not be recycled here.
	 */
	private static boolean isPickerBitmap(Bitmap bitmap) {
		return TakeMutiPictureForAddPostActivity.bitmapList.contains(bitmap);
	}

	final void clearSelectedImages() {
		selectedImages.clear();
	}

	private void loadPickedImages() {
		clearSelectedImages();
		selectedImages.addAll(TakeMutiPictureForAddPostActivity.editImages);
		TakeMutiPictureForAddPostActivity.initAnimViews();
	}

	private void loadPickedBitmaps() {
		clearSelectedBitmaps();
		selectedBitmaps.addAll(TakeMutiPictureForAddPostActivity.bitmapList);
		TakeMutiPictureForAddPostActivity.clearBytes();
	}

	/**
	 * Gives the dialog the current bitmap list; it does nothing when no dialog was ever shown.
	 */
	final void refreshUploadDialog() {
		if (uploadDialog != null) {
			uploadDialog.setData(selectedBitmaps);
		}
	}

	private void uploadSelectedImages() {
		int size = selectedImages.size();
		int start = 0;
		uploadImageAt(selectedImages, start, size);
	}

	/**
	 * Precondition: index < size, since the do-while reads images.get(index) before checking. It
	 * scans from index for the first image with data and no id, starts its upload and returns; if
	 * none is found the reply is sent. Example: three images where only the second lacks an id,
	 * starting at 0, upload index 1.
	 */
	final void uploadImageAt(List images, int index, int size) {
		int imageIndex = index;
		do {
			ImageData image = (ImageData) images.get(imageIndex);
			if ((image != null) && (image.imageId == null)
					&& (image.data != null)) {
				showProgress("正在上传图片，请稍后...");
				ApiRequests.uploadImage(image.data,
						new ImageUploadResponseHandler(this, image,
								imageIndex, size, images));
				return;
			}
		} while (++imageIndex < size);
		// Reached only when no image from the start index onward needs uploading.
		finishUpload();
	}

	/**
	 * Hides the upload progress and then sends the reply, which shows its own progress message.
	 */
	final void finishUpload() {
		hideProgress();
		sendPost();
	}

	private void showProgress(String text) {
		// One progress dialog is created lazily and reused; each call only changes its message and
		// shows it again.
		if (progressDialog == null) {
			progressDialog = CommonUtils.createProgressDialog(getActivity());
		}
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	// upload task -end

}
