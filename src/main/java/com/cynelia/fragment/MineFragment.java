/*
 * Shows the signed-in user's account screen. It has a header with avatar, nickname and VIP badge;
 * bind rows for several social accounts and a mobile number; an auto-share toggle; an
 * unread-message badge; and entries that open other screens. Profile and user data are fetched
 * through asynchronous response handlers that receive this fragment and call back into its
 * package-private methods, such as updateProfile and the refresh*State methods. The view fields
 * exist only between onCreateView and onDestroyView, so every refresh method null-checks a view
 * before touching it. Logout and the auto-share switch use the syncing and autoShareBusy flags so
 * that only one request of each kind is in flight.
 */
package com.cynelia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.XJYApplication;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.activity.AgreementActivity;
import com.cynelia.activity.HelpActivity;
import com.cynelia.activity.MsgCenterActivity;
import com.cynelia.activity.MyDealActivity;
import com.cynelia.activity.ShareAppActivity;
import com.cynelia.activity.ShowVersionActivity;
import com.cynelia.activity.WeiboBrowserActivity;
import com.cynelia.capital.CapitalAccountActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.AutoFeedSetting;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.LogoutRequest;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.image.ImageLoader;
import com.cynelia.login.ChangePasswordActivity;
import com.cynelia.login.InputMobileBindActivity;
import com.cynelia.login.InputMobileChangeActivity;
import com.cynelia.push.GetuiPushReceiver;
import com.cynelia.userinfo.MineUserInfoActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.BaseDialog;
import com.cynelia.widget.ConfirmDialog2;

/**
 * Handles every click in the layout itself; onClick dispatches on the clicked view's id.
 */
