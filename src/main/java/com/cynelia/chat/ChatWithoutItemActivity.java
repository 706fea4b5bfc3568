/*
 * Runs a one-to-one chat screen with another user, opened through the static start helpers with
 * that user's id, nickname and an optional chat id. onCreate checks the session, builds the
 * message list with a header and two footers, and hands loading to ChatListAdapter, which reports
 * back through the ListStateListener callbacks to drive the loading indicator, scrolling and the
 * blocked tip. The input area swaps a voice RecordFragment and a TextActionFragment into one
 * placeholder. Text, voice, image and location messages are each sent with a small callback object
 * bound to this activity. Gallery and camera images are downscaled to 640 px on the long side,
 * rotated from EXIF and sent as JPEG.
 */
package com.cynelia.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.camera.BitmapUtil;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.ChatMessage;
import com.cynelia.data.mode.ChatMessageRequest;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.RequestManager;
import com.cynelia.userinfo.UserInfoController;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.FileCacheManager;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;
import com.cynelia.widget.ArrowPopupDialog;
import com.cynelia.widget.SmothScrollFrameLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChatWithoutItemActivity extends XJYReturnHomeFragmentActivity implements ListStateListener{
	private static final String TAG = "ChatActivity";
	/**
	 * Intent extra keys shared by the start helpers and readIntentExtras; a key left out reads
	 * back as null.
	 */
	private static final String EXTRA_CHAT_UID = "xjy_chat_uid";
	private static final String EXTRA_CHAT_ID = "xjy_chat_id";
	private static final String EXTRA_OTHER_NICK = "xjy_other_nick";

	public static void startChat(String chatUid, String otherNick,
			Context context) {
		Intent i = new Intent(context, ChatWithoutItemActivity.class);
		i.putExtra(EXTRA_CHAT_UID, chatUid);
		i.putExtra(EXTRA_OTHER_NICK, otherNick);
		context.startActivity(i);
	}

	/**
	 * Same as startChat but also passes an existing chat id, which is handed to ChatListAdapter in
	 * onCreate.
	 */
	public static void startChatWithId(String chatId, String chatUid,
			String otherNick, Context context) {
		Intent i = new Intent(context, ChatWithoutItemActivity.class);
		i.putExtra(EXTRA_CHAT_ID, chatId);
		i.putExtra(EXTRA_OTHER_NICK, otherNick);
		i.putExtra(EXTRA_CHAT_UID, chatUid);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		// Without an access key nothing can be sent, so the screen closes before any view or
		// adapter exists; the lifecycle methods below null-check the adapter for this reason.
		String token = AuthSession.getAccessKey();
		if (token == null) {
			finish();
			return;
		}
		readIntentExtras();
		// The fallback nickname must be set before addBlockedTipFooter, which formats otherNick
		// into the tip text.
		if (otherNick == null) {
			otherNick = "TA";
		}
		scrollLayout = (SmothScrollFrameLayout) findViewById(R.id.smothScrollFrameLayout);
		listView = (ListView) findViewById(R.id.listView1);
		// ALWAYS_SCROLL keeps the list pinned to the newest message as rows are appended.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		// Header and footers are added before setAdapter, which older platform releases require
		// for header views.
		addChatHeader(listView);
		addBlockedTipFooter(listView);
		addAdFooter(listView);
		chatAdapter = new ChatListAdapter(this, null, chatUid,
				chatId, getSupportFragmentManager());
		chatAdapter.setListener(this);
		listView.setAdapter(chatAdapter);
		inputPanel = findViewById(R.id.inputPanel);
		recordImage = (ImageView) findViewById(R.id.recordImage);
		// The cast only works if the recordImage layout uses an animation-list drawable; anything
		// else throws here.
		recordAnimation = (AnimationDrawable) recordImage.getDrawable();

		if (pendingText != null && !textConsumed) {
			showTextFragment();
		} else {
			showRecordFragment();
		}
		rootLayout = findViewById(R.id.rootLayout);
		// Watches every layout pass of the root view, which is how keyboard show and hide are
		// noticed.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardLayoutListener(this));
		
		bindBackButton();
		setTitle(otherNick);
		setActionText(MORE_LABEL);
		// profileUrl must be set here because buildInviteText and onClickMoreButton format it into the
		// invite.
		this.profileUrl = String.format(profileUrlFormat, AuthSession.getUserName());
		reloadMessages();
	}

	/**
	 * Attaches another KeyboardLayoutListener each time it runs, in addition to the one added in
	 * onCreate.
	 */
	private void onRecordStart() {
		rootLayout = findViewById(R.id.rootLayout);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardLayoutListener(this));
	}

	private void addAdFooter(ListView mlistView) {
		// Adds a 90-unit blank spacer so the last message is not covered by the views at the
		// bottom.
		mlistView.addFooterView(CommonUtils.createSpacer(this, 90));
	}

	/**
	 * Shows the loading indicator and asks the server about chatUid; UserInfoResponseCallback
	 * carries the answer back to this activity.
	 */
	private void reloadMessages() {
		showLoading();
		ApiRequests.submitUserStringPair(chatUid, null,
				new UserInfoResponseCallback(this));
	}

	SmothScrollFrameLayout scrollLayout;

	/**
	 * Does nothing until phoneNumber is known. Once it is, the sliding layout is expanded at once
	 * and made scrollable, and the share and call buttons get one shared click listener.
	 */
	void updateBottomLayout() {
		if (phoneNumber == null)
			return;
		TextView phoneBar = (TextView) findViewById(R.id.phoneBar);
		phoneBar.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.drawable_right, 0);
		View left = findViewById(R.id.topbar_left_layout);
		left.setOnClickListener(new ToggleClickListener(this));

		scrollLayout.expandInstant(true);
		scrollLayout.setScrollEnabled(true);
		scrollLayout.setCloseListener(new ViewSelectAction(this, left));
		ToolbarClickListener toolbarClick = new ToolbarClickListener(this);
		View toolbarShare = findViewById(R.id.toolbar_share);
		View toolbarCall = findViewById(R.id.toolbar_call);
		if (phoneNumber != null) {
			toolbarShare.setOnClickListener(toolbarClick);
			toolbarCall.setOnClickListener(toolbarClick);
			toolbarShare.setVisibility(View.VISIBLE);
			toolbarCall.setVisibility(View.VISIBLE);
		} else {
			toolbarShare.setVisibility(View.INVISIBLE);
			toolbarCall.setVisibility(View.INVISIBLE);
		}

	}
	
	/**
	 * The toast is skipped while paused, but the loading indicator is hidden either way so it
	 * never stays up after a failure.
	 */
	void onInfoError(String text) {
		if (!isPausedFlag()) {
			CommonUtils.showShortToast(this, text);
		}
		hideLoading();
	}

	/**
	 * Request codes that tell onActivityResult which picker returned.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;
	private static final int REQUEST_CAPTURE_IMAGE = 2;
	private static final int REQUEST_LOCATION = 3;
	/**
	 * Target length in pixels of the longer side of every image sent.
	 */
	private static final int MAX_IMAGE_SIZE = 640;
	private final String MORE_LABEL = "更多";
	ArrowPopupDialog progressPopup;
	AnimationDrawable recordAnimation;
	private ImageView recordImage;
	RecordFragment recordFragment;
	TextActionFragment textFragment;
	private String pendingText = null;
	private boolean textConsumed = false;
	private TextView blockedTip;
	View inputPanel;
	private ListView listView;

	View rootLayout;
	String imagePath = null;

	String chatUid = null;
	private String chatId = null;
	String otherNick = null;
	ChatListAdapter chatAdapter;

	/**
	 * Dials only when the server has supplied a number.
	 */
	void onClickPhoneButton() {
		if (phoneNumber != null) {
			CommonUtils.callPhone(this, phoneNumber);
		}
	}

	private final String inviteMessageFormat = "Hi @%s, 你也在玩儿集市通呢，关注一下我的交易哟~ ";

	/**
	 * Fills the nickname into the invite format and appends the profile URL, tagged "sms" by
	 * appendPushParams, followed by a space.
	 */
	private String buildInviteText() {
		final String url = CommonUtils.appendPushParams(profileUrl,
				"sms");
		String text = String.format(inviteMessageFormat + url + " ",
				otherNick, AuthSession.getUserName());
		return text;
	}

	/**
	 * Builds the same invite text as buildInviteText and sends it by SMS to the other user's
	 * number; with no number it does nothing.
	 */
	void onClickMoreButton() {
		if (phoneNumber == null) {
			return;
		}
		String text = String.format(inviteMessageFormat
				+ CommonUtils.appendPushParams(profileUrl, "sms")
				+ " ", otherNick, AuthSession.getUserName());
		CommonUtils.sendSms(this, phoneNumber, text);
	}

	/**
	 * Creates the user-info popup on first use. The menu is chosen only once the adapter has
	 * finished loading: an unblock menu when isHasMore is true, a block menu otherwise.
	 */
	@Override
	protected final void reload() {
		if (userInfoPopup == null) {
			userInfoPopup = new UserInfoController(this, chatUid);
			userInfoPopup.setCallback(new UserInfoActionListener(this));
		}
		// The menu depends on whether messages from this user are blocked
		if (!chatAdapter.isLoading()) {
			if (chatAdapter.isHasMore()) {
				userInfoPopup.showUnblockMenu();
			} else {
				userInfoPopup.showBlockMenu();
			}
		}
	}

	UserInfoController userInfoPopup;
	String phoneNumber = null;
	private final String profileUrlFormat = "http://www.tradeapp.example/user/mobile_personal.do?id=%s";
	String profileUrl = null;

	private void initUserInfoPopup() {
		if (userInfoPopup == null) {
			userInfoPopup = new UserInfoController(this, chatUid);
			userInfoPopup.setCallback(new UserInfoActionListener(this));
		}
	}

	/**
	 * Shows the blocked tip when the adapter's isHasMore is true and hides it otherwise; called
	 * from onHeaderUpdated whenever the adapter refreshes its header data.
	 */
	final void updateBlockedTip() {
		if (blockedTip != null) {
			if (chatAdapter.isHasMore()) {
				blockedTip.setVisibility(View.VISIBLE);
			} else {
				blockedTip.setVisibility(View.GONE);
			}
		}
	}

	private void addBlockedTipFooter(ListView mlistView) {
		View tipsView = LayoutInflater.from(this).inflate(
				R.layout.chat_blocked_tip, null);
		blockedTip = (TextView) tipsView.findViewById(R.id.blockedTip);
		blockedTip.setText(String.format("你已屏蔽来自%s的消息", otherNick));
		mlistView.addFooterView(tipsView);
	}

	private void addChatHeader(ListView mlistView) {
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.chat_list_header, null);
		mlistView.addHeaderView(headerView);
	}

	/**
	 * Reads the three extras; chatId stays null when the chat was opened through startChat.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		chatUid = intent.getStringExtra(EXTRA_CHAT_UID);
		chatId = intent.getStringExtra(EXTRA_CHAT_ID);
		otherNick = intent.getStringExtra(EXTRA_OTHER_NICK);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent is paused and resumed in step with the activity so session time is
		// counted.
		MobclickAgent.onPause(this);
		if (chatAdapter != null) {
			chatAdapter.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (chatAdapter != null) {
			chatAdapter.resume();
		}
	}

	@Override
	protected void onDestroy() {
		// Tells the popup the screen is gone, releases the adapter and cancels any open panel
		// dialog before the superclass tears the activity down.
		if (userInfoPopup != null) {
			userInfoPopup.markFinished();
		}
		if (chatAdapter != null) {
			chatAdapter.destroy();
		}
		if (progressPopup != null) {
			progressPopup.cancel();
			progressPopup = null;
		}
		super.onDestroy();
	}
	
	@Override
	public final void onRefreshStarted() {
		// The adapter reports the start of a load here and its response in onResponseStarted, so
		// together they show and then hide the loading indicator.
		showLoading();
	}

	@Override
	public final void onResponseStarted() {
		hideLoading();
	}

	@Override
	public final void onListUpdated() {
		if (listView != null) {
			// Adapter positions leave out header rows, so the header count is added back. Example:
			// 10 messages and 1 header select list position 10, the last message.
			listView.setSelection(chatAdapter.getCount() - 1 + listView.getHeaderViewsCount());
		}
	}

	@Override
	public final void onHeaderUpdated() {
		updateBlockedTip();
	}

	private void closeActivity3() {
		finish();
	}

	/**
	 * Creates the text fragment once and reuses it on later switches; a pending draft goes in as
	 * the "user_input" argument only while it has not been consumed.
	 */
	final void showTextFragment() {
		if (textFragment == null) {
			textFragment = new TextActionFragment();
			if (pendingText != null && !textConsumed) {
				Bundle arguments = new Bundle();
				arguments.putString("user_input", pendingText);
				textFragment.setArguments(arguments);
			}
			textFragment.setListener(new InputBarActionListener(this));
		}
		switchFragment(textFragment);
	}

	private void initTextFragment() {
		textFragment = new TextActionFragment();
		if (pendingText != null && !textConsumed) {
			Bundle arguments = new Bundle();
			arguments.putString("user_input", pendingText);
			textFragment.setArguments(arguments);
		}
		textFragment.setListener(new InputBarActionListener(this));
	}

	/**
	 * Builds a text ChatMessage with code 0. The adapter's trade id is attached only when it
	 * exists, so a fresh conversation is sent with the participant id alone.
	 */
	void sendTextMessage(String input) {
		showLoading();
		ChatMessage message = new ChatMessage();
		message.text = input;
		message.chatMsgCode = 0;
		ChatMessageRequest request = new ChatMessageRequest();
		request.sessionId = AuthSession.getAccessKey();
		if (chatAdapter != null && chatAdapter.getTradeId() != null) {
			request.chatId = chatAdapter.getTradeId();
		}
		request.participantId = chatUid;
		request.chatMessage = message;
		RequestManager.getInstance().sendMessage(request, new ItemResponseCallbackC(this));
	}

	/**
	 * Response handler for sent messages. It returns early once the activity is destroyed so no
	 * views are touched. On success the adapter reloads to show the new message; otherwise the
	 * server's description is shown, or a generic no-data toast when there is no response at all.
	 */
	void onItemLoadSucceeded(BaseResponse response) {
		if (isDestroyedFlag()) {
			return;
		}
		hideLoading();
		if (response != null && response.succeeded && chatAdapter != null) {
			chatAdapter.loadData();
		} else {
			if (response != null) {
				CommonUtils.showShortToast(this, response.description);
			} else {
				CommonUtils.showNoDataToast(this);
			}
		}
	}

	/**
	 * Like showTextFragment, the record fragment is created once and kept for reuse.
	 */
	final void showRecordFragment() {
		if (recordFragment == null) {
			recordFragment = new RecordFragment();
			recordFragment.setListener(new VoiceRecordCallback(this));
		}
		switchFragment(recordFragment);
	}
	void sendVoiceMessage() {
		showLoading();
		ChatMessage message = new ChatMessage();
		// The fragment's getAmplitude value, truncated to an int, is sent as the voice length.
		message.voiceLength = (int)recordFragment.getAmplitude();
		message.chatMsgCode = 0;
		
		ChatMessageRequest request = new ChatMessageRequest();
		request.sessionId = AuthSession.getAccessKey();
		if (chatAdapter.getTradeId() != null) {
			request.chatId = chatAdapter.getTradeId();
		}
		request.participantId = chatUid;
		request.chatMessage = message;
		// The recorded audio is sent by file path in the request body, so the file must still
		// exist when RequestManager sends it.
		request.body = recordFragment.getAudioFilePath();
		RequestManager.getInstance().sendMessage(request, new ItemResponseCallbackD(this));
		
	}
	private void initRecordFragment() {
		recordFragment = new RecordFragment();
		recordFragment.setListener(new VoiceRecordCallback(this));
	}

	/**
	 * A new dialog is built on each call and replaces the field, so closeExpandedPanel and onDestroy only
	 * reach the latest one.
	 */
	void startExpandedPanel(View anchor) {
		progressPopup = new ArrowPopupDialog(this);
		progressPopup.setListener(new PanelCallback(this));
		progressPopup.setOnCancelListener(new CancelDialogListener(this));
		progressPopup.updatePosition(this, anchor);
		progressPopup.show();
	}

	/**
	 * Lets any gallery app return an image; the result arrives in onActivityResult under
	 * REQUEST_PICK_IMAGE.
	 */
	void onClickPhotoButton() {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT, null);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, REQUEST_PICK_IMAGE);
	}

	void onClickCameraButton() {
		// The camera writes to this temporary file, and its path is kept in imagePath for
		// onActivityResult to read back.
		File tmpImageFile = FileCacheManager
				.createTmpImageFile(this);
		if (tmpImageFile != null) {
			imagePath = tmpImageFile.getAbsolutePath();
			Uri uri = Uri.fromFile(tmpImageFile);
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
		} else {
			CommonUtils.showShortToast(this, "无法存储照片，看看您的SD卡是否安装好了？");
		}
	}

	void onClickLocationButton() {
		Intent i = new Intent(this, SendLocationMapActivity.class);
		startActivityForResult(i, REQUEST_LOCATION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent intent) {
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			if (resultCode == Activity.RESULT_OK && intent != null) {
				Uri uri = intent.getData();
				// Gallery images go to FileLoaderThread, which runs outside the UI thread.
				new FileLoaderThread(this, uri).start();
			}
			break;
		case REQUEST_CAPTURE_IMAGE:
			if (resultCode == Activity.RESULT_OK && imagePath != null) {
				// Captured photos are decoded and compressed right here on the UI thread.
				final byte[] bytes = decodeScaledImage(imagePath);
				if (bytes != null) {
					sendImageBytes(bytes);
				}
			}
			break;
		case REQUEST_LOCATION:
			if (resultCode == Activity.RESULT_OK) {
				// The map screen only confirms; the coordinates are taken from LocationHelper's
				// last fix, and nothing is sent if that is null.
				LocationInfo lastLocation = LocationHelper.getLastLocation();
				if (lastLocation == null) {
					CommonUtils.showShortToast(this, "定位失败， 位置未发送");
				} else {
					showLoading();
					ApiRequests.submitContentWithCoords(
							AuthSession.getAccessKey(), chatUid, null,
							chatAdapter.getTradeId(), lastLocation.latitude,
							lastLocation.longitude, new ItemResponseCallback(
									this));
				}
			}
			break;
		default:
			break;
		}
	}

	private void sendLocation() {
		LocationInfo lastLocation = LocationHelper.getLastLocation();
		if (lastLocation == null) {
			CommonUtils.showShortToast(this, "定位失败， 位置未发送");
		} else {
			showLoading();
			ApiRequests.submitContentWithCoords(AuthSession.getAccessKey(),
					chatUid, null, chatAdapter.getTradeId(),
					lastLocation.latitude, lastLocation.longitude,
					new ItemResponseCallback(this));
		}
	}

	private void sendImageUri(Uri imageUri) {
		new FileLoaderThread(this, imageUri).start();
	}
	/**
	 * Decodes the image in two passes: a bounds-only read to choose a sample size, then a
	 * subsampled decode. It then scales the longer side to exactly 640, applies the EXIF rotation
	 * and returns JPEG bytes at quality 70. Errors use showToastOnUiThread and return null, so it
	 * can run off the UI thread.
	 */
	final byte[] decodeScaledImage(String filename) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, o);
		int width = o.outWidth;
		int height = o.outHeight;
		int scale = calcSampleSize(width, height);

		o.inSampleSize = scale;
		o.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeFile(filename, o);
		if (bitmap == null) {
			CommonUtils.showToastOnUiThread(this, "读取图片出错");
			return null;
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		int tWidth;
		int tHeight;
		// Keeps the aspect ratio. Example: a 3264x2448 photo gets sample size 5, which the decoder
		// rounds down to 4, giving 816x612; here that becomes 640 by 640*612/816 = 480. Images
		// smaller than 640 are scaled up.
		if (width > height) {
			tWidth = MAX_IMAGE_SIZE;
			tHeight = MAX_IMAGE_SIZE * height / width;
		} else {
			tWidth = MAX_IMAGE_SIZE * width / height;
			tHeight = MAX_IMAGE_SIZE;
		}
		Bitmap scaledImage = Bitmap.createScaledBitmap(bitmap, tWidth, tHeight,
				true);
		// createScaledBitmap can return the same object when the size is unchanged, so the source
		// is recycled only when a new bitmap was made.
		if(scaledImage != bitmap){
			bitmap.recycle();
		}

		bitmap = scaledImage;

		if (bitmap == null) {
			CommonUtils.showToastOnUiThread(this, "读取图片出错");
			return null;
		}
		int rotated = 0;
		// A failed EXIF read is logged and leaves the image unrotated rather than stopping the
		// send.
		try {
			rotated = BitmapUtil.getExifRotation(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (rotated != 0) {
			Matrix matrix = new Matrix();
			matrix.preRotate(rotated);
			Bitmap img = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			if (img != bitmap) {
				bitmap.recycle();
				bitmap = img;
			}
		}
		if (bitmap == null) {
			CommonUtils.showToastOnUiThread(this, "读取图片出错");
			return null;
		}
		return CommonUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG, 70, true);
	}

	private void sendImageFile(String filename) {
		final byte[] bytes = decodeScaledImage(filename);
		if (bytes != null) {
			sendImageBytes(bytes);
		}
	}

	/**
	 * Uploads the JPEG bytes with the current trade id; ItemResponseCallbackB receives the
	 * response.
	 */
	void sendImageBytes(byte[] bytes) {
		showLoading();
		
		ApiRequests.submitContentWithImage(AuthSession.getAccessKey(),
				chatUid, null, chatAdapter.getTradeId(),
				bytes, new ItemResponseCallbackB(this));
	}

	/**
	 * Integer ratio of the longer side to 640. Any side under 640 gives 0, which BitmapFactory
	 * treats as 1, meaning no subsampling.
	 */
	private static int calcSampleSize(int width, int height) {
		int s;
		if (width > height) {
			s = width / MAX_IMAGE_SIZE;
		} else {
			s = height / MAX_IMAGE_SIZE;
		}
		return s;
	}

	/**
	 * 从uri获取路径
	 */
	String loadFileUri(Uri uri) {
		String filePath = null;
		if (uri != null) {
			// The whole URI string is tested by prefix, so "file" and "content" must start the
			// string.
			String scheme = uri.toString();
			if (scheme.startsWith("file")) {
				filePath = uri.getPath();
			} else if (scheme.startsWith("content")) {
				String[] attr = { MediaStore.Images.Media.DATA };
				Cursor cursor = this.getContentResolver().query(uri, attr,
						null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();

					int column_index = cursor.getColumnIndex(attr[0]);
					filePath = cursor.getString(column_index);
					cursor.close();

					if (filePath == null || filePath.trim().length() <= 0) {
						filePath = copyUriToFile(uri);
					}
				} else if (cursor != null) {
					cursor.close();
				}
			}
		}
		return filePath;
	}

	/**
	 * copy uri to file
	 */
	private String copyUriToFile(Uri uri) {
		String filename = null;
		File imgCache = FileCacheManager
				.createTmpImageFile(getContext());
		if (imgCache != null) {
			FileOutputStream fos = null;
			InputStream is = null;
			try {
				is = this.getContentResolver().openInputStream(uri);
				fos = new FileOutputStream(imgCache);
				byte[] buf = new byte[1024];
				while (true) {
					int l = 0;
					l = is.read(buf);
					if (l == -1) {
						break;
					}
					fos.write(buf, 0, l);
				}

				fos.flush();
				filename = imgCache.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed in finally so they are released whether or not the copy
				// succeeded.
				try {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return filename;
	}

	/**
	 * Passes the state to whichever input fragment is in the placeholder right now: selection
	 * state for the recorder, auto-focus for the text bar.
	 */
	void setFragmentEnabled(boolean pressed) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.fragmentPlaceholder);
		if (fragment instanceof RecordFragment) {
			RecordFragment af = (RecordFragment) fragment;
			af.setSelectedState(pressed);
		} else if (fragment instanceof TextActionFragment) {
			TextActionFragment af = (TextActionFragment) fragment;
			af.setAutoFocus(pressed);
		}
	}

	/**
	 * Clearing the field makes later calls, and the one in onDestroy, do nothing.
	 */
	void closeExpandedPanel() {
		if (progressPopup != null) {
			progressPopup.cancel();
			progressPopup = null;
		}
	}

	private void switchFragment(Fragment fragment) {
		// commitAllowingStateLoss lets the swap go through even after the activity state has been
		// saved, where a plain commit would throw.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragmentPlaceholder, fragment)
				.commitAllowingStateLoss();
	}

	private Fragment currentFragment() {
		return getSupportFragmentManager().findFragmentById(
				R.id.fragmentPlaceholder);
	}

}
