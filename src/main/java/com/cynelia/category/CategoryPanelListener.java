/*
 * Callback for a category panel being chosen, saying whether it is the detail panel, or being
 * reset.
 */
package com.cynelia.category;

public interface CategoryPanelListener { // 类别面版监听

	void onPanelSelected(boolean isDetailPanel);

	void onPanelReset();
}
