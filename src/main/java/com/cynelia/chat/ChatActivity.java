/*
 * Runs the chat screen for one listed item between the signed-in user and the other party on that
 * item. onCreate rejects a missing access key, item brief or peer uid, then fills the item header,
 * builds the message list around ChatListAdapter, picks the text or voice input fragment and
 * starts the first load. Text and voice go out through RequestManager, while images and locations
 * go through ApiRequests. Every send carries the adapter's trade id, and the reply goes to a
 * listener object built with this activity. The loadingDialog field is shared by the popup panel
 * and onDestroy, and the broadcast receiver registered in onCreate is released there too.
 */
package com.cynelia.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.camera.BitmapUtil;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChatMessage;
import com.cynelia.data.mode.ChatMessageRequest;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.image.ImageLoader;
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

/**
 * The adapter reports list events back to this activity through the ListStateListener callbacks
 * near the end, because onCreate registers this activity with setListener(this).
 */
public class ChatActivity extends XJYReturnHomeFragmentActivity implements
        OnClickListener, ListStateListener {
	
    private static final String TAG = "ChatActivity";
    public static final String TEXT_EXTRA = "text";
    public static final String SEND_EXTRA = "send";

    /**
     * These request codes tell the three picker results apart in onActivityResult.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_LOCATION = 3;
    /**
     * Target length in pixels of the longer side of every image that compressImage produces.
     */
    private static final int MAX_IMAGE_SIZE = 640;

    /**
     * Created in registerBuyReceiver and reset to null when it is unregistered, so onDestroy never
     * unregisters it twice.
     */
    private BroadcastReceiver buyReceiver;

    private final String moreLabel = "更多";
    private final String wantedSmsFormat = "Hi~ 我有你在@集趣 求购的“%s”，你还需要吗？ %s ";
    private final String sellSmsFormat = "Hi~我在【集趣】发现了你转让的“%s”，现在能交易吗？ %s ";

    private ListView messageList;
    ChatListAdapter messageAdapter;

    protected ItemBrief itemBrief;

    View rootView;
    private UserInfoController userInfoDialog;
    private String otherNick;
    private TextView blockedTip;
    View bottomBar;
    View recordView;
    private ImageView micIcon;
    AnimationDrawable recordAnimation;
    SmothScrollFrameLayout scrollLayout;

    RecordFragment recordFragment;
    TextActionFragment textFragment;
    ArrowPopupDialog loadingDialog;

    /**
     * Camera output path, kept between onClickCameraButton and onActivityResult because the camera
     * writes to the file given in EXTRA_OUTPUT rather than returning the image.
     */
    String capturePath = null;
    String peerUid = null;

    /**
     * The preset text comes from the TEXT_EXTRA extra. For a wanted request with SEND_EXTRA set it
     * is sent as soon as the screen opens; otherwise it pre-fills the text input.
     */
    private String presetText = null;
    private boolean sendOnOpen = false;

    // Phone number of the other party, used for the SMS and call shortcuts
    String shareUrl = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chat);
        // Without an access key nothing else can be requested, so the screen closes before reading
        // any extras.
        if (AuthSession.getAccessKey() == null) {
            finish();
            return;
        }

        itemBrief = (ItemBrief) getIntent().getSerializableExtra(
                "xjy_item_brief");
        if (itemBrief == null) {
            CommonUtils.showShortToast(this, "001咨询数据异常，请联系集趣客服");
            finish();
            return;
        }

        // getPeerUid reads itemBrief, so it has to run after the null check above. A null result
        // means the other party can't be worked out, and the screen closes.
        peerUid = getPeerUid();

        if (peerUid == null) {
            CommonUtils.showShortToast(this, "002咨询数据异常，请联系集趣客服");
            finish();
            return;
        }

        // onRecordStart returns the other party's nickname by the same rules getPeerUid uses for
        // the uid. The fallback here makes sure the title and footer text always have a name to
        // show.
        otherNick = onRecordStart();
        if (otherNick == null) {
            otherNick = "对方";
        }

        scrollLayout = (SmothScrollFrameLayout) findViewById(R.id.scrollLayout);

        presetText = getIntent().getStringExtra(TEXT_EXTRA);
        // Auto-send only applies to wanted requests. On a for-sale item the preset text still
        // reaches the text fragment through showTextFragment.
        if (!itemBrief.forSale) {
            sendOnOpen = getIntent().getBooleanExtra(SEND_EXTRA, false);
            // messageAdapter is still null at this point, so sendTextMessage leaves chatId unset;
            // its null check on the adapter is what lets this early call go through.
            if (sendOnOpen && presetText != null) {
                sendTextMessage(presetText);
            }
        }

        ImageView imageView = (ImageView) findViewById(R.id.icon_image);
        String imageUrl = itemBrief.smallImageUrl;
        // A wanted request without a picture falls back to a fixed default image name, while a
        // for-sale item keeps its possibly null URL.
        if (!itemBrief.forSale && imageUrl == null) {
            imageUrl = "request_default_normal.jpg";
        }

        ImageLoader imageSession = ImageLoader.getDefault();
        if (imageSession != null) {
            imageSession.display(imageView, imageUrl);
        }

        TextView textView = (TextView) findViewById(R.id.top_info);
        textView.setText(itemBrief.itemName);

        String nick = null;

        // Unlike the title, this line shows the person who posted the item: the seller for a sale
        // and the buyer for a wanted request.
        if (itemBrief.forSale) {
            nick = itemBrief.itemSeller.getNick();
        } else {
            nick = itemBrief.itemBuyer.getNick();
        }

        textView = (TextView) findViewById(R.id.user_name);
        if (nick != null) {
            textView.setText("by: " + nick);
        } else {
            textView.setText("");
        }

        textView = (TextView) findViewById(R.id.top_price);
        textView.setText(CommonUtils.formatTwoDecimals(itemBrief.itemPrice));

        bottomBar = findViewById(R.id.bottom_info);
        bottomBar.setOnClickListener(this);

        // The sell-now button is inflated from its stub only on wanted requests where the
        // signed-in user is not the buyer, or where no buyer is set.
        if (!itemBrief.forSale && (itemBrief.itemBuyer == null || !AuthSession
                .getUserName().equals(itemBrief.itemBuyer.getUid()))) {
            ((ViewStub) findViewById(R.id.sell_immediately_stub)).inflate();
            View sellBtn = findViewById(R.id.fast_trade_btn);
            sellBtn.setOnClickListener(this);
        }

        messageList = (ListView) findViewById(R.id.message_list);
        // Always-scroll transcript mode keeps the list at the bottom whenever the adapter's data
        // changes.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // The header and footer go in before setAdapter. The footer text uses otherNick, so this
        // has to come after otherNick is set.
        addListHeader(messageList);
        addBlockedFooter(messageList);
        messageAdapter = new ChatListAdapter(this, itemBrief.itemId, peerUid,
                getSupportFragmentManager());
        messageAdapter.setListener(this);
        messageList.setAdapter(messageAdapter);

        recordView = findViewById(R.id.record_mask_view);
        micIcon = (ImageView) findViewById(R.id.voice_icon);
        // The cast requires the mic icon's drawable in the layout to be an AnimationDrawable.
        recordAnimation = (AnimationDrawable) micIcon.getDrawable();

        // A preset text that was not auto-sent opens the text input pre-filled. In every other
        // case, including after an auto-send, the voice recorder is shown first.
        if (presetText != null && !sendOnOpen) {
            showTextFragment();
        } else {
            showRecordFragment();
        }

        registerBuyReceiver();
        addLayoutListener();

        bindBackButton();
        setTitle(otherNick);
        setActionText(moreLabel);

        // The first load runs last, once the adapter, fragments and receiver are in place.
        reloadMessages();
    }

    /**
     * Picks the nickname of whoever is not the current user. Example: for a sale whose seller uid
     * equals the signed-in user name, it returns the buyer's nick. Returns null when the needed
     * party is missing.
     */
    protected String onRecordStart() {
        String nick = null;
        if (itemBrief.forSale) {
            if (itemBrief.itemSeller != null) {
                if (AuthSession.getUserName().equals(itemBrief.itemSeller.getUid())) {
                    if (itemBrief.itemBuyer != null) {
                        nick = itemBrief.itemBuyer.getNick();
                    }
                } else {
                    nick = itemBrief.itemSeller.getNick();
                }
            }
        } else {
            if (itemBrief.itemBuyer != null) {
                if (AuthSession.getUserName().equals(itemBrief.itemBuyer.getUid())) {
                    if (itemBrief.itemSeller != null) {
                        nick = itemBrief.itemSeller.getNick();
                    }
                } else {
                    nick = itemBrief.itemBuyer.getNick();
                }
            }
        }

        return nick;
    }

    private void addListHeader(ListView list) {
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.more_message_header, null);
        list.addHeaderView(headerView);
    }

    private void addBlockedFooter(ListView list) {
        View footer = LayoutInflater.from(this).inflate(
                R.layout.chat_block_footer, null);
        blockedTip = (TextView) footer.findViewById(R.id.footer_msg);
        blockedTip.setText(String.format("你已屏蔽来自%s的消息", otherNick));
        list.addFooterView(footer);
    }

    /**
     * Shows the loading state, then sends the peer uid request, whose response goes to a
     * ChatUserInfoHandler holding this activity.
     */
    private void reloadMessages() {
        showLoading();
        ApiRequests.submitUserStringPair(peerUid, null,
                new ChatUserInfoHandler(this));
    }

    /**
     * Listens for the app's buy-succeeded broadcast for as long as the activity lives;
     * unregisterBuyReceiver in onDestroy is the matching call.
     */
    private void registerBuyReceiver() {
        buyReceiver = new BuyingSucceedReceiver(this);
        IntentFilter filter = new IntentFilter(
                "com.cynelia.add_for_buying_succeed");
        registerReceiver(buyReceiver, filter);
    }

    /**
     * Builds the user info controller on first use and then reuses it. While the adapter is
     * loading nothing is shown; otherwise isHasMore picks the second menu over the first.
     */
    @Override
    protected final void reload() {
        if (userInfoDialog == null) {
            userInfoDialog = new UserInfoController(this, peerUid);
            userInfoDialog.setCallback(new ChatUserInfoActionListener(this));
        }

        if (!messageAdapter.isLoading()) {
            if (messageAdapter.isHasMore()) {
                userInfoDialog.showSecondMenu();
            } else {
                userInfoDialog.showFirstMenu();
            }
        }
    }

    private void ensureUserInfoDialog() {
        if (userInfoDialog == null) {
            userInfoDialog = new UserInfoController(this, peerUid);
            userInfoDialog.setCallback(new ChatUserInfoActionListener(this));
        }
    }

    private void unregisterBuyReceiver() {
        if (buyReceiver != null) {
            unregisterReceiver(buyReceiver);
            buyReceiver = null;
        }
    }

    /**
     * Returns the uid of the other party. On a sale, the current seller chats with the buyer and
     * anyone else chats with the seller; on a wanted request, the buyer chats with the seller and
     * anyone else with the buyer. Returns null when that party is absent.
     */
    protected String getPeerUid() {
        String uid = null;
        if (itemBrief.forSale) {

            if (itemBrief.itemSeller != null) {
                if (AuthSession.getUserName().equals(itemBrief.itemSeller.getUid())) {
                    if (itemBrief.itemBuyer != null) {
                        uid = itemBrief.itemBuyer.getUid();
                    }
                } else {
                    uid = itemBrief.itemSeller.getUid();
                }
            }

        } else {
            if (itemBrief.itemBuyer != null) {
                if (AuthSession.getUserName().equals(itemBrief.itemBuyer.getUid())) {
                    if (itemBrief.itemSeller != null) {
                        uid = itemBrief.itemSeller.getUid();
                    }
                } else {
                    uid = itemBrief.itemBuyer.getUid();
                }
            }
        }

        return uid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent's onResume here and onPause below are called in pairs, together with
        // the adapter's resume and pause.
        MobclickAgent.onResume(this);
        // The null checks cover onCreate calling finish early, which still runs the lifecycle with
        // no adapter built.
        if (messageAdapter != null) {
            messageAdapter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (messageAdapter != null) {
            messageAdapter.pause();
        }
    }

    @Override
    protected void onDestroy() {

        // Cleanup runs before super.onDestroy. Cancelling the popup here stops its window from
        // outliving the activity.
        if (userInfoDialog != null) {
            userInfoDialog.markFinished();
        }

        if (messageAdapter != null) {
            messageAdapter.destroy();
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

        unregisterBuyReceiver();

        super.onDestroy();
    }

    /**
     * The listener gets a callback on every layout pass of the chat root, which includes
     * keyboard-driven resizes.
     */
    private void addLayoutListener() {
        rootView = findViewById(R.id.chat_root);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ChatKeyboardLayoutListener(this));
    }

    /**
     * Does nothing until shareUrl is set. Once set, it turns on the scrollable area selector,
     * expands it at once and wires the SMS and phone buttons to one shared click listener.
     */
    void updateMobileViews() {

        if (shareUrl == null) {
            return;
        }

        TextView areaSelectText = (TextView) findViewById(R.id.chat_area_select_text);
        areaSelectText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.bookmark_arrow_down, 0);

        View areaSelectView = findViewById(R.id.chat_area_select);
        areaSelectView.setOnClickListener(new ChatToggleClickListener(this));

        scrollLayout.expandInstant(true);

        scrollLayout.setScrollEnabled(true);

        scrollLayout.setCloseListener(new ChatViewSelectAction(this, areaSelectView));
        
        OnClickListener shareListener = new ChatToolbarClickListener(this);

        View shareWithSms = findViewById(R.id.share_sms);
        View shareWithPhone = findViewById(R.id.share_phone);
        if (shareUrl != null) {
            shareWithSms.setOnClickListener(shareListener);
            shareWithPhone.setOnClickListener(shareListener);
            shareWithSms.setVisibility(View.VISIBLE);
            shareWithPhone.setVisibility(View.VISIBLE);
        } else {
            shareWithSms.setVisibility(View.INVISIBLE);
            shareWithPhone.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Despite its name, this only changes the bottom item bar: true shows it, false removes it
     * from the layout with GONE. Visibility is changed only when it differs.
     */
    void openSoftKeyboard(boolean visible) {
        if (visible) {
            if (bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottomBar.getVisibility() != View.GONE) {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    private void openItemPage() {
        if (itemBrief != null) {
            Navigator.openItemDetail(itemBrief.itemId, getContext());
        }
    }

    private void openWantedPictures() {
        Intent intent = new Intent(this, TakeMultiPictureActivity.class);
        intent.putExtra("wanted_item_id",
                itemBrief.itemId);
        intent.putExtra("wanted_uid",
                itemBrief.itemBuyer.getUid());
        startActivity(intent);
    }

    private static String buildBuyMessage(ItemBrief brief) {
        String message = null;
        if (brief != null) {
            if (brief.itemBuyer != null) {
                String url = CommonUtils.appendPushParams(brief.itemUrl, "sms");
                message = String.format("Hi~ 我有你在@集趣 求购的“%s”，你还需要吗？ %s ",
                        brief.itemName, url);
            }
        }
        return message;
    }

    private static String buildSellMessage(ItemBrief brief) {
        String url = CommonUtils.appendPushParams(brief.itemUrl, "sms");
        String message = String.format("Hi~我在【集趣】发现了你转让的“%s”，现在能交易吗？ %s ",
                brief.itemName, url);
        return message;
    }

    /**
     * A sale always gets the sale-format text. A wanted request gets the wanted-format text only
     * when a buyer is set, and null otherwise. The item URL gets push parameters tagged "sms"
     * added through CommonUtils.
     */
    private String buildShareMessage() {
        String sms = null;
        if (itemBrief.forSale) {
            String url = CommonUtils.appendPushParams(itemBrief.itemUrl, "sms");
            sms = String.format("Hi~我在【集趣】发现了你转让的“%s”，现在能交易吗？ %s ",
                    itemBrief.itemName, url);
        } else {
            if (itemBrief != null && itemBrief.itemBuyer != null) {
                String url = CommonUtils
                        .appendPushParams(itemBrief.itemUrl, "sms");
                sms = String.format("Hi~ 我有你在@集趣 求购的“%s”，你还需要吗？ %s ",
                        itemBrief.itemName, url);
            }
        }

        return sms;
    }

    /**
     * Sends the share text by SMS to the number in shareUrl, and only when that number is known.
     */
    void onClickMoreButton() {
        if (shareUrl != null) {
            String sms = buildShareMessage();
            CommonUtils.sendSms(this, shareUrl, sms);
        }
    }

    void onClickPhoneButton() {
        if (shareUrl != null) {
            CommonUtils.callPhone(this, shareUrl);
        }
    }

    /**
     * The toast is skipped once the activity is destroyed, but the loading state is cleared either
     * way.
     */
    void showError(String message) {
        if (!isDestroyedFlag()) {
            CommonUtils.showShortToast(this, message);
        }
        hideLoading();
    }

    /**
     * If the activity is destroyed it returns before hideLoading. Otherwise a successful result
     * reloads the adapter's data, a failed one shows its description, and a null result shows the
     * no-data toast.
     */
    void onMessageSendSucceeded(BaseResponse result) {

        if (isDestroyedFlag()) {
            return;
        }

        hideLoading();
        if (result != null && result.succeeded && messageAdapter != null) {
            messageAdapter.loadData();
        } else if (result != null) {
            CommonUtils.showShortToast(this, result.description);
        } else {
            CommonUtils.showNoDataToast(this);
        }
    }

    void showAddRecommendDialog(String url, String desc) {
        String text = String.format("看这儿，你求购的宝贝在这儿~%s（xjy://%s）", desc, url);
        sendTextMessage(text);
    }

    /**
     * Opens the arrow popup anchored to the given view; closeExpandedPanel reverses this.
     */
    void startExpandedPanel(View anchor) {
        // Kept in loadingDialog so onDestroy and closeExpandedPanel can cancel it.
        loadingDialog = new ArrowPopupDialog(this);
        loadingDialog.setListener(new ChatPanelCallback(this));
        loadingDialog.setOnCancelListener(new ChatCancelDialogListener(this));
        loadingDialog.updatePosition(this, anchor);
        loadingDialog.show();
    }

    void closeExpandedPanel() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Any image picker may answer; the returned Uri is handled under REQUEST_GALLERY in
     * onActivityResult.
     */
    void onClickPhotoButton() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * When no temp file can be made, it shows a storage toast and the camera never starts.
     */
    void onClickCameraButton() {
        File photoFile = FileCacheManager
                .createTmpImageFile(this);
        if (photoFile == null) {
            CommonUtils.showShortToast(this, "无法存储照片，看看您的SD卡是否安装好了？");
            return;
        }
        capturePath = photoFile.getAbsolutePath();
        Uri photoUri = Uri.fromFile(photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The map screen's result intent is not read. On RESULT_OK, onActivityResult takes the last
     * known location from LocationHelper instead.
     */
    void onClickLocationButton() {
        Intent mapIntent = new Intent(this, SendLocationMapActivity.class);
        startActivityForResult(mapIntent, REQUEST_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        switch (requestCode) {
        case REQUEST_GALLERY:
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri data2 = data.getData();
                    // The picked Uri is passed to a ChatFileLoaderThread that runs apart from this
                    // callback. The camera branch below compresses on the calling thread instead.
                    ChatFileLoaderThread fileLoader = new ChatFileLoaderThread(
                            this, data2);
                    fileLoader.start();
                }
            }
            break;

        case REQUEST_CAMERA:
            if (resultCode == RESULT_OK) {
                if (capturePath != null) {
                    byte[] compressedBytes = compressImage(capturePath);
                    if (compressedBytes != null) {
                        sendImageBytes(compressedBytes);
                    }
                }
            }
            break;

        case REQUEST_LOCATION:
            if (resultCode == RESULT_OK) {
                LocationInfo locationInfo = LocationHelper.getLastLocation();
                // The return here leaves the whole method, so no loading state is shown when no
                // location is known.
                if (locationInfo == null) {
                    CommonUtils.showShortToast(this, "定位失败， 位置未发送");
                    return;
                }
                showLoading();
                ApiRequests.submitContentWithCoords(
                        AuthSession.getAccessKey(), peerUid, itemBrief.itemId,
                        messageAdapter.getTradeId(), locationInfo.latitude,
                        locationInfo.longitude, new MessageResponseListenerB(
                                this));
            }
            break;
        }
    }

    private void sendLocation() {
        LocationInfo locationInfo = LocationHelper.getLastLocation();
        if (locationInfo == null) {
            CommonUtils.showShortToast(this, "定位失败， 位置未发送");
            return;
        }
        showLoading();
        ApiRequests.submitContentWithCoords(AuthSession.getAccessKey(),
                peerUid, itemBrief.itemId, messageAdapter.getTradeId(),
                locationInfo.latitude, locationInfo.longitude,
                new MessageResponseListenerB(this));
    }

    private void sendImageUri(Uri uri) {
        ChatFileLoaderThread fileLoader = new ChatFileLoaderThread(
                this, uri);
        fileLoader.start();
    }

    // Scales the image so its longer side is MAX_IMAGE_SIZE, applies the EXIF rotation and encodes it as JPEG.
    final byte[] compressImage(String imagePath) {
        // The first decode only reads the dimensions so the sample size can be chosen without
        // loading full pixels.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opt);

        int h = opt.outHeight;
        int w = opt.outWidth;
        int longSideLength = w > h ? w : h;

        // Integer division picks the sample size. Example: 3264x2448 gives 3264/640 = 5, and the
        // decoder may round that down to a power of two such as 4, giving 816x612. Images shorter
        // than 640 give 0, which BitmapFactory treats as 1.
        opt.inSampleSize = longSideLength / MAX_IMAGE_SIZE;
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opt);

        if (bitmap == null) {
            CommonUtils.showToastOnUiThread(this, "读取图片出错");
            return null;
        }

        w = bitmap.getWidth();
        h = bitmap.getHeight();
        // Scales so the longer side becomes exactly 640, enlarging small images too. Example:
        // 816x612 gives h = 612*640/816 = 480, so 640x480.
        if (w > h) {
            h = h * MAX_IMAGE_SIZE / w;
            w = MAX_IMAGE_SIZE;
        } else {
            w = w * MAX_IMAGE_SIZE / h;
            h = MAX_IMAGE_SIZE;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // createScaledBitmap can return the same instance when the size doesn't change, so the
        // source is recycled only when it is a different object.
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
            bitmap = scaledBitmap;
        }
        if (bitmap == null) {
            CommonUtils.showToastOnUiThread(this, "读取图片出错");
            return null;
        }

        int degree = 0;
        // If the EXIF read fails, degree stays 0 and the image goes out unrotated.
        try {
            degree = BitmapUtil.getExifRotation(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Rotation comes after scaling, so a 90-degree turn makes 640x480 into 480x640. The
        // recycle check works the same way as after scaling.
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.preRotate(degree);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotatedBitmap != bitmap) {
                bitmap.recycle();
                bitmap = rotatedBitmap;
            }
        }

        if (bitmap == null) {
            CommonUtils.showToastOnUiThread(this, "读取图片出错");
            return null;
        }

        // Encodes as JPEG at quality 70; a null result reaches the caller, which then sends
        // nothing.
        byte[] content = CommonUtils.bitmapToBytes(bitmap,
                Bitmap.CompressFormat.JPEG, 70, true);

        return content;
    }

    private void sendImagePath(String imagePath) {
        byte[] compressedBytes = compressImage(imagePath);
        if (compressedBytes != null) {
            sendImageBytes(compressedBytes);
        }
    }

    /**
     * The trade id comes from the adapter and can be null before a conversation exists. The reply
     * goes to MessageResponseListenerC.
     */
    void sendImageBytes(byte[] content) {
        showLoading();
        ApiRequests.submitContentWithImage(AuthSession.getAccessKey(),
                peerUid, itemBrief.itemId, messageAdapter.getTradeId(), content,
                new MessageResponseListenerC(this));
    }

    /**
     * file Uris give their path directly. content Uris are looked up in the media store's DATA
     * column and copied to a temp file when that column is empty. Any other scheme, or a null Uri,
     * returns null.
     */
    String loadFileUri(Uri uri) {
        String filePath = null;
        if (uri != null) {
            String uriString = uri.toString();
            if (uriString.startsWith("file")) {
                filePath = uri.getPath();
            } else if (uriString.startsWith("content")) {
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(uri, filePathColumn,
                        null, null, null);

                // A missing or empty cursor means the media store has no row for this Uri; the
                // cursor is closed before returning null.
                if (cursor == null || cursor.getCount() <= 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return null;
                }

                cursor.moveToFirst();
                filePath = cursor.getString(cursor
                        .getColumnIndex(filePathColumn[0]));

                cursor.close();

                // No file path in the media store: copy the content into a temporary file
                if (filePath == null || filePath.trim().length() <= 0) {
                    filePath = copyUriToFile(uri);
                }
            }
        }
        return filePath;
    }

    /**
     * Streams the content into a new temp image file in 1 KB chunks. The path is set only after
     * the copy and flush succeed, so any exception returns null.
     */
    private String copyUriToFile(Uri uri) {
        String filePath = null;
        File tmpFile = FileCacheManager.createTmpImageFile(getContext());
        if (tmpFile == null) {
            return null;
        }
        InputStream io = null;
        FileOutputStream fos = null;
        try {
            io = this.getContentResolver().openInputStream(uri);
            fos = new FileOutputStream(tmpFile);
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = io.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
            fos.flush();
            filePath = tmpFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (io != null) {
                    io.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    private static int calcSampleSize(int w, int h) {
        int size = (w > h ? w : h) / MAX_IMAGE_SIZE;
        return size;
    }

    @Override
    public void onClick(View view) {
        // The bottom item bar opens the item detail. The sell-now button, which exists only when
        // the stub was inflated in onCreate, opens the multi-picture screen with the item id and
        // buyer uid.
        switch (view.getId()) {
        case R.id.bottom_info:
            if (itemBrief != null) {
                Navigator.openItemDetail(itemBrief.itemId, getContext());
            }
            break;

        case R.id.fast_trade_btn:
            Intent intent = new Intent(this, TakeMultiPictureActivity.class);
            intent.putExtra("wanted_item_id", itemBrief.itemId);
            intent.putExtra("wanted_uid", itemBrief.itemBuyer.getUid());
            startActivity(intent);
            break;
        }
    }

    /**
     * The fragment is created once and reused. The preset text goes in as the "user_input"
     * argument only at creation, before the fragment is first attached.
     */
    final void showTextFragment() {
        if (textFragment == null) {
            textFragment = new TextActionFragment();
            if (presetText != null && !sendOnOpen) {
                Bundle args = new Bundle();
                args.putString("user_input",
                        presetText);
                textFragment.setArguments(args);
            }

            textFragment.setListener(new ChatInputBarActionListener(this));
        }
        showFragment(textFragment);
    }

    private void createTextFragment() {
        textFragment = new TextActionFragment();
        if (presetText != null && !sendOnOpen) {
            Bundle args = new Bundle();
            args.putString("user_input", presetText);
            textFragment.setArguments(args);
        }
        textFragment.setListener(new ChatInputBarActionListener(this));
    }

    final void showRecordFragment() {
        if (recordFragment == null) {
            recordFragment = new RecordFragment();
            recordFragment.setListener(new ChatVoiceRecordListener(this));
        }
        showFragment(recordFragment);
    }

    private void createRecordFragment() {
        recordFragment = new RecordFragment();
        recordFragment.setListener(new ChatVoiceRecordListener(this));
    }

    /**
     * Acts on whichever fragment is in the chat_action container now. The same flag becomes the
     * record fragment's selected state or the text fragment's auto-focus.
     */
    void setRecordingState(boolean isRecording) {
        Fragment actionFragment = getSupportFragmentManager()
                .findFragmentById(R.id.chat_action);
        if (actionFragment instanceof RecordFragment) {
            RecordFragment recordFragment = (RecordFragment) actionFragment;
            recordFragment.setSelectedState(isRecording);
        } else if (actionFragment instanceof TextActionFragment) {
            TextActionFragment textFragment = (TextActionFragment) actionFragment;
            textFragment.setAutoFocus(isRecording);
        }
    }

    /**
     * commitAllowingStateLoss lets the swap run after the state is saved without throwing
     * IllegalStateException, though the change may then be lost if the activity is restored.
     */
    private void showFragment(Fragment newFragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chat_action, newFragment)
                .commitAllowingStateLoss();
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.chat_action);
    }

    /**
     * The adapter calls this when a refresh starts and onResponseStarted when its response
     * arrives, so the loading state follows the adapter's requests.
     */
    @Override
    public final void onRefreshStarted() {
        showLoading();
    }

    @Override
    public final void onResponseStarted() {
        hideLoading();
    }

    @Override
    public final void onListUpdated() {
        if (messageList != null) {
            // Moves to the last adapter row by allowing for the header rows. Example: 10 messages
            // with 1 header select position 10, the last message.
            messageList.setSelection(messageAdapter.getCount() - 1 + messageList.getHeaderViewsCount());
        }
    }

    @Override
    public final void onHeaderUpdated() {
        updateBlockedTip();
    }

    /**
     * The footer tip follows the adapter's isHasMore flag: it is visible when the flag is true and
     * gone when it is false.
     */
    final void updateBlockedTip() {
        if (blockedTip != null) {
            if (messageAdapter.isHasMore()) {
                blockedTip.setVisibility(View.VISIBLE);
            } else {
                blockedTip.setVisibility(View.GONE);
            }
        }
    }

    private void refreshOtherNick() {
        otherNick = onRecordStart();
        if (otherNick == null) {
            otherNick = "对方";
        }
    }

    /**
     * The voice length is the recorder's getAmplitude value truncated to int, and the body is the
     * recorded audio file path. This relies on recordFragment having been created by
     * showRecordFragment.
     */
    void sendVoiceMessage() {
        showLoading();
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.voiceLength = (int) recordFragment.getAmplitude();
        chatMsg.chatMsgCode = 0;

        ChatMessageRequest request = new ChatMessageRequest();
        request.sessionId = AuthSession.getAccessKey();
        // chatId is set only when the adapter already has a trade id; otherwise the request goes
        // out with just the participant and item.
        if (messageAdapter.getTradeId() != null) {
            request.chatId = messageAdapter.getTradeId();
        }
        request.participantId = peerUid;
        request.itemId = itemBrief.itemId;
        request.chatMessage = chatMsg;
        request.body = recordFragment.getAudioFilePath();

        RequestManager.getInstance().sendMessage(request,
                new MessageResponseListener(this));
    }

    /**
     * Shares its request shape with sendVoiceMessage but carries text instead of a file. It also
     * tolerates a null adapter, which the early send in onCreate depends on.
     */
    final void sendTextMessage(String text) {
        showLoading();

        ChatMessage chatMsg = new ChatMessage();
        chatMsg.text = text;
        chatMsg.chatMsgCode = 0;

        ChatMessageRequest request = new ChatMessageRequest();
        request.sessionId = AuthSession.getAccessKey();
        if (messageAdapter != null && messageAdapter.getTradeId() != null) {
            request.chatId = messageAdapter.getTradeId();
        }
        request.participantId = peerUid;
        request.itemId = itemBrief.itemId;
        request.chatMessage = chatMsg;

        RequestManager.getInstance().sendMessage(request,
                new MessageResponseListenerD(this));
    }
}
