/*
 * Edits the Tenpay account id and holder name of a Profile passed in the arguments under
 * "profile". onCreate reads that profile, and onCreateView fills both inputs either from it or,
 * when it is null, from the trimmed text onStop kept in savedId and savedName. fillProfile writes
 * the trimmed inputs back into the same profile object, creating a new Profile first when none was
 * given.
 */
package com.cynelia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cynelia.R;
import com.cynelia.data.mode.Profile;

public class AccountTenpayFragment extends Fragment  {
    private EditText tenpayIdInput;
    private EditText tenpayNameInput;
    private Profile profile;
    private String savedId, savedName;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before onCreate runs; a missing "profile" key gives null here,
		// which later selects the saved-value branch.
		profile = (Profile)getArguments().getSerializable("profile");
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    // keep the typed values so they can be shown again when there is no profile
	    savedId = tenpayIdInput.getText().toString().trim();
	    savedName = tenpayNameInput.getText().toString().trim();
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
	    // Same layout and view ids as the Alipay fragment; only the tenpay Profile fields differ.
	    View v = inflater.inflate(R.layout.fragment_account_payment, null);
	    tenpayIdInput = (EditText)v.findViewById(R.id.accountIdInput);
	    tenpayNameInput = (EditText)v.findViewById(R.id.nameInput);
	    
	    if( profile != null){            
	        tenpayIdInput.setText(profile.tenpayId);
	        tenpayNameInput.setText(profile.tenpayName);
        }else{
            // On the first creation savedId and savedName are still null, so the inputs start
            // empty until onStop has stored text once.
            tenpayIdInput.setText(savedId);
            tenpayNameInput.setText(savedName);
        }	    
	    return v;
	}
	
	private void bindViews(View root){
	    tenpayIdInput = (EditText)root.findViewById(R.id.accountIdInput);
        tenpayNameInput = (EditText)root.findViewById(R.id.nameInput);
	}
	
	private void showSavedValues(){
	    if( profile != null){            
	        tenpayIdInput.setText(profile.tenpayId);
	        tenpayNameInput.setText(profile.tenpayName);
	    }else{
	        tenpayIdInput.setText(savedId);
	        tenpayNameInput.setText(savedName);
	    }
	}
	
	private Profile fillProfile(){
	    if( profile == null){
	        // The new Profile replaces the null field, so later view re-creation shows its values
	        // rather than the saved strings.
	        profile = new Profile();
	    }
	    profile.tenpayId = tenpayIdInput.getText().toString().trim();
	    profile.tenpayName = tenpayNameInput.getText().toString().trim();
	    return profile;
	}
	
}
