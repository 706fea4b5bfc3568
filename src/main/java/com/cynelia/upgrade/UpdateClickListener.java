/*
 * Positive-button listener for the upgrade dialog. It closes the dialog and starts
 * AppUpgradeService with the owner's download URL, using MainActivity's current activity as the
 * context. Nothing happens when no activity is available.
 */
package com.cynelia.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cynelia.activity.MainActivity;

public final class UpdateClickListener implements DialogInterface.OnClickListener {
    final UpgradeDialog owner;

    public UpdateClickListener(UpgradeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();

        final UpgradeDialog dialog = owner;

        String url = dialog.downloadUrl;

        // Exceptions from starting the service are printed rather than propagated to the dialog.
        try {
            Context context = MainActivity.getActivity();
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, AppUpgradeService.class);
            intent.putExtra(AppUpgradeService.EXTRA_URL, url);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
