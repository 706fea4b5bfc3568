/*
 * Edits one existing shipping address, given under "shipping_address", on top of
 * InputAddressFragment's form. onViewReady fills the inputs from it. loadSelectedRegion submits
 * the form unless it equals the original, and showRegionPicker instead loads the profile with
 * replacing set to false. onProfile then either removes the original address from the profile's
 * list or replaces it with the validated form.
 */
package com.cynelia.fragment;

import android.os.Bundle;

import com.cynelia.data.ProfileManager;
import com.cynelia.data.LabelPair;
import com.cynelia.data.RegionDataManager;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.ShippingAddress;

import java.util.Iterator;

public class EditAddressFragment extends InputAddressFragment {

	private ShippingAddress editingAddress;
	private boolean replacing = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = this.getArguments();
		if( b != null ){
			this.editingAddress = (ShippingAddress)
					b.getSerializable("shipping_address");
		}
	}

	@Override
	protected final void onViewReady() {
		// Without an address there is nothing to prefill, and the inputs keep their defaults.
		if (editingAddress == null) {
			return;
		}

		ShippingAddress a = editingAddress;
		if (a == null) {
			return;
		}
		if (a.name != null) {
			nameInput.setText(a.name);
		}
		if (a.phoneNumber != null) {
			phoneInput.setText(a.phoneNumber);
		}
		if (a.street != null) {
			streetInput.setText(a.street);
		}
		if (a.postCode != null) {
			postCodeInput.setText(a.postCode);
		}
		if (a.province != null && a.city != null) {
			LabelPair p = RegionDataManager.lookupRegion(a.province, a.city);
			// The region label is set only when both parts resolve; a partial lookup leaves it
			// unchanged.
			if (p != null && p.first != null && p.second != null) {
				regionText.setText(p.first + p.second);
			}
		}
	}

	public final void loadSelectedRegion() {
		ShippingAddress a = validateAddress();
		// An address equal to the original is reported through onLoadFailure, and nothing is
		// submitted.
		if ( a != null  && a.equals(editingAddress) ){			
			if ( listener != null ){
				listener.onLoadFailure();
			}
			return;
		}
		// replacing tells onProfile which branch to take when the profile arrives.
		this.replacing = true;
		this.submitAddress();
	}

	public final void showRegionPicker(){
		this.replacing = false;
		ProfileManager manager = new ProfileManager();
		manager.listener = this;
		manager.loadProfile();
		// Called directly after loadProfile returns, without waiting for onProfile.
		this.notifyAddressReady();
	}

	
	@Override
	public final void onProfile(Profile p) {
		if ( !replacing ){			
			// Removal mode drops the first element equal to the original, through iter.remove,
			// since removing from the list itself inside the loop would throw
			// ConcurrentModificationException.
			Iterator<ShippingAddress> iter = p.addresses.iterator(); 
			while( iter.hasNext()){
				ShippingAddress c = iter.next();
				if ( c.equals(this.editingAddress) ){
					iter.remove();
					break;
				}
			}
			return;
		}

		ShippingAddress a = this.validateAddress();
		if ( a != null ){
			for( Iterator<ShippingAddress> iter = p.addresses.iterator(); iter.hasNext(); ) {
				ShippingAddress c = (ShippingAddress) iter.next();
				// Replace mode: set is not a structural change, so iteration goes on; indexOf
				// finds the first element still equal to the original, and earlier matches have
				// already been replaced.
				if ( c.equals(this.editingAddress)  ){
					int index = p.addresses.indexOf(c);
					p.addresses.set(index, a);
				}
			}
		}

	}
	
	/**
	 * Performs the same replacement as the replace branch of onProfile.
	 */
	private void attachAddressToProfile(Profile p){
		ShippingAddress a = this.validateAddress();
		if ( a != null ){
			for( Iterator<ShippingAddress> iter = p.addresses.iterator(); iter.hasNext(); ) {
				ShippingAddress c = (ShippingAddress) iter.next();
				if ( c.equals(this.editingAddress)  ){
					int index = p.addresses.indexOf(c);
					p.addresses.set(index, a);
				}
			}
		}
	}
	
	/**
	 * Removes the first element equal to the original address, like the removal branch of
	 * onProfile, and returns nothing.
	 */
	private void containsAddress(Profile p){
		for( Iterator<ShippingAddress> iter = p.addresses.iterator(); iter.hasNext(); ) {
			ShippingAddress c = (ShippingAddress) iter.next();
			if ( c.equals(this.editingAddress)  ){
				iter.remove();
				break;
			}
		}
	}

	private static void discard(String text) {
	}
}
