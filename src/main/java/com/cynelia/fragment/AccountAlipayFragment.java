/*
 * Edits the Alipay account id and holder name of a Profile passed in the arguments under
 * "profile". onCreate reads that profile, and onCreateView fills both inputs either from it or,
 * when it is null, from the trimmed text that onStop kept in savedId and savedName. fillProfile
 * writes the trimmed inputs back into the same profile object, creating a new Profile first when
 * none was given.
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

public class AccountAlipayFragment extends Fragment  {
    private EditText alipayIdInput;
    private EditText alipayNameInput;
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
	    savedId = alipayIdInput.getText().toString().trim();
	    savedName = alipayNameInput.getText().toString().trim();
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
	    // Uses the same layout and view ids as the Tenpay fragment; only the Profile fields read
	    // and written differ.
	    View v = inflater.inflate(R.layout.fragment_account_payment, null);
	    alipayIdInput = (EditText)v.findViewById(R.id.accountIdInput);
	    alipayNameInput = (EditText)v.findViewById(R.id.nameInput);
        
        if( profile != null){            
            alipayIdInput.setText(profile.alipayId);
            alipayNameInput.setText(profile.alipayName);
        }else{
            // On the first creation savedId and savedName are still null, so the inputs start
            // empty; they hold text only after onStop has run once.
            alipayIdInput.setText(savedId);
            alipayNameInput.setText(savedName);
        }
        return v;
	}
	
	private void bindViews(View root){
	    alipayIdInput = (EditText)root.findViewById(R.id.accountIdInput);
	    alipayNameInput = (EditText)root.findViewById(R.id.nameInput);
	}
	
	private void showSavedValues(){
	    if( profile != null){            
	        alipayIdInput.setText(profile.alipayId);
	        alipayNameInput.setText(profile.alipayName);
	    }else{
	        alipayIdInput.setText(savedId);
	        alipayNameInput.setText(savedName);
	    }
	}
	
	private Profile fillProfile(){
        if( profile == null){
            // The new Profile becomes this fragment's profile, so later calls and view re-creation
            // read from it instead of the saved strings.
            profile = new Profile();
        }
        profile.alipayId = alipayIdInput.getText().toString().trim();
        profile.alipayName = alipayNameInput.getText().toString().trim();
        return profile;
    }
	
}
