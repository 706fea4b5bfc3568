/*
 * Runs the app's main screen: a bottom bar fragment plus one of four content fragments (home,
 * friends, nearby, mine), swapped into a container, with currentTab recording which one is shown.
 * onCreate sets up image loading and push reporting and reads any push data from the launching
 * intent. It then builds the UI, registers a receiver for app-wide actions and posts several
 * runnables on the shared handler; onDestroy removes those runnables and unregisters the receiver.
 * Unread counts arrive through a NewStateRequest into userInfo: applyUserInfo spreads them to the
 * fragments, and resetUserInfo clears them on logout. The static foregroundActivity lets static
 * helpers send broadcasts and check the network through the live instance.
 */
package com.cynelia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.XJYApplication;
import com.cynelia.community.fragment.NearbyPostListFragment;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginManager;
import com.cynelia.data.WeixinLogin;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.CheckVersionRequest;
import com.cynelia.data.mode.CheckVersionResponse;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.MessagesRequest;
import com.cynelia.data.mode.NewMessageInfo;
import com.cynelia.data.mode.NewStateRequest;
import com.cynelia.data.mode.TbdItemsRequest;
import com.cynelia.data.mode.UpdateLocationRequest;
import com.cynelia.fragment.HomeFragment;
import com.cynelia.fragment.MainBottomFragment;
import com.cynelia.fragment.MineFragment;
import com.cynelia.fragment.MyFriendsListFragment;
import com.cynelia.login.InputMobileBindActivity;
import com.cynelia.push.GetuiPushReceiver;
import com.cynelia.push.PushData;
import com.cynelia.push.XiaomiPushReceiver;
import com.cynelia.upgrade.AppUpgradeService;
import com.cynelia.audio.Navigator;
import com.cynelia.image.ImageConfig;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.ContactManager;
import com.cynelia.util.FileCacheManager;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;
import com.cynelia.widget.BaseDialog;
import com.cynelia.widget.CommentPromptDialog;

/**
 * isStopped, isDestroyed, getContext, showLoading and closeSelf are used unqualified and come from
 * XJYFragmentActivity or its ancestors.
 */
public class MainActivity extends XJYFragmentActivity {
    /**
     * Request code for mobile binding.
     */
    private static final int REQUEST_MOBILE_BIND = 5;

    /**
     * The current user info.
     */
    NewMessageInfo userInfo;

    /**
     * The push data from message center.
     */
    PushData pushData = null;

    /**
     * The action receiver that receives the global notifications.
     */
    BroadcastReceiver actionReceiver;

    /**
     * Created lazily by the three login helpers and reused, so onActivityResult can hand results
     * to whichever flow started; onDestroy cancels its work.
     */
    LoginManager imagePicker = null;

    /**
     * Dismissed in onDestroy when non-null.
     */
    Dialog progressDialog2 = null;


    /**
     * True between onPause and onResume.
     */
    boolean isPaused2 = false;

    /**
     * Tied to the thread that creates the activity; onDestroy removes the tracked tasks from it
     * and then sets it to null.
     */
    Handler handler = new Handler();

    /**
     * Replaced by a new instance on every fetchWeixinUser call.
     */
    WeixinLogin userFetchHelper; //读取用户信息的工具

    MainBottomFragment bottomFragment;//下面的功能

    HomeFragment homeFragment;//首页

    MyFriendsListFragment friendsFragment;//好友列表

    NearbyPostListFragment nearbyFragment;//附近列表

    MineFragment mineFragment;//第四个

    /**
     * Set before a NewStateRequest is sent; while it is true, refreshUserInfo sends nothing.
     */
    boolean isRequestingUser = false;

    /**
     * Starts as HOME; handlePushData(true) may change it to FRIENDS before setupMainContent, which
     * then opens that tab.
     */
    MainBottomFragment.TabType currentTab = MainBottomFragment.TabType.HOME;



    /**
     * Set in onCreate and cleared in onDestroy; the static helpers use it as their Context and
     * treat null as no live main screen.
     */
    static Context foregroundActivity;//当前的Activity


    /**
     * checkTask and pollTask are posted to run at once, startupTask after 50 s and
     * startupCheckTask after 4 s; the fields keep them so they can be removed.
     */
    private MainTickRunnable checkTask;

    private MainSyncRunnable startupTask;

