/*
 * Item detail screen shown after publishing. When data is ready it may post a PublishSuccessTask
 * 100 ms later, at most once per activity instance.
 */
package com.cynelia.activity.itemdetail;

import android.content.SharedPreferences;
import android.os.Handler;

public class ItemDetailNewActivity extends ItemDetailActivity {
	
	private boolean promptShown = true;
	
	@Override
	protected final void onDataReady() {
		if (!isDestroyedFlag()) {
			boolean published = initServices();

			// The task is posted only when the flag was already set. On the first run the flag
			// goes from false to true, initServices returns true and nothing is posted. On a later
			// run the flag reads true, initServices returns false and the task is posted.
			if (!published && promptShown) {
				promptShown = false;
				new Handler().postDelayed(new PublishSuccessTask(this), 100);
			}
		}
	}
	
	// Marks the first publish in the settings; returns true only if it was not marked before
	private boolean initServices() {
		SharedPreferences sp = getSharedPreferences("settings", 0);
		boolean published = sp.getBoolean("published", false);

		if (!published) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("published", true);
			editor.commit();
			return true;
		}

		return false;
	}
}
