/*
 * Reformats the card number field into groups of four characters separated by single spaces as the
 * user types. onTextChanged rebuilds the whole text and writes it back into the activity's
 * unionpayNumberInput, detaching itself first so that its own setText does not start another pass.
 */
package com.cynelia.capital;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberWatcher implements TextWatcher {
	final WithdrawFundWithNoAccountActivity activity;

	CardNumberWatcher(WithdrawFundWithNoAccountActivity activity) {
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
			String ss = s.toString().trim();
			// Text of four or fewer characters after trimming is left exactly as typed.
			if (ss.length() > 4) {
				if (ss != null && ss.trim().length() > 4) {
					char[] temp = ss.replaceAll("\\s", "").toCharArray();
					int spaceNumberA = 4;
					int blankLen = 0;
					if (temp != null && spaceNumberA > 0) {
						// One space for each full group after the first: 10 characters give (10 -
						// 1) / 4 = 2 spaces, so "1234567890" becomes "1234 5678 90".
						blankLen = (temp.length - 1) / spaceNumberA;
					}
					char[] newTemp = new char[temp.length + blankLen];
					int blankNum = 0;
					for (int i = 0; i < temp.length; ++i) {
						if (i % spaceNumberA == 0 && i !=0 ) {
							newTemp[blankNum++] = ' ';
						}
						newTemp[blankNum++] = temp[i];
					}
					ss = new String(newTemp);
				}
				activity.unionpayNumberInput.removeTextChangedListener(this);
				activity.unionpayNumberInput.setText(ss);
				// The cursor is put at the end after every reformat, even when the edit was made
				// in the middle.
				activity.unionpayNumberInput.setSelection(activity.unionpayNumberInput.length());
				activity.unionpayNumberInput.addTextChangedListener(this);
			}
		}
	}
}
