/*
 * Runs the screen for posting a buying request: a title, an optional price, a duration picked on a
 * seek bar, an optional photo taken through TakePictureActivity, and a description given as text
 * or voice in fragments swapped into one container. The activity's fields keep the description,
 * the audio path and length, and the photo across fragment swaps, and publish() reads them back
 * from whichever fragment is current. publish() validates the input, then either uploads the
 * compressed photo first, with title, price and days stashed in pending fields for the upload
 * listener, or calls publishItem directly. publishItem builds ItemPublishParams and sends them
 * through ItemApi, and leaving the screen goes through a confirmation dialog.
 */
package com.cynelia.activity.additem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.api.ItemApi;
import com.cynelia.data.DataLoader;
import com.cynelia.data.UserSession;
import com.cynelia.data.mode.ItemPublishParams;
import com.cynelia.dialog.ErrorDialogHelper;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;
import com.cynelia.util.ToastUtil;
import com.cynelia.widget.BaseDialog;
import com.cynelia.widget.EditTextBackEvent;
import com.cynelia.widget.OnBackEventListener;
import com.cynelia.widget.SimpleCallback;
import com.cynelia.widget.LoadingDialog2;
import com.cynelia.widget.XJYSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddBuyingActivity extends XJYReturnHomeFragmentActivity implements View.OnClickListener, OnBackEventListener, SimpleCallback {

    /**
     * Display labels for the duration seek bar. Index i here pairs with index i of DURATION_DAYS,
     * so the two arrays must keep the same length and order.
     */
    public static final String[] DURATION_LABELS = new String[] { "3天", "7天", "15天", "30天" };
    /**
     * Days sent with the item, looked up by the seek bar's selected index in publish(); for
     * example, index 1 gives 7.
     */
    public static final int[] DURATION_DAYS = new int[] { 3, 7, 15, 30 };

    private static final String TAG = "AddBuyingActivity";
    /**
     * Request code passed to startActivityForResult in openCamera and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;

    final String PUBLISH_FAILED_MSG = "发布失败, 请重试";

    /**
     * Description state is held on the activity rather than in the fragments, so it survives each
     * replaceFragment swap and is read by publishItem.
     */
    String audioPath;
    int audioLength;
    String description;

    private View photoContainer;
    private View addPhotoPlaceholder;
    private ImageView photoView;
    private ImageView addPhotoButton;

    private EditText titleInput;
    private EditText priceInput;

    LoadingDialog2 tipPopup;
    View anchorView;

    XJYSeekBar durationSeekBar;
    TextView durationLabel;
    View durationHint;

    /**
     * Stops publish() from starting twice. publish() clears it only on its own validation
     * failures, and on the upload and publish paths it stays set.
     */
    boolean isPublishing = false;
    
    @Override
    public final void onIntentReceived(Intent intent) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_buying);
        // With no logged-in user the screen closes at once, and the return skips all view wiring
        // below; the layout is already set at that point.
        if (UserSession.getCurrentUser() == null) {
            finish();
            return;
        }
        photoContainer = findViewById(R.id.add_buying_photo_container);
        photoContainer.setVisibility(View.GONE);
        addPhotoPlaceholder = findViewById(R.id.add_buying_add_photo_placeholder);
        photoView = (ImageView) findViewById(R.id.add_buying_photo);
        addPhotoButton = (ImageView) findViewById(R.id.add_buying_upload_photo_button);
        addPhotoButton.setOnClickListener(this);
        findViewById(R.id.add_buying_add_photo_text).setOnClickListener(this);
        findViewById(R.id.add_buying_change_photo).setOnClickListener(this);
        findViewById(R.id.title_bar_back).setOnClickListener(this);
        findViewById(R.id.title_bar_publish).setOnClickListener(this);
        anchorView = findViewById(R.id.add_buying_input_mode_tip_anchor);
        EditTextBackEvent titleEdit = (EditTextBackEvent) findViewById(R.id.add_buying_title_input);
        titleInput = titleEdit;
        titleEdit.setOnBackListener(this);
        EditTextBackEvent priceEdit = (EditTextBackEvent) findViewById(R.id.add_buying_price_input);
        priceInput = priceEdit;
        priceEdit.setOnBackListener(this);
        durationHint = findViewById(R.id.add_buying_duration_text_view);
        durationHint.setOnClickListener(this);
        durationLabel = (TextView) findViewById(R.id.add_buying_duration_text_view_selected);
        durationSeekBar = (XJYSeekBar) findViewById(R.id.add_buying_duration_select);
        durationSeekBar.setOptionLabels(DURATION_LABELS);
        durationSeekBar.setOnSelectListener(new DurationSelectListener(this));
        // The description area starts in the no-voice state.
        showNoVoiceFragment();
    }
    

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking, paired with the call in onResume.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    public final void onEditorBackPressed() {
        // Whichever of the two fields has focus loses it and its keyboard. If neither is focused,
        // nothing happens.
        if (titleInput.isFocused()) {
            hideKeyboard(titleInput);
            titleInput.clearFocus();
        } else if (priceInput.isFocused()) {
            hideKeyboard(priceInput);
            priceInput.clearFocus();
        }

    }


    /**
     * The back key from an editor's keyboard, as EditTextBackEvent reports it.
     */
    @Override
    public final void onRecordStart() {
        // Delegates to onEditorBackPressed, so both callbacks share the same focus and keyboard
        // handling.
        onEditorBackPressed();
    }

    private void hideKeyboard(View v) {
        // hideSoftInputFromWindow needs the window token of a view in the window that holds the
        // keyboard; flag 0 asks for no special hide behaviour.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The upload button and its text both open the camera. The change-photo control instead
        // removes the current photo, bringing back the placeholder and the add button.
        case R.id.add_buying_upload_photo_button:
            openCamera();
            break;
        case R.id.add_buying_add_photo_text:
            openCamera();
            break;
        case R.id.add_buying_change_photo:
            removePhoto();
            break;
        case R.id.add_buying_duration_text_view:
            showDurationSlider();
            break;
        case R.id.title_bar_back:
            showDiscardDialog();
            break;
        case R.id.title_bar_publish:
            publish();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for REQUEST_TAKE_PHOTO is handled, so cancelling leaves any
        // current photo in place. The bitmap comes from TakePictureActivity's static accessor, not
        // from the result intent.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            Bitmap bitmap = TakePictureActivity.getCapturedBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                photoView.setImageBitmap(bitmap);
                photoContainer.setVisibility(View.VISIBLE);
                addPhotoPlaceholder.setVisibility(View.GONE);
                hideAddPhotoButton();
                // The previous photo is recycled before the new one replaces it, so at most one
                // captured bitmap is held here at a time.
                if (photoBitmap != null && ! photoBitmap.isRecycled()) {
                    photoBitmap.recycle();
                }
                photoBitmap = bitmap;
            } else {
                ToastUtil.showToast(this, "获取图片出错，请重新拍照或选择图片");
            }
        }
    }

    /**
     * Bitmap held by the activity. It is recycled when replaced, when removed and in onDestroy,
     * and publish() uploads it only while it is not recycled.
     */
    private Bitmap photoBitmap = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the popup here keeps its window from outliving the activity.
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }

        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    private void showDurationSlider() {
        // The hint becomes INVISIBLE rather than GONE, so it keeps its layout space while the seek
        // bar shows.
        durationHint.setVisibility(View.INVISIBLE);
        durationSeekBar.setVisibility(View.VISIBLE);
    }

    private void onAddPhotoClicked() {
        openCamera();
    }

    private void onChangePhotoClicked() {
        openCamera();
    }

    private void openCamera() {
        Intent intent = new Intent(this, TakePictureActivity.class);
        // This extra tells TakePictureActivity it was opened from this screen.
        intent.putExtra("add_buying", true);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);

    }

    /**
     * Same steps as the photo branch of onActivityResult: show the new bitmap, recycle the old
     * one, keep the new one.
     */
    private void applyTakenPhoto() {
        Bitmap bitmap = TakePictureActivity.getCapturedBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            photoView.setImageBitmap(bitmap);
            photoContainer.setVisibility(View.VISIBLE);
            addPhotoPlaceholder.setVisibility(View.GONE);
            hideAddPhotoButton();
            if (photoBitmap != null && ! photoBitmap.isRecycled()) {
                photoBitmap.recycle();
            }
            photoBitmap = bitmap;
        } else {
            ToastUtil.showToast(this, "获取图片出错，请重新拍照或选择图片");
        }
    }

    @Override
    public final void onCancelRequested() {
        showDiscardDialog();
    }

    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }

    private void showDiscardDialog() {
        BaseDialog confirmDialog = new BaseDialog(this);
        // The left button confirms and the right one cancels; DiscardConfirmListener receives the
        // choice.
        confirmDialog.setMessage("放弃发布这条交易？").setLeftButtonText("确定").setRightButtonText("取消")
                .setListener(new DiscardConfirmListener(this));
        confirmDialog.show();

    }

    private void onPublishRequested() {
        publish();
    }


    private void removePhoto() {
        photoContainer.setVisibility(View.GONE);
        addPhotoPlaceholder.setVisibility(View.VISIBLE);
        // The ImageView drops the bitmap before it is recycled below, so the view never draws a
        // recycled bitmap.
        photoView.setImageDrawable(null);
        showAddPhotoButton();
        photoBitmap.recycle();
        photoBitmap = null;
    }


    private void hideAddPhotoButton() {
        // While a photo is shown, the add button takes no clicks and loses its background image;
        // showAddPhotoButton reverses both.
        addPhotoButton.setClickable(false);
        addPhotoButton.setBackground(null);
    }

    private void showAddPhotoButton() {
        addPhotoButton.setClickable(true);
        addPhotoButton.setBackgroundResource(R.drawable.ic_publish_upload_photo_btn);
    }

    /**
     * Created with the activity on the main thread, so the tip tasks posted to it run on the UI
     * thread.
     */
    Handler handler = new Handler();

    void showTipDelayed(final int textResId) {
        // The tip is shown through DelayedTipTask after 500 ms rather than at once.
        handler.postDelayed(new DelayedTipTask(this, textResId), 500L);

    }


    final void showVoiceFragment() {
        VoiceFragment fragment = new VoiceFragment();
        {
            Bundle bundle = new Bundle();
            // The saved audio path and length go in as arguments, so the new VoiceFragment starts
            // from the existing recording.
            bundle.putString("audio_uri", audioPath);
            bundle.putInt("audio_length", audioLength);
            fragment.setArguments(bundle);
        }

        fragment.setListener(new VoiceFragmentListener(this));
        replaceFragment(fragment);
    }


    final void showNoVoiceFragment() {
        NoVoiceFragment fragment = new NoVoiceFragment();

        fragment.setListener(new NoVoiceFragmentListener(this));
        replaceFragment(fragment);
    }


    void showTipPopup() {
        // The popup is created once and reused on later calls.
        if (tipPopup == null) {
            tipPopup = new LoadingDialog2(this);
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Window window = tipPopup.getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // Center the popup horizontally above the anchor view
        int anchorWidth = anchorView.getWidth();
        Point popupSize = tipPopup.measureContent();
        // Centres the popup over the anchor. For example, with the anchor at screen (100, 800) and
        // 300 wide, and the popup 200 by 80: x = 100 + (300 − 200) / 2 = 150, and y = 800 − 80 =
        // 720 less the status bar height.
        int centralizedX =
                (anchorWidth - popupSize.x) / 2;
        int adjustedX = location[0] + centralizedX;

        int anchorViewY = location[1];
        int adjustedY = anchorViewY - popupSize.y;
        windowLayoutParams.x = adjustedX;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner. The status bar
        // height is subtracted to move the screen position from getLocationOnScreen into the
        // dialog window's space.
        windowLayoutParams.y = adjustedY - getStatusBarHeight();
        windowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(windowLayoutParams);
        tipPopup.show();
        // TipDismissTask is posted 500 ms later, so the tip shows only briefly.
        handler.postDelayed(new TipDismissTask(this), 500L);
    }

    private int getStatusBarHeight() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the decor view's visible display frame, used here as the status bar height.
        return rect.top;
    }


    void showTextFragment() {
        TextFragment fragment = new TextFragment();
        // Arguments are set only when text was saved before, so a first visit gets a fragment
        // without arguments.
        if (description != null) {
            Bundle bundle = new Bundle();
            bundle.putString("user_input", description);
            fragment.setArguments(bundle);
        }

        fragment.setListener(new AddBuyingTextListener(this));
        replaceFragment(fragment);
    }

    public final void onNextStep() {
        // Text from the current TextFragment is saved before the swap. The next fragment is the
        // voice player when audio exists and the recorder when it does not.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_buying_content_container);
        if (fragment instanceof TextFragment) {
            description = ((TextFragment) fragment).getText();
        }

        if (audioPath == null) {
            showNoVoiceFragment();
        } else {
            showVoiceFragment();
        }
    }


    private void saveTextInput() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_buying_content_container);
        if (fragment instanceof TextFragment) {
            description = ((TextFragment) fragment).getText();
        }
    }


    void saveVoiceInput() {
        Fragment fragment = currentFragment();
        if (fragment instanceof NoVoiceFragment) {
            // The recorder's path is kept only if that file exists. Otherwise audioPath becomes
            // null, and later steps treat the screen as having no recording.
            audioPath = ((NoVoiceFragment) fragment).getAudioFilePath();
            if (audioPath != null) {
                File file = new File(audioPath);
                if (!file.exists()) {
                    audioPath = null;
                }
            }
        }
    }


    final Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.add_buying_content_container);
    }

    private void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap run even after the activity's state is saved,
        // where commit would throw. The cost is that the change can be lost if the activity is
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.add_buying_content_container, fragment)
                .commitAllowingStateLoss();
    }

    final void publish() {
        if (isPublishing) {
            ToastUtil.showToast(this, "正在发布，请稍后...");
            return;
        } else {
            isPublishing = true;
        }

        Fragment fragment = currentFragment();
        boolean hasContent = false;

        // Content check. A VoiceFragment always counts and also refreshes audioLength. A
        // TextFragment counts when it returns non-null text or audio was recorded earlier. Any
        // other fragment counts only when text was saved on an earlier visit.
        if (fragment instanceof VoiceFragment) {
            VoiceFragment voiceFragment = (VoiceFragment) fragment;
            audioLength = voiceFragment.getDurationSeconds();
            hasContent = true;
        } else if (fragment instanceof TextFragment) {
            TextFragment textFragment = (TextFragment) fragment;
            description = textFragment.getText();
            hasContent = description != null || audioPath != null;
        } else {
            hasContent = description != null;
        }

        // The hint matches the current fragment. With any other fragment no toast shows, but the
        // flag is still cleared.
        if (hasContent == false) {
            Fragment x = currentFragment();
            if (x instanceof NoVoiceFragment) {
                ToastUtil.showToast(this, "来一段语音描述吧~");
            } else if (x instanceof TextFragment) {
                ToastUtil.showToast(this, "描述一下吧~");
            }
            isPublishing = false;
            return;
        }

        // The title is trimmed, so a title of only spaces is rejected.
        final String itemName = titleInput.getText().toString().trim();
        if (itemName.length() <= 0) {
            ToastUtil.showToast(this, "请输入商品名称~");
            isPublishing = false;
            return;
        }

        // An empty price gives 0 and passes; any value below 0 means parsePrice has already shown
        // its toast.
        final int priceNumber = parsePrice();
        if (priceNumber < 0) {
            isPublishing = false;
            return;
        }

        // The selected index must be 0 to 3 to stay inside DURATION_DAYS.
        final int days = DURATION_DAYS[durationSeekBar.getSelectedIndex()];


        // With a photo, the checked values go into the pending fields for PhotoUploadListener to
        // use after the upload. Without one, the item is published at once with no image URL.
        if (photoBitmap != null && ! photoBitmap.isRecycled()) {
            pendingTitle = itemName;
            pendingPrice = priceNumber;
            pendingDays = days;

            // The photo is compressed to JPEG at quality 80 before upload.
            byte[] photoData = ToastUtil.compressBitmap(photoBitmap, Bitmap.CompressFormat.JPEG, 80, false);
            showLoading();
            DataLoader.uploadImage(photoData, new PhotoUploadListener(this));
        } else {
            publishItem(itemName, priceNumber, days);
        }
    }
    
    /**
     * Read by publishItem, which sends it as the single image URL when it is not null.
     */
    String imageUrl = null;
    String pendingTitle = null;
    int pendingPrice = 0;
    int pendingDays = 0;
    private void uploadPhotoAndPublish() {
        byte[] photoData = ToastUtil.compressBitmap(photoBitmap, Bitmap.CompressFormat.JPEG, 80, false);
        showLoading();
        DataLoader.uploadImage(photoData, new PhotoUploadListener(this));
    }

    /**
     * Returns 0 for an empty field and -1 for a rejected value, and callers treat anything below 0
     * as "stop". A negative number shows a toast. Unparseable text such as "12.5" or an int
     * overflow like "99999999999" shows a toast and returns -1.
     */
    private int parsePrice() {
        // Stays -1 when parsing throws, and the catch block returns it.
        int price = -1;
        String priceString = priceInput.getText().toString().trim();
        if (priceString.length() <= 0) {
            return 0;
        }

        try {
            price = Integer.parseInt(priceString);
            if (price >= 0) {
                return price;
            } else {
                ToastUtil.showToast(this, "价格不能小于0");
                return -1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "请输入有效的价格");
            return price;
        }
    }


    private void showEmptyHint() {
        Fragment fragment = currentFragment();
        if (fragment instanceof NoVoiceFragment) {
            ToastUtil.showToast(this, "来一段语音描述吧~");
        } else if (fragment instanceof TextFragment) {
            ToastUtil.showToast(this, "描述一下吧~");
        }
    }


    private boolean hasContent() {
        Fragment fragment = currentFragment();
        if (fragment instanceof VoiceFragment) {
            VoiceFragment voiceFragment = (VoiceFragment) fragment;
            audioLength = voiceFragment.getDurationSeconds();
            return true;
        } else if (fragment instanceof TextFragment) {
            TextFragment textFragment = (TextFragment) fragment;
            description = textFragment.getText();
            return description != null || audioPath != null;
        } else {
            return description != null;
        }
    }


    final void publishItem(String title, int price, int days) {
        // The loading dialog shows again here, so the direct path, which skips the upload, also
        // gets it.
        showLoading();

        ItemPublishParams params = new ItemPublishParams();
        params.user = UserSession.getCurrentUser();
        params.title = title;
        params.price = price;
        params.days = days;
        // The item is flagged as not for sale.
        params.isSelling = false;


        // The description is sent only when text was captured, while the audio path and length
        // below are always copied, even when null and 0.
        if (description != null) {
            params.description = description;
        }

        LocationInfo location = LocationHelper.getLastLocation();
        // Location is optional. When none is known, the location fields on params are left
        // untouched.
        if (location != null) {
            params.hasLocation = true;
            params.longitude = location.longitude;
            params.latitude = location.latitude;
        }


        params.audioPath = audioPath;
        params.audioLength = audioLength;
        
        if (imageUrl != null) {
            List<String> outgoings = new ArrayList<String>(1);
            outgoings.add(imageUrl);
            params.imageUrls = outgoings;
        }


        // The outcome goes to PublishListener.
        ItemApi.getInstance().publishItem(params, new PublishListener(this));
    }
    
    private void showErrorAndExit(String errorMsg) {
        // The error dialog is shown first, then the activity finishes.
        ErrorDialogHelper.showError(errorMsg, this);
        finish();
    }

}
