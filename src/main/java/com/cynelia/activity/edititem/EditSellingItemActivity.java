/*
 * Lets a signed-in user edit an item's name, price, condition, listing period, shipping and swap
 * flags, pictures and voice or text description, then sends a ModifyItemRequest. onCreate reads
 * either a serialized ItemDetail or an item id from the intent. With only an id it requests the
 * details through ApiRequests and shows a loading state; populateItem fills the form once
 * itemDetail is set. The description area is one fragment in fragment_placeholder, swapped among
 * NoVoiceFragment, VoiceFragment, TextFragment and LoadVoiceFragment, and the fields voicePath,
 * voiceLength and description carry values across those swaps. Pictures come back from
 * TakeMultiPictureForEditActivity through its static editImages list and are uploaded one at a
 * time by a callback chain. The submitting, uploadingImages and pendingSubmit flags decide whether
 * submit saves at once or stores the form in the pending fields.
 */
package com.cynelia.activity.edititem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.activity.additem.NoVoiceFragment;
import com.cynelia.activity.additem.TextFragment;
import com.cynelia.activity.additem.VoiceActionListener;
import com.cynelia.activity.additem.VoiceFragment;
import com.cynelia.camera.ImageData;
import com.cynelia.camera.TakeMultiPictureForEditActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemImageUrl;
import com.cynelia.data.mode.ModifyItemRequest;
import com.cynelia.image.ImageLoader;
import com.cynelia.image.RequestManager;
import com.cynelia.image.UploadState;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;
import com.cynelia.widget.EditSellingLinearLayout;
import com.cynelia.widget.EditTextBackEvent;
import com.cynelia.widget.BaseDialog;
import com.cynelia.widget.SimpleCallback;
import com.cynelia.widget.LoadingDialog2;
import com.cynelia.widget.XJYSelectBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click and touch listener for its own views and as the VoiceActionListener for the
 * description fragments. It is also passed to LoadVoiceFragment.setCallback and to each
 * EditTextBackEvent's back listener.
 */
