package com.cynelia.activity.itemdetail;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pageindicatorlib.CirclePageIndicator;
import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.activity.edititem.EditBuyingItemActivity;
import com.cynelia.activity.edititem.EditSellingItemActivity;
import com.cynelia.activity.map.AMapActivity;
import com.cynelia.assurance.AddAssuranceActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.chat.ChatActivity;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.dialog.ChoiceDialog;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginManager;
import com.cynelia.data.LoginResponseHandler;
import com.cynelia.data.QqShareManager;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.WeixinShareManager;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ComplainRequest;
import com.cynelia.data.mode.ConfirmDeliveryRequest;
import com.cynelia.data.mode.DealEvaluation;
import com.cynelia.data.mode.InsuranceType;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.LikeItemRequest;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.image.AudioDownloader;
import com.cynelia.image.ImageLoader;
import com.cynelia.invite.InviteFriendsHelpActivity;
import com.cynelia.push.PushMessageHandler;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.DialogHelper;
import com.cynelia.util.LocationHelper;
import com.cynelia.widget.ActionSheetDialog;
import com.cynelia.widget.ActionSheetDialog2;
import com.cynelia.widget.BaseDialog;
import com.cynelia.widget.ConfirmDialog;
import com.cynelia.widget.DealEvaluationDialog;
import com.cynelia.widget.ImageDialog;
import com.cynelia.widget.MessageDialog;
import com.cynelia.widget.ScrollSelectDialog;
import com.cynelia.widget.ShowFullScreenImagesDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Extends XJYReturnHomeFragmentActivity, whose showLoading, finishDelayed, isPausedFlag,
 * bindBackButton and getContext this class calls. The fields item, counterpart, isOwner and
 * clickListener are package-private so the listener classes in this package, which get this
 * activity in their constructors, can read and change them.
 */
public class ItemDetailActivity extends XJYReturnHomeFragmentActivity {

	public static final String EXTRA_ITEM_ID = "xjy_item_id";
	/**
	 * When true, onBackPressed hands the last loaded item back to the caller as the "ItemDetail"
	 * extra with RESULT_OK.
	 */
	public static final String EXTRA_NEED_RETURN_DATA = "xjy_need_return_data";

	private static final String TAG = "ItemDetailActivity";

	/**
	 * Created by the first bind and added to the summary container. Later binds only call setItem,
	 * so the container never receives a second summary fragment. Its concrete type, selling or
	 * buying, is fixed by whichever branch ran first.
	 */
	SummaryTopFragment summaryFragment;

	/**
	 * Latest loaded detail, null until a load result arrives. Handlers such as completeDeal,
	 * copyItemUrl and recommendItem dereference it without a check, so they must only be reachable
	 * after a successful bind.
	 */
	ItemDetail item;

	/**
	 * The seller of a sale listing or the buyer of a request. Its uid is compared with the
	 * logged-in user to set isOwner, and an item without it fails binding with error 004.
	 */
	UserDetail counterpart;

	ViewPager picturePager;

	private BroadcastReceiver loginReceiver;

	ScrollView contentScroll;

	TextView statusText;

	ItemDetailClickListener clickListener;
	ItemDetailResponseListener itemCallback;

	private String itemId;
	private boolean needReturnData = false;
	/**
	 * Stays -1 when the caller passed no "xjy_from_page" extra. The value is forwarded unchanged
	 * to the buyer bottom fragment in showBuyerBottom.
	 */
	private int fromPage = -1;

	/**
	 * Request codes for editItem and openAddAssurance. onActivityResult reloads the item only when
	 * the returned result code equals the same number as the request code.
	 */
	private final int REQUEST_EDIT = 1;
	private final int REQUEST_INSURANCE = 2;

	private final String recommendLoginHint = "需要先登录才能推荐~";

