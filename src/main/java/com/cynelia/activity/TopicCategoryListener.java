/*
 * Routes category-panel events to the topic screen. A selection refreshes the topic list and
 * passes on whether it changed, and a panel reset finishes the activity.
 */
package com.cynelia.activity;

import com.cynelia.category.CategoryPanelListener;

final class TopicCategoryListener implements CategoryPanelListener {
    final TopicActivity activity;

    TopicCategoryListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.category.CategoryPanelListener
    public final void onPanelSelected(boolean changed) {
        this.activity.refreshTopicList(changed);
    }

    @Override // com.cynelia.category.CategoryPanelListener
    public final void onPanelReset() {
        this.activity.finish();
    }
}
