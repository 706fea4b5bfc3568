/*
 * Forwards a topic id delivered through StringCallback to TopicListFragment.selectTopic for this
 * fragment.
 */
package com.cynelia.fragment;

import com.cynelia.adapter.StringCallback;

/**
 *
 *         专题列表的选中回调
 */
final class TopicListSelectListener implements StringCallback {
    final TopicListFragment fragment;

    TopicListSelectListener(final TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final String id) {
        TopicListFragment.selectTopic(this.fragment, id);
    }
}
