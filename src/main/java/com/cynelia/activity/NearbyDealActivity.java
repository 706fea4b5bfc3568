/*
 * Shows the nearby-trades screen, hosting a fresh NearbyDealListFragment in the fragment
 * container, and turns the bar's action into a publish flow. Pressing it logs an analytics event,
 * sends users without an access key to login, and otherwise shows a loading state and submits a
 * request whose listener gets this activity. startLogin and showDealDetail are package-visible
 * hooks that open the multi-picture screen or toast a response.
 */
package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynelia.R;
import com.cynelia.audio.Navigator;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.fragment.NearbyDealListFragment;
import com.cynelia.util.CommonUtils;

public class NearbyDealActivity extends XJYReturnHomeFragmentActivity {

    /**
     * Screen title; sellTitle below labels the action that triggers reload().
     */
    private final String nearbyTitle = "附近的交易";
    private final String sellTitle = "我要卖";



    public static void start(Context context) {
        Intent intent = createIntent(context);
        context.startActivity(intent);
    }

    /**
     * The intent has no extras, so the screen takes no launch parameters.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NearbyDealActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_deal);

        bindBackButton();
        setTitle(nearbyTitle);
        setActionText(sellTitle);

        Fragment listFragment = createListFragment();
        // commitAllowingStateLoss does not throw if state was already saved, but the replacement
        // may then be lost on restore.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, listFragment)
            .commitAllowingStateLoss();
    }

    @Override
    protected final void reload() {
        UmengEvents.onEvent(getContext(), "nearby_deal_page_publish");
        // Without an access key, login opens and no request is sent.
        if (!AuthSession.hasAccessKey()) {
            Navigator.openLogin(getContext());
        } else {
            onRecordStart();
        }
    }

    private void onRecordStart() {
        // Loading is shown before the asynchronous submit, whose listener holds this activity.
        showLoading();

        AuthSession.getAccessKey();
        ApiRequests.submitAt(new NearbyResponseListener(this));
    }

    void startLogin() {
        Navigator.openTakeMultiPicture(this);
    }

    /**
     * A null response gives a generic no-data toast; otherwise the server's description is shown.
     */
    void showDealDetail(BaseResponse response) {
        if (response == null) {
            CommonUtils.showNoDataToast(getContext());
        } else {
            CommonUtils.showShortToast(getContext(), response.description);
        }
    }

    private void showListFragment() {
        Fragment listFragment = createListFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, listFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Each call builds a new instance, so every replace swaps in a fresh list.
     */
    private static Fragment createListFragment() {
        return new NearbyDealListFragment();
    }

}
