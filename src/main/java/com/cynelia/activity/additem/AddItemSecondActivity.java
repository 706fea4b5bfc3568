/*
 * Runs the second screen of publishing an item: it shows the first captured photo, lets the user
 * describe the item by text or by voice in a swappable content fragment, and sends the item to the
 * server. A controls fragment collects the item fields, while the content fragments call back into
 * this activity to record, switch or delete the description. The activity keeps the current text,
 * audio path and audio length in its fields across those swaps. On publish it checks for a
 * description and gathers the fields. It then either waits for the first step's photo loading,
 * reuses that step's photo list, or uploads the captured photo bytes before building the add
 * request. Network responses go to handler objects built with this activity, and a broadcast
 * receiver listens for the add-success and image-upload-finished actions while the activity
 * exists.
 */
package com.cynelia.activity.additem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.activity.itemdetail.ItemDetailNewActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.AddItemRequest;
import com.cynelia.image.RequestManager;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;
import com.cynelia.widget.BaseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for cancel, change-media and publish, and as the voice and
 * recording callback that the content fragments report to.
 */
public class AddItemSecondActivity extends XJYReturnHomeFragmentActivity
        implements View.OnClickListener, VoiceActionListener, RecordingCallback {

    public static final String KEY_RECORD_DURATION = "record_duration";

    private View mStatus;
    private ImageView mWaveView;
    private TextView mDuration;
    private View mPlayback;
    private AnimationDrawable mWaveAnimation;
    private View mUploading;
    private MainFragment mMainFragment;
    private View mPublishButton;

    private String mUserInput;
    private String mAudioUri;
    private int mAudioLength;
    /**
     * Non-null when the item is published in reply to a wanted item; success handling then sends
     * the buying broadcast instead of opening the item detail screen.
     */
    String mWantedItemId;
    private String mWantedUid; 
    private final String mFailedHint = "发布失败，请重试~";
    private final String mThreshHint = "0\" / 60\"";

    /**
     * Item fields from the controls fragment, captured by publish() and read by publishItem();
     * null until a publish attempt gets past validation.
     */
    private Bundle params;
    /**
     * Guards against a second publish while one is running; publish() sets it, and each early exit
     * in this class clears it again.
     */
    boolean publishing = false;
    private Bitmap mBitmap;
    private BroadcastReceiver publishReceiver;
    private ImageView mIcon;
    /**
     * Overridden with an empty body, so no push dialog is shown from this screen.
     */
    @Override
    protected final void showPushDialog(Intent intent) {
    }
    
    /**
     * True when no successful publish has been recorded yet; onPublishSuccess then writes the
     * publish_success flag into the settings preferences.
     */
    boolean mNeedFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item_second);

        // The access key becomes the request's item session id in publishItem, so the screen
        // closes without one.
        if (AuthSession.getAccessKey() == null) {
            finish();
            return;
        }
        // Photo bytes come from a static list on the camera activity. Returning here also skips
        // receiver registration, which is why onDestroy checks the receiver for null.
        List<byte[]> bytesList = TakeMultiPictureActivity.byteDataList;
        if (bytesList == null || bytesList.size() <= 0) {
            CommonUtils.showShortToast(AddItemSecondActivity.this, "获取图片出错，请重试拍照或选择图片(002)");
            finish();
            return;
        }

        Intent intent = getIntent();
        mAudioLength = intent.getIntExtra("audio_length", 0);
        mUserInput = intent.getStringExtra("user_input");
        mAudioUri = intent.getStringExtra("audio_uri");
        mWantedItemId = intent.getStringExtra("wanted_item_id");
        mWantedUid = intent.getStringExtra("wanted_uid");
        // Must be set before onStart, which decodes the first photo into this view.
        mImage = (ImageView) findViewById(R.id.post_item_photo);

        // A restored fragment is a new instance without its listener, so the listener is set
        // again; adding a fresh fragment here would stack a second one in the same container.
        Fragment restoredMain = getSupportFragmentManager().findFragmentById(R.id.controls);
        if (restoredMain instanceof MainFragment) {
            mMainFragment = (MainFragment) restoredMain;
            mMainFragment.setListener(new BooleanCallbackForwarder(this));
        } else {
            mMainFragment = new MainFragment();
            mMainFragment.setListener(new BooleanCallbackForwarder(this));
            getSupportFragmentManager().beginTransaction().add(R.id.controls, mMainFragment).commit();
        }
        // A restored description view is kept. Otherwise an audio path passed in from the
        // previous step opens the voice view, and without one the text view opens.
        Fragment restoredContent = getSupportFragmentManager().findFragmentById(R.id.content);
        if (restoredContent instanceof TextFragment) {
            ((TextFragment) restoredContent).setListener(new ActionListenerAdapter(this));
        } else if (restoredContent instanceof VoiceFragment) {
            ((VoiceFragment) restoredContent).setListener(this);
        } else if (restoredContent instanceof NoVoiceFragment) {
            ((NoVoiceFragment) restoredContent).setListener(this);
        } else if (mAudioUri != null) {
            showVoiceFragment();
        } else {
            showTextFragment();
        }

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.change_media).setOnClickListener(this);
        mPublishButton = findViewById(R.id.publish);
        mPublishButton.setOnClickListener(this);

        mStatus = findViewById(R.id.status);
        mWaveView = (ImageView) findViewById(R.id.wave);
        // The layout must give the wave view an AnimationDrawable, otherwise this cast throws.
        mWaveAnimation = (AnimationDrawable) mWaveView.getDrawable();
        mDuration = (TextView) findViewById(R.id.duration);
        mPlayback = findViewById(R.id.playback);
        mUploading = findViewById(R.id.uploading);
        // Stays registered until onDestroy, including for the add-success action that
        // broadcastItemAdded sends from this same activity.
        publishReceiver = new ResultReceiver(this);
        IntentFilter filter = new IntentFilter("com.cynelia.add_item_succeed");
        filter.addAction("com.cynelia.upload_image_finish");
        this.registerReceiver(publishReceiver, filter);
        
        // The hint icon is shown only to users without a recorded successful publish.
        boolean firstTimePublishing = !CommonUtils.hasPublishedSuccessfully(this.getContext());
        if(firstTimePublishing) {
            mNeedFinish = true;
            mIcon = (ImageView) findViewById(R.id.hint_icon);
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setOnClickListener(new ShowTipClickListener(this));
        } else {
            mNeedFinish = false;
        }
    }

    private void initHintIcon() {
        mIcon = (ImageView) findViewById(R.id.hint_icon);
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setOnClickListener(new ShowTipClickListener(this));
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // An AnimationDrawable started before it is attached to the window may not run, so the
        // hint animation starts once the window gains focus; mIcon stays null for returning
        // publishers.
        if(mIcon != null) {
            ((AnimationDrawable) mIcon.getDrawable()).start();
        }
    }
    
    private static void startAnimation(ImageView imageView) {
        AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
        anim.start();
    }
    
    private boolean isNotReady() {
        return !CommonUtils.hasPublishedSuccessfully(this.getContext());
    }

    private ImageView mImage;
    @Override
    protected void onStart() {
        
        // The bitmap is decoded again on each start because onStop recycles it; only the first
        // photo is shown.
        List<byte[]> bytesList = TakeMultiPictureActivity.byteDataList;
        if (bytesList != null && bytesList.size() > 0) {
            byte[] data = bytesList.get(0);
            mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            mImage.setImageBitmap(mBitmap);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The view drops the bitmap before recycling, so it never draws a recycled bitmap.
        mImage.setImageBitmap(null);
        
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;

        super.onStop();
    }

    @Override
    protected void onResume() {
        //Adding MobClick's method to start session logging.
        super.onResume();
        // Umeng session tracking relies on these onResume and onPause calls being paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    private void initMainFragment() {
        mMainFragment = new MainFragment();
        mMainFragment.setListener(new BooleanCallbackForwarder(this));
        getSupportFragmentManager().beginTransaction().add(R.id.controls, mMainFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back, cancel and closeSelf all go through the same confirm dialog rather than leaving at
        // once.
        showDiscardDialog();
    }
    
    @Override
    protected final void closeSelf() {
        showDiscardDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early, before registration; it is cleared after
        // unregistering so a second call does nothing.
        if (publishReceiver != null) {
            unregisterReceiver(publishReceiver);
            publishReceiver = null;
        }
    }

    private void registerResultReceiver() {
        
        publishReceiver = new ResultReceiver(this);
        IntentFilter filter = new IntentFilter("com.cynelia.add_item_succeed");
        filter.addAction("com.cynelia.upload_image_finish");
        this.registerReceiver(publishReceiver, filter);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        mAudioLength = intent.getIntExtra("audio_length", 0);
        mUserInput = intent.getStringExtra("user_input");
        mAudioUri = intent.getStringExtra("audio_uri");
        mWantedItemId = intent.getStringExtra("wanted_item_id");
        mWantedUid = intent.getStringExtra("wanted_uid");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.change_media: {
            restartRecording();
            break;
        }
        case R.id.cancel: {
            showDiscardDialog();
            break;
        }
        case R.id.publish: {
            publish();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Changing media only asks the controls fragment to show its selection bars; the content
     * fragment is left as it is.
     */
    private void restartRecording() {
        mMainFragment.showSelectBars();
    }

    private void showDiscardDialog() {
        final BaseDialog dlg = new BaseDialog(this);
        dlg.setMessage("放弃发布这条交易？").setLeftButtonText("确定").setRightButtonText("取消")
                .setListener(new ConfirmDialogListener(this));
        dlg.show();
    }

    /**
     * The receiver registered in onCreate listens for this same action, so this activity receives
     * its own broadcast.
     */
    final void broadcastItemAdded() {
        Intent intent = new Intent("com.cynelia.add_item_succeed");
        sendBroadcast(intent);
    }
    
    /**
     * Decides whether a description exists from the current content fragment, then validates the
     * fields and starts uploading; each failure path resets publishing so the button works again.
     */
    final void publish() {
        if (publishing) {
            CommonUtils.showShortToast(this, "正在发布，请稍后...");
            return;
        }
        UmengEvents.onEvent(this, "publish_commit_click");
        publishing = true;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        boolean hasContent = false;
        // A voice fragment always counts as content, and its duration replaces mAudioLength.
        if (fragment instanceof VoiceFragment) {
            VoiceFragment voiceFragment = (VoiceFragment) fragment;
            mAudioLength = voiceFragment.getDurationSeconds();
            hasContent = true;
        } else if (fragment instanceof TextFragment) {
            TextFragment textFragment = (TextFragment) fragment;
            mUserInput = textFragment.getText();
            if (mUserInput != null) {
                hasContent = true;
            } else if (mAudioUri != null) {
                hasContent = true;
            }
        } else {
            // With the no-voice view or no fragment, only text saved earlier counts as content.
            hasContent = mUserInput != null;
        }
        if (!hasContent) { // no input, no voice
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (currentFragment instanceof NoVoiceFragment) {
                // make voice
                Toast.makeText(this, "来一段语音描述吧~", Toast.LENGTH_SHORT).show();
            } else if (currentFragment instanceof TextFragment) {
                // make description
                Toast.makeText(this, "描述一下吧~", Toast.LENGTH_SHORT).show();
                ((TextFragment) currentFragment).requestInputFocus();
            }
            publishing = false;
            return;
        }
        // A null result from the controls fragment ends this attempt.
        params = mMainFragment.collectItemData();
        if (params == null) {
            publishing = false;
            return;
        }
        startPublish();
    }

    private void showDescriptionHint() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (currentFragment instanceof NoVoiceFragment) {
            // make voice
            Toast.makeText(this, "来一段语音描述吧~", Toast.LENGTH_SHORT).show();
        } else if (currentFragment instanceof TextFragment) {
            // make description
            Toast.makeText(this, "描述一下吧~", Toast.LENGTH_SHORT).show();
            ((TextFragment) currentFragment).requestInputFocus();
        }
    }

    private boolean hasRecordedContent() {
        boolean hasContent = false;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof VoiceFragment) {
            VoiceFragment voiceFragment = (VoiceFragment) fragment;
            mAudioLength = voiceFragment.getDurationSeconds();
            hasContent = true;
        } else if (fragment instanceof TextFragment) {
            TextFragment textFragment = (TextFragment) fragment;
            mUserInput = textFragment.getText();
            if (mUserInput != null) {
                hasContent = true;
            } else if (mAudioUri != null) {
                hasContent = true;
            }
        } else {
            hasContent = mUserInput != null;
        }

        return hasContent;
    }

    public final void setPublishEnabled(boolean enabled) {
        mPublishButton.setEnabled(enabled);
    }

    @Override
    public final void onRecordStart() {
        // Each new recording starts the counter display at zero of the 60 limit.
        mDuration.setText("0\" / 60\"");
        mStatus.setVisibility(View.VISIBLE);
        mPlayback.setVisibility(View.VISIBLE);
        mUploading.setVisibility(View.GONE);
        mWaveAnimation.start();
    }

    @Override
    public final void onRecordStop() {
        updateAudioUri();
        mStatus.setVisibility(View.GONE);
        // Recordings shorter than 2 are rejected: a stop after onPositionChanged(1) with a file
        // present shows the no-voice view plus a too-short toast, while 2 or more shows the voice
        // view.
        if (mAudioUri != null && mAudioLength >= 2) {
            showVoiceFragment();
        } else {
            showNoVoiceFragment();
            if (mAudioUri != null && mAudioLength < 2) {
                CommonUtils.showShortToast(this, "录音时间太短~");
            }
        }
    }

    @Override
    public final void onTextEntered(String text) {
        mStatus.setVisibility(View.GONE);
        // The entered text is only echoed in a toast; it is not stored in mUserInput here.
        CommonUtils.showShortToast(this, text);
    }

    @Override
    public final void onRecordCancel() {
    }

    @Override
    public final void onPositionChanged(int positionMills) {
        // The same value is shown as N of 60, for example 12 gives 12" / 60", and becomes the
        // length checked in onRecordStop and sent with the request.
        mAudioLength = positionMills;
        mDuration.setText(positionMills + "\" / 60\"");
    }

    @Override
    public final void onVoiceReady() {
        // The path is refreshed before the view switches from playback to the uploading indicator.
        updateAudioUri();
        mPlayback.setVisibility(View.GONE);
        mUploading.setVisibility(View.VISIBLE);
    }

    private void updateAudioUri() {
        // Only a no-voice fragment supplies a path; with any other fragment the stored path is
        // left unchanged.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof NoVoiceFragment) {
            NoVoiceFragment noVoiceFragment = (NoVoiceFragment) fragment;
            mAudioUri = noVoiceFragment.getAudioFilePath();

            if (mAudioUri != null) {
                File file = new File(mAudioUri);
                // A path whose file does not exist is treated as no recording, so later checks see
                // null.
                if (!file.exists()) {
                    mAudioUri = null;
                }
            }
        }
    }

    @Override
    public final void onRecord() {
        // Switches the content area to the text view.
        showTextFragment();
    }

    private void showTextFragment() {
        TextFragment fragment = new TextFragment();
        // Text entered earlier is passed as an argument, so the new text view opens prefilled.
        if (mUserInput != null) {
            Bundle args = new Bundle();
            args.putString("user_input", mUserInput);
            fragment.setArguments(args);
        }
        fragment.setListener(new ActionListenerAdapter(this));
        replaceFragment(fragment);
    }

    @Override
    public final void onDelete() {
        // Dropping the path means a later publish from the text view needs typed text.
        mAudioUri = null;
        NoVoiceFragment noVoiceFragment = new NoVoiceFragment();
        noVoiceFragment.setListener(this);
        replaceFragment(noVoiceFragment);
    }

    public final void onTextFragmentDone() {
        // The content fragment must be a TextFragment at this point, otherwise the cast throws.
        TextFragment fragment =
                (TextFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        mUserInput = fragment.getText();

        // After text entry the screen returns to the voice view only when an audio path is kept.
        if (mAudioUri == null) {
            showNoVoiceFragment();
        } else {
            showVoiceFragment();
        }
    }

    private void saveTextInput() {
        TextFragment fragment =
                (TextFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        mUserInput = fragment.getText();
    }

    private void showVoiceFragment() {
        VoiceFragment voiceFragment = new VoiceFragment();
        voiceFragment.setListener(this);
        Bundle args = new Bundle();
        // The voice view gets the current path and length as arguments, so it can be rebuilt after
        // recreation.
        args.putString("audio_uri", mAudioUri);
        args.putInt("audio_length", mAudioLength);
        voiceFragment.setArguments(args);
        replaceFragment(voiceFragment);
    }

    private void showNoVoiceFragment() {
        NoVoiceFragment noVoiceFragment = new NoVoiceFragment();
        noVoiceFragment.setListener(this);
        replaceFragment(noVoiceFragment);
    }

    private void replaceFragment(Fragment fragment) {
        // Allowing state loss lets callbacks swap fragments even after the state has been saved;
        // such a swap may be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * An ordinary publish opens the new item's detail screen; a reply to a wanted item sends the
     * buying broadcast instead. Both send the item-added broadcast.
     */
    void onPublishSuccess(String itemId) {
        UmengEvents.onEvent(this, "publish_success");
        if (mWantedItemId == null) {
            Intent intent = new Intent(AddItemSecondActivity.this, ItemDetailNewActivity.class);
            Navigator.putItemId(intent, itemId);
            startActivity(intent);
            broadcastItemAdded();
        } else {
            broadcastBuyingSucceed(itemId);
            broadcastItemAdded();
        }
        if(mNeedFinish) {
            // Stored only on the first successful publish, in the private settings preferences.
            SharedPreferences settings = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("publish_success", true);
            editor.commit();
        } 
    }

    private void broadcastBuyingSucceed(String itemId) {
        Intent intent = new Intent("com.cynelia.add_for_buying_succeed");
        intent.putExtra("item_id", itemId);
        // mItemName is set in publishItem, which runs before any success for that request.
        intent.putExtra("item_name", mItemName);
        sendBroadcast(intent);
    }
    
    private void openItemDetail(String itemId) {
        Intent intent = new Intent(this, ItemDetailNewActivity.class);
        Navigator.putItemId(intent, itemId);
        startActivity(intent);
        broadcastItemAdded();
    }

    boolean mPendingPublish = false;

    /**
     * params must already be set by publish(); images are either the first step's list or the ids
     * gathered from uploads.
     */
    void publishItem(List images) { 
        showLoading();
        
        AddItemRequest req = new AddItemRequest();
        req.itemSessionId = AuthSession.getAccessKey();
        // The name is kept in a field because the buying broadcast reads it later.
        mItemName = params.getString("name");
        req.name = mItemName;
        req.price = params.getInt("price");
        req.condition = params.getInt("condition");
        req.validDays = params.getInt("duration");
        req.needShipping = params.getBoolean("address");
        req.forSale = true;
        req.canSwap = params.getBoolean("switch");
        req.images = images;

        req.purchaseItemId = mWantedItemId;
        req.purchaseUserId = mWantedUid;

        if (mUserInput != null) {
            req.description = mUserInput;
        }

        // Location is optional; without a last known location hasLocation keeps its default.
        LocationInfo locationInfo = LocationHelper.getLastLocation();
        if (locationInfo != null) {
            req.hasLocation = true;
            req.locationLatitude = locationInfo.latitude;
            req.locationLongitude = locationInfo.longitude;
        }

        // The audio path goes in sessionId, and it is null when there is no voice note.
        req.sessionId = mAudioUri;
        req.voiceNoteLength = mAudioLength;
        RequestManager.getInstance().addItem(req, new PublishResponseHandler(this));
    }
    
    String mItemName = null;

    // Waits while the first step's upload is pending, otherwise publishes its photos or uploads the taken ones first.
    final void startPublish() {
        // While the first step is still loading photos, the publish is only marked pending and the
        // loading view shown.
        if(AddItemFirstActivity.isPhotosLoading()) {
            mPendingPublish = true;
            showLoading();
            return;
        }
        
        // Photos from the first step are preferred; the captured bytes are uploaded only when that
        // list is empty.
        List imgs = AddItemFirstActivity.sharedPhotoList;
        if (imgs == null || imgs.size() <= 0) {
            List<byte[]> bytesList = TakeMultiPictureActivity.byteDataList;
            if (bytesList != null && bytesList.size() > 0) {
                // Uploading works on a copy of the static byte list, so later changes to that list
                // do not shift the indices being uploaded.
                List<byte[]> images = new ArrayList<byte[]>(bytesList);
                int count = images.size();
                List<String> imageIds = new ArrayList<String>(count);
                uploadImage(imageIds, images, 0, count);
            } else {
                CommonUtils.showShortToast(AddItemSecondActivity.this, "没有获取到照片，请重新拍照~");
                publishing = false;
            }

        } else {
            publishItem(imgs);
        }
    }

    private void uploadPhotos() {
        List<byte[]> bytesList = TakeMultiPictureActivity.byteDataList;
        if (bytesList != null && bytesList.size() > 0) {
            List<byte[]> images = new ArrayList<byte[]>(bytesList);
            int count = images.size();
            List<String> imageIds = new ArrayList<String>(count);
            uploadImage(imageIds, images, 0, count);
        } else {
            CommonUtils.showShortToast(AddItemSecondActivity.this, "没有获取到照片，请重新拍照~");
            publishing = false;
        }
    }

    final void uploadImage(final List<String> imageIds, final List<byte[]> images, final int startIndex,
            final int count) {
        // Uploads only the image at startIndex, which must be below images.size(); the handler
        // receives the id list, index, count and images to deal with the result.
        showLoading();
        ApiRequests.uploadBytes(images.get(startIndex),
                new UploadImageResponseHandler(this, imageIds, startIndex, count, images));
    }
}
