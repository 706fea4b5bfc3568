package com.cynelia.activity.additem;

/**
 * Takes the input-mode tip down again; the popup may already be gone with the screen.
 */
final class TipDismissTask implements Runnable {
    final AddBuyingActivity activity;

    TipDismissTask(AddBuyingActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.activity.tipPopup != null) {
            this.activity.tipPopup.dismiss();
        }
    }
}