public class MineFragment extends XJYFragment implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult matches on them to decide
     * what to refresh.
     */
    private static final int REQUEST_ACCOUNT_INFO = 1;
    /**
     * A result from the change-mobile screen only refreshes the mobile row when the result code is
     * 5.
     */
    private static final int REQUEST_MOBILE_CHANGE = 4;
    /**
     * A result from the bind-mobile screen only refreshes the mobile row when the result code is
     * 6.
     */
    private static final int REQUEST_MOBILE_BIND = 5;

    /**
     * Stays null until a profile reaches updateProfile. It is not cleared in onDestroyView, so a
     * recreated view skips the loading spinner when a profile is already held.
     */
    Profile profile;
    /**
     * Read by the share refresh methods and share clicks; while it is null or lacks a URL, the
     * matching share button stays disabled and clicks do nothing.
     */
    UserDetail userDetail;

    /**
     * Optional callback target; every use is null-checked, so clicks that route to it do nothing
     * when it is unset.
     */
    MineFragmentActions listener;

    /**
     * Root of the inflated layout that findView searches; it is null outside the view lifetime, so
     * findView must not be called then.
     */
    private View rootView;
    /**
     * Can be set before or after the view exists, because the listener is only read at click or
     * logout time.
     */
    public final void setListener(MineFragmentActions listener) {
        this.listener = listener;
    }
    
    private View weiboUnbindView;
    private View weiboBoundView;
    private View weiboToggle;
    private View weiboShareButton;

    private View qzoneUnbindView;
    private View qzoneBoundView;
    private View qzoneToggle;
    private View qzoneShareButton;

    private TextView mobileButton;
    private View mobileRow;
    private TextView mobileText;

    private View renrenUnbindView;
    private View renrenBoundView;
    private View renrenToggle;
    private View renrenIcon;
    private View renrenShareButton;

    private View wechatShareView;
    private View wechatToggle;
    private View wechatIcon;
    private View wechatMissingHint;

    private View autoShareToggle;

    private ImageView avatarView;
    private TextView unreadBadge;
    /**
     * Kept apart from the badge view so a count set while no view exists is shown when initViews
     * later calls updateUnreadBadge.
     */
    private int unreadCount = 0;
    /**
     * Stores the count first, then updates the badge if it is currently on screen.
     */
    public final void setUnreadCount(int count) {
        this.unreadCount = count;
        updateUnreadBadge();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives for the whole fragment
     * rather than just the view.
     */
    private BroadcastReceiver bindReceiver;
    /**
     * Set to true before a logout request is sent, so repeated taps while one is pending send
     * nothing; it is package-private, so classes in the same package can reset it.
     */
    boolean syncing = false;
    /**
     * Blocks a second auto-share request while one is pending; switchAutoShare sets it, and
     * package-level handlers can clear it.
     */
    boolean autoShareBusy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity(), which is available here because onCreate runs after the fragment is
        // attached.
        registerBindReceiver();
    }

    @Override
    public void onDestroy() {
        // Null check pairs with registration in onCreate; unregistering from the same activity it
        // was registered on.
        if (bindReceiver != null) {
            getActivity().unregisterReceiver(bindReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initViews, because every lookup there goes through
        // findView.
        View view = rootView = inflater.inflate(R.layout.mine_main, container, false);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the destroyed hierarchy be released; the null checks
        // in the refresh methods rely on these fields being null while no view exists.
        weiboUnbindView = null;
        weiboToggle = null;
        weiboShareButton = null;
        weiboBoundView = null;
        qzoneUnbindView = null;
        qzoneToggle = null;
        qzoneShareButton = null;
        qzoneBoundView = null;
        mobileButton = null;
        mobileRow = null;
        mobileText = null;
        avatarView = null;
        renrenUnbindView = null;
        renrenToggle = null;
        renrenIcon = null;
        renrenBoundView = null;
        renrenShareButton = null;
        wechatShareView = null;
        wechatToggle = null;
        wechatIcon = null;
        wechatMissingHint = null;
        rootView = null;
        unreadBadge = null;
        autoShareToggle = null;
        // Dismisses any spinner still showing so it does not outlive the view that started a
        // request.
        super.dismissLoading();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from account info with RESULT_OK reloads the profile without a spinner; any
        // other result from that screen is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ACCOUNT_INFO) {
            loadProfile(false);
        } else if ((requestCode == REQUEST_MOBILE_CHANGE && resultCode == 5)
                || (requestCode == REQUEST_MOBILE_BIND && resultCode == 6)) {
            // Only the exact pairs 4/5 and 5/6 count; for example, request 4 with result 6 does
            // nothing.
            refreshMobileState();
        }
    }

    /**
     * Looks up the views and attaches click handling, then fills each section. The lookups come
     * first because every refresh method reads these fields.
     */
    private void initViews() {
        weiboUnbindView = findView(R.id.mineHasNotWeiBoHolder);
        weiboUnbindView.setOnClickListener(this);

        qzoneUnbindView = findView(R.id.mineHasNotQzoneHolder);
        qzoneUnbindView.setOnClickListener(this);

        mobileButton = (TextView) findView(R.id.setMobilePhoneBtn);
        mobileButton.setOnClickListener(this);

        weiboToggle = findView(R.id.weiBoSettingToggle);
        qzoneToggle = findView(R.id.qzoneSettingToggle);

        mobileRow = findView(R.id.mobileNumberContainer);
        mobileText = (TextView) findView(R.id.mobileNumberEntry);

        autoShareToggle = findView(R.id.autoShareToggle);
        // Placed right after the toggle lookup so its selected state matches the stored setting
        // before any click can read it in switchAutoShare.
        refreshAutoShareState();

        avatarView = (ImageView) findView(R.id.userHeadImg);

        weiboShareButton = findView(R.id.mineWeiBoSharePage);
        weiboShareButton.setOnClickListener(this);

        weiboBoundView = findView(R.id.mineHasWeiBoHolder);

        qzoneShareButton = findView(R.id.mineQzoneSharePage);
        qzoneShareButton.setOnClickListener(this);

        qzoneBoundView = findView(R.id.mineHasQzoneHolder);

        renrenUnbindView = findView(R.id.mineHasNotRenrenHolder);
        renrenUnbindView.setOnClickListener(this);

        renrenToggle = findView(R.id.renrenSettingToggle);
        renrenIcon = findView(R.id.renrenSettingInfo);
        renrenBoundView = findView(R.id.mineHasRenrenHolder);

        renrenShareButton = findView(R.id.mineRenRenSharePage);
        renrenShareButton.setOnClickListener(this);

        wechatShareView = findView(R.id.wechatHolder);
        wechatShareView.setOnClickListener(this);

        wechatToggle = findView(R.id.wechatToggle);
        wechatIcon = findView(R.id.wechatIcon);
        wechatMissingHint = findView(R.id.mineHasNotWechatHolder);

        // Each refresh reads AuthSession and userDetail, so this sets the first bind state from
        // locally stored values before any network reply arrives.
        refreshWeiboState();
        refreshQzoneState();
        refreshMobileState();
        refreshRenrenState();
        refreshWechatState();

        // A spinner is shown only on first load; with a cached profile the reload runs quietly
        // while the old profile stays on screen.
        if (profile == null) {
            loadProfile(true);
        } else {
            loadProfile(false);
        }

        // Requests the user detail as well; refreshProfile shows its own spinner only while
        // userDetail is still null.
        refreshProfile();

        bindClick(R.id.settingMyDealButton);
        bindClick(R.id.settingCapitalButton);
        bindClick(R.id.settingMsgCenterButton);
        bindClick(R.id.settingUserInfoButton);
        bindClick(R.id.settingLogoutButton);
        bindClick(R.id.mineAgreementPage);
        bindClick(R.id.checkVersion);
        bindClick(R.id.mineOpinionPage);
        bindClick(R.id.shareToFriendsNotice);
        bindClick(R.id.mineHelpPage);
        bindClick(R.id.autoShareToggle);
        bindClick(R.id.userHeadImgEdit);

        // The badge is looked up late, but updateUnreadBadge then applies any count that
        // setUnreadCount stored before the view existed.
        unreadBadge = (TextView) findView(R.id.settingNewMessage);
        updateUnreadBadge();

        // Fills the header from AuthSession's account name, refresh token and login flag as the
        // avatar, nickname and VIP arguments; updateProfile later overwrites them with profile
        // data.
        showUserHeader(AuthSession.getAccountName(), AuthSession.getRefreshToken(), AuthSession.getLoginFlag());
    }

    // Counts above 99 are shown as "..."
    private void updateUnreadBadge() {
        // setUnreadCount can run when no view exists, so the badge may be null here.
        if (unreadBadge != null) {
            // Zero or negative counts hide the badge with INVISIBLE, which keeps its layout space;
            // for example, 5 shows "5" and 150 shows "...".
            if (unreadCount > 0) {
                unreadBadge.setVisibility(TextView.VISIBLE);
                unreadBadge.setText((unreadCount <= 99) ? ("" + unreadCount) : "...");
            } else {
                unreadBadge.setVisibility(TextView.INVISIBLE);
            }
        }
    }

    private void registerBindReceiver() {
        // The receiver is given this fragment and listens only for the bind-succeeded action named
        // in the filter.
        bindReceiver = new BindSucceedReceiver(this);
        IntentFilter filter = new IntentFilter("com.cynelia.ACTION_BIND_SUCCEED");
        getActivity().registerReceiver(bindReceiver, filter);
    }

    /**
     * Fetches the user detail; with no network it shows a toast and sends nothing. Otherwise
     * MineUserInfoResponseHandler receives the result together with this fragment.
     */
    final void refreshProfile() {
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showNoNetworkToast((Context) getActivity());
        } else {
            // A spinner is shown only when no user detail is held yet, so later refreshes happen
            // silently.
            if (userDetail == null) {
                showLoading();
            }

            ApiRequests.submitUserStringPair(AuthSession.getUserName(), null,
                    new MineUserInfoResponseHandler(this));
        }
    }

    /**
     * Fetches the profile; the showLoading flag controls the spinner here and is also handed to
     * MineProfileResponseHandler along with this fragment.
     */
    private void loadProfile(boolean showLoading) {
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showNoNetworkToast((Context) getActivity());
        } else {
            if (showLoading) {
                showLoading();
            }

            AuthSession.getAccessKey();
            ApiRequests.submitAt(new MineProfileResponseHandler(this, showLoading));
        }
    }

    /**
     * Stores the profile even after the fragment is destroyed, but only touches views while it is
     * not destroyed. A null profile leaves the header as it is but still refreshes the auto-share
     * toggle.
     */
    void updateProfile(Profile profile) {
        this.profile = profile;
        if (!destroyed) {
            if (this.profile != null) {
                // A missing vipInfo counts as non-VIP.
                boolean isVip = this.profile.vipInfo != null ? this.profile.vipInfo.isVip() : false;
                showUserHeader(this.profile.bigAvatar, this.profile.nick, isVip);
            }
            refreshAutoShareState();
        }
    }

    /**
     * The id must exist in the inflated layout, or findView returns null and this throws.
     */
    private void bindClick(int id) {
        findView(id).setOnClickListener(this);
    }

    /**
     * Only valid between onCreateView and onDestroyView, while rootView is non-null.
     */
    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Covers three cases, with binding decided by AuthSession.hasWeiboAppKey. When unbound, the
     * unbind prompt shows and sharing is disabled. When bound with no URL, neither holder shows
     * and sharing is disabled. When bound with a URL in userDetail, the bound holder shows and
     * sharing is enabled.
     */
    final void refreshWeiboState() {
        if (weiboToggle != null) {
            boolean hasWeibo = AuthSession.hasWeiboAppKey();
            weiboToggle.setSelected(hasWeibo);

            if (hasWeibo) {
                weiboUnbindView.setVisibility(ViewGroup.INVISIBLE);
                boolean hasUrl = userDetail != null && userDetail.getWeiboUrl() != null;
                if (hasUrl) {
                    weiboBoundView.setVisibility(ViewGroup.VISIBLE);
                    weiboShareButton.setEnabled(true);
                } else {
                    weiboBoundView.setVisibility(ViewGroup.INVISIBLE);
                    weiboShareButton.setEnabled(false);
                }
            } else {
                weiboUnbindView.setVisibility(ViewGroup.VISIBLE);
                weiboBoundView.setVisibility(ViewGroup.INVISIBLE);
                weiboShareButton.setEnabled(false);
            }

            // The row is looked up on every call instead of being cached, and is null-checked in
            // case the layout lacks it.
            View row = findView(R.id.mineWeiBoHolder);
            if (row != null) {
                row.setSelected(hasWeibo);
            }
        }
    }

    /**
     * Same three-case pattern as the weibo row, with binding decided by AuthSession.hasWeiboUserId
     * and the URL taken from userDetail.getQzoneUrl.
     */
    final void refreshQzoneState() {
        if (qzoneToggle != null) {
            boolean hasQzone = AuthSession.hasWeiboUserId();
            qzoneToggle.setSelected(hasQzone);

            if (hasQzone) {
                qzoneUnbindView.setVisibility(ViewGroup.INVISIBLE);
                boolean hasUrl = userDetail != null && userDetail.getQzoneUrl() != null;
                if (hasUrl) {
                    qzoneBoundView.setVisibility(ViewGroup.VISIBLE);
                    qzoneShareButton.setEnabled(true);
                } else {
                    qzoneBoundView.setVisibility(ViewGroup.INVISIBLE);
                    qzoneShareButton.setEnabled(false);
                }
            } else {
                qzoneUnbindView.setVisibility(ViewGroup.VISIBLE);
                qzoneBoundView.setVisibility(ViewGroup.INVISIBLE);
                qzoneShareButton.setEnabled(false);
            }

            View row = findView(R.id.mineQzoneHolder);
            if (row != null) {
                row.setSelected(hasQzone);
            }
        }
    }

    /**
     * Bound state comes from AuthSession.hasRennAccessToken. When bound, the row shows the value
     * from getRennAccessToken and the button reads "更换"; otherwise it shows the "手机号" placeholder
     * and the button reads "绑定".
     */
    final void refreshMobileState() {
        if (mobileRow != null) {
            boolean hasMobile = AuthSession.hasRennAccessToken();
            mobileRow.setSelected(hasMobile);
            if (hasMobile) {
                mobileText.setText(AuthSession.getRennAccessToken());
                mobileText.setSelected(true);
                mobileButton.setText("更换");
            } else {
                mobileText.setText("手机号");
                mobileText.setSelected(false);
                mobileButton.setText("绑定");
            }
        }
    }

    /**
     * Same three-case pattern as the weibo row, with binding decided by AuthSession.hasRennUserId;
     * the icon mirrors the toggle, and no row is marked selected.
     */
    final void refreshRenrenState() {
        if (renrenToggle != null) {
            boolean hasRenren = AuthSession.hasRennUserId();
            renrenToggle.setSelected(hasRenren);
            renrenIcon.setSelected(hasRenren);

            if (hasRenren) {
                renrenUnbindView.setVisibility(ViewGroup.INVISIBLE);
                boolean hasUrl = userDetail != null && userDetail.getRenrenUrl() != null;
                if (hasUrl) {
                    renrenBoundView.setVisibility(ViewGroup.VISIBLE);
                    renrenShareButton.setEnabled(true);
                } else {
                    renrenBoundView.setVisibility(ViewGroup.INVISIBLE);
                    renrenShareButton.setEnabled(false);
                }
            } else {
                renrenUnbindView.setVisibility(ViewGroup.VISIBLE);
                renrenBoundView.setVisibility(ViewGroup.INVISIBLE);
                renrenShareButton.setEnabled(false);
            }
        }
    }

    /**
     * Bound state comes from AuthSession.hasQqToken. When bound, both holders are hidden. When
     * unbound and the named package is installed, the share holder shows. Otherwise only the
     * missing hint shows.
     */
    final void refreshWechatState() {
        if (wechatToggle != null) {
            boolean hasWechat = AuthSession.hasQqToken();
            wechatToggle.setSelected(hasWechat);
            wechatIcon.setSelected(hasWechat);

            if (hasWechat) {
                wechatShareView.setVisibility(ViewGroup.INVISIBLE);
                wechatMissingHint.setVisibility(ViewGroup.INVISIBLE);
            } else if (CommonUtils.isPackageInstalled(getActivity(), "com.tencent.mm")) {
                wechatShareView.setVisibility(ViewGroup.VISIBLE);
                wechatMissingHint.setVisibility(ViewGroup.INVISIBLE);
            } else {
                wechatShareView.setVisibility(ViewGroup.INVISIBLE);
                wechatMissingHint.setVisibility(ViewGroup.VISIBLE);
            }
        }
    }

    /**
     * Redraws the header from the held profile; with no profile it does nothing.
     */
    private void refreshAvatar() {
        if (profile != null) {
            boolean isVip = profile.vipInfo != null ? profile.vipInfo.isVip() : false;
            showUserHeader(profile.bigAvatar, profile.nick, isVip);
        }
    }

    /**
     * A null avatar or a missing default loader skips the image load and keeps the current image.
     * The nickname and VIP badge are always set, so rootView must be non-null.
     */
    final void showUserHeader(String avatar, String nick, boolean isVip) {
        if (avatar != null) {
            ImageLoader loader = ImageLoader.getDefault();
            if (loader != null) {
                loader.display(avatarView, avatar);
            }
        }
        ((TextView) findView(R.id.userAccountEntry)).setText(nick);

        View vipBadge = findView(R.id.userVipBtn);
        if (isVip) {
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            vipBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches on the clicked view's id; unknown ids fall through to the empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mineQzoneSharePage:
                // Each share click opens the in-app browser only when userDetail holds that
                // platform's URL, matching the enabled state set by the refresh methods.
                if (userDetail != null && userDetail.getQzoneUrl() != null) {
                    openWeiboBrowser(userDetail.getQzoneUrl(), "Qzone");
                }
                break;
            case R.id.mineRenRenSharePage:
                if (userDetail != null && userDetail.getRenrenUrl() != null) {
                    openWeiboBrowser(userDetail.getRenrenUrl(), "人人网");
                }
                break;
            case R.id.settingUserInfoButton:
                // Started for a result so that returning with RESULT_OK reloads the profile in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), AccountInfoActivity.class), REQUEST_ACCOUNT_INFO);
                break;
            case R.id.settingMyDealButton:
                MyDealActivity.start(getActivity());
                break;
            case R.id.settingCapitalButton:
                startActivity(new Intent(getActivity(), CapitalAccountActivity.class));
                break;
            case R.id.settingMsgCenterButton:
                MsgCenterActivity.start(getActivity());
                break;
            case R.id.userHeadImgEdit:
                MineUserInfoActivity.start(getActivity(), AuthSession.getUserName());
                // Logs the named event after opening the profile editor.
                UmengEvents.onEvent(getActivity(), "share_profile_entry");
                break;
            case R.id.setMobilePhoneBtn:
                // When a mobile value is held, a confirm dialog opens with that value and a
                // MineFragmentActionListener for this fragment. Otherwise the bind screen opens,
                // and its result 6 refreshes the row.
                if (AuthSession.hasRennAccessToken()) {
                    if (AuthSession.hasRennAccessToken()) {
                        ConfirmDialog2 dialog = new ConfirmDialog2(getActivity(),
                                AuthSession.getRennAccessToken());
                        dialog.setListener(new MineFragmentActionListener(this));
                        dialog.show();
                    }
                    // This break ends the case, so the bind screen is opened only when no mobile
                    // value is held.
                    break;
                }
                startActivityForResult(new Intent(getActivity(), InputMobileBindActivity.class), REQUEST_MOBILE_BIND);
                break;
            case R.id.mineWeiBoSharePage:
                if (userDetail != null && userDetail.getWeiboUrl() != null) {
                    openWeiboBrowser(userDetail.getWeiboUrl(), "新浪微博");
                }
                break;
            // The four unbound holders each forward to a different listener callback; nothing
            // happens when no listener is set.
            case R.id.mineHasNotWeiBoHolder:
                if (listener != null) {
                    listener.showEmptyView();
                }
                break;
            case R.id.mineHasNotQzoneHolder:
                if (listener != null) {
                    listener.releaseData();
                }
                break;
            case R.id.wechatHolder:
                if (listener != null) {
                    listener.reloadData();
                }
                break;
            case R.id.mineHasNotRenrenHolder:
                if (listener != null) {
                    listener.hideEmptyView();
                }
                break;
            case R.id.autoShareToggle:
                // While auto-share is on, turning it off needs confirmation through
                // AutoShareConfirmListener; turning it on switches straight away.
                if (AuthSession.getAnalyticsEnabled()) {
                    BaseDialog dialog = new BaseDialog(getActivity());
                    dialog.setMessage("关闭自动分享，会减少交易在其他平台的曝光。")
                            .setLeftButtonText("取消")
                            .setRightButtonText("关闭")
                            .setListener(new AutoShareConfirmListener(this));
                    dialog.show();
                    break;
                }
                switchAutoShare();
                break;
            case R.id.mineHelpPage:
                HelpActivity.start(getActivity());
                break;
            case R.id.mineAgreementPage:
                startActivity(new Intent(getActivity(), AgreementActivity.class));
                break;
            case R.id.checkVersion:
                startActivity(new Intent(getActivity(), ShowVersionActivity.class));
                break;
            case R.id.shareToFriendsNotice:
                startActivity(new Intent(getActivity(), ShareAppActivity.class));
                UmengEvents.onEvent(getActivity(), "share_app");
                break;
            case R.id.mineOpinionPage:
                CommonUtils.openAppInMarket(getActivity());
                break;
            case R.id.settingLogoutButton: {
                // The push client id is read before the network check and sent with the logout
                // request.
                String clientId = GetuiPushReceiver.getClientId();
                if (!CommonUtils.isNetworkAvailable(getActivity())) {
                    CommonUtils.showNoNetworkToast((Context) getActivity());
                    break;
                }
                // The syncing guard drops taps while a logout request is pending; the request
                // carries the access key, the source "all" and MineFragmentResponseHandler.
                if (!syncing) {
                    syncing = true;
                    showLoading();
                    String accessKey = AuthSession.getAccessKey();
                    MineFragmentResponseHandler handler = new MineFragmentResponseHandler(this);
                    LogoutRequest request = new LogoutRequest();
                    request.sessionId = accessKey;
                    request.source = "all";
                    request.clientId = clientId;
                    request.listener = handler;
                    request.send();
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Does the same as the header edit click: opens the profile editor for the current user name
     * and logs the same event.
     */
    private void openProfile() {
        MineUserInfoActivity.start(getActivity(), AuthSession.getUserName());
        UmengEvents.onEvent(getActivity(), "share_profile_entry");
    }

    /**
     * Same confirm-or-switch logic as the auto-share toggle click.
     */
    private void toggleAutoShare() {
        if (AuthSession.getAnalyticsEnabled()) {
            BaseDialog dialog = new BaseDialog(getActivity());
            dialog.setMessage("关闭自动分享，会减少交易在其他平台的曝光。")
                    .setLeftButtonText("取消")
                    .setRightButtonText("关闭")
                    .setListener(new AutoShareConfirmListener(this));
            dialog.show();
        } else {
            switchAutoShare();
        }
    }

    /**
     * Asks the server for the opposite of the toggle's current selected state; for example, a
     * selected toggle sends enabled=false. The handler gets the old state. Requires the view to
     * exist, since it reads autoShareToggle.
     */
    final void switchAutoShare() {
        if (!autoShareBusy) {
            autoShareBusy = true;
            boolean currentState = autoShareToggle.isSelected();
            showLoading();

            AutoShareResponseHandler handler = new AutoShareResponseHandler(this, currentState);
            AutoFeedSetting setting = new AutoFeedSetting();
            setting.enabled = !currentState;
            setting.listener = handler;
            setting.send();
        }
    }

    /**
     * A non-null response shows its description in a short toast; a null response shows the
     * no-data toast.
     */
    private void handleShareResult(BaseResponse response) {
        if (response != null) {
            CommonUtils.showShortToast(getActivity(), response.description);
        } else {
            CommonUtils.showNoDataToast((Context) getActivity());
        }
    }

    /**
     * The toggle mirrors AuthSession.getAnalyticsEnabled, which is the same flag the click handler
     * uses to decide whether to confirm.
     */
    final void refreshAutoShareState() {
        if (autoShareToggle != null) {
            autoShareToggle.setSelected(AuthSession.getAnalyticsEnabled());
        }
    }

    private void openHelp() {
        HelpActivity.start(getActivity());
    }

    private void openMyDeals() {
        MyDealActivity.start(getActivity());
    }

    private void openMessages() {
        MsgCenterActivity.start(getActivity());
    }

    private void openAccountInfo() {
        Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
        startActivityForResult(intent, REQUEST_ACCOUNT_INFO);
    }

    private void openCapitalAccount() {
        Intent intent = new Intent(this.getActivity(), CapitalAccountActivity.class);
        startActivity(intent);
    }

    private void openShareApp() {
        startActivity(new Intent(this.getActivity(), ShareAppActivity.class));
        UmengEvents.onEvent(getActivity(), "share_app");
    }

    private void shareWeibo() {
        if (userDetail != null && userDetail.getWeiboUrl() != null) {
            openWeiboBrowser(userDetail.getWeiboUrl(), "新浪微博");
        }
    }

    private void shareQzone() {
        if (userDetail != null && userDetail.getQzoneUrl() != null) {
            openWeiboBrowser(userDetail.getQzoneUrl(), "Qzone");
        }
    }

    private void shareRenren() {
        if (userDetail != null && userDetail.getRenrenUrl() != null) {
            openWeiboBrowser(userDetail.getRenrenUrl(), "人人网");
        }
    }

    /**
     * Shared by all three share pages; the title is the platform label passed in by the caller.
     */
    private void openWeiboBrowser(String url, String title) {
        WeiboBrowserActivity.start(url, title, getActivity());
    }

    /**
     * Same branch as the mobile button click: confirm dialog when a value is held, otherwise the
     * bind screen.
     */
    private void onMobileClick() {
        if (AuthSession.hasRennAccessToken()) {
            if (AuthSession.hasRennAccessToken()) {
                ConfirmDialog2 dialog = new ConfirmDialog2(getActivity(), AuthSession.getRennAccessToken());
                dialog.setListener(new MineFragmentActionListener(this));
                dialog.show();
            }
        } else {
            startActivityForResult(new Intent(getActivity(), InputMobileBindActivity.class), REQUEST_MOBILE_BIND);
        }
    }

    private void startMobileBind() {
        Intent intent = new Intent(this.getActivity(), InputMobileBindActivity.class);
        startActivityForResult(intent, REQUEST_MOBILE_BIND);
    }

    /**
     * Opens the confirm dialog only when a mobile value is held; otherwise it does nothing.
     */
    private void showLogoutDialog() {
        if (AuthSession.hasRennAccessToken()) {
            ConfirmDialog2 dialog = new ConfirmDialog2(getActivity(), AuthSession.getRennAccessToken());
            dialog.setListener(new MineFragmentActionListener(this));
            dialog.show();
        }
    }

    /**
     * Passes the current value under "xjy_mobile"; a result code of 5 from this screen refreshes
     * the mobile row.
     */
    void startMobileChange() {
        Intent intent = new Intent(this.getActivity(), InputMobileChangeActivity.class);
        intent.putExtra("xjy_mobile", AuthSession.getRennAccessToken());
        startActivityForResult(intent, REQUEST_MOBILE_CHANGE);
    }

    void startPasswordChange() {
        startActivity(new Intent(this.getActivity(), ChangePasswordActivity.class));
    }

    /**
     * Gives same-package classes the host activity, which is null while the fragment is detached.
     */
    Context getActivityContext() {
        return getActivity();
    }

    private void onAccountAction() {
        if (listener != null) {
            listener.showEmptyView();
        }
    }

    private void onSettingsAction() {
        if (listener != null) {
            listener.hideEmptyView();
        }
    }

    private void onShareAction() {
        if (listener != null) {
            listener.releaseData();
        }
    }

    private void onWechatAction() {
        if (listener != null) {
            listener.reloadData();
        }
    }

    private void openAgreement() {
        startActivity(new Intent(this.getActivity(), AgreementActivity.class));
    }

    private void openVersion() {
        startActivity(new Intent(this.getActivity(), ShowVersionActivity.class));
    }

    private void openFeedback() {
        CommonUtils.openAppInMarket(this.getActivity());
    }

    /**
     * Builds and sends the same LogoutRequest as the logout click, with source "all", behind the
     * same network and syncing guards.
     */
    private void shareApp() {
        String clientId = GetuiPushReceiver.getClientId();
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showNoNetworkToast((Context) getActivity());
        } else if (!syncing) {
            syncing = true;
            showLoading();
            String accessKey = AuthSession.getAccessKey();
            MineFragmentResponseHandler handler = new MineFragmentResponseHandler(this);
            LogoutRequest request = new LogoutRequest();
            request.sessionId = accessKey;
            request.source = "all";
            request.clientId = clientId;
            request.listener = handler;
            request.send();
        }
    }

    /**
     * Same as the logout request, except that the caller supplies the source and the push client
     * id.
     */
    private void sendShareRequest(String shareType, String clientId) {
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showNoNetworkToast((Context) getActivity());
        } else if (!syncing) {
            syncing = true;
            showLoading();
            String accessKey = AuthSession.getAccessKey();
            MineFragmentResponseHandler handler = new MineFragmentResponseHandler(this);
            LogoutRequest request = new LogoutRequest();
            request.sessionId = accessKey;
            request.source = shareType;
            request.clientId = clientId;
            request.listener = handler;
            request.send();
        }
    }

    /**
     * Local sign-out runs in this order: stored login data is cleared first, then the logout
     * broadcast is sent, then cookies are removed, then the listener is told to load data. With no
     * application context, nothing after the clear runs.
     */
    void logout() {
        clearLoginData();

        Context context = XJYApplication.getAppContext();
        if (context != null) {
            context.sendBroadcast(new Intent("com.cynelia.ACTION_LOGOUT"));
            // The cookie sync manager is created before CookieManager is used, which older Android
            // releases require.
            CookieSyncManager.createInstance(context.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            if (listener != null) {
                listener.loadData();
            }
        }
    }

    /**
     * Clears AuthSession and the entire "user" preferences file. commit writes synchronously, so
     * the data is gone before logout sends its broadcast.
     */
    private static void clearLoginData() {
        Context context = XJYApplication.getAppContext();
        if (context != null) {
            AuthSession.clearSession();
            SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
    }
}
