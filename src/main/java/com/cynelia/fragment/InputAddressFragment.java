/*
 * Collects a shipping address in a form: name, phone, street and post code fields, plus a region
 * chosen from RegionDataManager's province and city tables, which starts as the first province and
 * its first city. Tapping the region opens a CategoryPickerDialog if region data is loaded;
 * otherwise it starts a single loading run. The picker reports its choice through onItemSelected.
 * submitAddress validates the fields into the address field, asks ProfileManager for the profile
 * and notifies the HomeTabListener. onProfile then adds that address to the profile, keeping at
 * most three, and makes it the default. The destroyed flag turns callbacks that arrive after
 * destruction into no-ops.
 */
package com.cynelia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.LabelPair;
import com.cynelia.data.ProfileListener;
import com.cynelia.data.ProfileManager;
import com.cynelia.data.RegionDataManager;
import com.cynelia.data.StringTriple;
import com.cynelia.data.TextPair;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.ShippingAddress;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.CategoryPickerDialog;
import com.cynelia.widget.CategorySelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InputAddressFragment extends Fragment implements
		View.OnClickListener, ProfileListener, CategorySelectListener {

	EditText nameInput;
	EditText phoneInput;
	TextView regionText;
	EditText streetInput;
	EditText postCodeInput;
	private View keyboardDismissView;

	private TextPair province;
	private StringTriple city;
	HomeTabListener listener;
	private ShippingAddress address;
	/**
	 * When the list is already full, the entry at index 0 is removed before the new address is
	 * appended.
	 */
	private final int maxAddresses = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// select first
		List<TextPair> provinces = RegionDataManager.provinces;
		if (provinces != null && provinces.size() > 0) {
			province = provinces.get(0);
			if (province.first != null) {
				Map<String, List<StringTriple>> cities = RegionDataManager.citiesByProvince;
				if (cities != null && cities.size() > 0) {
					List<StringTriple> citiesList = cities.get(province.first);
					if (citiesList != null && citiesList.size() > 0) {
						city = citiesList.get(0);
					}
				}
			}
		}
		destroyed = false;
	}

	/**
	 * Read by onProfile and onUpdateResult, whose callbacks can arrive after the fragment is
	 * destroyed.
	 */
	boolean destroyed = false;
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.address_edit_panel, null);
		regionText = (TextView) view.findViewById(R.id.region_text_view);
		regionText.setOnClickListener(this);
		if (province != null && city != null) {
			// The label joins the province and city display names with no separator.
			regionText.setText(province.second + city.second);
		}
		keyboardDismissView = view.findViewById(R.id.keyboard_dismiss_view);
		keyboardDismissView.setOnClickListener(this);
		nameInput = (EditText) view.findViewById(R.id.name_input);
		phoneInput = (EditText) view.findViewById(R.id.phone_input);
		streetInput = (EditText) view.findViewById(R.id.address_input);
		postCodeInput = (EditText) view.findViewById(R.id.post_code_input);
		onViewReady();
		return view;
	}

	/**
	 * Runs once every input is found, so subclasses may call fillAddress from here.
	 */
	protected void onViewReady() {
	}

	protected final void fillAddress(ShippingAddress address) {
		if (address != null) {
			if (address.name != null) {
				nameInput.setText(address.name);
			}
			if (address.phoneNumber != null) {
				phoneInput.setText(address.phoneNumber);
			}
			if (address.street != null) {
				streetInput.setText(address.street);
			}
			if (address.postCode != null) {
				postCodeInput.setText(address.postCode);
			}	
			// lookupRegion maps the stored province and city values to a label pair; the region
			// text is set only when both halves resolve.
			if (address.province != null && address.city != null){
				LabelPair lp = RegionDataManager.lookupRegion(address.province,
						address.city);
				if (lp.first != null && lp.second != null) {
					regionText.setText(lp.first + lp.second);
				}
			}
		}
	}
	/**
	 * Set when a region load starts; while true, further taps start no new load and show no toast.
	 */
	boolean loadingRegions = false;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.region_text_view: {
			if (RegionDataManager.isLoaded()) {
				CategoryPickerDialog dlg = new CategoryPickerDialog(getActivity());
				dlg.setListener(this);
				dlg.show();
			} else {
				if (!loadingRegions) {
					loadingRegions = true;
					RegionDataManager dataMgr = new RegionDataManager(
							getActivity());
					dataMgr.listener = new AddressDataLoadListener(this);
					dataMgr.startLoading();
					CommonUtils
							.showShortToast(getActivity(),
									"出错了，正在尝试重新读取数据，请稍后...");
				}
			}}
			break;
		case R.id.keyboard_dismiss_view:
			// Hides the keyboard for whichever of the four inputs has focus; if none is focused,
			// nothing happens.
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (nameInput.isFocused()) {
				imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
			} else if (phoneInput.isFocused()) {
				imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
			} else if (streetInput.isFocused()) {
				imm.hideSoftInputFromWindow(streetInput.getWindowToken(), 0);
			} else if (postCodeInput.isFocused()) {
				imm.hideSoftInputFromWindow(postCodeInput.getWindowToken(), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onItemSelected(TextPair province, StringTriple city) {
		// The picked pair replaces the defaults and is what validateAddress stores.
		this.province = province;
		this.city = city;
		regionText.setText(province.second + city.second);
	}

	private void loadSelectedRegion() {
		List<TextPair> provinces = RegionDataManager.provinces;
		if (provinces != null && provinces.size() > 0) {
			province = provinces.get(0);
			if (province.first != null) {
				Map<String, List<StringTriple>> cities = RegionDataManager.citiesByProvince;
				if (cities != null && cities.size() > 0) {
					List<StringTriple> citiesList = cities.get(province.first);
					if (citiesList != null && citiesList.size() > 0) {
						city = citiesList.get(0);
					}
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void showRegionPicker() {
		if (RegionDataManager.isLoaded()) {
			CategoryPickerDialog dlg = new CategoryPickerDialog(getActivity());
			dlg.setListener(this);
			dlg.show();
		} else {
			if (!loadingRegions) {
				loadingRegions = true;
				RegionDataManager dataMgr = new RegionDataManager(getActivity());
				dataMgr.listener = new AddressDataLoadListener(this);
				dataMgr.startLoading();
				CommonUtils.showShortToast(getActivity(),
						"出错了，正在尝试重新读取数据，请稍后...");
			}
		}
	}

	@SuppressWarnings("unused")
	private void loadRegionData() {
		loadingRegions = true;
		RegionDataManager dataMgr = new RegionDataManager(getActivity());
		dataMgr.listener = new AddressDataLoadListener(this);
		dataMgr.startLoading();
	}

	@SuppressWarnings("unused")
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (nameInput.isFocused()) {
			imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
		} else if (phoneInput.isFocused()) {
			imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
		} else if (streetInput.isFocused()) {
			imm.hideSoftInputFromWindow(streetInput.getWindowToken(), 0);
		} else if (postCodeInput.isFocused()) {
			imm.hideSoftInputFromWindow(postCodeInput.getWindowToken(), 0);
		}
	}

	public final void submitAddress() {
		// A null result means a toast has already been shown. notifyAddressReady runs right after
		// loadProfile is called, without waiting for onProfile.
		if (validateAddress() != null) {
			ProfileManager mgr = new ProfileManager();
			mgr.listener = this;
			mgr.loadProfile();
			notifyAddressReady();
		}
	}

	@Override
	public void onProfile(Profile profile) {
		if (!destroyed) {
			if (profile.addresses == null) {
				profile.addresses = new ArrayList<ShippingAddress>(1);
			}
			// containsAddress also sets defaultAddress on a match, so resubmitting an existing
			// address only makes it the default again. For example, with [A, B, C] and a new D:
			// size 3 is not below 3, so A is removed, giving [B, C, D] and defaultAddress 2.
			if (!containsAddress(profile)) {
				if (profile.addresses.size() < maxAddresses) {
					profile.addresses.add(address);
					profile.defaultAddress = profile.addresses.indexOf(address);
				} else {
					// replace first
					profile.addresses.remove(0);
					profile.addresses.add(address);
					profile.defaultAddress = profile.addresses.indexOf(address);
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void attachAddressToProfile(Profile profile) {
		if (profile.addresses == null) {
			profile.addresses = new ArrayList<ShippingAddress>(1);
		}
		if (!containsAddress(profile)) {
			if (profile.addresses.size() < maxAddresses) {
				profile.addresses.add(address);
				profile.defaultAddress = profile.addresses.indexOf(address);
			} else {
				// replace first
				profile.addresses.remove(0);
				profile.addresses.add(address);
				profile.defaultAddress = profile.addresses.indexOf(address);
			}
		}
	}

	private boolean containsAddress(Profile profile) {
		// Matching relies on ShippingAddress.equals; indexOf uses equals too, so it returns the
		// first equal entry.
		for (ShippingAddress sa : profile.addresses) {
			if (sa.equals(address)) {
				profile.defaultAddress = profile.addresses.indexOf(address);
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onUpdateResult(BaseResponse obj) {
		if (!destroyed) {
			// Only a non-null, succeeded response notifies onRecordStart; anything else is
			// ignored.
			if (obj != null && obj.succeeded) {
				if (listener != null) {
					listener.onRecordStart();
				}
			}
		}
	}

	protected final void notifyAddressReady() {
		if (listener != null) {
			listener.onLoadStart();
		}
	}

	@SuppressWarnings("unused")
	private void notifyAddressChanged() {
		if (listener != null) {
			listener.onRecordStart();
		}
	}

	protected final void notifyAddressCleared() {
		if (listener != null) {
			listener.onLoadFailure();
		}
	}

	public final ShippingAddress validateAddress() {
		ShippingAddress sa = null;
		String name = nameInput.getText().toString().trim();
		// Checks run in this order: name, phone, post code, region. The first failure shows its
		// toast and returns null, and the street is never checked.
		if (name.length() <= 0) {
			showToast("请填写收货人姓名~");
			return sa;
		}
		String phone = phoneInput.getText().toString().trim();
		if (!CommonUtils.isMobileNumber(phone)) {
			showToast("请填写有效的收货人手机号码~");
			return sa;
		}
		String street = streetInput.getText().toString().trim();
		String postCode = postCodeInput.getText().toString().trim();
		// a post code must be exactly six digits
		if (postCode.length() > 0 && !postCode.trim().matches("\\d{6}")) {
			showToast("请填写有效的邮编~");
			return sa;
		}
		if (province == null || city == null) {
			showToast("请选择所在地区~");
			return sa;
		}
		// address is replaced only once every check passes; onProfile adds this same object to the
		// profile.
		address = new ShippingAddress();
		address.name = name;
		address.phoneNumber = phone;
		address.province = province.first;
		address.city = city.first;
		// An empty street or post code is not assigned, so that field keeps ShippingAddress's
		// default.
		if (street.length() > 0) {
			address.street = street;
		}
		if (postCode.length() > 0) {
			address.postCode = postCode;
		}
		sa = address;
		return sa;
	}

	private void showToast(String msg) {
		CommonUtils.showShortToast(getActivity(), msg);
	}

	public final void setListener(HomeTabListener l) {
		listener = l;
	}

}
