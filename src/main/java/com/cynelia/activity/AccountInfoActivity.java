/*
 * Shows the signed-in user's profile in an editable form and saves changes back to the server.
 * onCreate leaves at once when there is no access key. Otherwise it starts region data loading and
 * a profile request side by side. The pageReady and profileLoaded flags make sure the edit
 * fragment is built only after both onComplete and onProfileLoaded have run, whichever comes
 * second. Saving collects the form into editedProfile and starts ProfileManager.updateProfile.
 * onProfile then fills the outgoing profile, and onUpdateResult adopts editedProfile on success. A
 * VIP center result of request 1 with result code 3 reloads the profile.
 */
package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.Callback;
import com.cynelia.data.ProfileCallback;
import com.cynelia.data.ProfileListener;
import com.cynelia.data.ProfileLoader;
import com.cynelia.data.ProfileManager;
import com.cynelia.data.RegionDataManager;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.fragment.EditAccountInfoFragment;
import com.cynelia.util.CommonUtils;
import com.cynelia.vip.VipCenterForNotVipActivity;
import com.cynelia.vip.VipCenterForVipActivity;

public class AccountInfoActivity extends XJYReturnHomeFragmentActivity implements View.OnClickListener,
        ProfileListener, Callback, ProfileCallback {

    private final String personalInfoTitle;
    private final String saveSuccessText;
    private final String saveText;
    private final int   requestCode;

    /**
     * The last profile loaded or successfully saved. It is serialized into the edit fragment's
     * arguments and passed to the VIP center, and while it is null saveProfile does nothing.
     */
    Profile     profile;
    /**
     * Set by onComplete. Together with profileLoaded it gates showEditFragment, so the form never
     * appears with only one of the two loads finished.
     */
    private boolean     pageReady;
    private boolean     profileLoaded;

    /**
     * Snapshot of the form taken at save time. onProfile reads it while the update is in flight,
     * and onUpdateResult makes it the current profile on success.
     */
    private Profile     editedProfile;
    private TextView    saveButton;

    public AccountInfoActivity() {
        saveSuccessText  = "保存成功";
        saveText         = "保存";
        personalInfoTitle = "个人信息";
        profileLoaded = false;
        pageReady = false;
        requestCode = 1;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountInfoActivity.class));
    }

    private static void placeholder() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info);
        // The layout is already set, but finishing here skips all loading and the title bar setup,
        // so no callback can arrive for this instance.
        if (AuthSession.getAccessKey() == null) {
            finish();
            return;
        }

        // The region loader reports back to this activity, and each load uses a fresh manager.
        RegionDataManager dataManager = new RegionDataManager(this);
        dataManager.listener = this;
        dataManager.startLoading();

        loadProfile();

        bindBackButton();
        setTitle(personalInfoTitle);
        saveButton = (TextView) findViewById(R.id.right_button);
        saveButton.setOnClickListener(this);
        saveButton.setText(saveText);
    }

    void openVipCenterForNotVip() {
        // Request code 1 is the one onActivityResult checks before reloading the profile.
        VipCenterForNotVipActivity.startForResult(this, 1);
    }

    void openVipCenterForVip() {
        VipCenterForVipActivity.start(profile, this);
    }

    private void commitProfileEdit() {
        Fragment current = getProfileFragment();
        if (current instanceof EditAccountInfoFragment) {
            EditAccountInfoFragment editFragment = (EditAccountInfoFragment) current;
            // A null result from the fragment means nothing is sent and no loading indicator is
            // shown.
            editedProfile = editFragment.collectProfile();
            if (editedProfile != null) {
                String avatarUrl = editFragment.getAvatarUrl();
                if (avatarUrl != null) {
                    // The fragment's avatar URL replaces bigAvatar only when it is non-null, so an
                    // unchanged avatar keeps the collected value.
                    editedProfile.bigAvatar = avatarUrl;
                }

                // A new manager per save. Its listener receives onProfile and then onUpdateResult,
                // and onUpdateResult hides the loading indicator shown below.
                ProfileManager manager = new ProfileManager();
                manager.listener = this;
                manager.updateProfile();
                showLoading();
            }
        }
    }

    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.body_content, fragment)
                .commitAllowingStateLoss();
    }

    private Fragment getProfileFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.body_content);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Region data is held statically, so it is cleared when this screen is destroyed rather
        // than left for the next instance.
        RegionDataManager.resetData();
    }

    private void openVipCenterFromMenu() {
        VipCenterForNotVipActivity.startForResult(this, 1);
    }

    @Override
    public void onBackPressed() {
        // -1 equals Activity.RESULT_OK, so the caller gets an OK result on every back press,
        // whether or not anything was saved.
        setResult(-1);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:
                saveProfile();
                break;
        }
    }

    /**
     * Does nothing until a profile has loaded and the edit fragment occupies body_content.
     */
    final void saveProfile() {
        if (profile != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.body_content);
            if (fragment instanceof EditAccountInfoFragment) {
                EditAccountInfoFragment profileFragment = (EditAccountInfoFragment) fragment;
                editedProfile = profileFragment.collectProfile();
                if (editedProfile != null) {
                    String avatarUrl = profileFragment.getAvatarUrl();
                    if (avatarUrl != null) {
                        editedProfile.bigAvatar = avatarUrl;
                    }

                    ProfileManager manager = new ProfileManager();
                    manager.listener = this;
                    manager.updateProfile();
                    showLoading();
                }
            }
        }
    }

    // Copies the edited fields into the profile that is sent to the server.
    @Override
    public final void onProfile(Profile updated) {
        // Skipped once the activity is destroyed. Only these eight fields are copied from
        // editedProfile into updated.
        if (!isDestroyedFlag()) {
            updated.nick = editedProfile.nick;
            updated.qq = editedProfile.qq;
            updated.email = editedProfile.email;
            updated.tencentWeibo = editedProfile.tencentWeibo;
            updated.mobile = editedProfile.mobile;
            updated.province = editedProfile.province;
            updated.city = editedProfile.city;
            updated.gender = editedProfile.gender;
        }
    }

    @Override
    public final void onUpdateResult(BaseResponse baseResponse) {
        // Every outcome hides the loading indicator. Success makes the saved values the current
        // profile, a failed reply shows the server's description, and a null reply shows the
        // generic no-data toast.
        if (!isDestroyedFlag()) {
            hideLoading();
            if (baseResponse != null) {
                if (baseResponse.succeeded) {
                    CommonUtils.showShortToast(this, saveSuccessText);
                    profile = editedProfile;
                } else {
                    CommonUtils.showShortToast(this, baseResponse.description);
                }
            } else {
                CommonUtils.showNoDataToast((Context) this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the current data alone. On a reload pageReady is
        // already true, so onProfileLoaded rebuilds the form with the fresh profile.
        if (requestCode == 1 && resultCode == 3) {
            loadProfile();
        }
    }

    private void acceptEditedProfile() {
        profile = editedProfile;
    }

    private void showEditFragment() {
        Bundle args = new Bundle();
        // The fragment receives the profile in serialized form under the key "profile".
        args.putSerializable("profile", profile);
        EditAccountInfoFragment editFragment = new EditAccountInfoFragment();
        editFragment.setArguments(args);
        // replace rather than add means a second call swaps out the old form instead of stacking a
        // new one on top.
        editFragment.setCallbacks(new AccountInfoListener(this));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.body_content, editFragment)
                .commitAllowingStateLoss();
    }

    private void loadRegionData() {
        RegionDataManager dataManager = new RegionDataManager(this);
        dataManager.listener = this;
        dataManager.startLoading();
    }

    void loadProfile() {
        ProfileLoader loader = new ProfileLoader();
        loader.callback = this;
        loader.loadProfile();
        // The indicator is hidden in onProfileLoaded whether or not a profile arrives.
        showLoading();
    }

    // The edit form is shown once both the profile and the region data are ready.
    @Override
    public final void onProfileLoaded(Profile loadedProfile) {
        if (!isDestroyedFlag()) {
            hideLoading();
            if (loadedProfile != null) {
                // When region data has already finished, pageReady is true here and the form shows
                // at once. A null profile leaves both the flags and the screen unchanged apart
                // from the toast.
                profileLoaded = true;
                profile = loadedProfile;
                if (pageReady) {
                    showEditFragment();
                }
            } else {
                CommonUtils.showNoDataToast((Context) this);
            }
        }
    }

    @Override
    public final void onComplete() {
        if (!isDestroyedFlag()) {
            // When the profile already arrived first, this call is the one that shows the form.
            pageReady = true;
            if (profileLoaded) {
                showEditFragment();
            }
        }
    }
}
