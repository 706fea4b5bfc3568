/*
 * Click listener for the safety-index screen: any click on the view it is attached to calls
 * showContactPrompt.
 */
package com.cynelia.activity;

import android.view.View;

final class SafetyIndexClickListener implements View.OnClickListener {
    final SafetyIndexActivity activity;

    SafetyIndexClickListener(SafetyIndexActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.showContactPrompt();
    }
}
