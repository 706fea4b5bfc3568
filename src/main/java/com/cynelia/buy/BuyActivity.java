/*
 * Shows the purchase screen for one item, where the user picks or enters a shipping address before
 * the confirmation screen opens. onCreate starts region data loading and a profile load, and
 * onProfileLoaded keeps the profile and its default address index when it has addresses. The
 * frame_address container holds either an InputAddressFragment for a new address or a
 * ShowAddressFragment whose callbacks pick, edit or add one. A changed address reloads the
 * profile, and result 3 from the confirmation screen is passed up before the activity finishes.
 */
package com.cynelia.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.AddAddressActivity;
import com.cynelia.activity.EditAddressActivity;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.ProfileCallback;
import com.cynelia.data.ProfileLoader;
import com.cynelia.data.RegionDataManager;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.ShippingAddress;
import com.cynelia.fragment.InputAddressFragment;
import com.cynelia.fragment.ListPositionActions;
import com.cynelia.fragment.ShowAddressFragment;
import com.cynelia.util.CommonUtils;

import java.io.Serializable;

public class BuyActivity extends XJYReturnHomeFragmentActivity implements
		View.OnClickListener, ProfileCallback, ListPositionActions {

	private static final String TITLE = "购 买";
	
	public static final String ADDRESS_INDEX_KEY = "address_index";
	
	private String itemName;
	private String itemId;
	private int itemPrice;
	/**
	 * Request codes 10, 11 and 13 are matched in onActivityResult, and RESULT_ADDRESS_CHANGED is
	 * the result code that triggers an address reload.
	 */
	private final int REQUEST_EDIT_ADDRESS = 10;
	private final int REQUEST_ADD_ADDRESS = 11;
	private final int REQUEST_BUY = 13;
	
	public static final int RESULT_ADDRESS_CHANGED = 1;
	
	/**
	 * Set in onDestroy, so a profile load that finishes afterwards only hides the loading view.
	 */
	private boolean destroyed = false;
	
	/**
	 * Index into profile.addresses of the address sent with a purchase; it starts at the profile's
	 * default and hidePage changes it.
	 */
	private int addressIndex = 0;
	
	Profile profile;
	boolean profileLoaded = false;
	/**
	 * Only when true does onProfileLoaded also replace the address fragment; nothing in this class
	 * sets it, so otherwise a load only stores the profile.
	 */
	boolean showAddressOnLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 
		// Without an access key the activity closes before any layout or loading is set up.
		if (AuthSession.getAccessKey() == null) {
			this.finish();
			return;
		}

		Intent intent = this.getIntent();
		itemName = intent.getStringExtra("name");
		itemId = intent.getStringExtra("item_id");
		itemPrice = intent.getIntExtra("price", 0);
		
		this.setContentView(R.layout.activity_buy);
		
		this.findViewById(R.id.btn_buy).setOnClickListener(this);
		
		((TextView)findViewById(R.id.buy_item)).setText(itemName);
		((TextView)findViewById(R.id.buy_price)).setText("￥" + itemPrice);
		
		destroyed = false;
		
		// Region loading and the profile load both start here; BuyAreaFinishListener receives the
		// region result.
		RegionDataManager regionManager = new RegionDataManager(BuyActivity.this);
		regionManager.listener = new BuyAreaFinishListener(BuyActivity.this);
		regionManager.startLoading();
		
		refreshAddresses();
		
		bindBackButton();
		
		setTitle(TITLE);
		
		bindRightButton();
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		MobclickAgent.onResume(this);
		
	}

	@Override  
	protected void onPause() {
		
	    super.onPause();  
	    
	    MobclickAgent.onPause(this);
		
	}
	
	@Override
    public void onDestroy() {
		
		super.onDestroy();
		
		destroyed = true;
		RegionDataManager.resetData();
	}

	@Override
	public final void onProfileLoaded(Profile profile) {
		
		hideLoading();
		if (!destroyed) {
			if (profile != null) {
				profileLoaded = true;
				
				// The profile is kept only when it has at least one address; with none,
				// this.profile keeps its earlier value and addressIndex is unchanged.
				if (profile.addresses != null && profile.addresses.size() > 0) {
					this.profile = profile;
					addressIndex = this.profile.defaultAddress;
					if (showAddressOnLoad)
						showAddressList();
				}
				else {
					if (showAddressOnLoad) {
						showInputAddress();
					}
				}
				
			}
			else {
				
				// A null profile is treated as a network failure: no toast while paused, and the
				// activity finishes after a delay.
				if (!this.isPausedFlag())
					CommonUtils.showShortToast(this, "没有获取到数据，网络好像出问题了？");
				
				finishDelayed();
				
			}
		}
	}

	void logMessage(String msg) {
	}

	private void showNoDataError() {
		
		if (!this.isPausedFlag())
			CommonUtils.showShortToast(this, "没有获取到数据，网络好像出问题了？");
		
		finishDelayed();
		
	}
	
	private void loadProfile() {
		
		RegionDataManager regionManager = new RegionDataManager(BuyActivity.this);
		regionManager.listener = new BuyAreaFinishListener(BuyActivity.this);
		regionManager.startLoading();
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_buy:
			UmengEvents.onEvent(this, "buy_with_address");
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_address);
			ShippingAddress address = null;
			
			// An input form supplies the address through validateAddress; otherwise the saved
			// address at addressIndex is used. With three saved addresses and default 1, address 1
			// is sent along with index 1.
			if (fragment instanceof InputAddressFragment) {
				address = ((InputAddressFragment)fragment).validateAddress();
			}
			else if (profile != null && 
					profile.addresses != null && 
					profile.addresses.size() > 0) {
				address = profile.addresses.get(addressIndex);
			}
			// With no usable address a toast is shown and the confirmation screen is not opened.
			if (address == null) {
				CommonUtils.showShortToast(BuyActivity.this, "还没有填写您的收货地址呢~");
				break;
			}
				
			Intent intent = new Intent(BuyActivity.this, BuyItemConfirmActivity.class);
			intent.putExtra("xjy_item_id", itemId);
			intent.putExtra("xjy_item_name", itemName);
			intent.putExtra("xjy_item_price", itemPrice);
			intent.putExtra("xjy_address_index", addressIndex);
			intent.putExtra("shipping_address", address);
			startActivityForResult(intent, REQUEST_BUY);
			
			break;
			
		default:
			break;
		}
	}
	
	private void onBuyClicked() {
		UmengEvents.onEvent(this, "buy_with_address");
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_address);
		ShippingAddress address = null;
		
		if (fragment instanceof InputAddressFragment) {
			address = ((InputAddressFragment)fragment).validateAddress();
		}
		else if (profile != null && 
				profile.addresses != null && 
				profile.addresses.size() > 0) {
			address = profile.addresses.get(addressIndex);
		}
		
		if (address == null) {
			CommonUtils.showShortToast(BuyActivity.this, "还没有填写您的收货地址呢~");
		}
		else {
			Intent intent = new Intent(BuyActivity.this, BuyItemConfirmActivity.class);
			intent.putExtra("xjy_item_id", itemId);
			intent.putExtra("xjy_item_name", itemName);
			intent.putExtra("xjy_item_price", itemPrice);
			intent.putExtra("xjy_address_index", addressIndex);
			intent.putExtra("shipping_address", address);
			startActivityForResult(intent, REQUEST_BUY);
		}
	}
	
	private ShippingAddress currentAddress() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_address);
		if (fragment instanceof InputAddressFragment) {
			return ((InputAddressFragment)fragment).validateAddress();
		}
		else if (profile != null && 
				profile.addresses != null && 
				profile.addresses.size() > 0) {
			return profile.addresses.get(addressIndex);
		}
		
		return null;
	}

	final void showInputAddress() {
		showFragment(new InputAddressFragment());
	}
	
	final void showAddressList() {
		ShowAddressFragment fragment = new ShowAddressFragment();
		Bundle args = new Bundle();
		// The whole profile goes to the list fragment as a Serializable, and this activity
		// receives the fragment's pick, edit and add callbacks.
		args.putSerializable("profile", profile);
		fragment.setArguments(args);
		fragment.setListener(this);
		showFragment(fragment);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// An edit or add that returned RESULT_ADDRESS_CHANGED drops the current fragment and
		// reloads the profile.
		if (resultCode == RESULT_ADDRESS_CHANGED &&
				(requestCode == REQUEST_EDIT_ADDRESS || requestCode == REQUEST_ADD_ADDRESS)) {
			removeAddressFragmentAndRefresh();
		}
		else if (requestCode == REQUEST_BUY && resultCode == 3) {
			finishWithBuyResult();
		}
	}

	private void finishWithBuyResult() {
		
		setResult(3);
		finish();
		
	}
	
	private void removeAddressFragmentAndRefresh() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(R.id.frame_address);
		// commitAllowingStateLoss lets the removal go through after the state has been saved,
		// where a plain commit would throw; onActivityResult can run before the activity resumes.
		fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		
		refreshAddresses();
	}
	
	private void removeAddressFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(R.id.frame_address);
		fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	@Override
	public final void onRecordStart() {
		// Returns under REQUEST_ADD_ADDRESS; a RESULT_ADDRESS_CHANGED result reloads the address
		// list.
		startActivityForResult(new Intent(this, AddAddressActivity.class), REQUEST_ADD_ADDRESS);
	}

	@Override
	public final void onPositionChanged(int position) {
		Intent intent = new Intent(this, EditAddressActivity.class);
		// The list position indexes profile.addresses directly, so it has to fall within the
		// loaded list.
		intent.putExtra("shipping_address", (Serializable) profile.addresses.get(position));
		startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
	}

	@Override
	public final void hidePage(int index) {
		// Stores the chosen position as the address sent with the next purchase.
		this.addressIndex = index;
	}
	
	private void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_address, fragment).commitAllowingStateLoss();
	}
	
	private void refreshAddresses() {
		ProfileLoader loader = new ProfileLoader();
		loader.callback = this;
		// The outcome arrives in onProfileLoaded, which hides the loading view shown on the next
		// line.
		loader.loadProfile();
		this.showLoading();
	}
}
