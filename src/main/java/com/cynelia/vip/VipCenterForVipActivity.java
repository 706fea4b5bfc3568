/*
 * Member centre for existing members. It shows the nick, avatar and expiry date from a Profile and
 * links to account info, deals, copying the service QQ number and extension. The profile comes
 * from the start() extra or, when that is absent, from a network request whose
 * VipCenterProfileCallback hands the result to applyProfile. After ExtendVipActivity returns
 * result code 3, the profile is reloaded so a success dialog can show the new expiry date.
 * registerReturnHomeReceiver needs profile and its vipInfo set before it runs.
 */
package com.cynelia.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.activity.MyDealActivity;
import com.cynelia.activity.XJYActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.Profile;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;

public class VipCenterForVipActivity extends XJYActivity implements View.OnClickListener {

    private final int requestCode = 1;

    private static final String title = "会员中心";

    /**
     * Null until the start() extra is read or a load succeeds; copyServiceQQ checks for that.
     */
    Profile profile;

    /**
     * Set only by a code-3 result from the extension screen and cleared once applyProfile has
     * shown the success dialog. An ordinary first load therefore shows no dialog.
     */
    boolean extendPending = false;

    public static void start(Profile profile, Context context) {
        Intent intent = new Intent(context, VipCenterForVipActivity.class);
        // onCreate reads this back with getSerializableExtra, so the profile must travel as a
        // Serializable.
        intent.putExtra("profile", profile);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vip_center_for_vip);

        TextView tvPersonalAccount = (TextView) findViewById(R.id.vip_center_for_vip_personal_info);
        tvPersonalAccount.setText(Html.fromHtml("<u>个人信息</u> >"));
        tvPersonalAccount.setOnClickListener(this);

        TextView tvMyDeal = (TextView) findViewById(R.id.vip_center_for_vip_my_deal);
        tvMyDeal.setText(Html.fromHtml("<u>我的小交易</u> >"));
        tvMyDeal.setOnClickListener(this);

        TextView tvServiceQQ = (TextView) findViewById(R.id.vip_center_for_vip_service_qq);
        tvServiceQQ.setText(Html.fromHtml("<u>复制客服QQ</u> >"));
        tvServiceQQ.setOnClickListener(this);

        findViewById(R.id.vip_center_for_vip_extend_button).setOnClickListener(this);

        profile = (Profile) getIntent().getSerializableExtra("profile");

        // With a passed profile the views are filled at once and no request is made. Otherwise
        // loadProfile fetches the profile, and the views stay empty until the callback arrives.
        if (profile != null) {
            registerReturnHomeReceiver();
        } else {
            loadProfile();
        }

        bindBackButton();
        setTitle(title);
        bindRightButton();
    }

    final void registerReturnHomeReceiver() {
        TextView tvUserName = (TextView) findViewById(R.id.vip_center_for_not_vip_user_name);
        tvUserName.setText(profile.nick);

        TextView tvMessageTop = (TextView) findViewById(R.id.vip_center_for_vip_text_message_top);

        tvMessageTop.setText(String.format("您的小交易会员资格将在%s过期。 为了不影响您的正常使用，您可以通过会员延期，继续享受会员特权。",
                profile.vipInfo.expirationTime));

        ImageView imageView = (ImageView) findViewById(R.id.vip_center_for_vip_image);

        ImageLoader imageLoader = ImageLoader.getDefault();
        imageLoader.display(imageView, profile.smallAvatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_center_for_vip_personal_info:
                ensurePopup();
                break;
            case R.id.vip_center_for_vip_my_deal:
                isMenuShowing();
                break;
            case R.id.vip_center_for_vip_service_qq:
                copyServiceQQ();
                break;
            case R.id.vip_center_for_vip_extend_button:
                openExtendVip();
                break;
        }
    }

    private void ensurePopup() {
        Intent intent = new Intent(this, AccountInfoActivity.class);
        this.startActivity(intent);
    }

    private void isMenuShowing() {
        MyDealActivity.start(this);
    }

    /**
     * Reads profile.vipInfo, and does nothing until a profile is shown or loaded.
     */
    private void copyServiceQQ() {
        if (profile == null) {
            return;
        }
        CommonUtils.copyToClipboard(this, profile.vipInfo.serviceQQ);
        CommonUtils.showShortToast(this, "复制成功");
    }

    private void openExtendVip() {
        Intent intent = new Intent(this, ExtendVipActivity.class);
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 3 from the extension chain triggers a fresh fetch. The flag tells
        // applyProfile to announce the new expiry date once the profile arrives.
        if (requestCode == this.requestCode && resultCode == 3) {
            extendPending = true;
            loadProfile();
        }
    }

    private void loadProfile() {
        // Without a network a toast is shown and nothing is requested. The profile stays as it
        // was, and a pending extension dialog waits for a later successful load.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNoNetworkToast((Context) this);
            return;
        }

        // The popup shown here is hidden by VipCenterProfileCallback when a response arrives while
        // the activity is still alive.
        showPopup();
        AuthSession.getAccessKey();
        ApiRequests.submitAt(new VipCenterProfileCallback(this));
    }

    // Called by VipCenterProfileCallback once the profile has been reloaded.
    void applyProfile(Profile profile) {
        // The new profile replaces the old one before the views and the dialog read from it.
        this.profile = profile;
        registerReturnHomeReceiver();

        if (extendPending) {
            CommonUtils.showAlertDialog(this,
                    "延期成功", String.format("您的会员资格已经成功延期到%s。", this.profile.vipInfo.expirationTime), "我知道了");
            extendPending = false;
        }
    }

    private void showExtendSuccess() {
        CommonUtils.showAlertDialog(this,
                "延期成功", String.format("您的会员资格已经成功延期到%s。", this.profile.vipInfo.expirationTime), "我知道了");
    }
}
