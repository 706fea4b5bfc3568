/*
 * Text watcher that keeps the amount input of WithdrawFundWithAccountActivity to at most two
 * digits after the first decimal point, cutting off extra digits as they are typed.
 */
package com.cynelia.capital;

import android.text.Editable;
import android.text.TextWatcher;

final class DecimalLimitWatcher implements TextWatcher {

    final WithdrawFundWithAccountActivity activity;

    DecimalLimitWatcher(final WithdrawFundWithAccountActivity activityParam) {
        activity = activityParam;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int arg2, int arg3) {
        if (charSequence != null) {
            final String contents = charSequence.toString();
            int position = contents.indexOf(".");
            if (position >= 0) {
                // The substring includes the dot, so a length over 3 means more than two decimals;
                // e.g. "12.345" has its dot at 2, ".345" is 4 long, and the text becomes "12.34".
                if (contents.substring(position).length() > 3) {
                    position += 3;
                    final String newText = contents.substring(0, position);
                    // setText runs this watcher again, but the cut text has only two decimals, so
                    // that nested call changes nothing; the cursor is then put at the end.
                    activity.amountInput.setText(newText);
                    activity.amountInput.setSelection(newText.length());
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void afterTextChanged(Editable s) {}

}
