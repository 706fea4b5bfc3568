/*
 * Collects a description for an item being added. It first checks for a session key and for photos
 * in the capture screen's static byte list, shows the first photo, and starts uploading the photo
 * bytes at index 0. The user then either types a description or holds a button to record voice. A
 * long press arms the recording state, and lifting or cancelling the touch stops the recorder and
 * timer. Both paths end in startSecondActivity, which packs text, audio path, length and any
 * wanted-item extras into an intent for the second screen. Static photosLoading and
 * sharedPhotoList are shared with other classes and reset in onDestroy.
 */
package com.cynelia.activity.additem;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYActivity;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.FileCacheManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddItemFirstActivity extends XJYActivity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, TextView.OnEditorActionListener {
	
	/**
	 * Extra keys used for the second screen's intent; AUDIO_LENGTH_EXTRA carries recordDuration
	 * cast to int.
	 */
	public static final String USER_INPUT_EXTRA = "user_input";
	public static final String AUDIO_URI_EXTRA = "audio_uri";
	public static final String AUDIO_LENGTH_EXTRA = "audio_length";
	/**
	 * Character budget for the description; the remaining-count label starts at this value minus
	 * the length of any captured text.
	 */
	public static final int MAX_INPUT_LENGTH = 200;
	
	/**
	 * Static so other classes can reach it; onDestroy resets it to null.
	 */
	public static List sharedPhotoList = null;
	
	/**
	 * Initial timer label, zero of a 60-second cap, matching MAX_RECORD_MS of 60 * 1000 = 60000
	 * ms.
	 */
	private final String MAX_TIME_TEXT = "0\" / 60\"";
	private final String TAG = "AddItemFirstAct";
	private final long MAX_RECORD_MS = 60 * 1000L;
	/**
	 * Period of the RecordTimerTask scheduled in startRecordingInternal, so the task runs about
	 * three times a second.
	 */
	private final long TIMER_INTERVAL_MS = 300L;
	/**
	 * Set true when the first upload is started and set false in onDestroy; read through
	 * isPhotosLoading.
	 */
	static boolean photosLoading = false;
	
	private ImageView photoView;
	private Bitmap photoBitmap;
	private ImageView loadingView;
	private EditText descInput;
	private View textModeToggleView;
	private View cancelTextView;
	private View voiceRecordButton;
	View recordingIndicator;
	private ImageView recordAnimView;
	private AnimationDrawable recordAnim;
	TextView timerText;
	View recordingLayout;
	View playbackLayout;
	private View publishButton;
	private View textInputContainer;
	TextView remainingCountText;
	private BroadcastReceiver successReceiver;
	/**
	 * True from the long press on the record button until the matching ACTION_UP or ACTION_CANCEL,
	 * so a plain tap that never became a long press stops nothing.
	 */
	private boolean isHoldingRecord = false;
	/**
	 * Set at long press, before any recorder exists; stopRecording uses it as the gate for
	 * releasing the recorder and timers.
	 */
	boolean isRecording = false;
	MediaRecorder mediaRecorder;

	TimerTask recordTask;
	Timer recordTimer;

	Handler uiHandler = new Handler();
	String audioPath;
	/**
	 * Guard against opening the second screen twice; set in startSecondActivity and cleared in
	 * onResume when the user comes back.
	 */
	boolean isPublishing = false;
	/**
	 * Trimmed description stored by hasInputText; stays null until that method finds non-blank
	 * text.
	 */
	private String inputText;
	/**
	 * Starts at -1; finishRecordingTap needs at least 2 to accept a recording, so an unchanged
	 * value counts as too short.
	 */
	long recordDuration = -1;
	/**
	 * uptimeMillis taken right after the recorder started successfully.
	 */
	long recordStartTime;
	
	public static boolean isPhotosLoading() {
		return photosLoading;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_item_first);
		
		// Without an access key the screen closes before any upload or receiver registration, so
		// onDestroy finds no receiver to unregister.
		if (AuthSession.getAccessKey() == null) {
			finish();
			return;
		}

		// A null or empty photo list closes the screen with an error toast before any view is
		// wired.
		List photoData = TakeMultiPictureActivity.byteDataList;
		if (photoData == null || photoData.size() <= 0) {
			CommonUtils.showShortToast(this, "获取图片出错，请重试拍照或选择图片(001)");
			finish();
			return;
		}
		
		photoView = (ImageView) findViewById(R.id.img_show);
		publishButton = findViewById(R.id.publish_button);
		publishButton.setOnClickListener(this);

		textModeToggleView = findViewById(R.id.text_mode_text);
		textModeToggleView.setOnClickListener(this);

		cancelTextView = findViewById(R.id.cancel_text);
		cancelTextView.setOnClickListener(this);

		voiceRecordButton = findViewById(R.id.record_button);
		voiceRecordButton.setOnTouchListener(this);
		voiceRecordButton.setOnLongClickListener(this);

		descInput = (EditText)findViewById(R.id.desc);
		descInput.setOnEditorActionListener(this);
		descInput.setOnKeyListener(new EnterKeyListener(this));
		addTextWatcher();

		recordingIndicator = findViewById(R.id.panel_record);
		recordAnimView = (ImageView) findViewById(R.id.img_anim);
		recordAnim = (AnimationDrawable) recordAnimView.getDrawable();
		timerText = (TextView) findViewById(R.id.text_timer);
		timerText.setText(MAX_TIME_TEXT);
        
		recordingLayout = findViewById(R.id.linear_recording);
		playbackLayout = findViewById(R.id.linear_ending);
		
		textInputContainer = findViewById(R.id.panelDesc);

		remainingCountText = ((TextView) findViewById(R.id.desc_count));
		// Shows 200 minus the captured text length, so "lamp" gives 196; with nothing captured it
		// shows 200.
		if (inputText != null) {
			int remainCount = MAX_INPUT_LENGTH - inputText.length();
			remainingCountText.setText("" + remainCount);
		} else {
			remainingCountText.setText("" + MAX_INPUT_LENGTH);
		}
		
		registerSuccessReceiver();
		
		Intent intent = getIntent();
		// Optional extras that startSecondActivity passes on unchanged when present.
		wantedItemId = intent.getStringExtra("wanted_item_id");
		wantedUid = intent.getStringExtra("wanted_uid");
		
		// Uploading begins as soon as the screen is created, while the user is still describing
		// the item.
		loadPhotoList();

		if (shouldShowPublishHint()) {
			showPublishHint();
		}
	}
	
	/**
	 * Empty override so no push dialog is shown over this screen.
	 */
	@Override
	protected final void showPushDialog(Intent intent) {
	}
	
	/**
	 * The hint appears only while no publish has succeeded.
	 */
	private boolean shouldShowPublishHint() {
		return !CommonUtils.hasPublishedSuccessfully(this);
	}
	
	private void showPublishHint() {
		loadingView = (ImageView) findViewById(2131099740);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setOnClickListener(new ShowHintClickListener(this));
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// AnimationDrawable.start needs the window attached, so the hint animation starts here
		// rather than in onCreate; loadingView is non-null only after showPublishHint ran.
		super.onWindowFocusChanged(hasFocus);
		
		if (loadingView != null) {
			startImageAnimation(loadingView);
		}
	}
	
	private String wantedItemId = null, wantedUid = null;

	private static void startImageAnimation(ImageView view) {
		AnimationDrawable anim = (AnimationDrawable)view.getDrawable();
		anim.start();
	}
	
	/**
	 * Uploads work from a snapshot of the shared list, with the total fixed at copy time; for
	 * three photos, loadPhotoAt starts at index 0 with total 3.
	 */
	private void loadPhotoList() {
		List photoData = TakeMultiPictureActivity.byteDataList;
		if (photoData != null && photoData.size() > 0) {
			List listCopy = new ArrayList(photoData);
			int size = listCopy.size();
			photosLoading = true;
			loadPhotoAt(listCopy, 0, size);
		}
	}
	
	/**
	 * Uploads the bytes at nextIndex and hands the callback the index, the total and the same
	 * list. nextIndex must be below allData.size(), or get throws.
	 */
	final void loadPhotoAt(List allData, int nextIndex, int totalCount) {
		byte[] bitmapBytes = (byte[]) allData.get(nextIndex);
		ApiRequests.uploadBytes(bitmapBytes, new UploadImageCallback(this, nextIndex,
				totalCount, allData));
	}

	@Override
	protected void onStart() {
		// Decodes only the first photo for the preview, each time the screen becomes visible;
		// onStop releases it again.
		List photoData = TakeMultiPictureActivity.byteDataList;
		if (photoData != null && photoData.size() > 0) {
			byte[] bitmapBytes = (byte[]) photoData.get(0);
			photoBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
					bitmapBytes.length);
			photoView.setImageBitmap(photoBitmap);
		}
		
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// The view is cleared before recycling so it never draws a recycled bitmap.
		photoView.setImageBitmap(null);
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
		}
		photoBitmap = null;
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag here lets the user reach the second screen again after returning with
		// back.
		isPublishing = false;
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (successReceiver != null) {
			unregisterReceiver(successReceiver);
			successReceiver = null;
		}
		
		if (photoBitmap != null)
		{
			photoBitmap.recycle();
			photoBitmap = null;
		}
		
		// Stops any active recording, then drops pending handler posts so a queued RefreshRunnable
		// cannot act on a destroyed screen.
		stopRecording();
		uiHandler.removeCallbacksAndMessages(null);
		
		photosLoading = false;
		sharedPhotoList = null;
	}
	
	private void registerSuccessReceiver() {
		// The receiver listens for the add-item-succeed broadcast for the life of the screen;
		// onDestroy unregisters it.
		successReceiver = new SuccessReceiver(this);
		IntentFilter filter = new IntentFilter("com.cynelia.add_item_succeed");
		registerReceiver(successReceiver, filter);
	}
	
	private void addTextWatcher() {
		descInput.addTextChangedListener(new DescriptionCounterWatcher(this));
	}
	
	private void setInputKeyListener() {
		descInput.setOnKeyListener(new EnterKeyListener(this));
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String actionLog = "actionId " + actionId;
		String keyLog = "";
		if (event != null) {
			keyLog = "keycode " + event.getKeyCode();
		}

		// IME_NULL covers the Enter key and IME_ACTION_NEXT the keyboard's next action; blank
		// input shows a toast instead. Returning false keeps the editor's default handling.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NEXT) {
			if (hasInputText()) {
				hideKeyboard();
				startSecondActivity();
			} else {
				Toast.makeText(this, "请输入物品描述", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	private void submitIfValid() {
		if (hasInputText()) {
			hideKeyboard();
			startSecondActivity();
		} else {
			Toast.makeText(this, "请输入物品描述", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Switches between text mode, with input, cancel and publish shown and record controls
		// hidden, and voice mode, which reverses those.
		switch (v.getId()) {
		case R.id.text_mode_text:
			voiceRecordButton.setVisibility(View.GONE);
			textModeToggleView.setVisibility(View.GONE);
			textInputContainer.setVisibility(View.VISIBLE);
			
			descInput.requestFocus();
			cancelTextView.setVisibility(View.VISIBLE);
			publishButton.setVisibility(View.VISIBLE);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is requested only if requestFocus actually gave the field focus.
			if (descInput != null && descInput.isFocused()) {
				imm.showSoftInput(descInput, 0);
			}
			break;

		case R.id.cancel_text:
			hideKeyboard();

			voiceRecordButton.setVisibility(View.VISIBLE);
			textModeToggleView.setVisibility(View.VISIBLE);
			textInputContainer.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
			publishButton.setVisibility(View.GONE);
			break;

		case R.id.publish_button:
			if (hasInputText()) {
				hideKeyboard();
				startSecondActivity();
			} else {
				Toast.makeText(this, "请输入物品描述", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press only arms the recording UI and posts RefreshRunnable after 100 ms; no
		// MediaRecorder is created here. Repeated long presses while recording only set
		// isHoldingRecord.
		switch (v.getId()) {
		case R.id.record_button:
			isHoldingRecord = true;
			
			if (!isRecording) {
				isRecording = true;

				timerText.setText(MAX_TIME_TEXT);
				recordingIndicator.setVisibility(View.VISIBLE);
				recordAnim.start();
				uiHandler.postDelayed(new RefreshRunnable(this), 100);
			}
			
			break;

		default:
			break;

		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Forwarded so the button's own press and long-click handling run; here only UP and CANCEL
		// are acted on, and only after a long press armed recording.
		v.onTouchEvent(event);

		switch (v.getId()) {
		case R.id.record_button:
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (isHoldingRecord) {
					finishRecordingTap();
					isHoldingRecord = false;
				}
				break;
			default:
				break;
			}
			break;

		}
		return false;
	}
	
	/**
	 * Trims the text and, when non-blank, stores it in inputText as a side effect. For example, "
	 * lamp " stores "lamp" and returns true, while "   " returns false and leaves inputText
	 * unchanged.
	 */
	final boolean hasInputText() {
		String text = descInput.getText().toString();
		if (text != null) {
			text = text.trim();
			if (text != null && text.length() > 0) {
				inputText = text;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stops recording and swaps the recording layout for the playback layout.
	 */
	private void stopRecordingAndShowPlayback() {
		stopRecording();
		
		recordingLayout.setVisibility(View.GONE);
		playbackLayout.setVisibility(View.VISIBLE);
	}
	
	private void showPlaybackLayout() {
		recordingLayout.setVisibility(View.GONE);
		playbackLayout.setVisibility(View.VISIBLE);
	}
	
	void finishRecordingTap() {
		recordingIndicator.setVisibility(View.GONE);
		
		String lengthMessage = "Record Length: " + recordDuration;
		stopRecording();
		// A short recording is dropped by nulling audioPath, so no file path reaches the second
		// screen; with recordDuration still -1 this toast branch runs.
		if (recordDuration >= 2) {
			startSecondActivity();
		} else {
			audioPath = null;
			CommonUtils.showShortToast(this, "录音时间太短~");
		}
	}
	
	final void stopRecording() {
		// Nothing happens when not recording, including timer cancellation; reset runs before
		// release to return the recorder to idle first.
		if (isRecording) {
			if (isRecording) {
				isRecording = false;
				
				if (mediaRecorder != null) {
					mediaRecorder.reset();
					mediaRecorder.release();
					mediaRecorder = null;
				}
			}
			
			// 去除录音计时器
			if (recordTask != null) {
				recordTask.cancel();
				recordTask = null;
			}
			if (recordTimer != null) {
				recordTimer.cancel();
				recordTimer = null;
			}
		}
	}
	
	/**
	 * The isPublishing flag and synchronized keep double taps and editor actions from opening the
	 * next screen twice. onResume clears the flag.
	 */
	final synchronized void startSecondActivity() {
		if (isPublishing) return;
		isPublishing = true;
		
		UmengEvents.onEvent(this, "publish_desp_ready");

		Intent intent = new Intent(AddItemFirstActivity.this, AddItemSecondActivity.class);
		// The length is sent even for a text-only publish, where it may still be -1.
		intent.putExtra(AUDIO_LENGTH_EXTRA, (int) recordDuration);
		// If nothing has captured text yet, a check runs here so typed text still reaches the next
		// screen.
		if (inputText == null) {
			hasInputText();
		}
		if (inputText != null) {
			intent.putExtra(USER_INPUT_EXTRA, inputText);
		}
		if (audioPath != null) {
			intent.putExtra(AUDIO_URI_EXTRA, audioPath);
		}
		if (wantedItemId != null) {
			intent.putExtra("wanted_item_id", wantedItemId);
		}
		if (wantedUid != null) {
			intent.putExtra("wanted_uid", wantedUid);
		}
		startActivity(intent);
	}
	
	/**
	 * Builds the same intent as startSecondActivity but with no isPublishing guard and no
	 * synchronization, so each call starts the screen.
	 */
	private void startSecondActivityDirect() {
		UmengEvents.onEvent(this, "publish_desp_ready");

		Intent intent = new Intent(AddItemFirstActivity.this, AddItemSecondActivity.class);
		intent.putExtra(AUDIO_LENGTH_EXTRA, (int) recordDuration);
		if (inputText == null) {
			hasInputText();
		}
		if (inputText != null) {
			intent.putExtra(USER_INPUT_EXTRA, inputText);
		}
		if (audioPath != null) {
			intent.putExtra(AUDIO_URI_EXTRA, audioPath);
		}
		if (wantedItemId != null) {
			intent.putExtra("wanted_item_id", wantedItemId);
		}
		if (wantedUid != null) {
			intent.putExtra("wanted_uid", wantedUid);
		}
		startActivity(intent);
	}
	
	/**
	 * Performs the same arming steps as the long-press branch of onLongClick.
	 */
	private void startRecording() {
		if (!isRecording) {
			isRecording = true;

			timerText.setText(MAX_TIME_TEXT);
			recordingIndicator.setVisibility(View.VISIBLE);
			recordAnim.start();
			uiHandler.postDelayed(new RefreshRunnable(this), 100);
		}
	}
	
	private void postRecordTick() {
		uiHandler.postDelayed(new RefreshRunnable(this), 100);
	}
	
	/**
	 * Creates the output file and configures the recorder for microphone AAC in MPEG-4 at 16 kHz.
	 * The inner catches rethrow, so every failure reaches the outer handler, which releases the
	 * recorder, clears audioPath, isRecording and isHoldingRecord, hides the indicator, shows a
	 * permission toast and schedules no timer.
	 */
	void startRecordingInternal() {
		try {
			File audioFile = FileCacheManager.createAudioFile(this);
			if (audioFile != null) {
				audioPath = audioFile.getAbsolutePath();
			}
			
			String outputMessage = "The output file(Will be use) is: " + audioPath;
			
			if (audioPath != null) {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mediaRecorder.setAudioSamplingRate(16000);
				
				mediaRecorder.setOutputFile(audioPath);
				try {
					mediaRecorder.prepare();
					mediaRecorder.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					throw e;
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} catch (Exception e)
				{
					audioPath = null;
					throw e;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
			audioPath = null;
			isRecording = false;
			isHoldingRecord = false;
			recordingIndicator.setVisibility(View.GONE);
			CommonUtils.showShortToast(this, "录音失败，检查示例应用是否有录音权限？");
			return;
		}
		
		// The timer is scheduled only after setup succeeds; its first run is immediate (delay 0),
		// then every 300 ms.
		recordStartTime = currentTime();
		recordTask = new RecordTimerTask(this);
		recordTimer = new Timer();
		recordTimer.schedule(recordTask, 0, TIMER_INTERVAL_MS);
	}
	
	/**
	 * uptimeMillis excludes deep sleep, so durations measured from recordStartTime leave out time
	 * the device slept.
	 */
	static long currentTime() {
		return SystemClock.uptimeMillis();
	}
	
	/**
	 * Repeats the timer start from the end of startRecordingInternal.
	 */
	private void scheduleRecordTimer() {
		recordStartTime = SystemClock.uptimeMillis();
		recordTask = new RecordTimerTask(this);
		recordTimer = new Timer();
		recordTimer.schedule(recordTask, 0, TIMER_INTERVAL_MS);
	}
	
	/**
	 * Timer half of stopRecording, without the isRecording check.
	 */
	private void cancelRecordTimer() {
		if (recordTask != null) {
			recordTask.cancel();
			recordTask = null;
		}
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
	}
	
	/**
	 * Same setup as startRecordingInternal, but prepare or start failures are only printed;
	 * isRecording is untouched and no timer is scheduled.
	 */
	private void prepareRecorder() {
		File audioFile = FileCacheManager.createAudioFile(this);
		if (audioFile != null) {
			audioPath = audioFile.getAbsolutePath();
		}
		String outputMessage = "The output file(Will be use) is: " + audioPath;
		
		if (audioPath != null) {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setAudioSamplingRate(16000);
			
			mediaRecorder.setOutputFile(audioPath);
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e)
			{
				audioPath = null;
			}
		}
	}
	
	/**
	 * Recorder half of stopRecording; timers keep running.
	 */
	private void releaseRecorder() {
		if (isRecording) {
			isRecording = false;
			
			if (mediaRecorder != null) {
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
	}
	
	/**
	 * Same steps as the text_mode_text click branch.
	 */
	private void showTextMode() {
		voiceRecordButton.setVisibility(View.GONE);
		textModeToggleView.setVisibility(View.GONE);
		textInputContainer.setVisibility(View.VISIBLE);
		
		descInput.requestFocus();
		cancelTextView.setVisibility(View.VISIBLE);
		publishButton.setVisibility(View.VISIBLE);
		
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (descInput != null && descInput.isFocused()) {
			imm.showSoftInput(descInput, 0);
		}
	}
	
	/**
	 * Same steps as the cancel_text click branch.
	 */
	private void showVoiceMode() {
		hideKeyboard();

		voiceRecordButton.setVisibility(View.VISIBLE);
		textModeToggleView.setVisibility(View.VISIBLE);
		textInputContainer.setVisibility(View.GONE);
		cancelTextView.setVisibility(View.GONE);
		publishButton.setVisibility(View.GONE);
	}
	
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (descInput != null && descInput.isFocused()) {
			imm.showSoftInput(descInput, 0);
		}
	}
	
	/**
	 * Uses the field's window token, so the keyboard hides whichever view holds focus; the null
	 * check covers calls before onCreate found the field.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (descInput != null) {
			imm.hideSoftInputFromWindow(descInput.getWindowToken(), 0);
		}
	}
	
	/**
	 * audioPath changes only when a file was created; otherwise any earlier path stays.
	 */
	private void prepareAudioFile() {
		File audioFile = FileCacheManager.createAudioFile(this);
		if (audioFile != null) {
			audioPath = audioFile.getAbsolutePath();
		}
		String outputMessage = "The output file(Will be use) is: " + audioPath;
	}
}