	/**
	 * True only when the logged-in user name equals the counterpart's uid. It is false while
	 * logged out because String.equals(null) returns false.
	 */
	boolean isOwner = false;
	/**
	 * Read by showErrorIfAlive. It is set true in onCreate just before the first load.
	 */
	boolean alive = true;
	LoginManager snsBinder = null;
	WeixinShareManager weixinShareHelper;
	private QqShareManager snsShareHelper;
	/**
	 * Names the SNS flow that launched an external activity, so onActivityResult can pass the
	 * result to snsBinder or to snsShareHelper. It is set when an account binding or a QQ share
	 * starts.
	 */
	SnsAction pendingAction = SnsAction.NONE;
	boolean loading = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		itemId = intent.getStringExtra(EXTRA_ITEM_ID);
		needReturnData = intent.getBooleanExtra(EXTRA_NEED_RETURN_DATA, false);
		fromPage = intent.getIntExtra("xjy_from_page", -1);
		if (itemId == null) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				String uriString = uri.toString().trim();
				String schema = "xjyitemid://";
				int index = uriString.indexOf(schema);
				if (index >= 0) {
					index += schema.length();
					if (index < uriString.length()) {
						String id = uriString.substring(index).trim();
						if (id.length() > 0) {
							itemId = id;
						}
					}
				}
			}
		}
		// One click listener instance for the whole screen. Binding attaches it to the map
		// thumbnail, zone bar, like button, insurance views, receipt layout and rating images.
		clickListener = new ItemDetailClickListener(this);
		
		
		this.setContentView(R.layout.activity_item_detail2);
		contentScroll = (ScrollView) findViewById(R.id.layout_remainder);
		// Kept invisible while the detail loads. bindItemDetail posts ShowWidgetTask once binding
		// is done.
		contentScroll.setVisibility(View.INVISIBLE);

		picturePager = (ViewPager) findViewById(R.id.layout_bg_pictures);
		ViewGroup.LayoutParams picLayoutParam = picturePager.getLayoutParams();
		DisplayMetrics metrics = CommonUtils.getDisplayMetrics2(this);
		// Sets the pager height to the screen width so the picture area is square. The params
		// object is edited in place before the first layout pass, so the new height is used
		// without a setLayoutParams call.
		picLayoutParam.height = metrics.widthPixels;
		// With no id from either source, a toast shows and the activity finishes. Nothing is
		// registered on this path, so the null checks in onDestroy skip cleanup.
		if (itemId == null) {
			CommonUtils.showShortToast(ItemDetailActivity.this,
					"001交易详情数据异常，请联系小交易客服");
			finishDelayed();
		} else {
			// Sets up the image loader and audio downloader only when no default image loader
			// exists yet. Later code such as the map thumbnail and picture dialogs checks
			// ImageLoader.getDefault() for null before use.
			if (ImageLoader.getDefault() == null) {
				ImageLoader.getInstance(getApplicationContext());
				AudioDownloader.init(getApplicationContext());	
			}
			// The login receiver is registered before the first load, so a login broadcast sent
			// while this screen is open reaches LoginReceiver. onDestroy unregisters it.
			registerLoginReceiver();
			alive = true;
			loadItemDetail();
			bindBackButton();
			if (PushMessageHandler.isPushMessage(getIntent())) {
				UmengEvents.onEvent(this, "item_detail_nearby_push");
			}
		}
	}

	/**
	 * Sets up both media helpers without first checking for an existing default loader.
	 */
	private void initServices() {
		ImageLoader.getInstance(this.getApplicationContext());
		AudioDownloader.init(this.getApplicationContext());
	}

	/**
	 * Reads the same three extras as onCreate, with null, false and -1 as the defaults.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		itemId = intent.getStringExtra(EXTRA_ITEM_ID);
		needReturnData = intent.getBooleanExtra(EXTRA_NEED_RETURN_DATA, false);
		fromPage = intent.getIntExtra("xjy_from_page", -1);
	}

	private void parseItemIdFromUri() {
		Uri uri = getIntent().getData();
		if (uri != null) {
			String uriString = uri.toString().trim();
			String schema = "xjyitemid://";
			int index = uriString.indexOf(schema);
			if (index >= 0) {
				index += schema.length();
				if (index < uriString.length()) {
					String id = uriString.substring(index).trim();
					if (id.length() > 0) {
						itemId = id;
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(ItemDetailActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ItemDetailActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver and cancels pending binder work before the superclass tears
		// down. Nulling both fields keeps a second call from unregistering twice.
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
		if (snsBinder != null) {
			snsBinder.cancelAll();
			snsBinder = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Sets a result only when the caller asked for one and a load has succeeded. Otherwise the
		// activity keeps its default result, RESULT_CANCELED, unless something else set one.
		if (needReturnData && item != null) {
			Intent intent = new Intent();
			intent.putExtra("ItemDetail", item);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	private void registerLoginReceiver() {
		// Listens only for the "com.cynelia.ACTION_LOGIN" broadcast. The receiver holds this
		// activity so it can react when a login finishes.
		loginReceiver = new LoginReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cynelia.ACTION_LOGIN");
		registerReceiver(loginReceiver, filter);
	}

	/**
	 * Public entry that reloads the whole detail through loadItemDetail.
	 */
	public final void onRecordStart() {
		loadItemDetail();
	}

	/**
	 * Without network, a toast shows and the activity finishes instead of showing an empty screen.
	 * Otherwise the loading state shows and a request for itemId is sent with a new
	 * ItemDetailResponseListener. This same path also reruns after edits and insurance changes
	 * through onActivityResult.
	 */
	final void loadItemDetail() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
			finishDelayed();
		} else {
			showLoading();
			itemCallback = new ItemDetailResponseListener(this);
			ApiRequests.submitDelete(itemId, itemCallback);
		}
	}

	/**
	 * Does nothing once alive is false. Otherwise it skips only the toast while the activity is
	 * paused, and still schedules finishDelayed.
	 */
	private void showErrorIfAlive(String message) {
		if (alive) {
			if (!isPausedFlag())
				CommonUtils.showShortToast(ItemDetailActivity.this, message);
			finishDelayed();
		}
	}
	
	/**
	 * Used for data errors found while binding, such as codes 004 and 005. The toast is skipped
	 * while paused, but finishDelayed is scheduled in every case.
	 */
	final void showError(String message) {
		if (!isPausedFlag()) CommonUtils.showShortToast(ItemDetailActivity.this, message);
		finishDelayed();
	}

	private void deleteVoiceFile() {
		// Removes the locally cached copy of the item's voice note. This happens only when the
		// item has a voice URL, the downloader instance exists, and it maps that URL to a local
		// path.
		if (item != null && item.itemVoiceUrl != null) {
			AudioDownloader ad = AudioDownloader.instance;
			if (ad != null) {
				String local = ad.getLocalPath(item.itemVoiceUrl);
				if (local != null) {
					File file = new File(local);
					file.delete();
				}
			}
		}
	}

	void bindItemDetail() {

		// The counterpart whose uid decides ownership is the seller for a sale listing and the
		// buyer for a request. If it or its uid is missing or empty, error 004 shows and the
		// method returns before any view is bound.
		if (item.forSale) {
			counterpart = item.itemSeller;
		} else {
			counterpart = item.itemBuyer;
		}
		boolean ownership = false;
		if (counterpart != null) {
			String counterPartUserId = counterpart.getUid();
			if (counterPartUserId != null && counterPartUserId.length() > 0) {
				String currentUserId = AuthSession.getUserName();
				isOwner = counterPartUserId.equals(currentUserId);
				ownership = true;
			}
		}
		if (!ownership) {
			showError("004交易详情数据异常，请联系小交易客服");
			return;
		}

		List<String> imageUrlList = item == null ? null : ItemDetail
				.getAllLargeUrls(item);
		// Requests without pictures get the bundled default picture, so a request always has
		// exactly one page in that case. A sale listing without pictures keeps its empty or null
		// list.
		if (!item.forSale) {
			if (imageUrlList == null || imageUrlList.size() == 0) {
				// a request without pictures shows a default picture
				imageUrlList = new ArrayList<String>(1);
				imageUrlList.add("request_default_large.jpg");
			}
		}
		PictureFragmentAdapter fragmentAdapter = new PictureFragmentAdapter(
				getSupportFragmentManager(), imageUrlList);
		picturePager = (ViewPager) findViewById(R.id.layout_bg_pictures);
		picturePager.setAdapter(fragmentAdapter);
		CirclePageIndicator pager = (CirclePageIndicator) findViewById(R.id.indicator_item_large);

		// Indicator and touch handling depend on the picture count. Two or more pages show the
		// circle indicator and share one ViewPagerTouchListener between pager and indicator.
		// Exactly one page hides the indicator and uses a tap listener. Zero pages or a null list
		// hide it and install NoOpTouchListener.
		if (imageUrlList != null && imageUrlList.size() > 1) {
			pager.setViewPager(picturePager);
			pager.setVisibility(View.VISIBLE);
			pager.invalidate();

			ViewPagerTouchListener touchListener = new ViewPagerTouchListener(
					this);
			picturePager.setOnTouchListener(touchListener);
			pager.setOnTouchListener(touchListener);
		} else if (imageUrlList != null && imageUrlList.size() == 1) {
			pager.setVisibility(View.GONE);
			picturePager.setOnTouchListener(new TapTouchListener(this));
		} else {
			pager.setVisibility(View.GONE);
			picturePager.setOnTouchListener(new NoOpTouchListener(this));
		}

		ImageView mapThumbView = (ImageView) findViewById(R.id.image_item_map_thumb);
		View mapThumbLayout = findViewById(R.id.layout_map_thumb);
		// The map row appears only when the item has a thumbnail URL. The image is requested only
		// if a default ImageLoader exists, so without one the row shows but stays empty.
		if (item != null && item.mapThumb != null) {
			mapThumbLayout.setVisibility(View.VISIBLE);
			mapThumbView.setOnClickListener(clickListener);
			ImageLoader loader = ImageLoader.getDefault();
			if (loader != null) {
				loader.display(mapThumbView, item.mapThumb);
			}
		} else {
			mapThumbLayout.setVisibility(View.GONE);
		}

		TextView nameView = (TextView) findViewById(R.id.text_item_name);
		nameView.setText(item.itemName);

		statusText = (TextView) findViewById(R.id.text_item_status);
		// Moves the status label from the centre to the right edge. CENTER_HORIZONTAL is cleared
		// by passing 0, ALIGN_PARENT_RIGHT is set, and margin and padding are multiples of the
		// pixel size of 1 dp. For example, on a screen where 1 dp is 3 px, the right margin
		// becomes 255 px and the side padding 15 px.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		int fontDensity = CommonUtils.dpToPx(this, 1);
		lp.rightMargin = fontDensity * 85;
		statusText.setLayoutParams(lp);
		statusText.setPadding(fontDensity * 5, 0, fontDensity * 5, 0);

		// Initial header text only. For sale listings, onTextEntered(null) further down clears it,
		// and only the branches that call setWorthRatioStatus put a ratio text back.
		if (item.forSale) {
			statusText.setText("100%值得买");
		} else {
			statusText.setText("求购详情");
		}

		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		TextView priceView = (TextView) findViewById(R.id.text_item_price);
		String itemPrice;
		// A price of 0 means the price is negotiable and shows that text instead of "￥0". Any
		// other value is shown after the yuan sign, so 150 gives "￥150".
		if (item.itemPrice == 0) {
			itemPrice = "价格面议";
		} else {
			itemPrice = "￥" + item.itemPrice;
		}
		priceView.setText(itemPrice);

		TextView recommendButton = (TextView) findViewById(R.id.button_item_like);
		recommendButton.setOnClickListener(clickListener);
		if (item.itemLiked) {
			recommendButton.setText("已推荐");
		} else {
			recommendButton.setText("推荐");
		}

		// Condition is shown only for sale listings. Values of 10 or more, exactly 9, exactly 8,
		// and 7 or less each get their own label, so every int maps to one label.
		TextView qualityView = (TextView) findViewById(R.id.text_item_quality);
		if (item.forSale) {
			int quality = item.itemCondition;
			String qualityStr = "新旧程度：";
			if (quality >= 10) {
				qualityStr += "全新";
			} else if (quality == 9) {
				qualityStr += "9成新";
			} else if (quality == 8) {
				qualityStr += "8成新";
			} else if (quality <= 7) {
				qualityStr += "8成下";
			}
			qualityView.setText(qualityStr);
		} else {
			qualityView.setVisibility(View.GONE);
		}

		TextView statusView = (TextView) findViewById(R.id.text_item_due_time);
		String statusContent = null;
		if (item == null) {
			statusContent = null;
		} else {
			// For sale listings, open and any unlisted state show the remaining time; closed,
			// failed and outdated show the expired text; complete, TBD, waiting-confirmation,
			// complained and finished show the sold text. Requests only tell open, which shows the
			// remaining time, from every other state, which shows the expired text.
			if (item.forSale) {
				switch (item.itemState) {
				case eItemStateOpen:
					statusContent = "失效时间：" + formatDueTime(item.dueTime);
					break;
				case eItemStateClosed:
				case eItemStateFailed:
				case eItemStateOutdated:
					statusContent = "交易状态：交易已失效";
					break;
				case eItemStateComplete:
				case eItemStateTBD:
				case eItemStateWaitingConfirmation:
				case eItemStateComplained:
				case eItemStateFinished:
					statusContent = "交易状态：物品已售出";
					break;
				default:
					statusContent = "失效时间：" + formatDueTime(item.dueTime);
					break;
				}
			} else {
				if (item.itemState == ItemState.eItemStateOpen) {
					statusContent = "失效时间：" + formatDueTime(item.dueTime);
				} else {
					statusContent = "交易状态：交易已失效";
				}
			}
		}
		statusView.setText(statusContent);

		TextView zoneView = (TextView) findViewById(R.id.text_item_zone_bar);
		// The zone bar joins the location name and zone name, so location "A" in zone "B" gives
		// "位于：A B >". It is clickable through clickListener and hidden when there is no zone data.
		if (item.getZoneData() != null) {
			String zoneInfo = String.format("位于：%s %s >",
					item.itemLocationName, item.getZoneData().getZoneName());
			zoneView.setText(zoneInfo);
			zoneView.setOnClickListener(clickListener);
			zoneView.setVisibility(View.VISIBLE);
		} else {
			zoneView.setVisibility(View.GONE);
		}

		TextView descriptionView = (TextView) findViewById(R.id.text_item_description);
		if (item.itemDescription != null) {
			descriptionView.setText(item.itemDescription);
			descriptionView.setVisibility(View.VISIBLE);
			Linkify.addLinks(
					descriptionView,
					Pattern.compile("((https?|ftp)://|(www|ftp)\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]"),
					"http://");
		} else {
			descriptionView.setVisibility(View.GONE);
		}

		View dayimaPropertyView = findViewById(R.id.text_item_dayima);
		// Marker shown only when isFromDayima() is true. The same flag makes the owner's edit
		// bottom non-editable further down.
		if (item.isFromDayima()) {
			dayimaPropertyView.setVisibility(View.VISIBLE);
		} else {
			dayimaPropertyView.setVisibility(View.GONE);
		}
		
		// bindInfo stays true unless a seller viewing a TBD listing has no buyer on record. In
		// that case error 005 shows and the summary, references, insurance, receipt, bottom and
		// rating sections are all skipped.
		boolean bindInfo = true;
		if (item.forSale) {
			// Seller-only panel in the owner-info container: the duration confirmation for a TBD
			// listing, or the buyer's info for a complete listing that has both a buyer and a
			// shipping address.
			if (isOwner) {
				if (item.itemState == ItemState.eItemStateTBD) {
					bindInfo = showSellerDuration();
					if (!bindInfo) {
						showError("005交易详情数据异常，请联系小交易客服");
					}
				} else if (item.itemState == ItemState.eItemStateComplete
						&& item.itemBuyer != null
						&& item.itemShippingAddress != null) {
					showBuyerInfo();
				}
			}
			if (bindInfo) {
				// First bind adds a selling summary fragment. Reloads only pass the new item to
				// the existing one, because addSummaryFragment uses add rather than replace.
				if (summaryFragment == null) {
					summaryFragment = new SummaryTopFragment();
					addSummaryFragment(summaryFragment);
				} else {
					summaryFragment.setItem(item);
				}
				
				bindReferences();
				
				View insuranceButtonLayout = findViewById(R.id.layout_insurance_button);
				View insuranceLayout = findViewById(R.id.layout_insurance);
				View buttonBG = findViewById(R.id.layout_insurance_button_bg);

				// Insurance UI shows only on open listings. Owners see the add-insurance button
				// plus a one-time guide dialog while no insurance is set. Other viewers see the
				// insurance layout and its background under the same condition. Every other state
				// hides all three views.
				if (item != null && item.itemState == ItemState.eItemStateOpen) {
					if (isOwner) {
						insuranceLayout.setVisibility(View.GONE);

						buttonBG.setVisibility(View.GONE);

						if (item != null && item.insuranceType != InsuranceType.eNone) {
							insuranceButtonLayout.setVisibility(View.GONE);
						} else {
							insuranceButtonLayout.setVisibility(View.VISIBLE);
							insuranceButtonLayout.setOnClickListener(clickListener);
							DialogHelper
									.showLayoutOnce(
											this,
											R.layout.dialog_insurance,
											"item_profile_insurance");
						}

					} else {
						insuranceButtonLayout.setVisibility(View.GONE);

						if (item != null && item.insuranceType != InsuranceType.eNone) {
							insuranceLayout.setVisibility(View.GONE);
							buttonBG.setVisibility(View.GONE);
						} else {
							insuranceLayout.setVisibility(View.VISIBLE);
							buttonBG.setVisibility(View.VISIBLE);
							insuranceLayout.setOnClickListener(clickListener);
						}
					}
				} else {
					insuranceLayout.setVisibility(View.GONE);
					buttonBG.setVisibility(View.GONE);
					insuranceButtonLayout.setVisibility(View.GONE);
				}
				
				// The confirm-receipt button is shown only to the logged-in user recorded as
				// buyer, and only while the listing is waiting for confirmation or complete.
				View confirmReceiptLayout = findViewById(R.id.layout_receipt);
				String receiptHolder = AuthSession.getUserName();
				if (receiptHolder != null && 
					item != null && 
					item.itemBuyer != null && 
					(item.itemState == ItemState.eItemStateWaitingConfirmation || item.itemState == ItemState.eItemStateComplete)) {
					String buyer = item.itemBuyer.getUid();
					if (receiptHolder.equals(buyer)) {
						confirmReceiptLayout.setVisibility(View.VISIBLE);
						confirmReceiptLayout.setOnClickListener(clickListener);
					} else {
						confirmReceiptLayout.setVisibility(View.GONE);
					}
				} else {
					confirmReceiptLayout.setVisibility(View.GONE);
				}
			}
			
		} else {
			if (summaryFragment == null) {
				summaryFragment = new BuyingSummaryTopFragment();
				addSummaryFragment(summaryFragment);
			} else {
				summaryFragment.setItem(item);
			}

			bindReferences();
		}

		if (bindInfo) {
			if (item.forSale) {
				Bundle args = new Bundle();
				args.putSerializable("ItemDetail", item);
				// Clears the status header, removes its click handler and greys it.
				// setWorthRatioStatus, called for logged-out viewers and for open listings,
				// restores a ratio text with a click handler.
				onTextEntered(null);
				// Logged-out viewers get the buyer bottom with a login listener and the ratio
				// header, whatever the item's state.
				if (AuthSession.getUserName() == null) {
					showBuyerBottom(args);
					setWorthRatioStatus();
				} else {
					if (isOwner) {
						if (item.itemState == ItemState.eItemStateOpen) {
							Bundle bottomArgs = new Bundle();
							// The owner's edit bottom is editable except for items flagged
							// isFromDayima.
							bottomArgs.putBoolean("xjy_key_editable", !item.isFromDayima());
							OwnerEditBottomFragment fragment = new OwnerEditBottomFragment();
							fragment.setArguments(bottomArgs);
							replaceBottomFragment(fragment);
							setWorthRatioStatus();
						} else if (item.itemState == ItemState.eItemStateComplete
								|| item.itemState == ItemState.eItemStateFinished) {
							replaceBottomFragment(new PromptSucceedSellerFragment());
						} else if (item.itemState == ItemState.eItemStateWaitingConfirmation
								&& item.itemBuyer != null) {
							replaceBottomFragment(new SellerContactBuyerOnWaitingReceiptFragment());
						} else if (item.itemState == ItemState.eItemStateAppliedForRefund) {
							// The refund fragment receives only the item id, not the whole item,
							// plus a LoadingStateListener bound to this activity.
							Bundle refundArgs = new Bundle();
							refundArgs.putString("xjy_item_id",
									item.itemId);
							SellerConfirmRefundFragment refundFragment = new SellerConfirmRefundFragment();
							refundFragment.setArguments(refundArgs);
							refundFragment.setListener(new LoadingStateListener(this));
							replaceBottomFragment(refundFragment);
						} else if (item.itemState == ItemState.eItemStateAgreeRefund) {
							replaceBottomFragment(PromptFragment
									.newInstance("已经向买家退款"));
						} else if (item.itemState == ItemState.eItemStateRejectRefund) {
							replaceBottomFragment(PromptFragment
									.newInstance("不同意退款，投诉处理中"));
						} else if (item.itemState == ItemState.eItemStateExpireRefund) {
							replaceBottomFragment(PromptFragment
									.newInstance("未及时处理退款申请，投诉处理中"));
						} else if (item.itemState == ItemState.eItemStateComplained) {
							replaceBottomFragment(PromptFragment
									.newInstance("投诉处理中..."));
						} else if (item.itemState == ItemState.eItemStateTBD) {
							replaceBottomFragment(new SellerConfirmBottomFragment());
						} else if (item.itemState == ItemState.eItemStateClosed
								|| item.itemState == ItemState.eItemStateOutdated
								|| item.itemState == ItemState.eItemStateRejcted) {
							// isDuplicated selects between two prompts. For closed, outdated or
							// rejected listings it picks a plain message or PromptClosedFragment.
							// For a successful listing it picks the seller success prompt or
							// PromptClosedFragment with a repost message.
							if (item.isDuplicated) {
								replaceBottomFragment(PromptFragment
										.newInstance("您已经关闭了这条交易或者交易已过期。"));
							} else {
								replaceBottomFragment(new PromptClosedFragment());
							}
						} else if (item.itemState == ItemState.eItemStateSuccess) {
							if (item.isDuplicated) {
								replaceBottomFragment(new PromptSucceedSellerFragment());
							} else {
								PromptClosedFragment closedFragment = new PromptClosedFragment();
								closedFragment
										.setMessage("您已经完成了这条交易。如果还想转让，请重新发布>");
								replaceBottomFragment(closedFragment);
							}
						} else {
							replaceBottomFragment(new PromptCustomServiceFragment());
						}
					} else {

						// This visitor branch runs only when getUserName() is non-null, so the
						// equals calls here cannot hit a null receiver. Only the recorded buyer
						// gets the buyer-specific fragments; other users get the finished prompt
						// in states where a buyer exists.
						if (item.itemState == ItemState.eItemStateTBD
								&& item.itemBuyer != null) {
							if (AuthSession.getUserName().equals(
									item.itemBuyer.getUid())) {
								replaceBottomFragment(new BuyerPayedBottomFragment());
							} else {
								showFinishedPrompt();
							}
						} else if ((item.itemState == ItemState.eItemStateComplete || item.itemState == ItemState.eItemStateFinished)
								&& item.itemBuyer != null) {
							if (AuthSession.getUserName().equals(
									item.itemBuyer.getUid())) {
								replaceBottomFragment(new PromptSucceedBuyerFragment());
							} else {
								showFinishedPrompt();
							}
						} else if (item.itemState == ItemState.eItemStateSuccess) {
							showFinishedPrompt();
						} else if ((item.itemState == ItemState.eItemStateWaitingConfirmation
								|| item.itemState == ItemState.eItemStateComplained)
								&& item.itemBuyer != null) {
							// For the recorded buyer, a complained state shows the
							// complaint-in-progress prompt and waiting-confirmation shows the
							// receipt confirmation fragment.
							if (isCurrentUserBuyer()) {
								Fragment receiptFragment;
								if (item.itemState == ItemState.eItemStateComplained) {
									receiptFragment = PromptFragment.newInstance("投诉处理中...");
								} else {
									receiptFragment = new BuyerConfirmReceiptFragment();
								}
								replaceBottomFragment(receiptFragment);
							} else {
								showFinishedPrompt();
							}
						} else if (item.itemState == ItemState.eItemStateOpen) {
							showBuyerBottom(args);
							setWorthRatioStatus();
						} else if (item.itemState == ItemState.eItemStateAppliedForRefund) {
							replaceBottomFragment(PromptFragment
									.newInstance("已申请退款，待卖家同意"));
						} else if (item.itemState == ItemState.eItemStateAgreeRefund) {
							replaceBottomFragment(PromptFragment
									.newInstance("申请退款成功"));
						} else if (item.itemState == ItemState.eItemStateRejectRefund) {
							replaceBottomFragment(PromptFragment
									.newInstance("卖家不同意退款，投诉处理中"));
						} else if (item.itemState == ItemState.eItemStateExpireRefund) {
							replaceBottomFragment(PromptFragment
									.newInstance("卖家未及时处理退款申请，投诉处理中"));
						} else if (item.itemState == ItemState.eItemStateOutdated) {
							showFinishedPrompt();
						} else if (item.itemState == ItemState.eItemStateRejcted
								|| item.itemState == ItemState.eItemStateClosed) {
							// For rejected or closed listings, the recorded buyer sees the refund
							// prompt and anyone else sees the finished prompt.
							if (isCurrentUserBuyer()) {
								showRefundPrompt();
							} else {
								showFinishedPrompt();
							}
						} else {
							replaceBottomFragment(new PromptCustomServiceFragment());
						}
					}
				}
				
				View ratingView = findViewById(R.id.view_rating);
				// Rating controls appear only on open sale listings. The user's own evaluation is
				// preselected, both counts are shown, and both images route clicks through
				// clickListener.
				if ((item.itemState == ItemState.eItemStateOpen)) {
					ratingView.setVisibility(View.VISIBLE);
					
					DealEvaluation evaluation = item.getDealEvaluation();
					switch (evaluation) {
					case WORTH:
						ImageView worthImageView = (ImageView) ratingView.findViewById(R.id.image_worth);
						worthImageView.setSelected(true);
						break;
					case NOT_WORTH:
						ImageView notWorthImageView = (ImageView) ratingView.findViewById(R.id.image_not_worth);
						notWorthImageView.setSelected(true);
						break;
					default:
						break;
					}

					TextView worthText = (TextView) ratingView.findViewById(R.id.text_worth);
					worthText.setText("值\n" + item.getWorthPrice());

					TextView notWorthText = (TextView) ratingView.findViewById(R.id.text_not_worth);
					notWorthText.setText("不值\n" + item.getNotWorthPrice());

					ratingView.findViewById(R.id.image_worth).setOnClickListener(clickListener);
					
					ratingView.findViewById(R.id.image_not_worth).setOnClickListener(clickListener);
				} else {
					ratingView.setVisibility(View.GONE);
				}
				
			} else {
				// For requests, logged-out viewers and non-owners of an open request get
				// ToSaleBottomFragment through the Bundle overload of replaceBottomFragment.
				// Owners of an open request get the edit bottom with the item in its arguments,
				// and no editable flag is set.
				Bundle args = new Bundle();
				args.putSerializable("ItemDetail", item);
				if (AuthSession.getUserName() == null) {
					replaceBottomFragment(args);
				} else {
					if (isOwner) {
						if (item.itemState == ItemState.eItemStateOpen) {
							Fragment ownerFragment = new OwnerEditBottomFragment();
							ownerFragment.setArguments(args);
							replaceBottomFragment(ownerFragment);
						} else if (item.itemState == ItemState.eItemStateClosed) {
							replaceBottomFragment(new PromptClosedForBuyingFragment());
						} else {
							replaceBottomFragment(new PromptCustomServiceFragment());
						}
					} else {
						if (item.itemState == ItemState.eItemStateOpen) {
							replaceBottomFragment(args);
						} else if (item.itemState == ItemState.eItemStateClosed) {
							replaceBottomFragment(new PromptInvalidFragment());
						} else {
							replaceBottomFragment(new PromptCustomServiceFragment());
						}
					}
				}
			}
		}

		// Empty hook in this class, called after every bind that passes the ownership check. It
		// runs even when error 005 stopped the section binding.
		onDataReady();

		Handler handler = new Handler();
		// ShowWidgetTask runs 50 ms later on the calling thread's looper, after the fragment
		// transactions above have been queued.
		handler.postDelayed(new ShowWidgetTask(this), 50);
	}

	/**
	 * Same map-row logic as in bindItemDetail: visible with a thumbnail URL, image loaded only
	 * when a default loader exists, hidden otherwise.
	 */
	private void bindMapThumb() {
		ImageView mapThumbView = (ImageView) findViewById(R.id.image_item_map_thumb);
		View mapThumbLayout = findViewById(R.id.layout_map_thumb);
		if (item != null && item.mapThumb != null) {
			mapThumbLayout.setVisibility(View.VISIBLE);
			mapThumbView.setOnClickListener(clickListener);
			ImageLoader loader = ImageLoader.getDefault();
			if (loader != null) {
				loader.display(mapThumbView, item.mapThumb);
			}
		} else {
			mapThumbLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts ShowWidgetTask with the same 50 ms delay that bindItemDetail uses.
	 */
	private void postShowWidget() {
		new Handler().postDelayed(new ShowWidgetTask(this), 50);
	}

	/**
	 * Binds the selling sections in this order: seller-only panel, summary, references, insurance,
	 * receipt, bottom, rating. A TBD listing without a buyer shows error 005 and returns before
	 * any section is bound.
	 */
	private void bindSellingDetail() {
		if (isOwner) {
			if (item.itemState == ItemState.eItemStateTBD) {
				if (!showSellerDuration()) {
					showError("005交易详情数据异常，请联系小交易客服");
					return;
				}
			} else if (item.itemState == ItemState.eItemStateComplete
					&& item.itemBuyer != null
					&& item.itemShippingAddress != null) {
				showBuyerInfo();
			}
		}
		ensureSummaryFragment();
		bindReferences();
		bindInsurance();
		bindReceiptLayout();
		bindSellingBottom();
		bindRating();
	}

	/**
	 * Rating row visible only for open listings. Its children are filled by bindRatingViews.
	 */
	private void bindRating() {
		View ratingView = findViewById(R.id.view_rating);
		if (item.itemState == ItemState.eItemStateOpen) {
			ratingView.setVisibility(View.VISIBLE);
			bindRatingViews(ratingView);
		} else {
			ratingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Preselects the image for WORTH or NOT_WORTH. Any other evaluation leaves both unselected.
	 * Labels put the value under the word, so a worth value of 12 gives "值\n12".
	 */
	private void bindRatingViews(View ratingView) {
		switch (item.getDealEvaluation()) {
		case WORTH:
			((ImageView) ratingView.findViewById(R.id.image_worth)).setSelected(true);
			break;
		case NOT_WORTH:
			((ImageView) ratingView.findViewById(R.id.image_not_worth)).setSelected(true);
			break;
		default:
			break;
		}
		((TextView) ratingView.findViewById(R.id.text_worth)).setText("值\n" + item.getWorthPrice());
		((TextView) ratingView.findViewById(R.id.text_not_worth)).setText("不值\n" + item.getNotWorthPrice());
		ratingView.findViewById(R.id.image_worth).setOnClickListener(clickListener);
		ratingView.findViewById(R.id.image_not_worth).setOnClickListener(clickListener);
	}

	/**
	 * Single condition: logged in, buyer recorded, state waiting-confirmation or complete, and the
	 * logged-in user is that buyer. Anything else hides the receipt layout.
	 */
	private void bindReceiptLayout() {
		View confirmReceiptLayout = findViewById(R.id.layout_receipt);
		String receiptHolder = AuthSession.getUserName();
		if (receiptHolder != null && item != null && item.itemBuyer != null
				&& (item.itemState == ItemState.eItemStateWaitingConfirmation || item.itemState == ItemState.eItemStateComplete)
				&& receiptHolder.equals(item.itemBuyer.getUid())) {
			confirmReceiptLayout.setVisibility(View.VISIBLE);
			confirmReceiptLayout.setOnClickListener(clickListener);
		} else {
			confirmReceiptLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only open listings show insurance UI. Owners get the add-insurance button and the guide
	 * dialog, passed through showLayoutOnce with the key "item_profile_insurance", while no
	 * insurance type is set. Other viewers get the insurance layout and its background under the
	 * same condition.
	 */
	private void bindInsurance() {
		View insuranceButtonLayout = findViewById(R.id.layout_insurance_button);
		View insuranceLayout = findViewById(R.id.layout_insurance);
		View buttonBG = findViewById(R.id.layout_insurance_button_bg);
		if (item != null && item.itemState == ItemState.eItemStateOpen) {
			if (isOwner) {
				insuranceLayout.setVisibility(View.GONE);
				buttonBG.setVisibility(View.GONE);
				if (item != null && item.insuranceType != InsuranceType.eNone) {
					insuranceButtonLayout.setVisibility(View.GONE);
				} else {
					insuranceButtonLayout.setVisibility(View.VISIBLE);
					insuranceButtonLayout.setOnClickListener(clickListener);
					DialogHelper.showLayoutOnce(this, R.layout.dialog_insurance, "item_profile_insurance");
				}
			} else {
				insuranceButtonLayout.setVisibility(View.GONE);
				if (item != null && item.insuranceType != InsuranceType.eNone) {
					insuranceLayout.setVisibility(View.GONE);
					buttonBG.setVisibility(View.GONE);
				} else {
					insuranceLayout.setVisibility(View.VISIBLE);
					buttonBG.setVisibility(View.VISIBLE);
					insuranceLayout.setOnClickListener(clickListener);
				}
			}
		} else {
			insuranceLayout.setVisibility(View.GONE);
			buttonBG.setVisibility(View.GONE);
			insuranceButtonLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same guide dialog and key as in bindInsurance.
	 */
	private void showInsuranceGuide() {
		DialogHelper.showLayoutOnce(this, R.layout.dialog_insurance, "item_profile_insurance");
	}

	/**
	 * Returns false when the listing has no buyer, which callers treat as error 005. Otherwise it
	 * puts SellerConfirmDurationFragment in the owner-info container.
	 */
	private boolean showSellerDuration() {
		boolean bindInfo = item.itemBuyer != null;
		if (bindInfo) {
			showFragment(new SellerConfirmDurationFragment());
		}
		return bindInfo;
	}

	/**
	 * Requires both a buyer and a shipping address. Only then does BuyerInfoFragment replace the
	 * owner-info container.
	 */
	private boolean showBuyerInfo() {
		boolean bindInfo = (item.itemBuyer != null) && (item.itemShippingAddress != null);
		if (bindInfo) {
			showFragment(new BuyerInfoFragment());
		}
		return bindInfo;
	}

	/**
	 * Overridable hook with an empty body here. bindItemDetail calls it at the end of binding.
	 */
	protected void onDataReady() {
	}

	/**
	 * Replaces any owner-info fragment with one carrying the item under "ItemDetail".
	 * commitAllowingStateLoss lets the commit run from a network callback after
	 * onSaveInstanceState without throwing, but the change is lost if the activity is later
	 * restored.
	 */
	private void showFragment(Fragment fragment) {
		Bundle args = new Bundle();
		args.putSerializable("ItemDetail", item);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_owner_info, fragment).commitAllowingStateLoss();
	}

	/**
	 * Adds a selling summary only when none exists. Otherwise it updates the current one in place.
	 */
	private void ensureSummaryFragment() {
		if (summaryFragment == null) {
			summaryFragment = new SummaryTopFragment();
			addSummaryFragment(summaryFragment);
		} else {
			summaryFragment.setItem(item);
		}
	}

	/**
	 * Same guard as ensureSummaryFragment, but a new summary is the buying variant.
	 */
	private void ensureBuyingSummaryFragment() {
		if (summaryFragment == null) {
			summaryFragment = new BuyingSummaryTopFragment();
			addSummaryFragment(summaryFragment);
		} else {
			summaryFragment.setItem(item);
		}
	}

	/**
	 * Uses add rather than replace, so it may only run while summaryFragment is null, or the
	 * container would hold two summaries. ActionCallbackListener routes the summary's owner
	 * actions back to this activity.
	 */
	private void addSummaryFragment(SummaryTopFragment fragment) {
		Bundle args = new Bundle();
		args.putSerializable("ItemDetail", item);
		fragment.setArguments(args);
		fragment.setOwnerActionListener(new ActionCallbackListener(this));
		getSupportFragmentManager().beginTransaction()
				.add(R.id.layout_summary_top, fragment)
				.commitAllowingStateLoss();
	}

	private void bindBuyingDetail() {
		ensureBuyingSummaryFragment();
		bindReferences();
		bindBuyingBottom();
	}

	/**
	 * Fills condition, status, zone bar, linked description and the isFromDayima marker from item,
	 * using the helper text builders below.
	 */
	private void bindDescription() {
		TextView qualityView = (TextView) findViewById(R.id.text_item_quality);
		if (item.forSale) {
			qualityView.setText("新旧程度：" + conditionText(item.itemCondition));
		} else {
			qualityView.setVisibility(View.GONE);
		}
		TextView statusView = (TextView) findViewById(R.id.text_item_due_time);
		statusView.setText(buildStatusText());
		TextView zoneView = (TextView) findViewById(R.id.text_item_zone_bar);
		if (item.getZoneData() != null) {
			zoneView.setText(String.format("位于：%s %s >", item.itemLocationName,
					item.getZoneData().getZoneName()));
			zoneView.setOnClickListener(clickListener);
			zoneView.setVisibility(View.VISIBLE);
		} else {
			zoneView.setVisibility(View.GONE);
		}
		TextView descriptionView = (TextView) findViewById(R.id.text_item_description);
		if (item.itemDescription != null) {
			descriptionView.setText(item.itemDescription);
			descriptionView.setVisibility(View.VISIBLE);
			Linkify.addLinks(
					descriptionView,
					Pattern.compile("((https?|ftp)://|(www|ftp)\\.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]"),
					"http://");
		} else {
			descriptionView.setVisibility(View.GONE);
		}
		View dayimaPropertyView = findViewById(R.id.text_item_dayima);
		if (item.isFromDayima()) {
			dayimaPropertyView.setVisibility(View.VISIBLE);
		} else {
			dayimaPropertyView.setVisibility(View.GONE);
		}
	}

	/**
	 * A null item gives null text, which TextView.setText shows as empty. Otherwise the choice
	 * depends on forSale.
	 */
	private String buildStatusText() {
		String statusContent;
		if (item == null) {
			statusContent = null;
		} else if (item.forSale) {
			statusContent = buildSellingStatusText();
		} else {
			statusContent = buildBuyingStatusText();
		}
		return statusContent;
	}

	/**
	 * Groups states as bindItemDetail does. Open and unlisted states show the remaining time, the
	 * three ended states show expired, and the five sold states show sold.
	 */
	private String buildSellingStatusText() {
		String statusContent;
		switch (item.itemState) {
		case eItemStateOpen:
			statusContent = "失效时间：" + formatDueTime(item.dueTime);
			break;
		case eItemStateClosed:
		case eItemStateFailed:
		case eItemStateOutdated:
			statusContent = "交易状态：交易已失效";
			break;
		case eItemStateComplete:
		case eItemStateTBD:
		case eItemStateWaitingConfirmation:
		case eItemStateComplained:
		case eItemStateFinished:
			statusContent = "交易状态：物品已售出";
			break;
		default:
			statusContent = "失效时间：" + formatDueTime(item.dueTime);
			break;
		}
		return statusContent;
	}

	/**
	 * Requests only separate open from everything else.
	 */
	private String buildBuyingStatusText() {
		return item.itemState == ItemState.eItemStateOpen ? "失效时间：" + formatDueTime(item.dueTime)
				: "交易状态：交易已失效";
	}

	/**
	 * The four branches cover every int (10 or more, 9, 8, 7 or less), so the result is never
	 * null.
	 */
	private static String conditionText(int quality) {
		String text = null;
		if (quality >= 10) {
			text = "全新";
		} else if (quality == 9) {
			text = "9成新";
		} else if (quality == 8) {
			text = "8成新";
		} else if (quality <= 7) {
			text = "8成下";
		}
		return text;
	}

	/**
	 * Splits seconds into whole days, hours and minutes; leftover seconds under a minute are
	 * dropped. For example, 90061 gives 1 day, 1 hour, 1 minute, so the text names all three. 7200
	 * gives 0 days, 2 hours, 0 minutes, so the minutes are left out. 86400 gives 1 day only.
	 */
	private static String formatDueTime(int seconds) {
		int days = seconds / 86400;
		int hours = seconds % 86400 / 3600;
		int minutes = seconds % 3600 / 60;
		if (minutes == 0) {
			if (hours == 0) {
				return "还有" + days + "天";
			}
			return "还有" + days + "天" + hours + "小时";
		}
		return "还有" + days + "天" + hours + "小时" + minutes + "分钟";
	}

	/**
	 * Rebuilds the pager adapter and touch handling from the item's large picture URLs, using the
	 * same request default picture and count rules as bindItemDetail.
	 */
	private void bindPictures() {
		if (item != null) {
			List<String> urls = ItemDetail.getAllLargeUrls(item);
			if (!item.forSale) {
				if (urls == null || urls.size() == 0) {
					// a request without pictures shows a default picture
					urls = new ArrayList<String>(1);
					urls.add("request_default_large.jpg");
				}
			}
			PictureFragmentAdapter fragmentAdapter = new PictureFragmentAdapter(
					getSupportFragmentManager(), urls);
			picturePager = (ViewPager) findViewById(R.id.layout_bg_pictures);
			picturePager.setAdapter(fragmentAdapter);
			CirclePageIndicator pager = (CirclePageIndicator) findViewById(R.id.indicator_item_large);

			if (urls != null && urls.size() > 1) {
				pager.setViewPager(picturePager);
				pager.setVisibility(View.VISIBLE);
				pager.invalidate();

				ViewPagerTouchListener touchListener = new ViewPagerTouchListener(this);
				picturePager.setOnTouchListener(touchListener);
				pager.setOnTouchListener(touchListener);
			} else if (urls != null && urls.size() == 1) {
				pager.setVisibility(View.GONE);
				picturePager.setOnTouchListener(new TapTouchListener(this));
			} else {
				pager.setVisibility(View.GONE);
				picturePager.setOnTouchListener(new NoOpTouchListener(this));
			}
		}
	}

	/**
	 * With references, a new ReferencesFragment replaces the container's content. With a null or
	 * empty list, any existing fragment there is removed, so a reload after references disappear
	 * shows none.
	 */
	final void bindReferences() {
		if (item.itemReferences != null && item.itemReferences.size() > 0) {
			Bundle args = new Bundle();
			args.putSerializable("ItemDetail", item);
			Fragment referenceFragment = new ReferencesFragment();
			referenceFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout_references, referenceFragment)
					.commitAllowingStateLoss();
		} else {
			Fragment current = getSupportFragmentManager().findFragmentById(
					R.id.layout_references);
			if (current != null) {
				getSupportFragmentManager().beginTransaction().remove(current)
						.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Sets counterpart and isOwner the same way bindItemDetail does. Returns false when the
	 * counterpart or its uid is missing, and isOwner then keeps its previous value.
	 */
	private boolean resolveOwnership() {
		boolean ownership = false;
		if (item.forSale) {
			counterpart = item.itemSeller;
		} else {
			counterpart = item.itemBuyer;
		}
		if (counterpart != null) {
			String counterPartUserId = counterpart.getUid();
			if (counterPartUserId != null && counterPartUserId.length() > 0) {
				isOwner = counterPartUserId.equals(AuthSession.getUserName());
				ownership = true;
			}
		}
		return ownership;
	}

	/**
	 * Request bottoms: logged-out viewers and non-owners of an open request get
	 * ToSaleBottomFragment. Owners get the edit bottom when open and the closed-request prompt
	 * when closed. Every other state falls back to the customer-service prompt.
	 */
	private void bindBuyingBottom() {
		Bundle args = new Bundle();
		args.putSerializable("ItemDetail", item);
		if (AuthSession.getUserName() == null) {
			replaceBottomFragment(args);
		} else if (isOwner) {
			if (item.itemState == ItemState.eItemStateOpen) {
				Fragment ownerFragment = new OwnerEditBottomFragment();
				ownerFragment.setArguments(args);
				replaceBottomFragment(ownerFragment);
			} else if (item.itemState == ItemState.eItemStateClosed) {
				replaceBottomFragment(new PromptClosedForBuyingFragment());
			} else {
				replaceBottomFragment(new PromptCustomServiceFragment());
			}
		} else if (item.itemState == ItemState.eItemStateOpen) {
			replaceBottomFragment(args);
		} else if (item.itemState == ItemState.eItemStateClosed) {
			replaceBottomFragment(new PromptInvalidFragment());
		} else {
			replaceBottomFragment(new PromptCustomServiceFragment());
		}
	}

	/**
	 * Clears the status header first, so only the logged-out path and the open-listing paths,
	 * which call setWorthRatioStatus, show a ratio text afterwards.
	 */
	private void bindSellingBottom() {
		Bundle args = new Bundle();
		args.putSerializable("ItemDetail", item);
		onTextEntered(null);
		if (AuthSession.getUserName() == null) {
			showBuyerBottom(args);
			setWorthRatioStatus();
		} else if (isOwner) {
			bindOwnerBottom();
		} else {
			bindVisitorBottom(args);
		}
	}

	/**
	 * One bottom per listing state for the seller. Unmatched states get the customer-service
	 * prompt. Only the open state restores the worth-ratio header.
	 */
	private void bindOwnerBottom() {
		if (item.itemState == ItemState.eItemStateOpen) {
			Bundle bottomArgs = new Bundle();
			bottomArgs.putBoolean("xjy_key_editable", !item.isFromDayima());
			Fragment fragment = new OwnerEditBottomFragment();
			fragment.setArguments(bottomArgs);
			replaceBottomFragment(fragment);
			setWorthRatioStatus();
		} else if (item.itemState == ItemState.eItemStateComplete
				|| item.itemState == ItemState.eItemStateFinished) {
			replaceBottomFragment(new PromptSucceedSellerFragment());
		} else if (item.itemState == ItemState.eItemStateWaitingConfirmation
				&& item.itemBuyer != null) {
			replaceBottomFragment(new SellerContactBuyerOnWaitingReceiptFragment());
		} else if (item.itemState == ItemState.eItemStateAppliedForRefund) {
			replaceBottomFragment(buildRefundFragment());
		} else if (item.itemState == ItemState.eItemStateAgreeRefund) {
			replaceBottomFragment(PromptFragment.newInstance("已经向买家退款"));
		} else if (item.itemState == ItemState.eItemStateRejectRefund) {
			replaceBottomFragment(PromptFragment.newInstance("不同意退款，投诉处理中"));
		} else if (item.itemState == ItemState.eItemStateExpireRefund) {
			replaceBottomFragment(PromptFragment.newInstance("未及时处理退款申请，投诉处理中"));
		} else if (item.itemState == ItemState.eItemStateComplained) {
			replaceBottomFragment(PromptFragment.newInstance("投诉处理中..."));
		} else if (item.itemState == ItemState.eItemStateTBD) {
			replaceBottomFragment(new SellerConfirmBottomFragment());
		} else if (item.itemState == ItemState.eItemStateClosed
				|| item.itemState == ItemState.eItemStateOutdated
				|| item.itemState == ItemState.eItemStateRejcted) {
			if (item.isDuplicated) {
				replaceBottomFragment(PromptFragment.newInstance("您已经关闭了这条交易或者交易已过期。"));
			} else {
				replaceBottomFragment(new PromptClosedFragment());
			}
		} else if (item.itemState == ItemState.eItemStateSuccess) {
			if (item.isDuplicated) {
				replaceBottomFragment(new PromptSucceedSellerFragment());
			} else {
				PromptClosedFragment closedFragment = new PromptClosedFragment();
				closedFragment.setMessage("您已经完成了这条交易。如果还想转让，请重新发布>");
				replaceBottomFragment(closedFragment);
			}
		} else {
			replaceBottomFragment(new PromptCustomServiceFragment());
		}
	}

	/**
	 * Called only with a logged-in user, so the equals calls on getUserName() have a non-null
	 * receiver. Buyer-specific fragments go to the recorded buyer only.
	 */
	private void bindVisitorBottom(Bundle args) {
		if (item.itemState == ItemState.eItemStateTBD && item.itemBuyer != null) {
			if (AuthSession.getUserName().equals(item.itemBuyer.getUid())) {
				replaceBottomFragment(new BuyerPayedBottomFragment());
			} else {
				showFinishedPrompt();
			}
		} else if ((item.itemState == ItemState.eItemStateComplete || item.itemState == ItemState.eItemStateFinished)
				&& item.itemBuyer != null) {
			if (AuthSession.getUserName().equals(item.itemBuyer.getUid())) {
				replaceBottomFragment(new PromptSucceedBuyerFragment());
			} else {
				showFinishedPrompt();
			}
		} else if (item.itemState == ItemState.eItemStateSuccess) {
			showFinishedPrompt();
		} else if ((item.itemState == ItemState.eItemStateWaitingConfirmation
				|| item.itemState == ItemState.eItemStateComplained)
				&& item.itemBuyer != null) {
			if (isCurrentUserBuyer()) {
				replaceBottomFragment(item.itemState == ItemState.eItemStateComplained
						? PromptFragment.newInstance("投诉处理中...")
						: new BuyerConfirmReceiptFragment());
			} else {
				showFinishedPrompt();
			}
		} else if (item.itemState == ItemState.eItemStateOpen) {
			showBuyerBottom(args);
			setWorthRatioStatus();
		} else if (item.itemState == ItemState.eItemStateAppliedForRefund) {
			replaceBottomFragment(PromptFragment.newInstance("已申请退款，待卖家同意"));
		} else if (item.itemState == ItemState.eItemStateAgreeRefund) {
			replaceBottomFragment(PromptFragment.newInstance("申请退款成功"));
		} else if (item.itemState == ItemState.eItemStateRejectRefund) {
			replaceBottomFragment(PromptFragment.newInstance("卖家不同意退款，投诉处理中"));
		} else if (item.itemState == ItemState.eItemStateExpireRefund) {
			replaceBottomFragment(PromptFragment.newInstance("卖家未及时处理退款申请，投诉处理中"));
		} else if (item.itemState == ItemState.eItemStateOutdated) {
			showFinishedPrompt();
		} else if (item.itemState == ItemState.eItemStateRejcted
				|| item.itemState == ItemState.eItemStateClosed) {
			if (isCurrentUserBuyer()) {
				showRefundPrompt();
			} else {
				showFinishedPrompt();
			}
		} else {
			replaceBottomFragment(new PromptCustomServiceFragment());
		}
	}

	/**
	 * Null text clears the header, removes its click handler and greys it. Non-null text gets
	 * padding of 2 × 5 dp horizontally and 5 dp vertically, the header background, and an
	 * ItemDetailTextClickListener.
	 */
	private void onTextEntered(String text) {
		TextView view = (TextView) findViewById(R.id.text_item_status);
		if (text == null) {
			view.setText("");
			view.setOnClickListener(null);
			setWorthSelected(view, false);
		} else {
			view.setText(text);

			int set = CommonUtils.dpToPx(this, 5);
			view.setPadding(set * 2, set, set * 2, set);
			view.setBackgroundResource(R.drawable.background_item_detail_header_bar);
			view.setOnClickListener(new ItemDetailTextClickListener(this));
		}
	}

	/**
	 * The guard ensures positive + negative is above zero when the values are non-negative, so the
	 * division cannot divide by zero. For example, 3 and 1 give 300 / 4 = 75, shown as "75%值得买",
	 * and 2 and 0 give 100%. With exactly 1 worth and 0 not-worth, or none at all, the plain text
	 * is shown.
	 */
	final void setWorthRatioStatus() {
		String text;
		if (item.getWorthPrice() > 1 || item.getNotWorthPrice() > 0) {
			int positive = item.getWorthPrice();
			int negative = item.getNotWorthPrice();
			int ratio = positive * 100 / (positive + negative);
			text = ratio + "%值得买";
		} else {
			text = "值得买";
		}

		onTextEntered(text);
	}

	private void showRefundPrompt() {
		replaceBottomFragment(new PromptRefundToBuyerFragment());
	}

	final void showFinishedPrompt() {
		replaceBottomFragment(new PromptFinishedFragment());
	}

	private void showInvalidPrompt() {
		replaceBottomFragment(new PromptInvalidFragment());
	}

	/**
	 * False while logged out or when no buyer is recorded. Otherwise it compares the user name
	 * with the buyer's uid.
	 */
	final boolean isCurrentUserBuyer() {
		String userId = AuthSession.getUserName();
		return userId != null && item.itemBuyer != null && userId.equals(item.itemBuyer.getUid());
	}

	/**
	 * Builds the refund fragment with only "xjy_item_id" in its arguments and a
	 * LoadingStateListener bound to this activity.
	 */
	private Fragment buildRefundFragment() {
		Bundle refundArgs = new Bundle();
		refundArgs.putString("xjy_item_id", item.itemId);
		SellerConfirmRefundFragment refundFragment = new SellerConfirmRefundFragment();
		refundFragment.setArguments(refundArgs);
		refundFragment.setListener(new LoadingStateListener(this));
		return refundFragment;
	}

	/**
	 * Overridable factory for the buyer bottom. showBuyerBottom fills in its arguments and
	 * listeners afterwards.
	 */
	protected BuyerBottomFragment createBuyerBottomFragment() {
		return new BuyerBottomFragment();
	}
	
	/**
	 * Bottom used for requests: ToSaleBottomFragment with the item arguments. A login listener is
	 * attached only when nobody is logged in.
	 */
	private void replaceBottomFragment(Bundle args) {
		ToSaleBottomFragment saleBottomFragment = new ToSaleBottomFragment();
		saleBottomFragment.setArguments(args);

		if (AuthSession.getUserName() == null) {
			saleBottomFragment.setLoginListener(new SingleActionListener(this));
		}

		replaceBottomFragment(saleBottomFragment);
	}

	/**
	 * Adds fromPage to the caller's bundle in place. A logged-in user gets a pay-start listener
	 * and a logged-out user a login listener, never both.
	 */
	private void showBuyerBottom(Bundle args) {
		args.putInt("xjy_from_page", fromPage);
		BuyerBottomFragment buyerFragment = createBuyerBottomFragment();
		buyerFragment.setArguments(args);

		if (AuthSession.getUserName() != null) {
			buyerFragment.setPayStartListener(new ItemDetailLoadingListener(this));
		} else {
			buyerFragment.setLoginListener(new ItemDetailReloadListener(this));
		}

		replaceBottomFragment(buyerFragment);
	}

	/**
	 * Every bottom state shares this one container, so each call discards the previous bottom
	 * fragment.
	 */
	private void replaceBottomFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_bottom, fragment).commitAllowingStateLoss();
	}

	/**
	 * Returns null when the fragment manager is missing or the lookup throws a
	 * NullPointerException, so callers must handle null.
	 */
	protected final Fragment currentBottomFragment() {
		Fragment result = null;
		try {
			FragmentManager fm = getSupportFragmentManager();
			if (fm != null) {
				result = fm.findFragmentById(R.id.layout_bottom);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Logged-out users go to login instead. Otherwise the header is highlighted and the evaluation
	 * dialog opens positioned against the root layout and this view. Both the toggle and cancel
	 * listeners get the view so they can reset its highlight.
	 */
	void showWorthDialog(final TextView view) {
		String userId = AuthSession.getUserName();
		if (userId != null) {
			setWorthSelected(view, true);
			DealEvaluationDialog dialog = new DealEvaluationDialog(
					this.getContext(), item.getWorthPrice(),
					item.getNotWorthPrice(), item.getDealEvaluation());
			dialog.setListener(new TextToggleListener(this, view));
			View screen = this.findViewById(R.id.layout_root);
			dialog.updatePosition(this, screen, view);
			dialog.setOnCancelListener(new TextCancelListener(this, view));
			dialog.show();
		} else {
			Navigator.openLogin(this);
		}
	}

	/**
	 * Same dialog as showWorthDialog without the login check.
	 */
	private void showWorthDialogDirect(TextView view) {
		setWorthSelected(view, true);
		DealEvaluationDialog dialog = new DealEvaluationDialog(
				this.getContext(), item.getWorthPrice(),
				item.getNotWorthPrice(), item.getDealEvaluation());
		dialog.setListener(new TextToggleListener(this, view));
		dialog.updatePosition(this, findViewById(R.id.layout_root), view);
		dialog.setOnCancelListener(new TextCancelListener(this, view));
		dialog.show();
	}

	/**
	 * Selection state and text colour change together: orange when selected, light grey otherwise.
	 */
	void setWorthSelected(TextView view, boolean selected) {
		view.setSelected(selected);
		int color;
		if (selected) {
			color = colorOf(R.color.orange);
		} else {
			color = colorOf(R.color.light_gray);
		}
		view.setTextColor(color);
	}

	private int colorOf(int colorId) {
		return this.getResources().getColor(colorId);
	}

	/**
	 * Sends a positive evaluation, then records the analytics event whether or not a request was
	 * sent.
	 */
	void markWorth() {
		submitEvaluation(true);
		UmengEvents.onEvent(this.getContext(), "item_detail_worth");
	}

	void markNotWorth() {
		submitEvaluation(false);
		UmengEvents.onEvent(this.getContext(), "item_detail_not_worth");
	}

	/**
	 * One evaluation per item. If dealEvaluation is anything other than NO, a toast shows and no
	 * request goes out. Logged-out users go to login first.
	 */
	private void submitEvaluation(boolean isWorth) {
		if (!isLoggedIn()) {
			requireLogin();
		} else if (item.dealEvaluation != DealEvaluation.NO) {
			CommonUtils.showShortToast(getContext(), "您已经评价过这条交易了~");
		} else {
			showLoading();
			ApiRequests.setStringFlagWithCallback(item.itemId, isWorth,
					new ItemDetailResponseListener2(this));
		}
	}

	private void requireLogin() {
		Navigator.openLogin(this);
	}

	/**
	 * isOne opens the first valid large picture in a single image dialog. Otherwise the
	 * full-screen gallery opens at index. Either way nothing opens unless that picture is already
	 * cached, so with three pictures an index of 3 or an uncached page does nothing.
	 */
	public final void showPictureAt(int index, boolean isOne) {
		UmengEvents.onEvent(this, "item_detail_view_large_pic");
		if (isOne) {
			if (item != null) {
				String url = ItemDetail.getFirstValidateLargeUrl(item);
				ImageLoader loader = ImageLoader.getDefault();
				if (url != null && loader != null && loader.isCached(url)) {
					ImageDialog iv = new ImageDialog(this, url);
					iv.show();
				}
			}
		} else {
			if (item != null) {
				List<String> imageUrlList = ItemDetail.getAllLargeUrls(item);
				if (!item.forSale
						&& (imageUrlList == null || imageUrlList.size() == 0)) {
					// a request without pictures shows a default picture
					imageUrlList = new ArrayList<String>(1);
					imageUrlList.add("request_default_large.jpg");
				}
				if (imageUrlList != null && imageUrlList.size() > 0) {
					if (index < imageUrlList.size()) {
						String url = imageUrlList.get(index);
						ImageLoader loader = ImageLoader.getDefault();
						if (loader != null && loader.isCached(url)) {
							ShowFullScreenImagesDialog.showImages(imageUrlList,
									index, getSupportFragmentManager());
						}
					}
				}
			}
		}
	}

	/**
	 * Gallery path of showPictureAt without the analytics event. Requests without pictures use the
	 * default picture.
	 */
	private void showPictureAt2(int index) {
		if (item != null) {
			List<String> imageUrlList = ItemDetail.getAllLargeUrls(item);
			if (!item.forSale
					&& (imageUrlList == null || imageUrlList.size() == 0)) {
				imageUrlList = new ArrayList<String>(1);
				imageUrlList.add("request_default_large.jpg");
			}
			if (imageUrlList != null && imageUrlList.size() > 0) {
				if (index < imageUrlList.size()) {
					String url = imageUrlList.get(index);
					ImageLoader loader = ImageLoader.getDefault();
					if (loader != null && loader.isCached(url)) {
						ShowFullScreenImagesDialog.showImages(imageUrlList,
								index, getSupportFragmentManager());
					}
				}
			}
		}
	}

	/**
	 * Single-image path of showPictureAt without the analytics event.
	 */
	private void showFirstPicture() {
		if (item != null) {
			String url = ItemDetail.getFirstValidateLargeUrl(item);
			ImageLoader loader = ImageLoader.getDefault();
			if (url != null && loader != null && loader.isCached(url)) {
				ImageDialog iv = new ImageDialog(this, url);
				iv.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code equal to the request code (1 after editing, 2 after insurance) triggers a
		// full reload and skips the superclass. Every other result goes to the helper named by
		// pendingAction, if it exists, and then to the superclass.
		if (requestCode == REQUEST_EDIT && resultCode == REQUEST_EDIT ||
			requestCode == REQUEST_INSURANCE && resultCode == REQUEST_INSURANCE) {
			loadItemDetail();
		} else {
			switch (pendingAction) {
			case BIND_SNS_ACCOUNT:
				if (snsBinder != null) {
					snsBinder.onActivityResult(requestCode, resultCode, data);
				}
				break;
			case SHARE_TO_SNS:
				if (snsShareHelper != null) {
					snsShareHelper.handleActivityResult(requestCode, resultCode, data);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void showRecommendLoginHint() {
		CommonUtils.showShortToast(this, recommendLoginHint);
	}

	/**
	 * Records the event, then checks network and login. When both pass, it likes the item without
	 * a progress spinner and opens the share sheet with its title visible.
	 */
	void recommendClicked() {

		UmengEvents.onEvent(this, "item_detail_recommend");

		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else if (!isLoggedIn()) {
			Navigator.openLogin(this);
		} else {
			recommendItem(false);
			showSnsShareDialog(true, false);
		}

	}

	/**
	 * Same checks and like request as recommendClicked, but the share sheet hides its title and is
	 * created with useOnlyMine true.
	 */
	public final void onShareClick() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else if (!isLoggedIn()) {
			Navigator.openLogin(this);
		} else {
			recommendItem(false);
			showSnsShareDialog(false, true);
		}
	}

	/**
	 * ItemDetailActionMenuListener receives the flag and handles the sheet's choices.
	 */
	private void showSnsShareDialog(boolean showTitle, boolean useOnlyMine) {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.setTitleVisible(showTitle);
		dialog.setCallback(new ItemDetailActionMenuListener(this,
				useOnlyMine));
		dialog.show();
	}

	/**
	 * Only sale listings get an SMS text. Owners ask friends to forward the listing URL; other
	 * viewers name the seller's nick, the item, its price and the URL.
	 */
	void shareDealText() {
		String text;
		if (item.forSale) {
			if (isOwner) {
				text = String
						.format("我刚刚在 小交易 转让的 %s，帮我转发一下，看你身边的朋友有需要的吗~ %s",
								item.itemName, item.itemUrl);
			} else {
				String sellerNick = getSellerNick();
				text = String.format("我的朋友%s 转让的%s，只要 ¥%s ~~ %s",
						sellerNick, item.itemName, item.itemPrice, item.itemUrl);
			}
			CommonUtils.sendSmsWithText(getContext(), text);
		}
	}

	/**
	 * A missing seller or a null nick both give an empty string, so the SMS text never contains
	 * "null".
	 */
	final String getSellerNick() {
		String sellerNick;
		try {
			sellerNick = item.itemSeller.getNick();
			if (sellerNick == null) {
				sellerNick = "";
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			sellerNick = "";
		}
		return sellerNick;
	}

	void recordRecommendEvent(int which) {
		UmengEvents.onEventWithIndex(this, "item_detail_recommend_own", which);
	}

	/**
	 * Without a primary binding, which the code detects from a non-null getWeiboAppKey(), it
	 * starts binding. Otherwise it likes the item with a progress spinner.
	 */
	public final void onRecommendOwnClick() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (!hasPrimarySnsBinding()) {
				bindSnsAccount();
			} else {
				recommendItem(true);
			}
		}
	}

	/**
	 * Without a tertiary binding, which the code detects from a non-null getRennUserId(), it
	 * starts binding that account and marks pendingAction. Otherwise it likes the item with a
	 * progress spinner.
	 */
	public final void onBindSnsClick() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (!hasTertiarySnsBinding()) {
				ensureSnsBinder();
				snsBinder.shareListener = new ItemDetailLoginListener(this);
				snsBinder.bindTertiaryAccount();

				pendingAction = SnsAction.BIND_SNS_ACCOUNT;
			} else {
				recommendItem(true);
			}
		}
	}

	/**
	 * Copies the listing URL to the clipboard and tells the user to paste it into a chat.
	 */
	public final void copyItemUrl() {
		CommonUtils.copyToClipboard(this, item.itemUrl);
		String fmt = "地址复制成功，在微信、QQ等对话框中粘贴推荐给好友";
		CommonUtils.showShortToast(this, fmt);
	}

	static boolean hasPrimarySnsBinding() {
		return AuthSession.getWeiboAppKey() != null;
	}
	
	private static boolean hasSecondarySnsBinding() {
		return AuthSession.getWeiboUserId() != null;
	}
	
	static boolean hasTertiarySnsBinding() {
		return AuthSession.getRennUserId() != null;
	}

	private void recommendAfterShare(String message) {
		recommendItem(true);
	}

	/**
	 * Requires a login, otherwise only a toast shows. The LikeItemRequest carries the item id, the
	 * current access key and a RecommendResponseListener, and the spinner is optional.
	 */
	private void recommendItem(boolean showProgress) {
		if (AuthSession.getUserName() != null) {
			if (showProgress) {
				showLoading();
			}
			String likedItemId = item.itemId;
			RecommendResponseListener listener = new RecommendResponseListener(this);
			LikeItemRequest request = new LikeItemRequest();
			request.itemId = likedItemId;
			request.sessionId = AuthSession.getAccessKey();
			request.listener = listener;
			request.send();
		} else {
			CommonUtils.showShortToast(this, recommendLoginHint);
		}
	}

	/**
	 * Updates the local flag and the button text without a reload, so the view matches the server
	 * after a successful like.
	 */
	void markItemLiked() {
		item.itemLiked = true;
		TextView recommendButton = (TextView) findViewById(R.id.button_item_like);
		recommendButton.setText("已推荐");
	}

	/**
	 * Lazily creates the QQ helper and marks pendingAction so the QQ result returns to it. The
	 * description is the text description, else a voice prompt worded for owner or visitor when a
	 * voice note exists, else null.
	 */
	public final void shareToSnsWithLink() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (snsShareHelper == null) {
				snsShareHelper = new QqShareManager(this);
			}
			this.pendingAction = SnsAction.SHARE_TO_SNS;
			String message = buildShareText();
			String description = null;
			if (item.itemDescription != null) {
				description = item.itemDescription;
			} else if (item.itemVoiceLength > 0) {
				description = isOwner ? "去听听我对TA的描述" : "去听听TA的描述";
			}

			String pictureUrl = ItemDetail.getFirstValidateLargeUrl(item);
			snsShareHelper.shareLink(message, description, pictureUrl,
					item.itemUrl, new QqShareEmptyListener(this));
		}
	}

	/**
	 * Shares an image with a null description, using the first valid large picture and the listing
	 * URL.
	 */
	public final void shareToSnsImage() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (snsShareHelper == null) {
				snsShareHelper = new QqShareManager(this);
			}
			this.pendingAction = SnsAction.SHARE_TO_SNS;
			String message = buildShareText();
			String description = null;
			String pictureUrl = ItemDetail.getFirstValidateLargeUrl(item);
			snsShareHelper.shareImage(message, description, pictureUrl,
					item.itemUrl, new QqShareListener(this));
		}
	}

	/**
	 * Four texts: owner sale, owner request, visitor sale and visitor request. An owner request
	 * priced 0 uses the negotiable wording, and any other price is inserted after ￥. A null buyer
	 * nick becomes empty.
	 */
	private String buildShareText() {
		String message;
		if (isOwner) {
			if (item.forSale) {
				message = "我刚刚在 小交易 转让的" + item.itemName + "~帮我看看你的朋友有需要的吗~";
			} else {
				if (item.itemPrice == 0) {
					message = String
							.format("我想要 %s，价格面议 ，帮我转发一下，看看身边的朋友谁有可以跟我联系~ %s ",
									item.itemName, item.itemUrl);
				} else {
					message = String
							.format("我想要 %s，我出￥%s（价格好商量），帮我转发一下，看看身边的朋友谁有可以跟我联系~ %s ",
									item.itemName, item.itemPrice, item.itemUrl);
				}
			}
		} else {
			if (item.forSale) {
				message = String.format("我朋友转让的  %s，只要 ¥%s ~~", item.itemName,
						item.itemPrice);
			} else {
				String buyerNick = buyerNick();
				if (buyerNick == null) buyerNick = "";
				message = String.format("我的朋友 %s 想要 %s，谁有快跟他联系 ~~ ", buyerNick,
						item.itemName);
			}
		}
		return message;
	}

	/**
	 * Returns null when there is no buyer; buildShareText turns that into an empty string.
	 */
	private String buyerNick() {
		String buyerNick = null;
		try {
			buyerNick = item.itemBuyer.getNick();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return buyerNick;
	}

	private String buildDescriptionText() {
		String description = null;
		if (item.itemDescription != null) {
			description = item.itemDescription;
		} else if (item.itemVoiceLength > 0) {
			description = isOwner ? "去听听我对TA的描述" : "去听听TA的描述";
		}
		return description;
	}

	protected final void openShareMenu() {
		ActionSheetDialog2 dialog = new ActionSheetDialog2(this);
		dialog.setListener(new ItemDetailTabListener(this));
		dialog.show();
	}

	/**
	 * Lazily creates the WeChat helper and shares to a friend, since true selects a friend chat
	 * and false selects the timeline.
	 */
	public final void shareWeixinFriend() {
		if (weixinShareHelper == null)
			weixinShareHelper = new WeixinShareManager(this);
		weixinShareHelper.shareItem(item, true);
		MobclickAgent.onEvent(this, "xjy_weixin_friend");
	}

	public final void shareWeixinTimeline() {
		if (weixinShareHelper == null)
			weixinShareHelper = new WeixinShareManager(this);
		weixinShareHelper.shareItem(item, false);
		MobclickAgent.onEvent(this, "xjy_weixin_timeline");
	}

	public final void setFavorite() {
		setFavoriteState(true);
	}

	public final void clearFavorite() {
		setFavoriteState(false);
	}

	/**
	 * Shared by setFavorite and clearFavorite. It needs network, shows loading and sends the
	 * favourite flag for the item id.
	 */
	private void setFavoriteState(boolean favorite) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			showLoading();
			ApiRequests.setFavorite(item.itemId, favorite, new FavoriteResponseListener(this));
		}
	}

	private void openInviteFriends() {
		Intent it = new Intent(this, InviteFriendsHelpActivity.class);
		it.putExtra("ItemDetail", item);
		startActivity(it);
	}

	/**
	 * Opens the selling or buying editor with REQUEST_EDIT. A result code of 1 from it triggers a
	 * reload in onActivityResult.
	 */
	public final void editItem() {
		if (item != null) {
			if (item.forSale) {
				Intent intent = new Intent(this, EditSellingItemActivity.class);
				intent.putExtra("ItemDetail", item);
				startActivityForResult(intent, REQUEST_EDIT);
			} else {
				Intent intent = new Intent(this, EditBuyingItemActivity.class);
				intent.putExtra("ItemDetail", item);
				startActivityForResult(intent, REQUEST_EDIT);
			}
		}
	}
	
	public final void shareFromOwner() {
		shareDeal();
	}

	public final void shareFromBuyer() {
		shareDeal();
	}

	/**
	 * Clears the guide flag before offering the binding choices, so the same flag check elsewhere
	 * will not show the offer again.
	 */
	private void showBindAccountDialog(boolean unused) {
		AuthSession.setShowGuide(false);
		ChoiceDialog.showChoices(this,
				"绑定其他账号，把这条交易推荐给更多人~",
				new String[] { "绑定新浪微博", "绑定腾讯QQ" }, null,
				new BindAccountChoiceListener(this, true), null, R.layout.dialog_bind_sns);
	}

	/**
	 * Each binding method sets snsBinder.shareListener before starting, and pendingAction
	 * afterwards, so the binding's activity result reaches snsBinder.
	 */
	final void bindSnsAccount() {
		ensureSnsBinder();
		snsBinder.shareListener = new ItemDetailSyncListener(this);
		snsBinder.bindPrimaryAccount();

		pendingAction = SnsAction.BIND_SNS_ACCOUNT;
	}

	void bindSnsAccountDirect() {
		ensureSnsBinder();
		snsBinder.shareListener = new ItemDetailVisibilityListener(this);
		snsBinder.bindSecondaryAccount();
		pendingAction = SnsAction.BIND_SNS_ACCOUNT;
	}

	private void bindSnsAccountDefault() {
		ensureSnsBinder();
		snsBinder.shareListener = new ItemDetailLoginListener(this);
		snsBinder.bindTertiaryAccount();
		pendingAction = SnsAction.BIND_SNS_ACCOUNT;
	}

	/**
	 * Lazily creates the binder. onDestroy cancels and nulls it.
	 */
	final void ensureSnsBinder() {
		if (snsBinder == null) {
			snsBinder = new LoginManager(this);
		}
	}

	/**
	 * True when either Weibo value is stored in AuthSession.
	 */
	private static boolean hasAnyLogin() {
		return AuthSession.getWeiboAppKey() != null
				|| AuthSession.getWeiboUserId() != null;
	}

	final void showShareMenu() {
		ActionSheetDialog2 dialog = new ActionSheetDialog2(this);
		dialog.setListener(new ItemDetailShareListener(this));
		dialog.show();
	}

	/**
	 * Reports the share first with a loading state. The guide flag is cleared before the binding
	 * choices show, so that offer appears only while the flag is still set. When neither branch
	 * applies, nothing beyond the report happens.
	 */
	void shareDeal() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			showLoading();
			ApiRequests.reportShare(item.itemId, new ShareReportListener(this));
			// offer binding once when no other account is bound, otherwise share to WeChat if installed
			if (!hasAnyLogin() && AuthSession.getShowGuide()) {
				AuthSession.setShowGuide(false);
				ChoiceDialog.showChoices(this,
						"绑定其他账号，把这条交易推荐给更多人~",
						new String[] { "绑定新浪微博", "绑定腾讯QQ" }, null,
						new BindAccountChoiceListener(this, true), null, R.layout.dialog_bind_sns);
			} else if (CommonUtils.isAppInstalled(getContext(), "com.tencent.mm")) {
				showShareMenu();
			}
		}
	}

	private void submitShareReport() {
		showLoading();
		ApiRequests.reportShare(item.itemId, new ShareReportListener(this));
	}

	/**
	 * Opens chat only for the owner and only when a buyer with a uid is recorded, passing an
	 * ItemBrief built from the item.
	 */
	public final void openChatAsSeller() {
		if (isOwner && item != null && item.itemBuyer != null
				&& item.itemBuyer.getUid() != null) {
			Intent chatIntent = new Intent(ItemDetailActivity.this,
					ChatActivity.class);
			ItemBrief itemBrief = ItemBrief.getItemBrief(item);
			chatIntent.putExtra("xjy_item_brief", itemBrief);
			startActivity(chatIntent);
		}
	}

	/**
	 * ItemDetailConfirmListener handles the button choice.
	 */
	public final void showConfirmReceiptDialog() {
		MessageDialog dialog = new MessageDialog(this);
		dialog.withMessage(getResources().getString(R.string.txt_receipt_message))
				.setLeftButtonText("取消")
				.setRightButtonText("确认收货").setListener(new ItemDetailConfirmListener(this));
		dialog.show();
	}

	/**
	 * Sends the delivery confirmation for the given id with the current access key. The data
	 * listener is wrapped in LoginResponseHandler.
	 */
	void confirmDelivery(String id) {
		ItemDetailDataListener listener = new ItemDetailDataListener(this);
		ConfirmDeliveryRequest request = new ConfirmDeliveryRequest();
		request.itemId = id;
		request.sessionId = AuthSession.getAccessKey();
		request.listener = new LoginResponseHandler(listener);
		request.send();
	}
	
	/**
	 * Opens chat only for non-owners and only when a seller is recorded.
	 */
	public final void openChatAsBuyer() {
		if (!isOwner && item != null && item.itemSeller != null) {
			Intent chatIntent = new Intent(ItemDetailActivity.this,
					ChatActivity.class);
			ItemBrief itemBrief = ItemBrief.getItemBrief(item);
			chatIntent.putExtra("xjy_item_brief", itemBrief);
			startActivity(chatIntent);
		}
	}

	public final void showCompleteDialog() {
		BaseDialog dialog = new BaseDialog(this);
		dialog.setMessage("交易完成了？恭喜你，又成功转让一件~").setLeftButtonText("取消").setRightButtonText("已完成").setListener(new ItemDetailDeleteDialogListener(this));
		dialog.show();
	}

	/**
	 * Needs network, shows loading and sends the completion request, whose CompleteDealListener
	 * receives the result.
	 */
	void completeDeal() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			showLoading();
			ApiRequests.completeItem(item.itemId, new CompleteDealListener(this));
		}
	}

	/**
	 * Shows the server's description when a response exists, otherwise the generic request-failed
	 * toast.
	 */
	void showResponseError(BaseResponse response) {
		if (response != null) {
			CommonUtils.showShortToast(getContext(), response.description);
		} else {
			CommonUtils.showRequestFailedToast(getContext());
		}
	}

	/**
	 * Needs network, shows loading and calls ApiRequests.clearToken for the item with
	 * ItemDetailSingleResponseListener.
	 */
	public final void requestDealAction() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			showLoading();
			ApiRequests.clearToken(item.itemId,
					new ItemDetailSingleResponseListener(this));
		}
	}

	/**
	 * Sends the item id with the longitude and latitude that LocationHelper holds at call time,
	 * and RepublishResponseListener receives the result.
	 */
	public final void requestDealActionWithEval() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			showLoading();
			ApiRequests.submitGeo(item.itemId,
					LocationHelper.getLongitude(), LocationHelper.getLatitude(),
					new RepublishResponseListener(this));
		}
	}

	static boolean isLoggedIn() {
		return AuthSession.getUserName() != null;
	}
	
	/**
	 * Needs network and a login before calling ApiRequests.submitDvString for the item.
	 */
	public final void requestDealCancel() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else if (!isLoggedIn()) {
			requireLogin();
		} else {
			showLoading();
			ApiRequests.submitDvString(item.itemId,
					new ItemDetailSendResultListener(this));
		}
	}

	/**
	 * Opens the assurance screen with REQUEST_INSURANCE. A result code of 2 from it triggers a
	 * reload.
	 */
	void openAddAssurance() {
		Intent addAssuranceIntent = new Intent(this,
				AddAssuranceActivity.class);
		addAssuranceIntent.putExtra("ItemDetail", item);
		startActivityForResult(addAssuranceIntent, REQUEST_INSURANCE);
	}
	
	void openMapActivity() {
		UmengEvents.onEvent(this, "item_detail_map");
		Intent intent = new Intent(this, AMapActivity.class);
		intent.putExtra("ItemDetail", item);
		startActivity(intent);
	}

	/**
	 * Needs network. Sends a ComplainRequest with the item id, access key, the given reason and a
	 * null type, with the listener wrapped in LoginResponseHandler.
	 */
	void submitComplaint(String reason) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			showLoading();
			String complainedItemId = item.itemId;
			TradeActionCallback listener = new TradeActionCallback(this);
			ComplainRequest request = new ComplainRequest();
			request.itemId = complainedItemId;
			request.sessionId = AuthSession.getAccessKey();
			request.type = null;
			request.reason = reason;
			request.listener = new LoginResponseHandler(listener);
			request.send();
		}
	}
	
	void openAccountInfo() {
		Intent intent = new Intent(this, AccountInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * The positive button leads through ComplaintSuccessPositiveListener; the negative one uses
	 * ComplaintSuccessNegativeListener.
	 */
	void showComplaintSuccessDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("投诉成功~")
				.setMessage(
						"我们将尽快处理您的投诉，请您确认个人信息完整，以便我们能够及时和您联系~")
				.setPositiveButton("完善个人信息",
						new ComplaintSuccessPositiveListener(this))
				.setNegativeButton("关闭",
						new ComplaintSuccessNegativeListener(this));
		AlertDialog dlg = b.create();
		dlg.show();
	}

	/**
	 * Entry 0 is a prompt, not a reason. The whole array goes to MenuItemSelectListener, which
	 * receives the selection.
	 */
	void showComplaintReasonDialog() {
		String[] operations = new String[] { "请选择投诉原因", "卖家不发货", "卖家同意取消交易", "与描述不符",
				"我不想要了", "其他" };
		ScrollSelectDialog operationDialog = new ScrollSelectDialog(this);
		operationDialog.setItems(operations);
		operationDialog.setSelectListener(new MenuItemSelectListener(this,
				operations));
		operationDialog.show();
	}

	private void showComplaintReasonDialogAlt() {
		String[] operations = new String[] { "请选择投诉原因", "卖家不发货", "卖家同意取消交易", "与描述不符",
				"我不想要了", "其他" };
		ScrollSelectDialog operationDialog = new ScrollSelectDialog(this);
		operationDialog.setItems(operations);
		operationDialog.setSelectListener(new MenuItemSelectListener(this,
				operations));
		operationDialog.show();
	}

	/**
	 * When a reason is given, the message is prefixed with it; otherwise only the standard notice
	 * shows. ConfirmDialogListener receives the reason for the submit action.
	 */
	void showComplaintConfirmDialog(String reason) {
		ConfirmDialog.showWithButtons(this,
				reason != null
						? "投诉原因：" + reason
								+ "\n提交投诉后，我们将冻结这笔交易款项。请您尽快跟小交易客服（QQ：123456789）联系，以便进行进行下一步处理。"
						: "提交投诉后，我们将冻结这笔交易款项。请您尽快跟小交易客服（QQ：123456789）联系，以便进行进行下一步处理。",
				"取消", "提交投诉", new ConfirmDialogListener(this, reason));
	}

	/**
	 * Records the event whether or not the item has zone data, but opens the zone post list only
	 * when it does.
	 */
	void openZonePosts() {
		UmengEvents.onEvent(this, "zone_entry_item_detail");
		if (item.getZoneData() != null) {
			ZonePostListActivity.start(this.getContext(), item.getZoneData()
					.getZoneId(), item.getZoneData().getZoneName());
		}
	}

	private static void noOp() {
	}

}
