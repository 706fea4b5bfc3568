/*
 * Category version of the title bar. Expanding through setMode shows a switch overlay dialog, and
 * collapsing shows the parent's topic switch hint; the empty override below stops that hint on
 * resume.
 */
package com.cynelia.category;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.cynelia.R;
import com.cynelia.util.DismissClickListener2;
import com.cynelia.util.DismissSaveClickListener;
import com.cynelia.util.OverlayDialog;

/*
 * 分类标题
 */
public class CategoryTitleFragment extends TopicTitleFragment {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onExpandChanged(boolean isExpanded) {
		if (isExpanded) {
			Context context = getActivity();
			if (context != null) {
				SharedPreferences pref = context.getSharedPreferences("overlay",
						Context.MODE_PRIVATE);
				// The dialog is skipped once the "category_switch_all" preference is true. The
				// dismiss button's listener receives the preferences, while the close button only
				// dismisses.
				if (!pref.getBoolean("category_switch_all", false)) {
					Dialog dialog = new OverlayDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
					dialog.setContentView(R.layout.overlay_switch_category);
					dialog.findViewById(R.id.close_button)
						.setOnClickListener(new DismissClickListener2(dialog));
					dialog.findViewById(R.id.dismiss_button)
						.setOnClickListener(new DismissSaveClickListener(dialog, pref));
					dialog.show();
				}
			}
		} else {
			super.showSwitchHint();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void showSwitchHint() {	
	}
}