    private MainPollRunnable pollTask;

    private StartupRunnable startupCheckTask;

    /**
     * Both calls are given the application context, not the activity.
     */
    private void initPlatformSdks(){
        ImageLoader.getInstance(getApplicationContext());
        ImageConfig.init(getApplicationContext());
    }

    /**
     * With no access key, the whole "user" preference file is wiped. Otherwise only the three QQ
     * entries are removed and the rest of the logged-in state stays. The Weibo user is cleared in
     * both cases, and commit writes synchronously.
     */
    public static void clearUserPrefs(Context context){
        AuthSession.clearWeiboUser();
        SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        if (AuthSession.getAccessKey() == null) {
            editor.clear();
        }
        else{
            editor.remove("qq_openid");
            editor.remove("qq_token");
            editor.remove("qq_expires_time");
        }
        editor.commit();
    }

    /**
     * Called once from onCreate, before push data is read.
     */
    private static void initPushServices(){
        // 个推服务的初始化
        GetuiPushReceiver.reportClientId();

        //小米推送服务的初始化
        XiaomiPushReceiver.reportRegistration();
    }

    /**
     * Intents replayed from recents carry FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY and are ignored, so
     * reopening the app from history does not repeat an old push. When data is found, it is stored
     * in the pushData field.
     */
    private boolean hasPushIntent(){
        boolean has = false;

        Intent intent = getIntent();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0){
            PushData pushData = (PushData) intent
                    .getSerializableExtra("xjy_push_data");
            if (pushData != null) {
                this.pushData = pushData;
                has = true;
            }
        }

