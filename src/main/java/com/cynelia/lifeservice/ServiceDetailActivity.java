/*
 * Shows one service provider's details, keyed by the provider id from the launching intent. If a
 * recent cached location exists, the request goes out at once. Otherwise a LocationReceiver is
 * registered and LocationHelper is asked for a location, and the broadcast then triggers the
 * request. Each request carries a DetailResponseHandler that routes the result to onDetailLoaded
 * or onDetailFailed. The first success adds a ServiceDetailFragment, and later ones, such as
 * refreshes through RetryHandler, update that fragment in place.
 */
package com.cynelia.lifeservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.audio.Navigator;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetServiceDetailResponse;
import com.cynelia.data.mode.ProviderDetailRequest;
import com.cynelia.lifeservice.fragment.ServiceDetailFragment;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;

public class ServiceDetailActivity extends XJYReturnHomeFragmentActivity {
    public static final String extraProviderId = "xjy_provider_id";
    /**
     * Passed to isLocationCached as the maximum age a cached location may have and still skip a
     * new location request.
     */
    private static final int LOCATION_MAX_AGE = 300000;
    private static final String ACTION_TEXT = "纠错";
    private String providerId;
    ServiceDetailFragment detailFragment;
    private BroadcastReceiver locationReceiver;
    /**
     * Detail from the last successful response. reload checks that it is non-null before opening
     * the report screen.
     */
    GetServiceDetailResponse.ProviderDetail providerDetail;

    public static void start(Context context, String providerId) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("xjy_provider_id", providerId);
        context.startActivity(intent);
        UmengEvents.onEvent(context, "service_detail");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        providerId = intent.getStringExtra("xjy_provider_id");
        // Without an id there is nothing to load, so the activity closes before any layout or
        // receiver setup.
        if (providerId == null) {
            finish();
        } else {
            setContentView(R.layout.activity_service_detail);
            bindBackButton();
            setActionText(ACTION_TEXT);
            
            if (LocationHelper.isLocationCached(LOCATION_MAX_AGE)) {
                loadProviderDetail(false);
            } else {
                // The receiver is kept in a field so onDestroy can unregister it. It stays null on
                // the cached path.
                locationReceiver = new LocationReceiver(this);
                IntentFilter locationIntentFilter = new IntentFilter("com.cynelia.get_location");
                registerReceiver(locationReceiver, locationIntentFilter);
                // Registration comes before the request so the receiver is in place when the
                // location broadcast is sent.
                LocationHelper.requestLocation();
            }
        }
    }

    @Override
    protected final void reload() {
        // Without an access key the user is sent to login. With one, the report screen opens only
        // after detail has loaded; before that the call does nothing.
        if (!AuthSession.hasAccessKey()) {
            Navigator.openLogin(getContext());
        } else if (providerDetail != null) {
            ReportServiceActivity.start(this, providerId);
        }
    }

    /**
     * Performs the same receiver registration that onCreate does inline.
     */
    private void registerLocationReceiver() {
        locationReceiver = new LocationReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.cynelia.get_location");
        registerReceiver(locationReceiver, intentFilter);
    }

    final void loadProviderDetail(boolean isRefresh) {
        // Both coordinates stay at -999.0 when LocationHelper has no last location, and the
        // request then carries these values instead of a position.
        double longitude = -999.0D;
        double latitude = -999.0D;
        
        LocationInfo lastLocation = LocationHelper.getLastLocation();
        if (lastLocation != null) {
            longitude = lastLocation.longitude;
            latitude = lastLocation.latitude;
        }
        // The loading indicator is shown only for initial loads, but the handler calls hideLoading
        // for both kinds of load.
        if (!isRefresh) {
            showLoading();
        }
        String str = providerId;
        // isRefresh travels through the handler so the success and failure paths know which kind
        // of load finished.
        DetailResponseHandler detailResponseListener = new DetailResponseHandler(this, isRefresh);
        ProviderDetailRequest providerDetailRequest = new ProviderDetailRequest();
        providerDetailRequest.providerId = str;
        providerDetailRequest.longitude = longitude;
        providerDetailRequest.latitude = latitude;
        providerDetailRequest.listener = detailResponseListener;
        providerDetailRequest.send();
    }

    final void onDetailLoaded(BaseResponse baseResponse, boolean isRefresh) {
        // The cast assumes a successful response here is a GetServiceDetailResponse. The field is
        // overwritten even when the new detail is null.
        providerDetail = ((GetServiceDetailResponse) baseResponse).providerDetail;
        if (providerDetail != null) {
            // The first successful load builds the fragment with the detail as a serializable
            // argument. Later loads push the new detail into the existing fragment instead of
            // adding another one.
            boolean isFragmentCreated = detailFragment != null;
            if (!isFragmentCreated) {
                if (detailFragment == null) {
                     detailFragment = new ServiceDetailFragment();
                     Bundle bundle = new Bundle();
                     bundle.putSerializable("xjy_key_pd", providerDetail);
                     detailFragment.setArguments(bundle);
                     // This makes the fragment's refresh call loadProviderDetail(true).
                     detailFragment.setRefreshCallback(new RetryHandler(this));
                     getSupportFragmentManager().beginTransaction().add(2131099678, detailFragment).commitAllowingStateLoss();
                }
            } else {
                detailFragment.setProviderDetail(providerDetail);
            }
        } else if (!isRefresh) {
            CommonUtils.showShortToast(this, "数据异常");
            finishDelayed();
        }
    }

    /**
     * Applies the same guarded fragment creation as the first-load branch of onDetailLoaded.
     */
    private void createDetailFragment() {
        if (detailFragment == null) {
            detailFragment = new ServiceDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("xjy_key_pd", providerDetail);
            detailFragment.setArguments(bundle);
            detailFragment.setRefreshCallback(new RetryHandler(this));
            getSupportFragmentManager().beginTransaction().add(2131099678, detailFragment).commitAllowingStateLoss();
        }
    }

    private boolean hasDetailFragment() {
        return detailFragment != null;
    }

    final void onDetailFailed(BaseResponse baseResponse, boolean isRefresh) {
        // Only a failed initial load closes the screen, and a failed refresh leaves the existing
        // fragment as it is. A null response gets a fixed network message instead of the server
        // description.
        if (!isRefresh) {
            if (baseResponse != null) {
                CommonUtils.showShortToast(this, baseResponse.description);
            } else {
                CommonUtils.showShortToast(this, "没有获取到数据，网络好像出问题了？");
            }
            finishDelayed();
        }
    }

    @Override
    protected void onDestroy() {
        // This is null on the cached-location path, where no receiver was registered.
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }
        super.onDestroy();
    }
}
