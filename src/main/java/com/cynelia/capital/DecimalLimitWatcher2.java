/*
 * Keeps at most two digits after the first decimal point in the activity's amountInput and cuts
 * off any further digits.
 */
package com.cynelia.capital;

import android.text.Editable;
import android.text.TextWatcher;

final class DecimalLimitWatcher2 implements TextWatcher {
	final WithdrawFundWithNoAccountActivity activity;
	
	DecimalLimitWatcher2(WithdrawFundWithNoAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			String ss = s.toString();
			int pos;
			if ((pos = ss.indexOf(".")) >= 0) {
				if (ss.substring(pos).length() > 3) {
					// Keeps the point plus two digits: for "12.345", pos is 2 and becomes 5,
					// giving "12.34". setText re-enters this method, but the shortened text passes
					// the length check, so the change stops there.
					pos += 3;
					ss = ss.substring(0, pos);
					activity.amountInput.setText(ss);
					activity.amountInput.setSelection(ss.length());
				}
			}
		}
	}
}