        return has;
    }

    /**
     * Same extraction as onNewIntent, without the history-flag check.
     */
    private boolean readPushData(Intent intent) {
        PushData pushData = (PushData) intent
                .getSerializableExtra("xjy_push_data");
        boolean hasPushData = false;
        if (pushData != null) {
            this.pushData = pushData;
            hasPushData = true;
        }
        return hasPushData;
    }

    /**
     * started is true only from onCreate, before the UI exists: a friends push then just sets
     * currentTab for setupMainContent to open, while later calls switch tabs directly. Friends
     * pushes are dropped when no one is logged in.
     */
    private void handlePushData(boolean started){
        if(pushData == null || pushData.type == null) return;

        String type = pushData.type;
        if (type.equals("friendItems")) {
            if (AuthSession.hasAccessKey()) {
                if (started){
                    currentTab = MainBottomFragment.TabType.FRIENDS;
                } else {
                    showFriendsTab();
                }
            }
        } else {
            // 验证key
            if(type.equals("dymLogin")){
                if (pushData.data != null
                        && pushData.data.equals(AuthSession.getRennApiKey())) {
                    return;
                } else {
                    if (AuthSession.hasAccessKey()) {
                        performLogout();
                    }
                }
            }

            // PushData.getIntent maps the push to a screen; when it returns null, ReloadRunnable
            // runs instead. Both use fresh Handlers rather than the field, so onDestroy does not
            // remove them.
            Intent dataIntent = PushData.getIntent(this, pushData);
            if (dataIntent != null) {
                new Handler().postDelayed(new StartActivityRunnable(this, dataIntent), 500L);
            }else{
                new Handler().postDelayed(new ReloadRunnable(this), 500L);
            }
        }
    }

    /**
     * Posts PushBroadcastRunnable after 3000 ms on a new Handler.
     */
    void handlePushIntentDelayed(Intent dataIntent) {
        new Handler().postDelayed(new PushBroadcastRunnable(this, dataIntent), 3000L);
    }

    private void openWebUrl(String url){
        Navigator.openItemDetail(url, this);
    }

    /**
     * The session and the "user" preferences are cleared only when logged in, but the tab switch,
     * fragment drop and badge reset always run. The home tab is shown first, so the two fragments
     * dropped next are no longer on screen. The next visit builds fresh instances.
     */
    protected final void performLogout() {
        if (AuthSession.hasAccessKey()) {
            clearUserData();
        }

        switchToHomeIfNeeded();

        mineFragment = null;
        friendsFragment = null;

        // Reset the counters.
        resetUserInfo();
    }

    final void switchToHomeIfNeeded() {
        if (currentTab != MainBottomFragment.TabType.HOME) {
            showHomeTab();
        }
    }

    /**
     * Unlike clearUserPrefs, this always wipes the whole "user" file, QQ entries and all.
     */
    private void clearUserData() {
        AuthSession.clearSession();
        SharedPreferences.Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Drops calls within 1000 ms of the last accepted one. Example: lastActionTime 10 000 ms; a
     * call at 10 600 is dropped, and one at 11 000 passes and becomes the new mark.
     */
    void openItemListThrottled() {
        boolean enabled = System.currentTimeMillis() - lastActionTime >= 1000;

        if (enabled) {
            lastActionTime = System.currentTimeMillis();
            Navigator.openTakeMultiPicture(MainActivity.this);
        }
    }

    private final int clickDebounceMs = 1000;

    /**
     * Epoch milliseconds of the last accepted action; the starting 0 lets the first call through.
     */
    long lastActionTime = 0;
    /**
     * Read and written only by refreshUserData.
     */
    long lastRefreshTime = 0;
    /**
     * Read by refreshIfStale; at 0 the first staleness check passes.
     */
    long lastSyncTime = 0;


    /**
     * Tells the open screens that the user has logged out.
     */
    public static void broadcastLogout(){
        // Does nothing when there is no live main screen or no one is logged in. This activity's
        // own receiver is registered for both actions sent here.
        if (foregroundActivity == null || AuthSession.getAccessKey() == null) return;

        Intent logout = new Intent("com.cynelia.ACTION_LOGOUT");
        foregroundActivity.sendBroadcast(logout);
        foregroundActivity.sendBroadcast(new Intent("com.cynelia.return_home"));
    }

    /**
     * With no live main screen there is no Context to ask, so it reports true and callers such as
     * refreshUserInfo go ahead.
     */
    public static boolean isNetworkAvailable(){
        if (foregroundActivity != null){
            return CommonUtils.isNetworkAvailable(foregroundActivity);
        }
        else{
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the platform SDKs.
        initPlatformSdks();

        initPushServices();

        // Push data is read before setContentView so that a friends push can set currentTab, which
        // setupMainContent then shows.
        boolean hasPushIntent = hasPushIntent();
        if (hasPushIntent) {
            handlePushData(true);
        }

        setContentView(R.layout.activity_main);

        setupMainContent();

        // showUpgradeDialogWithUrl shows its dialog only while this is true.
        isActive = true;

        // Register the broadcast receiver.
        registerActionReceiver();

        MainActivity.foregroundActivity = this;

        // Feeds the open_times count that the comment prompt checks against 3.
        incrementOpenCount();

        startupTask = new MainSyncRunnable(this, (byte) 0);
        handler.postDelayed(startupTask, 50 * 1000);//延迟50秒执行

        checkTask = new MainTickRunnable(this, (byte) 0);
        handler.post(checkTask);

        pollTask = new MainPollRunnable(this, false);
        handler.post(pollTask);

        scheduleStartupCheck();

        // Drops the window background drawn beneath the full-screen layout.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Tracks the paused state for other code; nothing in this file reads it.
        isPaused2 = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isPaused2 = false;
    }

    /**
     * Stops storing once the count reaches 4. Example: stored 4 gives 5, which is not written, so
     * the value stays 4. The prompt needs only 3 or more.
     */
    private void incrementOpenCount() {
        SharedPreferences settings = getSharedPreferences("settings",Context.MODE_PRIVATE);
        int openTimes = settings.getInt("open_times", 0) + 1;//启动次数
        if (openTimes <= 4){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("open_times", openTimes);
            editor.commit();
        }
    }

    /**
     * The same receiver handles the logout and return_home broadcasts sent by broadcastLogout;
     * onDestroy unregisters it.
     */
    private void registerActionReceiver() {
        // 动作的定义及接受
        actionReceiver = new MainBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cynelia.ACTION_LOGOUT");
        intentFilter.addAction("com.cynelia.ACTION_LOGIN");
        intentFilter.addAction("com.cynelia.return_home");
        intentFilter.addAction("com.cynelia.show_nearby");
        intentFilter.addAction("com.cynelia.notify_new_msg");
        intentFilter.addAction("com.cynelia.app_foreground");
        intentFilter.addAction("com.cynelia.get_location");
        intentFilter.addAction("com.cynelia.weixin_auth_finished");
        intentFilter.addAction("com.cynelia.refresh_new_state");
        intentFilter.addAction("com.cynelia.get_new_msg");
        registerReceiver(actionReceiver, intentFilter);
    }

    private void returnToHome() {
        switchToHomeIfNeeded();
    }

    /**
     * A push whose type names no screen of its own reloads the main screen: the home tab is shown
     * and the counts are fetched again.
     */
    final void handlePushType(String type) {
        switchToHomeIfNeeded();
        refreshUserInfo();
    }

    /**
     * All three login entry points share the one LoginManager in imagePicker.
     */
    void requestLogin() {
        if (imagePicker == null) {
            imagePicker = new LoginManager(this);
        }
        imagePicker.login();
    }

    void requestBindLogin() {
        if (imagePicker == null) {
            imagePicker = new LoginManager(this);
        }
        imagePicker.bindLogin();
    }

    void requestLoginCheck() {
        if (imagePicker == null) {
            imagePicker = new LoginManager(this);
        }
        imagePicker.checkLogin();
    }

    /**
     * The result comes back with code 5 through onActivityResult, which forwards it to imagePicker
     * when that exists.
     */
    void openMobileBind() {
        startActivityForResult(new Intent(this, InputMobileBindActivity.class), REQUEST_MOBILE_BIND);
    }

    /**
     * Listeners are attached before fetch so that results and errors have a handler.
     */
    void fetchWeixinUser() {
        userFetchHelper = new WeixinLogin(this);
        userFetchHelper.userListener = new WeixinUserListener(this);
        userFetchHelper.errorListener = new ToastErrorListener(this);
        userFetchHelper.fetch();
    }

    /**
     * Re-initializes ContactManager with the application context, then posts a poll with true,
     * where onCreate posts one with false.
     */
    void clearCacheAndRefresh() {
        ContactManager.init(getApplicationContext());

        scheduleRefresh();
    }

    private void scheduleStartupCheck() {
        startupCheckTask = new StartupRunnable(this);
        handler.postDelayed(startupCheckTask,4 * 1000);
    }

    /**
     * Sent only when logged in; the reply goes to MainItemDetailListener.
     */
    void requestNotifyCount() {
        if (AuthSession.getAccessKey() != null) {
            MainItemDetailListener responseListener = new MainItemDetailListener(this);
            TbdItemsRequest req = new TbdItemsRequest();
            req.sessionId = AuthSession.getAccessKey();
            req.listener = responseListener;
            req.send();
        }
    }

    /**
     * 显示新的订单。
     */
    void showOrderStatusDialog(int notifyCount, ItemDetail itemDetail) {
        // A dialog popup with 2 buttons.
        BaseDialog dlg = new BaseDialog(this);
        String dialogMessage = null;
        if (notifyCount == 1) {
            if (itemDetail.itemBuyer != null && itemDetail.itemBuyer.getNick() != null){
                String notifyMsg = "您发布的“%s”，买家%s已经付款。\n您同意交易后将转账到您的示例集市现金账户。请尽快处理~";
                dialogMessage = String.format(notifyMsg, itemDetail.itemName, itemDetail.itemBuyer.getNick());
            }
            else{
                String notifyMsg = "您发布的“%s”，买家已经付款。\n您同意交易后将转账到您的示例集市现金账户。请尽快处理~";
                dialogMessage = String.format(notifyMsg, itemDetail.itemName);
            }
        }
        else if (notifyCount > 1){
            String notifyMsg = "您发布的“%s”等%s条交易，买家已经付款。\n您同意交易后将转账到您的示例集市现金账户。请尽快处理~";
            dialogMessage = String.format(notifyMsg, itemDetail.itemName, notifyCount);
        }

        // Set the dialog message.
        dlg.setMessage(dialogMessage)
                .setLeftButtonText("取消")
                .setRightButtonText("查看交易")
                .setListener(new MainConfirmListener(this, notifyCount, itemDetail));
        dlg.show();
    }

    void openOrderDetail(ItemDetail itemDetail) {
        Navigator.openItemDetail(itemDetail.itemId, this);
    }

    /**
     * The session key is null when logged out and is sent as is; MainResponseListener gets the
     * reply.
     */
    void requestVersionCheck() {
        MainResponseListener responseListener = new MainResponseListener(this);
        CheckVersionRequest req = new CheckVersionRequest();
        req.currentVersion = XJYApplication.versionName;
        req.sessionId = AuthSession.getAccessKey();
        req.listener = responseListener;
        req.send();
    }

    void showUpgradeDialog(CheckVersionResponse body) {
        // Check the API version.
        if (body.versionCode > XJYApplication.versionCode
                && body.minSdkInt <= Build.VERSION.SDK_INT
                && body.apkUrl != null) {
            showUpgradeDialogWithUrl(body.apkUrl, body.versionDescription);
        }
        else if (body.versionCode == XJYApplication.versionCode
                && isHomeTabSelected()) {
            SharedPreferences.Editor editor;
            // Same "settings" file that incrementOpenCount writes.
            SharedPreferences settings = foregroundActivity.getSharedPreferences("settings", Context.MODE_PRIVATE);
            int openTimes = settings.getInt("open_times", 0);
            // From 3 opens, the first prompt shows once and sets has_show_comment_entry. A second
            // prompt needs comment_immediately unset and delay_show_comment_entry_time (only read
            // here) set and at least 86 400 000 ms (24 h) old; it then sets comment_immediately,
            // so at most two prompts appear.
            if (openTimes >= 3) {
                boolean hasShow = settings.getBoolean("has_show_comment_entry", false);
                if (!hasShow) {
                    showCommentDialog();
                    editor = settings.edit();
                    editor.putBoolean("has_show_comment_entry", true);
                    editor.commit();
                }
                else{
                    boolean has_comment = settings.getBoolean("comment_immediately", false);
                    if (!has_comment){
                        long lastTime = settings.getLong("delay_show_comment_entry_time", 0);
                        if (lastTime > 0){
                            long now = System.currentTimeMillis();
                            if (now - lastTime >= 86400000L){
                                showCommentDialog();
                                editor = settings.edit();
                                editor.putBoolean("comment_immediately", true);
                                editor.commit();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same prompt schedule as the equal-version branch of showUpgradeDialog, without a
     * version check.
     */
    void maybeShowCommentEntry() {
        if (isHomeTabSelected()) {
            SharedPreferences.Editor editor;
            SharedPreferences settings = foregroundActivity.getSharedPreferences("settings", Context.MODE_PRIVATE);
            int openTimes = settings.getInt("open_times", 0);
            if (openTimes >= 3) {
                boolean hasShow = settings.getBoolean("has_show_comment_entry", false);
                if (!hasShow) {
                    showCommentDialog();
                    editor = settings.edit();
                    editor.putBoolean("has_show_comment_entry", true);
                    editor.commit();
                }
                else{
                    boolean has_comment = settings.getBoolean("comment_immediately", false);
                    if (!has_comment){
                        long lastTime = settings.getLong("delay_show_comment_entry_time", 0);
                        if (lastTime > 0){
                            long now = System.currentTimeMillis();
                            if (now - lastTime >= 86400000L){
                                showCommentDialog();
                                editor = settings.edit();
                                editor.putBoolean("comment_immediately", true);
                                editor.commit();
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isHomeTabSelected() {
        return currentTab == MainBottomFragment.TabType.HOME;
    }

    final void showCommentDialog() {
        new CommentPromptDialog(this).show();
    }

    /**
     * A null description falls back to a default text. The dialog is not cancelable, so back
     * cannot dismiss it, and it is built but not shown while isActive is false.
     */
    private void showUpgradeDialogWithUrl(String url, String description) {
        // Popup a dialog if necessary.
        String message = null;
        if (description == null) {
            message = "新版本体验更好，使用更流畅~";
        } else {
            message = description;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发现新版本")
                .setMessage(message)
                .setPositiveButton("立即更新",new MainDialogClickListener(this, url))
                .setNegativeButton("以后再说",new CancelDialogListener(this))
                .setCancelable(false);
        if (isActive) {
            builder.create().show();
        }
    }

    /**
     * Starts AppUpgradeService with the download address in the "Url" extra.
     */
    void onTextEntered(String url) {
        // Start upgrade service
        Intent intent = new Intent(this, AppUpgradeService.class);
        intent.putExtra("Url", url);
        startService(intent);
    }

    /**
     * Unlike hasPushIntent there is no history-flag check here. handlePushData(false) acts on the
     * live UI, and the analytics event is logged only for push intents. getIntent() keeps
     * returning the original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        PushData pushData = (PushData) intent
                .getSerializableExtra("xjy_push_data");
        boolean hasPushIntent = false;
        if (pushData != null) {
            this.pushData = pushData;
            hasPushIntent = true;
        }

        if (hasPushIntent) {
            handlePushData(false);
            MobclickAgent.onEvent(this, "xjyfromnotification");
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared after refreshing, so each deferred request runs only once.
        if (pendingUserRefresh) {
            refreshIfStale();
            pendingUserRefresh = false;
        }
    }

    /**
     * Set by refreshIfStale while stopped; consumed by onStart.
     */
    private boolean pendingUserRefresh = false;

    /**
     * Refresh User Info if last refresh is 30 seconds ago.
     */
    final void refreshIfStale() {
        // While stopped, the refresh is deferred until onStart.
        if (isStopped) {
            pendingUserRefresh = true;
        } else {
            // 30 000 ms window; refreshUserInfo also drops the call when offline or when a request
            // is in flight.
            if (System.currentTimeMillis() - lastSyncTime >= 30 * 1000) {
                refreshUserInfo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, including REQUEST_MOBILE_BIND, goes to the LoginManager once it exists.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister the broadcast receiver for global actions.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        if (imagePicker != null) {
            imagePicker.cancelAll();
        }

        // Cleared so that static helpers such as broadcastLogout and isNetworkAvailable stop using
        // this instance.
        isActive = false;
        foregroundActivity = null;

        // Clear audio cache.
        FileCacheManager.clearCacheDir(this, "audio");
        // Clear tmp cache.
        FileCacheManager.clearCacheDir(this, "tmp_image");
        // Clear http cache.
        FileCacheManager.clearCacheDir(this, "http");

        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }

        // Removes the four tasks posted in onCreate so none of them runs after destroy. The
        // handler is set to null last.
        if(handler != null){
            if (checkTask != null){
                handler.removeCallbacks(checkTask);
                checkTask = null;
            }

            if (startupTask != null){
                handler.removeCallbacks(startupTask);
                startupTask = null;
            }

            if (pollTask != null){
                handler.removeCallbacks(pollTask);
                pollTask = null;
            }

            if (startupCheckTask != null){
                handler.removeCallbacks(startupCheckTask);
                startupCheckTask = null;
            }

            handler = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of finishing at once.
        showLogoutDialog();
    }

    @Override
    protected final void closeSelf() {
        // Routed to the same confirmation as back.
        showLogoutDialog();
    }

    /**
     * Returns null when no main screen is alive.
     */
    public static Context getActivity() {
        return foregroundActivity;
    }

    private void showLogoutDialog() {
        // A dialog popup with 2 buttons.
        BaseDialog dlg = new BaseDialog(this);
        // The left button confirms the exit and the right one cancels; ExitDialogListener acts on
        // the choice.
        dlg.setMessage("确定退出示例集市？")
                .setLeftButtonText("确定")
                .setRightButtonText("取消")
                .setListener(new ExitDialogListener(this));
        dlg.show();
    }

    private static final String TAG = "MainActivity";

    /**
     * Static, so it is shared across instances; set in onCreate and cleared in onDestroy.
     */
    public static boolean isActive = false;


    private static final int FIVE_MINUTES_MS = 5 * 60 * 1000;
    private static final int ONE_MINUTE_MS = 60 * 1000;
    /**
     * 1 200 000 ms; a location fix older than this is refreshed before uploading.
     */
    private static final int TWENTY_MINUTES_MS = 20 * 60 * 1000;

    /**
     * Posts a poll with true to run on the next pass of the main loop.
     */
    final void scheduleRefresh() {
        handler.post(new MainPollRunnable(this, true));
    }

    /**
     * Skipped once destroyed; limit and offset are 0, and the reply goes to
     * SettingsResponseListener.
     */
    void requestOrderCounts() {
        if (isDestroyed) return;

        SettingsResponseListener responseListener = new SettingsResponseListener(this);

        MessagesRequest req = new MessagesRequest();
        req.limit = 0;
        req.offset = 0;
        req.sessionId = AuthSession.getAccessKey();
        req.listener = responseListener;
        req.send();
    }

    /**
     * 广播一个。新的到账信息。
     */
    void showNewMessageBroadcast(ChatMessage2 firstMsg) {
        // A null message sends nothing. Avatar and nick are attached only when the speaker has a
        // nick. Being ordered, the broadcast reaches receivers one at a time by priority, and any
        // of them may abort it.
        if (firstMsg != null) {
            Intent intent = new Intent("com.cynelia.notify_new_msg");
            if (firstMsg.chatSpeaker != null
                    && firstMsg.chatSpeaker.getNick() != null){
                intent.putExtra("avatar_url", firstMsg.chatSpeaker.getSmallAvatar());
                intent.putExtra("nick", firstMsg.chatSpeaker.getNick());
            }
            sendOrderedBroadcast(intent, null);
        }
    }

    private void setupMainContent() {
        attachBottomFragment();

        // Restore top fragment from state
        showCurrentTab();
    }

    /**
     * Replaces only when the container does not already hold this instance, which avoids a
     * redundant transaction. commitAllowingStateLoss lets it run after state is saved, at the cost
     * of not restoring it.
     */
    private void attachBottomFragment() {
        getOrCreateBottomFragment();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.bottom_bar_container);
        if (currentFragment != bottomFragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.bottom_bar_container, bottomFragment)
                    .commitAllowingStateLoss();
        }
    }

    private Fragment getTopFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    private Fragment getBottomFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.bottom_bar_container);
    }

    /**
     * Same instance check and commit style as attachBottomFragment, for the content container.
     */
    private void replaceTopFragment(Fragment fragment) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
        if (currentFragment != fragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The tab listener is attached once, at creation; badges are cleared on every call while
     * logged out.
     */
    private MainBottomFragment getOrCreateBottomFragment() {
        if (bottomFragment == null) {
            bottomFragment = new MainBottomFragment();
            bottomFragment.setTabSelectedListener(new MainTabListener(this, (byte) 0));
        }

        if (!AuthSession.hasAccessKey()) {
            bottomFragment.resetBadges();
        }

        return bottomFragment;
    }

    /**
     * Listeners are attached once, when the fragment is first made, and kept across tab switches.
     */
    private Fragment getOrCreateHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            homeFragment.setRegionSource(new MainMenuListener(this, (byte) 0));
            homeFragment.setHomeListener(new MainPushListener(this));
        }

        return homeFragment;
    }

    private Fragment getOrCreateFriendsFragment() {
        if (friendsFragment == null) {
            friendsFragment = new MyFriendsListFragment();
            friendsFragment.setListener(new MainFragmentListener(this));
        }

        return friendsFragment;
    }

    private Fragment getOrCreateNearbyFragment() {
        if (nearbyFragment == null) {
            nearbyFragment = new NearbyPostListFragment();
        }

        return nearbyFragment;
    }

    private Fragment getOrCreateMineFragment() {
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            // Seeds the badge from the current counts, because applyUserInfo only reaches
            // fragments that already exist.
            if (userInfo != null) {
                int unreadCount = userInfo.newMsgCount;
                mineFragment.setUnreadCount(unreadCount);
            }
            mineFragment.setListener(new MineFragmentListener(this));
        }

        return mineFragment;
    }

    /**
     * Each show method creates the fragment if needed, puts it in the content area, marks the
     * bottom tab, then records currentTab.
     */
    final void showHomeTab() {
        getOrCreateHomeFragment();
        replaceTopFragment(homeFragment);
        setBottomTab(MainBottomFragment.TabType.HOME);
        currentTab = MainBottomFragment.TabType.HOME;
    }

    final void showFriendsTab() {
        getOrCreateFriendsFragment();
        replaceTopFragment(friendsFragment);
        setBottomTab(MainBottomFragment.TabType.FRIENDS);
        currentTab = MainBottomFragment.TabType.FRIENDS;
    }

    final void showNearbyTab() {
        getOrCreateNearbyFragment();
        replaceTopFragment(nearbyFragment);
        setBottomTab(MainBottomFragment.TabType.NEARBY);
        currentTab = MainBottomFragment.TabType.NEARBY;
    }

    final void showMineTab() {
        getOrCreateMineFragment();
        replaceTopFragment(mineFragment);
        setBottomTab(MainBottomFragment.TabType.MINE);
        currentTab = MainBottomFragment.TabType.MINE;
    }

    /**
     * Re-shows whatever currentTab holds, HOME unless a push changed it in onCreate.
     */
    private void showCurrentTab() {
        switch (currentTab) {
            case HOME:
                showHomeTab();
                break;
            case FRIENDS:
                showFriendsTab();
                break;
            case NEARBY:
                showNearbyTab();
                break;
            case MINE:
                showMineTab();
                break;
        }
    }

    private void setBottomTab(MainBottomFragment.TabType type) {
        // Skipped before the bottom fragment exists.
        if (bottomFragment != null) {
            bottomFragment.selectTab(type);
        }
    }

    /**
     * Logged out: the counts are cleared. Logged in: a NewStateRequest is sent only when the
     * network is up and none is in flight; otherwise the call is dropped, not queued.
     */
    final void refreshUserInfo() {
        if (!AuthSession.hasAccessKey()) {
            resetUserInfo();
        } else {
            if (isNetworkAvailable() && !isRequestingUser) {
                isRequestingUser = true;
                UserInfoResponseListener responseListener = new UserInfoResponseListener(this);

                NewStateRequest req = new NewStateRequest();
                req.listener = responseListener;
                req.send();
            }
        }
    }

    /**
     * newMsgCount drives the bottom bar and mine badges, hasNewFriend the bottom dot, and
     * newMsgContent the home notice. Fragments not yet created are skipped.
     */
    void applyUserInfo() {
        if (userInfo != null) {
            int friendCount = userInfo.newMsgCount;
            boolean hasNewFriend = userInfo.hasNewFriend;
            String notice = userInfo.newMsgContent;

            if (homeFragment != null) {
                homeFragment.setNoticeText(notice);
            }

            if (bottomFragment != null) {
                bottomFragment.setDotVisible(hasNewFriend);
                bottomFragment.setUnreadCount(friendCount);
            }

            if (mineFragment != null) {
                mineFragment.setUnreadCount(friendCount);
            }
        }
    }

    /**
     * Null userInfo makes isUserFlagSet false and stops the mine fragment from seeding a count.
     */
    private void resetUserInfo() {
        userInfo = null;

        if (homeFragment != null) {
            homeFragment.setNoticeText(null);
        }

        if (bottomFragment != null) {
            bottomFragment.resetBadges();
        }

        if (mineFragment != null) {
            mineFragment.setUnreadCount(0);
        }
    }

    /**
     * False when no counts have been loaded.
     */
    boolean isUserFlagSet() {
        boolean hasNewFriend = false;
        if (userInfo != null) {
            hasNewFriend = userInfo.hasNewFriend;
        }
        return hasNewFriend;
    }

    /**
     * Example: a fix 25 minutes old is over the 20-minute limit, so a new location is requested
     * and nothing is uploaded in this call; a 5-minute-old fix is uploaded at once.
     */
    void maybeRefreshLocation() {
        boolean locationOutdated =
                System.currentTimeMillis() - LocationHelper.getLastLocationTime() > TWENTY_MINUTES_MS;
        if (locationOutdated) {
            LocationHelper.requestLocation();
        } else {
            uploadLocation();
        }
    }

    /**
     * Skipped when no fix is cached. With a null listener, the reply is not handled.
     */
    static void uploadLocation() {
        LocationInfo location = LocationHelper.getLastLocation();
        if (location != null) {
            double lat = location.latitude, lgt = location.longitude;
            UpdateLocationRequest req = new UpdateLocationRequest();
            req.latitude = lat;
            req.longitude = lgt;
            req.sessionId = AuthSession.getAccessKey();
            req.listener = null;
            req.send();
        }
    }

    void refreshUserData() {
        // Uses the same 1000 ms window as openItemListThrottled, measured from lastRefreshTime, so
        // the check's quick reply can still reach openItemListThrottled.
        boolean enabled = System.currentTimeMillis() - lastRefreshTime >= clickDebounceMs;
        if (enabled) {
            lastRefreshTime = System.currentTimeMillis();
            // The loading indicator comes up before the request; VipCheckResponseListener receives
            // the reply.
            showLoading();

            AuthSession.getAccessKey();
            ApiRequests.submitAt(new VipCheckResponseListener(this));
        }
    }

    /**
     * A null response gives the no-data toast; otherwise the server description is shown briefly.
     */
    void showResponseToast(BaseResponse resp) {
        if (resp == null){
            CommonUtils.showNoDataToast(getContext());
        }
        else{
            CommonUtils.showShortToast(getContext(), resp.description);
        }
    }
}