public class EditSellingItemActivity extends XJYReturnHomeFragmentActivity implements OnClickListener, OnTouchListener,
		VoiceActionListener, SimpleCallback {

	private static final String		TAG			= "EditSellingItemActivity";

	/**
	 * Intent extra key read by readIntentExtras when no ItemDetail extra is present;
	 * launchWithItemId writes it.
	 */
	public static final String		ITEM_ID_EXTRA	= "xjy_item_id";

	/**
	 * The picker is started and checked with the literal 1, which matches this value.
	 */
	public static final int			REQUEST_EDIT_PICTURES	= 1;

	private View					shippingToggle;
	private View					swapToggle;

	/**
	 * Created lazily by showTipPopup, positioned above anchorView, and dismissed and cleared in
	 * onDestroy.
	 */
	LoadingDialog2						tipPopup;

	/***
	 * 有效期：0-3天，1-7天，2-15天，3-30天。
	 */
	public static final int[]		VALID_DAYS_VALUES	= { 3, 7, 15, 30 };
	/**
	 * Index-aligned with VALID_DAYS_VALUES: the bar's selected index picks both the shown label
	 * and the day count sent by submit, so index 2 gives "15天" and 15.
	 */
	public static final String[]	VALID_DAYS_LABELS	= { "3天", "7天", "15天", "30天" };

	/**
	 * 成色：0-八成下，1-八成，2-九成，3-全新
	 */
	public static final int[]		CONDITION_VALUES	= { 7, 8, 9, 10 };
	/**
	 * Index-aligned with CONDITION_VALUES, so an item with condition 9 selects index 2. A
	 * condition not in the table falls back to index 0 through findConditionIndex.
	 */
	public static final String[]	CONDITION_LABELS	= { "8成下", "8成", "9成", "全新" };

	private final String			SUCCESS_MESSAGE		= "修改成功";

	/**
	 * 10 * 10000 = 100000. submit rejects any larger price with PRICE_LIMIT_MESSAGE, and 100000
	 * itself passes.
	 */
	public static final int			MAX_PRICE			= 10 * 10000;
	public static final String		PRICE_LIMIT_MESSAGE	= "价格不能超过十万";

	/**
	 * Set at the start of submit and reset on each early return, so while a save or deferred
	 * upload is under way a further tap only shows a "please wait" toast.
	 */
	boolean							submitting			= false;

	/**
	 * Comes from the intent or from the detail request. saveItem reads itemDetail.itemId, so it
	 * must be set before a save.
	 */
	ItemDetail						itemDetail;
	private String					itemId;

	Handler							handler				= new Handler();

	private ViewPager				pictureViewPager;
	private com.pageindicatorlib.CirclePageIndicator	pictureIndicator;
	private EditPictureFragmentAdapter	pictureAdapter;
	private View					contentView;

	/**
	 * Filled by submit with the validated form values when it has to wait for picture uploads
	 * instead of saving straight away.
	 */
	String							pendingName;
	int								pendingPrice;
	int								pendingValidDays;
	int								pendingCondition;
	boolean							pendingShipping;
	boolean							pendingSwap;
	boolean							pendingFlag;
	private EditText				nameEdit;
	private EditText				priceEdit;

	XJYSelectBar					conditionBar;
	TextView						conditionText;
	View							conditionEntry;

	XJYSelectBar					validDaysBar;
	TextView						validDaysText;
	View							validDaysEntry;

	/**
	 * Path of a local voice file. Readers reset it to null when the file no longer exists, and
	 * saveItem sends it as request.token.
	 */
	String							voicePath;
	String							description;
	/**
	 * Taken from VoiceFragment.getDurationSeconds or from itemDetail.itemVoiceLength, and sent as
	 * voiceNoteLength.
	 */
	int								voiceLength;

	/**
	 * The mic view; showTipPopup centers the popup horizontally above it.
	 */
	View							anchorView;

	private UploadState				uploadState;
	/**
	 * True from the moment uploadImages starts a request; uploadImages clears it when a scan finds
	 * nothing left to upload.
	 */
	boolean							uploadingImages		= false;
	/**
	 * Set by submit when the save has been put off until uploads finish.
	 */
	boolean							pendingSubmit		= false;

	/**
	 * Raw list of ImageData, null until buildImageList or a picker result fills it. An entry with
	 * an imageId is already known to the server; an entry with data and no imageId still has to be
	 * uploaded.
	 */
	List							imageList			= null;

	EditSellingLinearLayout			rootLayout			= null;

	/**
	 * Static so that an object holding only an activity reference can clear the flag.
	 */
	static void resetSubmitting(EditSellingItemActivity activity, boolean value) {
		activity.submitting = false;
	}

	static void resetUploadingImages(EditSellingItemActivity activity, boolean value) {
		activity.uploadingImages = false;
	}

	static void resetPendingSubmit(EditSellingItemActivity activity, boolean value) {
		activity.pendingSubmit = false;
	}

	/**
	 * Sends the whole ItemDetail as a Serializable extra, so onCreate can fill the form without a
	 * network request.
	 */
	public static void launchWithDetail(ItemDetail itemDetail, Context context) {
		Intent intent = new Intent(context, EditSellingItemActivity.class);
		intent.putExtra("ItemDetail", itemDetail);
		context.startActivity(intent);
	}

	/**
	 * Sends only the id, so onCreate has to fetch the details and needs a network connection.
	 */
	public static void launchWithItemId(String itemId, Context context) {
		Intent intent = new Intent(context, EditSellingItemActivity.class);
		intent.putExtra(ITEM_ID_EXTRA, itemId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ADJUST_RESIZE shrinks the layout when the soft keyboard opens, so the name and price
		// fields stay reachable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.edit_selling);

		// saveItem uses this key as the request's sessionId, so without it the screen closes
		// before any view is wired.
		if (AuthSession.getAccessKey() == null) {
			finish();
			return;
		}

		// False only when the intent has neither an ItemDetail nor an item id; the screen then
		// shows an error toast and closes after a delay.
		boolean hasData = readIntentExtras();
		if (!hasData) {
			CommonUtils.showShortToast(this, "001编辑出售失败，请联系星河客服");
			finishDelayed();
			return;
		}

		findViewById(R.id.picture_add_text).setOnClickListener(this);
		findViewById(R.id.edit_bottom_back).setOnClickListener(this);
		findViewById(R.id.edit_bottom_submit).setOnClickListener(this);
		anchorView = findViewById(R.id.edit_mic);
		rootLayout = (EditSellingLinearLayout) findViewById(R.id.edit_selling_root);

		// The touch listener collapses rootLayout when the field is tapped, and this activity is
		// registered for the field's back event.
		EditTextBackEvent nameInput = (EditTextBackEvent) findViewById(R.id.edit_name);
		nameEdit = nameInput;
		nameInput.setOnTouchListener(this);
		nameInput.setOnBackListener(this);

		EditTextBackEvent priceInput = (EditTextBackEvent) findViewById(R.id.edit_price);
		priceEdit = priceInput;
		priceInput.setOnTouchListener(this);
		priceInput.setOnBackListener(this);

		validDaysEntry = findViewById(R.id.edit_valid_days);
		validDaysEntry.setOnClickListener(this);
		validDaysText = (TextView) findViewById(R.id.edit_valid_days_text);
		validDaysBar = (XJYSelectBar) findViewById(R.id.edit_valid_days_bar);
		// Labels must be set before the bar is used, because its selected index is used directly
		// as an index into the value and label arrays.
		validDaysBar.setLabels(VALID_DAYS_LABELS);
		validDaysBar.setOnSelectListener(new SellingItemClickListener(this));

		conditionEntry = findViewById(R.id.edit_condition);
		conditionEntry.setOnClickListener(this);
		conditionText = (TextView) findViewById(R.id.edit_condition_text);
		conditionBar = (XJYSelectBar) findViewById(R.id.edit_condition_bar);
		conditionBar.setLabels(CONDITION_LABELS);
		conditionBar.setOnSelectListener(new SellingImageClickListener(this));

		shippingToggle = findViewById(R.id.shipping_toggle);
		swapToggle = findViewById(R.id.swap_toggle);

		findViewById(R.id.shipping).setOnClickListener(this);
		findViewById(R.id.swap).setOnClickListener(this);

		// Kept invisible until populateItem ends, so a half-filled form never shows while details
		// are loading.
		contentView = findViewById(R.id.content_root);
		contentView.setVisibility(View.INVISIBLE);

		// 1. 优先使用有效信息。
		if (itemDetail != null) {
			populateItem();
			return;
		}

		// 2. 无有效信息，切网络可用，则拉取详情。
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(EditSellingItemActivity.this);
			finishDelayed();
			return;
		}

		// The loading indicator stays until the callback, which holds this activity, handles the
		// reply.
		showLoading();

		ApiRequests.submitDelete(itemId, new SellingDetailCallback(this));
	}

	/**
	 * Follows the same path as the end of onCreate: without a network it shows a toast and
	 * finishes; otherwise it shows loading and requests the details for itemId.
	 */
	private void loadItem() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
			finishDelayed();
			return;
		}

		showLoading();
		ApiRequests.submitDelete(itemId, new SellingDetailCallback(this));
	}

	/**
	 * Skips the toast when isPausedFlag reports true, but finishDelayed runs in every case.
	 */
	static void showToastThenFinish(EditSellingItemActivity editSellingItemActivity, String message) {
		if (editSellingItemActivity.isPausedFlag() == false) {
			CommonUtils.showShortToast(editSellingItemActivity, message);
		}
		editSellingItemActivity.finishDelayed();
	}

	private void onTextEntered(String message) {
		if (isPausedFlag() == false) {
			CommonUtils.showShortToast(this, message);
		}

		finishDelayed();
	}

	/**
	 * Must be called with itemDetail set, since the first check reads it. The description panel is
	 * chosen by priority: a server voice URL, then description text, then the empty voice panel.
	 * After that the fields and picture pager are filled, and the content is made visible last.
	 */
	final void populateItem() {
		if (itemDetail.itemVoiceUrl != null) {
			showLoadVoiceFragment();
		}
		else if (itemDetail.itemDescription != null) {
			showTextFragment();
		}
		else {
			showNoVoiceFragment();
		}

		if (itemDetail != null) {
			nameEdit.setText(itemDetail.itemName);
			priceEdit.setText(itemDetail.itemPrice + "");
			// findConditionIndex returns 0 when no table value matches.
			int conditionIndex = findConditionIndex();
			conditionBar.setSelectedIndex(conditionIndex);
			shippingToggle.setSelected(itemDetail.needShipping);
			// Shows the raw day count rather than a bar label, so a value outside
			// VALID_DAYS_VALUES still shows, for example "5天". The valid-days bar selection is
			// moved to the matching value, if there is one.
			for (int i = 0; i < VALID_DAYS_VALUES.length; i++) {
				// The comparison is on text, so itemValidDays "7" matches index 1, but a form such
				// as "07" matches nothing and leaves the bar as it was.
				if (String.valueOf(VALID_DAYS_VALUES[i]).equals(itemDetail.itemValidDays)) {
					validDaysBar.setSelectedIndex(i);
				}
			}
			validDaysText.setText(itemDetail.itemValidDays + "天");
			swapToggle.setSelected(itemDetail.canSwap);
		}
		else {
			int validDaysIndex = validDaysBar.getSelectedIndex();
			validDaysText.setText(VALID_DAYS_LABELS[validDaysIndex]);
		}

		// Reads back the index just set, so itemCondition 8 gives index 1 and the label "8成".
		int conditionIndex = conditionBar.getSelectedIndex();
		conditionText.setText(CONDITION_LABELS[conditionIndex]);

		// 显示图片。
		if (itemDetail != null) {
			// buildImageList does nothing once imageList exists, so pictures already replaced by
			// the picker are not overwritten with the server list.
			buildImageList();
			EditPictureFragmentAdapter imageAdapter = new EditPictureFragmentAdapter(getSupportFragmentManager(), imageList);
			SellingIntListener imageChangeListener = new SellingIntListener(this);
			imageAdapter.setListener(imageChangeListener);

			ViewPager pictureViewPager = this.pictureViewPager;
			if (pictureViewPager == null) {
				pictureViewPager = (ViewPager) findViewById(R.id.picture_view_pager);
				this.pictureViewPager = pictureViewPager;
			}

			pictureViewPager.setAdapter(imageAdapter);
			this.pictureAdapter = imageAdapter;

			com.pageindicatorlib.CirclePageIndicator pictureIndicator = (com.pageindicatorlib.CirclePageIndicator) findViewById(R.id.page_indicator);
			pictureIndicator.setViewPager(pictureViewPager);
			this.pictureIndicator = pictureIndicator;

			// The dots are shown only for two or more pictures; with one picture or none they are
			// hidden.
			if (imageList != null && imageList.size() > 1) {
				pictureIndicator.setVisibility(View.VISIBLE);
				pictureIndicator.setCurrentItem(0);
			}
			else {
				pictureIndicator.setVisibility(View.GONE);
			}
		}

		contentView.setVisibility(View.VISIBLE);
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
	 * An ItemDetail extra takes precedence over an id. Its description is copied so that
	 * TextFragment opens pre-filled.
	 */
	private boolean readIntentExtras() {
		Serializable extra = getIntent().getSerializableExtra("ItemDetail");

		// 从ItemDetail中解析数据。
		if (extra != null && extra instanceof ItemDetail) {
			itemDetail = (ItemDetail) extra;
			description = itemDetail.itemDescription;
			return true;
		}

		itemId = getIntent().getStringExtra(ITEM_ID_EXTRA);
		if (itemId != null) {
			return true;
		}

		return false;
	}

	/**
	 * Uses the same panel priority as populateItem: server voice, then text, then the empty voice
	 * panel.
	 */
	private void showVoiceOrTextPanel() {
		// 显示语音描述面板，或者输入描述面板。
		if (itemDetail.itemVoiceUrl != null) {
			showLoadVoiceFragment();
		}
		else if (itemDetail.itemDescription != null) {
			showTextFragment();
		}
		else {
			showNoVoiceFragment();
		}
	}

	/**
	 * Fills the same fields as populateItem but does not sync the valid-days bar, so the bar keeps
	 * its current index while the text shows the raw day count.
	 */
	private void fillFields() {
		if (itemDetail != null) {
			nameEdit.setText(itemDetail.itemName);
			priceEdit.setText(itemDetail.itemPrice + "");
			int conditionIndex = findConditionIndex();
			conditionBar.setSelectedIndex(conditionIndex);
			shippingToggle.setSelected(itemDetail.needShipping);
			validDaysText.setText(itemDetail.itemValidDays + "天");
			swapToggle.setSelected(itemDetail.canSwap);
		}
		else {
			int validDaysIndex = validDaysBar.getSelectedIndex();
			validDaysText.setText(VALID_DAYS_LABELS[validDaysIndex]);
		}

		int conditionIndex = conditionBar.getSelectedIndex();
		conditionText.setText(CONDITION_LABELS[conditionIndex]);
	}

	private void updateConditionText() {
		int conditionIndex = conditionBar.getSelectedIndex();
		conditionText.setText(CONDITION_LABELS[conditionIndex]);
	}

	private void updateValidDaysText() {
		int indexSelected = validDaysBar.getSelectedIndex();
		validDaysText.setText(VALID_DAYS_LABELS[indexSelected]);
	}

	/**
	 * Linear search over CONDITION_VALUES: itemCondition 10 returns 3, and an unlisted value such
	 * as 6 returns 0.
	 */
	private int findConditionIndex() {
		for (int i = 0; i < CONDITION_VALUES.length; i++) {
			if (CONDITION_VALUES[i] == itemDetail.itemCondition) {
				return i;
			}
		}

		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps the dialog's window from outliving the activity.
		if (tipPopup != null) {
			tipPopup.dismiss();
			tipPopup = null;
		}
	}

	@Override
	public final void onBackPressed2() {
		// Back goes through the same confirm dialog as the bottom back button instead of leaving
		// directly.
		showExitConfirm();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picture editor's request code is handled here.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (uploadState != null) {
					// Only set when uploadState is non-null.
					uploadState.imagesChanged = true;
				}

				// On success, the picker's static list replaces imageList's contents and is then
				// cleared, so its entries do not carry over into the next launch.
				List ids = TakeMultiPictureForEditActivity.editImages;

				if (imageList == null) {
					imageList = new ArrayList(4);
				}
				else if (imageList.size() > 0) {
					imageList.clear();
				}

				imageList.addAll(ids);
				TakeMultiPictureForEditActivity.editImages.clear();

				// An empty result leaves imageList empty and starts no upload.
				if (imageList.size() > 0) {
					int size = imageList.size();
					if (pictureAdapter != null) {
						pictureAdapter.setImages(imageList);
						pictureAdapter.notifyDataSetChanged();
					}

					if (pictureIndicator != null) {
						if (size == 1) {
							pictureIndicator.setVisibility(View.GONE);
						}
						else {
							pictureIndicator.setVisibility(View.VISIBLE);
							pictureIndicator.invalidate();
						}
					}

					// Starts the chain at the first picture that still has bytes and no imageId.
					uploadPendingImages();
				}
			}
			else {
				// A cancelled picker also clears the static list, so leftovers do not reach the
				// next launch.
				TakeMultiPictureForEditActivity.editImages.clear();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		switch (vId) {
			case R.id.edit_bottom_back:
				showExitConfirm();
			break;

			case R.id.edit_bottom_submit:
				submit();
			break;

			case R.id.shipping:
				// The toggle's state lives in the view's selected flag, which submit reads.
				shippingToggle.setSelected(!shippingToggle.isSelected());
			break;

			case R.id.swap:
				swapToggle.setSelected(!swapToggle.isSelected());
			break;

			case R.id.edit_condition:
				showConditionPanel();
			break;

			case R.id.edit_valid_days:
				showValidDaysPanel();
			break;

			case R.id.picture_add_text:
				// Opens the picker with the current pictures.
				pickImages();
			break;

			default:
		}
	}

	private void onSubmitClick() {
		submit();
	}

	@Override
	public final void onRecordStart() {
		// Only one field can hold focus, so at most one keyboard is hidden and that field loses
		// focus.
		if (nameEdit.isFocused()) {
			hideKeyboard(nameEdit);
			nameEdit.clearFocus();
		}
		else if (priceEdit.isFocused()) {
			hideKeyboard(priceEdit);
			priceEdit.clearFocus();
		}
	}

	@Override
	public final void onDelete() {
		// Clearing both the local path and the server URL makes onDescriptionConfirmed fall
		// through to NoVoiceFragment instead of LoadVoiceFragment.
		voicePath = null;
		itemDetail.itemVoiceUrl = null;
		showNoVoiceFragment();
	}

	@Override
	public final void onRecord() {
		Fragment currentFragment = currentFragment();
		// Before switching to text, keeps the downloaded voice path if that file still exists, and
		// takes its length from itemDetail.
		if (currentFragment instanceof LoadVoiceFragment) {
			LoadVoiceFragment loadVoiceFragment = (LoadVoiceFragment) currentFragment;
			voicePath = loadVoiceFragment.getVoicePath();
			if (voicePath != null) {
				File file = new File(voicePath);
				if (!file.exists()) {
					voicePath = null;
				}
				else {
					voiceLength = itemDetail.itemVoiceLength;
				}
			}
		}

		showTextFragment();
	}

	private void showValidDaysPanel() {
		// Swaps the valid-days entry row for its selector bar and shows the condition entry row
		// again.
		validDaysEntry.setVisibility(View.INVISIBLE);
		validDaysBar.setVisibility(View.VISIBLE);
		conditionEntry.setVisibility(View.VISIBLE);
	}

	private void showConditionPanel() {

		conditionEntry.setVisibility(View.INVISIBLE);
		conditionBar.setVisibility(View.VISIBLE);
		validDaysEntry.setVisibility(View.VISIBLE);
	}

	private void hideKeyboard(View editText) {
		// Hides the keyboard attached to the window that holds the given view.
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder windowToken = editText.getWindowToken();
		inputMgr.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * Rebuilds the picture pager the same way as the picture part of populateItem, and only when
	 * itemDetail is set.
	 */
	private void refreshPictures() {
		if (itemDetail != null) {
			buildImageList();
			EditPictureFragmentAdapter imageAdapter = new EditPictureFragmentAdapter(getSupportFragmentManager(), imageList);
			SellingIntListener imageChangeListener = new SellingIntListener(this);
			imageAdapter.setListener(imageChangeListener);

			ViewPager pictureViewPager = this.pictureViewPager;
			if (pictureViewPager == null) {
				pictureViewPager = (ViewPager) findViewById(R.id.picture_view_pager);
				this.pictureViewPager = pictureViewPager;
			}

			pictureViewPager.setAdapter(imageAdapter);
			this.pictureAdapter = imageAdapter;

			com.pageindicatorlib.CirclePageIndicator pictureIndicator = (com.pageindicatorlib.CirclePageIndicator) findViewById(R.id.page_indicator);
			pictureIndicator.setViewPager(pictureViewPager);
			this.pictureIndicator = pictureIndicator;

			if (imageList != null && imageList.size() > 1) {
				pictureIndicator.setVisibility(View.VISIBLE);
				pictureIndicator.setCurrentItem(0);
			}
			else {
				pictureIndicator.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Does not check itemDetail or imageList; with a null or single-picture list the indicator is
	 * hidden.
	 */
	private void setupPictureAdapter() {

		EditPictureFragmentAdapter imageAdapter = new EditPictureFragmentAdapter(getSupportFragmentManager(), imageList);
		SellingIntListener imageChangeListener = new SellingIntListener(this);
		imageAdapter.setListener(imageChangeListener);

		ViewPager pictureViewPager = this.pictureViewPager;
		if (pictureViewPager == null) {
			pictureViewPager = (ViewPager) findViewById(R.id.picture_view_pager);
			this.pictureViewPager = pictureViewPager;
		}

		pictureViewPager.setAdapter(imageAdapter);
		pictureAdapter = imageAdapter;

		com.pageindicatorlib.CirclePageIndicator pictureIndicator = (com.pageindicatorlib.CirclePageIndicator) findViewById(R.id.page_indicator);
		pictureIndicator.setViewPager(pictureViewPager);
		this.pictureIndicator = pictureIndicator;

		if (imageList != null && imageList.size() > 1) {
			pictureIndicator.setVisibility(View.VISIBLE);
			pictureIndicator.setCurrentItem(0);
		}
		else {
			pictureIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the full-screen preview only if the picture can be drawn. A remote picture must
	 * already be in ImageLoader's cache, and a local one needs its bytes. In a 3-item list,
	 * position 3 returns at once.
	 */
	static void showPreviewStatic(EditSellingItemActivity activity, int position) {
		if (activity.imageList == null) {
			return;
		}

		int size = activity.imageList.size();
		if (position < 0 || position >= size) {
			return;
		}

		ImageData imageData = (ImageData) activity.imageList.get(position);
		if (imageData.url != null) {

			ImageLoader imgLoader = ImageLoader.getDefault();
			if (imgLoader == null || !imgLoader.isCached(imageData.url)) {
				return;
			}
		}
		else if (imageData.data == null) {
			return;
		}

		EditSellingViewPagerDialog dialog = EditSellingViewPagerDialog.newInstance(activity.imageList, position);
		dialog.show(activity.getSupportFragmentManager(), "dialog");
	}

	/**
	 * Same checks as showPreviewStatic, but on this instance.
	 */
	private void onPositionChanged(int position) {
		if (imageList == null) {
			return;
		}

		int size = imageList.size();
		if (position < 0 || position >= size) {
			return;
		}

		ImageData imageData = (ImageData) imageList.get(position);
		if (imageData.url != null) {

			ImageLoader imgLoader = ImageLoader.getDefault();
			if (imgLoader == null || !imgLoader.isCached(imageData.url)) {
				return;
			}
		}
		else if (imageData.data == null) {
			return;
		}

		EditSellingViewPagerDialog dialog = EditSellingViewPagerDialog.newInstance(imageList, position);
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Has no bounds or null check, so the caller must pass a valid position on a non-null
	 * imageList.
	 */
	private void showPreviewDirect(int position) {
		ImageData imageData = (ImageData) imageList.get(position);
		if (imageData.url != null) {

			ImageLoader imgLoader = ImageLoader.getDefault();
			if (imgLoader == null || !imgLoader.isCached(imageData.url)) {
				return;
			}
		}
		else if (imageData.data == null) {
			return;
		}

		EditSellingViewPagerDialog dialog = EditSellingViewPagerDialog.newInstance(imageList, position);
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Copies the current pictures into the picker's static list so the picker starts with them.
	 * The request code 1 is the one onActivityResult checks.
	 */
	private void openImagePicker() {
		buildImageList();

		if (imageList.size() > 0) {
			TakeMultiPictureForEditActivity.editImages.clear();
			TakeMultiPictureForEditActivity.editImages.addAll(imageList);
		}

		Intent intent = new Intent(this, TakeMultiPictureForEditActivity.class);
		startActivityForResult(intent, 1);
	}

	private void pickImages() {
		buildImageList();

		// With no pictures the static list is left as it is, not cleared.
		if (imageList != null && imageList.size() > 0) {
			TakeMultiPictureForEditActivity.editImages.clear();
			TakeMultiPictureForEditActivity.editImages.addAll(imageList);
		}

		Intent intent = new Intent(this, TakeMultiPictureForEditActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * Builds the list only once, only from a non-empty server list. Entries missing imageId or
	 * largeUrl are skipped: 3 server entries with one null largeUrl give 2. If every entry is
	 * skipped, the list is empty but not null.
	 */
	private void buildImageList() {
		if (imageList != null || itemDetail == null || itemDetail.imageList == null || itemDetail.imageList.size() <= 0) {
			return;
		}

		imageList = new ArrayList(itemDetail.imageList.size());
		for (ItemImageUrl imgUrl : (List<ItemImageUrl>) itemDetail.imageList) {
			if (imgUrl != null && imgUrl.imageId != null && imgUrl.largeUrl != null) {
				// Each built entry carries an imageId, so hasUploadedImage counts it as uploaded
				// and uploadImages skips it.
				ImageData imageData = new ImageData();
				imageData.url = imgUrl.largeUrl;
				imageData.imageId = imgUrl.imageId;
				imageList.add(imageData);
			}
		}
	}

	private void uploadPendingImages() {
		// With nothing to upload the submit in progress is released.
		if (imageList == null || imageList.size() <= 0) {
			submitting = false;
			return;
		}

		int size = imageList.size();
		uploadImages(imageList, 0, size);
	}

	/**
	 * Scans from start for the first entry with bytes and no imageId and starts one upload. The
	 * callback is given the index, size and list so it can carry on the chain. For [uploaded, new,
	 * new] from 0, index 1 is uploaded. start must be below size and size must not exceed the list
	 * length, or get throws.
	 */
	final void uploadImages(List imageList, int start, int size) {
		int index = start;

		while (true) {
			ImageData imageData = (ImageData) imageList.get(index);
			if (imageData != null && imageData.imageId == null && imageData.data != null) {
				// 此处上传图片。
				uploadingImages = true;

				ApiRequests.uploadBytes(imageData.data, new ImageUploadChainCallback(this, imageData, index, size, imageList));

				// 每次只上传一张。
				return;
			}

			// Stops after checking the last index, size - 1.
			if (index + 1 >= size) {
				break;
			}

			++index;
		}

		// Reached only when no entry from start onward needs uploading.
		uploadingImages = false;
	}

	/**
	 * True if any entry has an imageId: [new, uploaded] gives true, and an empty or null list
	 * gives false.
	 */
	final boolean hasUploadedImage() {
		if (imageList != null) {
			Iterator iterator = imageList.iterator();

			// 只要有一张图片含有imageId，就返回true。
			ImageData imgData;
			do {
				if (!iterator.hasNext()) {
					return false;
				}

				imgData = (ImageData) iterator.next();
			}
			while (imgData == null || imgData.imageId == null);

			return true;
		}
		else {
			return false;
		}
	}

	private static void clearPickedImages() {
		TakeMultiPictureForEditActivity.editImages.clear();
	}

	/**
	 * Same steps as the success branch of onActivityResult: replace imageList with the picker's
	 * list, clear the static list, refresh the pager and indicator, then start uploads.
	 */
	private void loadPickedImages() {
		List ids = TakeMultiPictureForEditActivity.editImages;

		if (imageList == null) {
			imageList = new ArrayList(4);
		}
		else if (imageList.size() > 0) {
			imageList.clear();
		}

		imageList.addAll(ids);
		TakeMultiPictureForEditActivity.editImages.clear();

		if (imageList.size() > 0) {
			int size = imageList.size();
			if (pictureAdapter != null) {
				pictureAdapter.setImages(imageList);
				pictureAdapter.notifyDataSetChanged();
			}

			if (pictureIndicator != null) {
				if (size == 1) {
					pictureIndicator.setVisibility(View.GONE);
				}
				else {
					pictureIndicator.setVisibility(View.VISIBLE);
					pictureIndicator.invalidate();
				}
			}

			uploadPendingImages();
		}
	}

	private void showExitConfirm() {
		// The left button confirms and the right one cancels; SellingDialogListener receives the
		// choice.
		BaseDialog dialog = new BaseDialog(this);
		dialog.setMessage("退出编辑，不保存编辑结果？").setLeftButtonText("确定").setRightButtonText("取消").setListener(new SellingDialogListener(this));
		dialog.show();
	}

	private void showConfirmMessage(String message) {
		BaseDialog dialog = new BaseDialog(this);
		dialog.setMessage(message).setLeftButtonText("确定").setRightButtonText("取消").setListener(new SellingDialogListener(this));
		dialog.show();
	}

	static void postDelayedRecordDialog(EditSellingItemActivity editSellingItemActivity, int index) {
		Handler handler = editSellingItemActivity.handler;
		SellingTipRunnable r = new SellingTipRunnable(editSellingItemActivity, index);
		// Runs the runnable on the main-thread handler 500 ms later; postDelayedPageSelect does
		// the same on this instance.
		handler.postDelayed(r, 500);
	}

	private void postDelayedPageSelect(int index) {
		Handler handler = this.handler;
		SellingTipRunnable r = new SellingTipRunnable(this, index);
		handler.postDelayed(r, 500);
	}

	static void postDelayedStatus(EditSellingItemActivity editSellingItemActivity, int index) {
		Handler handler = editSellingItemActivity.handler;
		SellingStatusRunnable r = new SellingStatusRunnable(editSellingItemActivity, index);
		// Same 500 ms delay as the tip runnable, with SellingStatusRunnable;
		// postDelayedPageSelectAlt is the instance form.
		handler.postDelayed(r, 500);
	}

	private void postDelayedPageSelectAlt(int index) {
		Handler handler = this.handler;
		SellingStatusRunnable r = new SellingStatusRunnable(this, index);
		handler.postDelayed(r, 500);
	}

	final void showVoiceFragment() {
		Fragment fragment = new VoiceFragment();
		Bundle b = new Bundle();
		// The fragment receives the current local path and length under "audio_uri" and
		// "audio_length".
		b.putString("audio_uri", voicePath);
		b.putInt("audio_length", voiceLength);
		fragment.setArguments(b);
		((VoiceFragment) fragment).setListener(this);
		replaceFragment(fragment);
	}

	final void showNoVoiceFragment() {
		Fragment fragment = new NoVoiceFragment();
		// The empty voice panel reports through SellingRecordListener, not through this activity
		// directly.
		SellingRecordListener listener = new SellingRecordListener(this);
		((NoVoiceFragment) fragment).setListener(listener);
		replaceFragment(fragment);
	}

	static void showTipPopupStatic(EditSellingItemActivity activity) {
		if (activity.tipPopup == null) {
			activity.tipPopup = new LoadingDialog2(activity);
		}

		int[] loc = new int[2];
		activity.anchorView.getLocationOnScreen(loc);

		Window window = activity.tipPopup.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int width = activity.anchorView.getWidth();
		Point point = activity.tipPopup.measureContent();
		int x = loc[0];
		// Centers the popup over the anchor: anchor x 100, width 80 and popup width 120 give (80 -
		// 120) / 2 + 100 = 80.
		params.x = (width - point.x) / 2 + x;

		// Puts the popup's bottom edge at the anchor's top: anchor y 900 and popup height 60 give
		// 840.
		int y = loc[1] - point.y;

		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// Screen y is converted to window y by subtracting the visible frame's top, so with top 50
		// the result is 790.
		params.y = y - rect.top;
		params.gravity = Gravity.LEFT | Gravity.TOP;

		window.setAttributes(params);
		activity.tipPopup.show();
		// Schedules SellingRecordDialogRunnable 500 ms after showing.
		activity.handler.postDelayed(new SellingRecordDialogRunnable(activity), 500);
	}

	/**
	 * Instance form of showTipPopupStatic, with the same placement and the same 500 ms follow-up.
	 */
	private void showTipPopup() {
		if (tipPopup == null) {
			tipPopup = new LoadingDialog2(this);
		}

		int[] loc = new int[2];
		anchorView.getLocationOnScreen(loc);

		Window window = tipPopup.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int width = anchorView.getWidth();
		Point point = tipPopup.measureContent();
		int x = loc[0];
		params.x = (width - point.x) / 2 + x;

		int y = loc[1] - point.y;

		Rect rect = new Rect();
		View decorView = getWindow().getDecorView();
		decorView.getWindowVisibleDisplayFrame(rect);

		int top = rect.top;
		params.y = y - top;
		params.gravity = Gravity.LEFT | Gravity.TOP;

		window.setAttributes(params);
		tipPopup.show();
		Handler handler = this.handler;
		SellingRecordDialogRunnable r = new SellingRecordDialogRunnable(this);
		handler.postDelayed(r, 500);
	}

	/**
	 * Returns the top of the window's visible display frame, the same offset the popup placement
	 * subtracts.
	 */
	private int getVisibleTop() {
		Rect rect = new Rect();
		Window window = getWindow();
		View decorView = window.getDecorView();
		decorView.getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	final void showTextFragment() {
		Fragment newFragment = new TextFragment();
		// Pre-fills the text panel only when a description exists; otherwise the fragment gets no
		// arguments.
		if (description != null) {
			Bundle bundle = new Bundle();
			bundle.putString("user_input", description);
			newFragment.setArguments(bundle);
		}

		((TextFragment) newFragment).setListener(new SellingActionListener(this));
		replaceFragment(newFragment);
	}

	public final void onDescriptionConfirmed() {
		// Saves the typed text, then returns to a voice panel. A local recording shows
		// VoiceFragment, otherwise a server voice shows LoadVoiceFragment, otherwise
		// NoVoiceFragment. When voicePath is null, itemDetail must be set.
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);

		if (currentFragment instanceof TextFragment) {
			description = ((TextFragment) currentFragment).getText();
		}

		if (voicePath == null) {
			// 显示语音描述面板，或者输入描述面板。
			if (itemDetail.itemVoiceUrl != null) {
				showLoadVoiceFragment();
			}
			else {
				showNoVoiceFragment();
			}
		}
		else {
			showVoiceFragment();
		}
	}

	private void showLoadVoiceFragment() {

		// The loading panel gets the whole ItemDetail and this activity as its callback.
		LoadVoiceFragment fragment = new LoadVoiceFragment();
		fragment.setCallback(this);

		Bundle bundle = new Bundle();
		bundle.putSerializable("ItemDetail", itemDetail);
		fragment.setArguments(bundle);
		replaceFragment(fragment);
	}

	/**
	 * Copies the text only when the text panel is the current fragment.
	 */
	private void readTextInput() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
		if (fragment instanceof TextFragment) {
			description = ((TextFragment) fragment).getText();
		}
	}

	/**
	 * Same step as the first half of onRecord: keep the downloaded voice path only if the file
	 * exists, and take its length from itemDetail.
	 */
	private void readLoadVoiceResult() {
		Fragment fragment = currentFragment();
		if (fragment instanceof LoadVoiceFragment) {
			voicePath = ((LoadVoiceFragment) fragment).getVoicePath();
			if (voicePath != null) {
				File file = new File(voicePath);
				if (!file.exists()) {
					voicePath = null;
				}
				else {
					voiceLength = itemDetail.itemVoiceLength;
				}
			}
		}
	}

	/**
	 * With any other panel current, voicePath keeps its previous value, which is then checked for
	 * existence too.
	 */
	final void readVoicePath() {
		Fragment fragment = currentFragment();
		if (fragment instanceof NoVoiceFragment) {
			voicePath = ((NoVoiceFragment) fragment).getAudioFilePath();
		}
		else if (fragment instanceof LoadVoiceFragment) {
			voicePath = ((LoadVoiceFragment) fragment).getVoicePath();
		}

		if (voicePath != null) {
			File file = new File(voicePath);
			if (!file.exists()) {
				voicePath = null;
			}
		}
	}

	private Fragment currentFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_placeholder);
		return fragment;
	}

	private void replaceFragment(Fragment newFragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_placeholder, newFragment);
		// commitAllowingStateLoss keeps the swap from throwing when the state is already saved,
		// for example after onSaveInstanceState; the swap may then be missing after a restore.
		transaction.commitAllowingStateLoss();
	}

	final void submit() {
		// Checks run in this order: busy guard, description, name, price, price limit, then
		// pictures.
		if (submitting) {
			CommonUtils.showShortToast(EditSellingItemActivity.this, "正在修改，请稍后...");
			return;
		}

		submitting = true;

		// hasDescription also refreshes voiceLength, description and voicePath, which saveItem
		// later sends, so it has to run before the save.
		if (!hasDescription()) {
			showDescribePrompt();
			submitting = false;
			return;
		}

		String name = nameEdit.getText().toString().trim();
		if (name.length() <= 0) {
			CommonUtils.showShortToast(this, "请输入商品名称~");
			submitting = false;
			return;
		}

		// 解析价格。
		int price = parsePrice();

		// parsePrice has already shown any toast; -1 is only the failure signal.
		if (price < 0) {
			submitting = false;
			return;
		}

		int maxPrice = MAX_PRICE;
		if (price > maxPrice) {
			CommonUtils.showShortToast(this, PRICE_LIMIT_MESSAGE);
			submitting = false;
			return;
		}

		int validDaysIndex = validDaysBar.getSelectedIndex();
		// The bar index maps to the value sent to the server: index 3 gives 30 days and condition
		// 10.
		int validDays = VALID_DAYS_VALUES[validDaysIndex];

		int conditionIndex = conditionBar.getSelectedIndex();
		int condition = CONDITION_VALUES[conditionIndex];

		boolean needShipping = shippingToggle.isSelected();
		boolean canSwap = swapToggle.isSelected();

		// The save is deferred while an upload is running or while no picture has an imageId, for
		// example when every picture is newly added.
		if (uploadingImages || !hasUploadedImage()) {
			pendingName = name;
			pendingPrice = price;
			pendingValidDays = validDays;
			pendingCondition = condition;
			pendingShipping = needShipping;
			pendingSwap = canSwap;

			// An upload is already running, so the request is only marked; submitting stays true
			// until the chain ends.
			if (uploadingImages) {
				pendingSubmit = true;
				return;
			}

			// No pictures at all, so nothing can be uploaded or saved.
			if (imageList == null || imageList.size() <= 0) {
				CommonUtils.showShortToast(this, "请添加商品图片~");
				submitting = false;
				return;
			}

			showLoading();
			pendingSubmit = true;
			// Nothing is uploading and no picture has an imageId, so this starts the chain.
			uploadPendingImages();
			return;
		}

		// payAfter is true here, so the request's insurance field is set.
		saveItem(name, price, validDays, condition, needShipping, canSwap, true);
	}

	/**
	 * Returns -1 for text that is not an integer, with no toast, and for a value of 0 or less,
	 * with a toast. Text beyond int range, such as "9999999999", throws NumberFormatException and
	 * also gives -1. Empty text returns -1, with a toast.
	 */
	private int parsePrice() {
		String priceString = priceEdit.getText().toString().trim();
		if (priceString.length() <= 0) {
			CommonUtils.showShortToast(EditSellingItemActivity.this, "请输入价格~");
			return -1;
		}

		int price = -1;

		try {
			price = Integer.parseInt(priceString);
			// "0" and negative text such as "-5" parse but are rejected with a toast.
			if (price <= 0) {
				CommonUtils.showShortToast(EditSellingItemActivity.this, "价格必须大于0");
				price = -1;
			}
		}
		catch (NumberFormatException ex) {
			ex.printStackTrace();
			return -1;
		}

		return price;
	}

	private void showDescribePrompt() {
		// The prompt matches the current panel; other panels show no toast.
		Fragment currentFragment = currentFragment();
		if (currentFragment instanceof NoVoiceFragment) {
			CommonUtils.showShortToast(this, "来一段语音描述吧~");
			return;
		}

		if (currentFragment instanceof TextFragment) {
			CommonUtils.showShortToast(this, "描述一下吧~");
			return;
		}
	}

	/**
	 * VoiceFragment and LoadVoiceFragment always count. TextFragment counts with non-null text,
	 * where an empty string still counts, or with an earlier recording. Any other panel counts
	 * only with a stored description.
	 */
	private boolean hasDescription() {
		boolean hasDescription;

		Fragment currentFragment = currentFragment();
		if (currentFragment instanceof VoiceFragment) {
			voiceLength = ((VoiceFragment) currentFragment).getDurationSeconds();
			hasDescription = true;
		}
		else if (currentFragment instanceof TextFragment) {
			description = ((TextFragment) currentFragment).getText();

			if (description != null) {
				hasDescription = true;
			}
			else if (voicePath != null) {
				hasDescription = true;
			}
			else {
				hasDescription = false;
			}
		}
		else if (currentFragment instanceof LoadVoiceFragment) {
			readVoicePath();
			voiceLength = itemDetail.itemVoiceLength;
			hasDescription = true;
		}
		else {
			if (description != null) {
				hasDescription = true;
			}
			else {
				hasDescription = false;
			}
		}

		return hasDescription;
	}

	/**
	 * Builds the full modify request from the given form values and the stored description, voice
	 * and picture state.
	 */
	final void saveItem(String name, int price, int validDays, int condition, boolean needShipping, boolean canSwap, boolean payAfter) {

		// Without a network the submit is released so the user can retry.
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
			submitting = false;
			return;
		}

		showLoading();

		ModifyItemRequest request = new ModifyItemRequest();
		request.sessionId = AuthSession.getAccessKey();
		request.itemId = itemDetail.itemId;
		request.name = name;
		request.price = price;
		request.validDays = validDays;
		request.condition = condition;

		request.needShipping = needShipping;
		request.canSwap = canSwap;
		if (payAfter) {
			request.insurance = "PayAfterDelivery";
		}

		// Every save sends forSale true.
		request.forSale = true;

		if (description != null) {
			request.description = description;
		}

		LocationInfo locInfo = LocationHelper.getLastLocation();
		// Without a last known location the location fields stay unset.
		if (locInfo != null) {
			request.hasLocation = true;
			request.locationLatitude = locInfo.latitude;
			request.locationLongitude = locInfo.longitude;
		}

		request.voiceNoteLength = voiceLength;

		if (voicePath != null) {
			request.token = voicePath;
		}

		// 填充imageList中的imageId值。
		if (imageList != null && imageList.size() > 0) {
			List ids = new ArrayList(imageList.size());

			for (Object image : imageList) {
				ImageData imgData = (ImageData) image;
				if (imgData != null && imgData.imageId != null) {
					ids.add(imgData.imageId);
				}
			}

			request.images = ids;
		}

		// The save's reply goes to SellingSaveCallback, which holds this activity.
		RequestManager.getInstance().modifyItem(request, new SellingSaveCallback(this));
	}

	static void finishWithResultStatic(EditSellingItemActivity activity) {
		// Result code 1 is the value of Activity.RESULT_FIRST_USER; it is set before finishing so
		// the caller's onActivityResult sees it.
		activity.setResult(1);
		activity.finish();
	}

	/**
	 * Instance form of finishWithResultStatic.
	 */
	private void finishWithResult() {
		setResult(1);
		finish();
	}

	/**
	 * Returning false lets the EditText still handle the touch after collapse, so it takes
	 * focus as usual. The sleep runs on the UI thread and holds it for 200 ms on each release.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		int action = motionEvent.getAction();

		switch (action) {
			// Only a finger release on the name or price field collapses rootLayout; any other
			// action falls through.
			case MotionEvent.ACTION_UP: {
				int viewId = view.getId();
				switch (viewId) {
					case R.id.edit_name: {

						if (rootLayout != null) {
							rootLayout.collapse();
							SystemClock.sleep(200);
						}

						break;
					}

					case R.id.edit_price: {

						if (rootLayout != null) {
							rootLayout.collapse();
							SystemClock.sleep(200);
						}

						break;
					}

					default: {
						break;
					}
				}
				break;
			}

			default: {
				break;
			}
		}

		return false;
	}
}
